package com.tcs.mobility.gosafe.ui.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.BatteryManager;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tcs.mobility.gosafe.framework.database.DataLayerTestSupport;
import com.tcs.mobility.gosafe.framework.database.DbEngine;
import com.tcs.mobility.gosafe.framework.datamodel.DeviceActivityBean;
import com.tcs.mobility.gosafe.framework.R;
import com.tcs.mobility.gosafe.ui.utils.SessionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The device activity periods of a signed-in user (airplane mode, low battery, location off),
 * through the receivers that GosafeApplication.onCreate registers.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceActivityReceiversTest {

    private Application app;
    private DbEngine db;

    @Before
    public void setUp() throws Exception {
        app = DataLayerTestSupport.setUp();
        new SessionManager(app).createLoginSession("D1");
        db = DbEngine.getInstance(app);
    }

    @Test
    public void anAirplaneModePeriodIsOpenedAndClosed() {
        app.sendBroadcast(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED).putExtra("state", true));
        app.sendBroadcast(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED).putExtra("state", true));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, db.getActivityByName("airplane_mode").size());
        assertEquals("not_updated", db.getActivityBean("airplane_mode").getActivityEnabledTime());

        app.sendBroadcast(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED).putExtra("state", false));
        shadowOf(Looper.getMainLooper()).idle();
        assertClosed("airplane_mode");
    }

    @Test
    public void aLowBatteryPeriodIsNotifiedAndClosedOnceTheBatteryRecovers() {
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        app.sendBroadcast(battery(10, BatteryManager.BATTERY_STATUS_DISCHARGING));
        app.sendBroadcast(battery(9, BatteryManager.BATTERY_STATUS_DISCHARGING));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, db.getActivityByName("battery").size());
        assertEquals(1, shadowOf(notifications).size());

        app.sendBroadcast(battery(60, BatteryManager.BATTERY_STATUS_CHARGING));
        shadowOf(Looper.getMainLooper()).idle();
        assertClosed("battery");
    }

    @Test
    public void locationSwitchedOffIsRecordedAndActivityRecognitionToldOfBothChanges() {
        List<String> told = new ArrayList<>();
        IntentFilter filter = new IntentFilter("com.tcs.mobility.gosafe.location.disable.googleapiclient");
        filter.addAction("com.tcs.mobility.gosafe.location.enable.activity.recognition");
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                told.add(intent.getAction());
            }
        }, filter);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);

        // The system broadcasts PROVIDERS_CHANGED_ACTION on each change.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("not_updated", db.getActivityBean("location").getActivityEnabledTime());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(app.getString(R.string.trip_not_tracked),
                String.valueOf(shadowOf(notifications).getNotification(14).extras.getCharSequence(Notification.EXTRA_TEXT)));

        // Only high accuracy (GPS and network) counts as restored.
        shadowOf(locationManager).setLocationEnabled(true);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertClosed("location");
        assertNull(shadowOf(notifications).getNotification(14));
        assertTrue(told.toString(), told.size() >= 2);
        assertEquals("com.tcs.mobility.gosafe.location.disable.googleapiclient", told.get(0));
        assertEquals("com.tcs.mobility.gosafe.location.enable.activity.recognition", told.get(told.size() - 1));
    }

    private static Intent battery(int level, int status) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_STATUS, status);
    }

    private void assertClosed(String activity) {
        assertNull(db.getActivityBean(activity));
        List<DeviceActivityBean> periods = db.getActivityByName(activity);
        assertEquals(1, periods.size());
        assertNotEquals("not_updated", periods.get(0).getActivityEnabledTime());
    }
}
