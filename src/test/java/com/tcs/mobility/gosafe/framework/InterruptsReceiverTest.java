package com.tcs.mobility.gosafe.framework;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.BatteryManager;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tcs.mobility.gosafe.utilities.PreferencesManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InterruptsReceiverTest {

    private static Intent battery(int level, int status) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_STATUS, status);
    }

    @Test
    public void batteryGpsAndClockChangesBecomeLocalInterrupts() {
        Application app = RuntimeEnvironment.getApplication();
        PreferencesManager.initializeInstance(app);
        List<String> interrupts = new ArrayList<>();
        IntentFilter filter = new IntentFilter();
        for (String action : Arrays.asList(InterruptsReceiver.INTERRUPT_BATTERY_UNSAFE_ACTION,
                InterruptsReceiver.INTERRUPT_BATTERY_SAFE_ACTION, InterruptsReceiver.INTERRUPT_GPS_DISABLED,
                InterruptsReceiver.INTERRUPT_TIMECHANGE_ACTION)) {
            filter.addAction(action);
        }
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                interrupts.add(intent.getAction());
            }
        }, filter);
        InterruptsReceiver receiver = InterruptsReceiver.getInstance(app);

        // Draining to 15 % off the charger is unsafe once; 16 % or the charger is safe again.
        app.sendBroadcast(battery(40, BatteryManager.BATTERY_STATUS_DISCHARGING));
        app.sendBroadcast(battery(15, BatteryManager.BATTERY_STATUS_DISCHARGING));
        app.sendBroadcast(battery(14, BatteryManager.BATTERY_STATUS_DISCHARGING));
        app.sendBroadcast(battery(14, BatteryManager.BATTERY_STATUS_CHARGING));
        // GPS switched off in the settings; the system notifies the location providers setting.
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // The clock set back before the trip's start.
        receiver.registerForTimeChangingBroadcast(System.currentTimeMillis() + 60_000);
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList(InterruptsReceiver.INTERRUPT_BATTERY_UNSAFE_ACTION,
                InterruptsReceiver.INTERRUPT_BATTERY_SAFE_ACTION, InterruptsReceiver.INTERRUPT_GPS_DISABLED,
                InterruptsReceiver.INTERRUPT_TIMECHANGE_ACTION), interrupts);
    }
}
