/*
 * Tracks which kind of Bluetooth device is connected by reacting to ACL connect and disconnect
 * broadcasts and to adapter state changes. onReceive does nothing unless the
 * DISTRACTION_SENSING_CONFIGURED preference is true. When it is, onReceive first assigns the
 * manager field, which getBluetoothConnection and the disconnect checks rely on, so that helper
 * must only run after onReceive has set it. On connect, the device class is mapped to a label
 * stored under BluetoothConnected, and the raw class is stored under BluetoothId; car audio
 * devices also store their address under BT. On disconnect or adapter off, both keys are reset
 * only when the departing device's class equals the stored BluetoothId.
 */
package com.tcs.mobility.gosafe.ui.receivers;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.tcs.mobility.gosafe.framework.AppSettings;
import com.tcs.mobility.gosafe.logs.GSLogger;
import com.tcs.mobility.gosafe.utilities.PreferencesManager;

/**
 * The type Bluetooth reciever.
 */
public class BluetoothReciever extends BroadcastReceiver {
    /**
     * The Manager.
     */
    PreferencesManager manager;

    /**
     * Records the connected device's kind by matching its device class against three groups: 1048
     * or 1028 become HEADSET, 1796 becomes WATCH, and 1056 or 1032 become CAR_AUDIO. A null device
     * or null class skips everything, and any other class only reaches the debug log at the end.
     * For example, a class of 1032 writes CAR_AUDIO, then BluetoothId 1032, then the device
     * address under BT.
     */
    private void getBluetoothConnection(BluetoothDevice btDevice) {


        // This guard covers every later getBluetoothClass call in the method, so none of the
        // branches below can see a null device.
        if (btDevice != null && btDevice.getBluetoothClass() != null) {
            GSLogger.savePseudoLog("BluetoothReceiver", "onReceive", "bluetooth initiated connection device profile: " + btDevice.getBluetoothClass().getDeviceClass(), false);
            if (btDevice.getBluetoothClass().getDeviceClass() == 1048 || btDevice.getBluetoothClass().getDeviceClass() == 1028) {
                BluetoothClass deviceClass = btDevice.getBluetoothClass();
                if (deviceClass != null) {
                    switch (deviceClass.getDeviceClass()) {

                        case 1048:
                        case 1028:
                            // The outer test has already limited the class to these two values, so
                            // this write happens every time the branch is reached; no break is
                            // needed because it is the last case.
                            manager.setStringValue("BluetoothConnected", "HEADSET");
                    }

                    // The label is read back from preferences, compared ignoring case, and
                    // BluetoothId is written only when it now holds HEADSET.
                    if (manager.getStringValue("BluetoothConnected").equalsIgnoreCase("HEADSET")) {
                        GSLogger.savePseudoLog("BluetoothReceiver", "onReceive", "bluetooth connected device profile: " + deviceClass.getDeviceClass(), false);
                        // BluetoothId keeps the raw device class so that both disconnect paths in
                        // onReceive can tell whether the departing device is the one recorded
                        // here.
                        manager.setValue("BluetoothId", deviceClass.getDeviceClass());
                    }
                }

            } else if (btDevice.getBluetoothClass().getDeviceClass() == 1796) {
                BluetoothClass deviceClass = btDevice.getBluetoothClass();
                if (deviceClass != null) {
                    switch (deviceClass.getDeviceClass()) {
                        case 1796:
                            manager.setStringValue("BluetoothConnected", "WATCH");
                    }
                    if (manager.getStringValue("BluetoothConnected").equalsIgnoreCase("WATCH")) {
                        GSLogger.savePseudoLog("BluetoothReceiver", "onReceive", "bluetooth connected device profile: " + deviceClass.getDeviceClass(), false);
                        manager.setValue("BluetoothId", deviceClass.getDeviceClass());
                    }
                }

            } else if (btDevice.getBluetoothClass().getDeviceClass() == 1056 || btDevice.getBluetoothClass().getDeviceClass() == 1032) {

                BluetoothClass deviceClass = btDevice.getBluetoothClass();
                if (deviceClass != null) {
                    switch (deviceClass.getDeviceClass()) {
                        case 1032:
                            manager.setStringValue("BluetoothConnected", "CAR_AUDIO");

                            // Both car classes store the same label; the break only keeps case
                            // 1032 from running the 1056 write a second time.
                            break;
                        case 1056:
                            manager.setStringValue("BluetoothConnected", "CAR_AUDIO");

                    }
                    if (manager.getStringValue("BluetoothConnected").equalsIgnoreCase("CAR_AUDIO")) {
                        GSLogger.savePseudoLog("BluetoothReceiver", "onReceive", "bluetooth connected device profile: " + deviceClass.getDeviceClass(), false);
                        manager.setValue("BluetoothId", deviceClass.getDeviceClass());

                        // Only car audio devices save their hardware address; the ACL disconnect
                        // path in onReceive blanks it again.
                        manager.setStringValue("BT", btDevice.getAddress());
                        GSLogger.savePseudoLog("Bluetoothreceiver", "getBluetoothConnection", "car bluetooth connection found " + btDevice.getAddress(), true);

                    }
                }

            }

            // Runs for every non-null class, including classes that matched none of the three
            // groups and wrote nothing.
            Log.d("BluetoothReceiver", "bluetooth connected device profile: " + btDevice.getBluetoothClass().getDeviceClass());

        }

    }

    /**
     * Handles three actions: ACL connected, ACL disconnected and adapter state changed. Other
     * actions match no case and have no effect. A new PreferencesManager for the receiving context
     * replaces manager on each accepted broadcast, before any branch uses it.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if (PreferencesManager.getInstance().getBooleanValue("DISTRACTION_SENSING_CONFIGURED")) {


            String action = intent.getAction();

            manager = new PreferencesManager(context);


            if (Build.VERSION.SDK_INT >= 31
                    &&
                    ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                            == PackageManager.PERMISSION_GRANTED
                    &&
                    ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                            == PackageManager.PERMISSION_GRANTED
                    &&
                    ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT)
                            == PackageManager.PERMISSION_GRANTED) {
                ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_SCAN);
            }
            switch (action) {

                case BluetoothDevice.ACTION_ACL_CONNECTED:

                    // The device comes from the broadcast extra and is dereferenced for its name
                    // before getBluetoothConnection does its own null check.
                    BluetoothDevice btDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    Log.d("BroadcastActions", "Bluetooth device" + btDevice.getName() + " mode::" + AppSettings.getCurrentAppMode(context.getApplicationContext()));


                    // Listening mode is set to 2 before the device is recorded; the current app
                    // mode is logged both before and after, so the change shows in the log.
                    AppSettings.setModeOfListening(context.getApplicationContext(), 2);
                    getBluetoothConnection(btDevice);
                    Log.d("BroadcastActions", "Bluetooth device" + btDevice.getName() + " mode::" + AppSettings.getCurrentAppMode(context.getApplicationContext()));

                    break;
                case BluetoothDevice.ACTION_ACL_DISCONNECTED:

                    // Disconnects clear state only for the five classes that
                    // getBluetoothConnection records; other devices leave preferences untouched.
                    BluetoothDevice btDeviceDisconnected = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

                    // On ACL disconnect the HEADSET, WATCH and CAR_AUDIO classes are handled.
                    if (btDeviceDisconnected != null && btDeviceDisconnected.getBluetoothClass() != null && (btDeviceDisconnected.getBluetoothClass().getDeviceClass() == 1048
                            || btDeviceDisconnected.getBluetoothClass().getDeviceClass() == 1796
                            || btDeviceDisconnected.getBluetoothClass().getDeviceClass() == 1028 || btDeviceDisconnected.getBluetoothClass().getDeviceClass() == 1056 || btDeviceDisconnected.getBluetoothClass().getDeviceClass() == 1032)) {
                        // Car classes lose their saved address on every disconnect, before and
                        // regardless of the BluetoothId match below.
                        if (btDeviceDisconnected.getBluetoothClass().getDeviceClass() == 1056 || btDeviceDisconnected.getBluetoothClass().getDeviceClass() == 1032) {
                            manager.setStringValue("BT", "");
                        }

                        BluetoothClass btClass = btDeviceDisconnected.getBluetoothClass();

                        // The reset happens only when the departing class equals the stored
                        // BluetoothId. For example, disconnecting a 1796 device while BluetoothId
                        // holds 1032 keeps the CAR_AUDIO state. The reset values are the string 0
                        // and the long 0.
                        if (btClass != null && manager.getValue("BluetoothId") == (btClass.getDeviceClass())) {
                            Log.d("BroadcastActions", "GosafeApplication " + "bluetooth disconnecting headset " + btClass.getDeviceClass());
                            GSLogger.savePseudoLog("BluetoothReceiver", "onReceive", "bluetooth disconnected device profile: " + btClass.getDeviceClass(), false);
                            manager.setStringValue("BluetoothConnected", "0");
                            manager.setValue("BluetoothId", (long) 0);
                        }
                    }

                    break;
                case BluetoothAdapter.ACTION_STATE_CHANGED:


                    // A missing state extra yields -1, which falls to the default case and does
                    // nothing.
                    int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);

                    switch (state) {
                        case BluetoothAdapter.STATE_ON:
                        case BluetoothAdapter.STATE_TURNING_ON:

                            Log.d("BroadcastActions", "Bluetooth is state changed" + state + AppSettings.getCurrentAppMode(context.getApplicationContext()));

                            // The device is looked up from the adapter broadcast's extras, first
                            // under EXTRA_DEVICE and then EXTRA_NAME. When neither yields one,
                            // getBluetoothConnection receives null and writes nothing.
                            BluetoothDevice btDeviceConnecting = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

                            if (btDeviceConnecting == null) {

                                btDeviceConnecting = intent.getParcelableExtra(BluetoothDevice.EXTRA_NAME);
                            }


                            getBluetoothConnection(btDeviceConnecting);


                            break;
                        case BluetoothAdapter.STATE_OFF:
                        case BluetoothAdapter.STATE_TURNING_OFF:

                            Log.d("BroadcastActions", "Bluetooth is state changed" + state + AppSettings.getCurrentAppMode(context.getApplicationContext()));

                            // Applies the same class filter and BluetoothId match as the ACL
                            // disconnect path, but BT is not cleared here.
                            BluetoothDevice btDeviceDisconnect = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

                            if (btDeviceDisconnect != null && btDeviceDisconnect.getBluetoothClass() != null && (btDeviceDisconnect.getBluetoothClass().getDeviceClass() == 1048
                                    || btDeviceDisconnect.getBluetoothClass().getDeviceClass() == 1796 ||
                                    btDeviceDisconnect.getBluetoothClass().getDeviceClass() == 1028 || btDeviceDisconnect.getBluetoothClass().getDeviceClass() == 1056 || btDeviceDisconnect.getBluetoothClass().getDeviceClass() == 1032)) {
                                BluetoothClass btClass = btDeviceDisconnect.getBluetoothClass();
                                if (btClass != null && manager.getValue("BluetoothId") == (btClass.getDeviceClass())) {
                                    Log.d("BroadcastActions", "GosafeApplication " + "bluetooth disconnecting  " + btClass.getDeviceClass());

                                    GSLogger.savePseudoLog("BluetoothReceiver", "onReceive", "bluetooth disconnected device profile: " + btClass.getDeviceClass(), false);
                                    manager.setStringValue("BluetoothConnected", "0");
                                    manager.setValue("BluetoothId", (long) 0);

                                }
                            }
                            break;
                        default:

                            break;
                    }
                    break;
            }
        }

    }

}
