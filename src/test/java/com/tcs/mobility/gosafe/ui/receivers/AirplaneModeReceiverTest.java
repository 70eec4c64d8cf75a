package com.tcs.mobility.gosafe.ui.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.tcs.mobility.gosafe.framework.database.DataLayerTestSupport;
import com.tcs.mobility.gosafe.framework.database.DbEngine;
import com.tcs.mobility.gosafe.framework.datamodel.DeviceActivityBean;
import com.tcs.mobility.gosafe.ui.utils.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Airplane mode periods of a signed-in user, registered as GosafeApplication.onCreate registers it. */
@RunWith(RobolectricTestRunner.class)
public class AirplaneModeReceiverTest {

    @Test
    public void anAirplaneModePeriodIsOpenedAndClosed() throws Exception {
        Application app = DataLayerTestSupport.setUp();
        new SessionManager(app).createLoginSession("D1");
        app.registerReceiver(new AirplaneModeReceiver(), new IntentFilter(Intent.ACTION_AIRPLANE_MODE_CHANGED));
        DbEngine db = DbEngine.getInstance(app);

        app.sendBroadcast(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED).putExtra("state", true));
        app.sendBroadcast(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED).putExtra("state", true));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, db.getActivityByName("airplane_mode").size());
        assertEquals("not_updated", db.getActivityBean("airplane_mode").getActivityEnabledTime());

        app.sendBroadcast(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED).putExtra("state", false));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(db.getActivityBean("airplane_mode"));
        List<DeviceActivityBean> periods = db.getActivityByName("airplane_mode");
        assertEquals(1, periods.size());
        assertNotEquals("not_updated", periods.get(0).getActivityEnabledTime());
    }
}
