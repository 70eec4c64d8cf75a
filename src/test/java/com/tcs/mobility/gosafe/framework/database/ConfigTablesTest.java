package com.tcs.mobility.gosafe.framework.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.tcs.mobility.gosafe.framework.datamodel.BackendConfigBean;
import com.tcs.mobility.gosafe.framework.datamodel.DrivingEngineConfigBean;
import com.tcs.mobility.gosafe.framework.datamodel.GenericConfigBean;
import com.tcs.mobility.gosafe.framework.datamodel.NudgeBean;
import com.tcs.mobility.gosafe.framework.datamodel.TripInitConfigBean;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfigTablesTest {

    private DbEngine db;

    @Before
    public void setUp() throws Exception {
        db = DbEngine.getInstance(DataLayerTestSupport.setUp());
    }

    @Test
    public void defaultsHoldUntilTheServerValuesReplaceThem() {
        db.populateConfigTablesWithDefaultValues("CUST9");

        GenericConfigBean generic = db.retrieveGenericConfigBean();
        assertEquals("GPS", generic.getModes());
        assertEquals(750f, generic.getTripMinDistance(), 0f);
        assertEquals(7, generic.getTripStitchingDuration());
        DrivingEngineConfigBean engine = db.retrieveDrivingEngineConfigBean();
        assertEquals(3.0f, engine.getBrakingThresholdType1(), 0f);
        BackendConfigBean backend = db.retrieveBackendConfigBean();
        assertEquals("CUST9", backend.getDriverId());
        assertFalse(backend.getRealTimeNotification());
        NudgeBean nudge = db.retrieveNudgeBean();
        assertEquals("70", nudge.getNudgeScoreThreshold());
        TripInitConfigBean tripInit = db.retrieveTripInitConfigBean();
        assertEquals(20f, tripInit.getTripStartThreshold(), 0f);
        assertNotNull(db.retrievePresentationConfigBean());

        generic.setTripMinDistance(1000f);
        generic.setModes("GPS,OBD");
        db.updateGenericConfig(generic);
        engine.setBrakingThresholdType1(4.2f);
        db.updateDrivingEngineConfig(engine);
        backend.setServerEndPoint("http://127.0.0.1:8080/gosafeservices");
        db.updateBackendConfig(backend);
        db.updateRealTimeNotification(true, "CUST9");
        nudge.setNudgeScoreThreshold("80");
        db.updateNudgeConfig(nudge);
        tripInit.setTripStartThreshold(25f);
        db.updateTripInitConfig(tripInit);

        assertEquals("GPS,OBD", db.retrieveGenericConfigBean().getModes());
        assertEquals(1000f, db.retrieveGenericConfigBean().getTripMinDistance(), 0f);
        assertEquals(4.2f, db.retrieveDrivingEngineConfigBean().getDEConfig().getBrakingThresholdType1(), 0f);
        assertEquals(Arrays.asList("GPS", "OBD"), db.retrieveGenericConfigBean().getFrameworkConfig().getModes());
        assertEquals("http://127.0.0.1:8080/gosafeservices/", db.retrieveBackendConfigBean().getServerEndPoint());
        assertEquals(Boolean.TRUE, db.retrieveBackendConfigBean().getRealTimeNotification());
        assertEquals("80", db.retrieveNudgeBean().getNudgeScoreThreshold());
        assertEquals(25f, db.retrieveTripInitConfigBean().getTIConfig().getTripStartThreshold(), 0f);
    }
}
