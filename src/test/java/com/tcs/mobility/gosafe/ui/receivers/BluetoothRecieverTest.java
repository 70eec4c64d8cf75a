package com.tcs.mobility.gosafe.ui.receivers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;

import com.tcs.mobility.gosafe.framework.AppSettings;
import com.tcs.mobility.gosafe.framework.database.DataLayerTestSupport;
import com.tcs.mobility.gosafe.tripinitiation.datamodel.TIModeInfo;
import com.tcs.mobility.gosafe.utilities.PreferencesManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.util.ReflectionHelpers;

/** Bluetooth connections at the BluetoothReciever that GosafeApplication.onCreate registers. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothRecieverTest {

    @Test
    public void aCarAudioConnectionIsKeptForTheDistractionRulesUntilItDisconnects() throws Exception {
        Application app = DataLayerTestSupport.setUp();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        PreferencesManager preferences = new PreferencesManager(app);
        // As GosafeApplication marks a signed-in user's preferences.
        preferences.setBooleanValue("isExistingUser", true);
        preferences.setBooleanValue("DISTRACTION_SENSING_CONFIGURED", true);
        // 0x420: audio/video, car audio.
        BluetoothDevice car = device("00:11:22:33:44:55", BluetoothClass.Device.AUDIO_VIDEO_CAR_AUDIO);
        send(app, BluetoothDevice.ACTION_ACL_CONNECTED, car);

        assertEquals("CAR_AUDIO", preferences.getStringValue("BluetoothConnected"));
        assertEquals("00:11:22:33:44:55", preferences.getStringValue("BT"));
        assertEquals(BluetoothClass.Device.AUDIO_VIDEO_CAR_AUDIO, preferences.getValue("BluetoothId"));
        // A connection switches trip detection to the Bluetooth mode.
        assertEquals(TIModeInfo.TITripMode.TIBluetoothMode, AppSettings.getModeOfListening(app));

        send(app, BluetoothDevice.ACTION_ACL_DISCONNECTED, car);
        assertEquals("0", preferences.getStringValue("BluetoothConnected"));
        assertEquals("", preferences.getStringValue("BT"));

        // A watch is recorded too, and forgotten when it disconnects.
        BluetoothDevice watch = device("00:11:22:33:44:66", BluetoothClass.Device.WEARABLE_WRIST_WATCH);
        send(app, BluetoothDevice.ACTION_ACL_CONNECTED, watch);
        assertEquals("WATCH", preferences.getStringValue("BluetoothConnected"));
        send(app, BluetoothDevice.ACTION_ACL_DISCONNECTED, watch);
        assertEquals("0", preferences.getStringValue("BluetoothConnected"));
        assertEquals(0, preferences.getValue("BluetoothId"));
    }

    private static BluetoothDevice device(String address, int deviceClass) {
        BluetoothDevice device = ShadowBluetoothDevice.newInstance(address);
        shadowOf(device).setBluetoothClass(ReflectionHelpers.callConstructor(BluetoothClass.class,
                ReflectionHelpers.ClassParameter.from(int.class, deviceClass)));
        return device;
    }

    private static void send(Application app, String action, BluetoothDevice device) {
        app.sendBroadcast(new Intent(action).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
