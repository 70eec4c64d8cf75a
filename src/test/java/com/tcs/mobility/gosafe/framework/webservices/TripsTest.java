package com.tcs.mobility.gosafe.framework.webservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;


import com.tcs.mobility.gosafe.Await;
import com.tcs.mobility.gosafe.framework.database.DbEngine;
import com.tcs.mobility.gosafe.framework.datamodel.GPSTrailDBBean;
import com.tcs.mobility.gosafe.framework.datamodel.TripBean;
import com.tcs.mobility.gosafe.framework.webservices.requestmodels.InputRequestWithTripId;
import com.tcs.mobility.gosafe.framework.webservices.requestmodels.TripRemovalRequest;
import com.tcs.mobility.gosafe.framework.webservices.responsemodels.GenericResponse;
import com.tcs.mobility.gosafe.framework.webservices.responsemodels.GpsTrailResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;


/** The trip calls (trips/*, getRecentTrips) against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TripsTest extends SignedUpDriverTest {

    public TripsTest() {
        super("cy@example.com", "9753");
    }

    @Test
    public void submittedTripsAreRestoredWithTheirTrailAndCanBeRemoved() throws Exception {
        // A new phone: the recent trip ids go to the backup table, then their details to the trips table.
        ServerTestSupport.twoTripsListedForBackup(app, driverId, "T1", "T2");
        DbEngine db = DbEngine.getInstance(app);
        AtomicBoolean restored = new AtomicBoolean();
        AtomicBoolean offeredAgain = new AtomicBoolean();
        IBackUpInterface listener = new IBackUpInterface() {
            public void onBackUpInitiated(int totalPendingTrips) {
                offeredAgain.set(restored.get());
            }

            public void onBackUpProgress(int result) {
            }

            public void onBackUpCompleted(boolean isFromBootUp) {
                restored.set(true);
            }
        };
        new BackUpService(app, listener, driverId, true);
        Await.until(restored::get, ServerTestSupport.WAIT);
        // The count kept must be the trips restored (2); a batch number (1) below it offered the
        // same backup again on every start.
        assertEquals(2, app.getSharedPreferences("tripbackupCount", 0).getInt("tripbackup", 0));
        new BackUpService(app, listener, driverId, true);
        assertFalse(offeredAgain.get());
        TripBean trip = db.getTrip("T2");
        assertNotNull(trip);
        assertEquals("King Street", trip.getStartLocationAddress());

        AtomicReference<GpsTrailResponse> trail = new AtomicReference<>();
        InputRequestWithTripId trailRequest = new InputRequestWithTripId();
        trailRequest.setDriverId(driverId);
        trailRequest.setTripId("T2");
        new GpsTrailsService(app) {
            protected void onFetchComplete(GpsTrailResponse response) {
                trail.set(response);
            }

            protected void onFetchError(String title, String message, String statusCode) {
            }

            protected void onFailed(String message) {
            }
        }.initService(trailRequest);
        Await.until(() -> trail.get() != null, ServerTestSupport.WAIT);
        List<GPSTrailDBBean> points = db.getAllGPSTrails("T2");
        assertEquals(2, points.size());
        assertEquals("43.6700", points.get(1).getLatitude());
        assertEquals("-79.3900", points.get(1).getLongitude());

        AtomicReference<String> removed = new AtomicReference<>();
        TripRemovalRequest removal = new TripRemovalRequest();
        removal.setDriverId(driverId);
        removal.setTripId("T1");
        removal.setReason(1);
        removal.setDeviceTime(System.currentTimeMillis());
        new TripRemovalService(app) {
            public void onResponseSuccess(GenericResponse object) {
                removed.set(object.getStatus());
            }

            public void onResponseError(GenericResponse object) {
                removed.set(object.getStatusMessage());
            }
        }.removeTrip(app, removal);
        Await.until(() -> removed.get() != null, ServerTestSupport.WAIT);
        assertEquals("Success", removed.get());
        assertEquals(1, server.user("cy@example.com").tripCount());
    }
}
