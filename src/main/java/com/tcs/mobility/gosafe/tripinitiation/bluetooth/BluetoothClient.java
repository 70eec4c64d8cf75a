/*
 * Watches a saved set of Bluetooth devices and reports their connections and disconnections, by
 * address, to a BluetoothInterface. registerForBluetoothReceiver registers an ACL broadcast
 * receiver and then requests a headset profile proxy; once the proxy connects, devices already
 * connected as headsets are matched against the saved list and reported. A saved device that
 * disconnects starts a five-minute timer, and the disconnect is reported only when that timer
 * expires; if the same device reconnects first, the timer is cancelled without any callback. The
 * timer, its task and lastBluetoothDevice are shared by the broadcast thread and the timer thread
 * and are guarded by locking on the client. unRegisterForBluetoothReceiver releases the proxy, the
 * receiver and any pending timer.
 */
package com.tcs.mobility.gosafe.tripinitiation.bluetooth;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.tcs.mobility.gosafe.logs.GSLogger;
import com.tcs.mobility.gosafe.tripinitiation.datamodel.BTDevice;
import com.tcs.mobility.gosafe.tripinitiation.datamodel.TIBluetoothBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class BluetoothClient {

    /**
     * 5 * 60 * 1000 = 300000 ms, the time a saved device may stay disconnected before
     * onDeviceDisconnected fires.
     */
    private static final int BLUETOOTH_CONNECTION_WAIT_TIME = 5 * 60 * 1000;//5 minutes
    private static String TAG = "BluetoothClient";
    /**
     * Copy made by addDevices; the address matching in this class reads bluetoothDeviceList
     * instead.
     */
    List<BTDevice> btList;
    /**
     * Saved devices whose addresses are matched against ACL events and connected headsets; a null
     * or empty list makes both checks do nothing.
     */
    List<TIBluetoothBean> bluetoothDeviceList;
    /**
     * Address of the saved device that most recently connected or disconnected, and the address
     * passed to onDeviceDisconnected when the timer expires.
     */
    public String lastBluetoothDevice;
    private Context context;
    private BluetoothHeadset bluetoothHeadset = null;
    /**
     * Non-null only while a disconnect grace period is pending; the receiver and the timer task
     * read and replace it, together with task, under the client's lock.
     */
    private Timer timer = null;
    private TimerTask task = null;
    private BluetoothInterface btInterface;
    /**
     * The Go safe bluetooth broadcast receiver to receive bluetooth device events.
     */
    private BroadcastReceiver goSafeBluetoothBroadcastReceiver;

    /**
     * The listener may be null; every callback site checks it before calling.
     */
    public BluetoothClient(Context c, BluetoothInterface bluetoothInterface) {
        this.context = c;
        btInterface = bluetoothInterface;
    }

    /**
     * Nulling the field makes repeated calls harmless and lets checkConnection start with no proxy
     * held.
     */
    private void closeHeadsetProxy() {
        if (bluetoothHeadset != null) {
            BluetoothAdapter.getDefaultAdapter().closeProfileProxy(BluetoothProfile.HEADSET, bluetoothHeadset);
            bluetoothHeadset = null;
        }
    }

    private void checkConnection() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Any earlier proxy is released before a new one is requested, so at most one headset
        // proxy is held at a time.
        closeHeadsetProxy();
        // onServiceConnected starts the check once the headset proxy is held.
        adapter.getProfileProxy(context, new BluetoothProfile.ServiceListener() {
            @Override
            public void onServiceConnected(int profile, BluetoothProfile proxy) {
                if (profile == BluetoothProfile.HEADSET) {
                    bluetoothHeadset = (BluetoothHeadset) proxy;
                    GSLogger.showLog("headset profile connected");
                    initiateConnectionCheck();
                }
            }

            @Override
            public void onServiceDisconnected(int profile) {
                if (profile == BluetoothProfile.HEADSET) {
                    // Cleared so that closeHeadsetProxy does not close a proxy the system has
                    // already dropped.
                    bluetoothHeadset = null;
                    GSLogger.showLog("headset profile disconnected");
                }
            }
        }, BluetoothProfile.HEADSET);
    }


    /**
     * Returns null rather than an empty list when nothing is bonded, so callers must check for
     * null. On each pass the log prints the whole list of name and address entries built so far,
     * so three devices give three growing log lines.
     */
    public static ArrayList<BluetoothDevice> getPairedDevices() {
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        List<String> s = new ArrayList<>();
        ArrayList<BluetoothDevice> bluetoothDeviceArrayList = new ArrayList<>();
        Set<BluetoothDevice> pairedDevices = mBluetoothAdapter.getBondedDevices();
        if (pairedDevices != null && pairedDevices.size() > 0) {
            for (BluetoothDevice bt : pairedDevices) {
                s.add(bt.getName() + "\n" + bt.getAddress());
                bluetoothDeviceArrayList.add(bt);
                GSLogger.showLog(TAG, s.toString());
            }
            return bluetoothDeviceArrayList;
        }
        return null;
    }

    /**
     * Init bluetooth broadcast receiver.
     */
    private void initBluetoothBroadcastReceiver() {
        // The receiver is created once and then reused; unRegisterForBluetoothReceiver nulls it so
        // that the next registration builds a new one.
        if (goSafeBluetoothBroadcastReceiver == null) {
            goSafeBluetoothBroadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    BluetoothDevice bluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    String action = intent.getAction();
                    // The action test sits inside the loop over saved devices, so an address
                    // listed twice is handled twice: two connect reports if no timer is pending,
                    // while the second disconnect finds the timer already running.
                    // ACL_DISCONNECT_REQUESTED matches neither branch, so the receiver ignores it.
                    if (bluetoothDeviceList != null && bluetoothDeviceList.size() > 0) {
                        for (int index = 0; index < bluetoothDeviceList.size(); index++) {
                            if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
                                GSLogger.showLog("android.bluetooth.device.action.ACL_CONNECTED ,DEVICE NAME:" + bluetoothDevice.getName() + " ,DEVICE ADDRESS:" + bluetoothDevice.getAddress());
                                if (bluetoothDevice.getAddress().equals(bluetoothDeviceList.get(index).getDeviceAddress())) {
                                    synchronized (BluetoothClient.this) {
                                    // No pending timer means this is a fresh connection, so the
                                    // address is recorded and reported.
                                    if (null == timer) {
                                        GSLogger.showToast(context, "Timer is null, Saved Bluetooth Device Connected : " + bluetoothDevice.getName() + " " + bluetoothDevice.getAddress());
                                        lastBluetoothDevice = bluetoothDevice.getAddress();
                                        if (btInterface != null) {
                                            btInterface.onDeviceConnected(lastBluetoothDevice);
                                        }
                                    } else if (lastBluetoothDevice.equals(bluetoothDevice.getAddress())) {
                                        GSLogger.showToast(context, "Timer stopped,resuming trip");
                                        task.cancel();
                                        timer.purge();
                                        timer.cancel();
                                        timer = null;
                                    } else {
                                        // A different saved device connected while the timer runs:
                                        // the timer keeps going and nothing is reported.
                                        GSLogger.showToast(context, "Timer not null also not lastBluetoothDevice " + lastBluetoothDevice);
                                    }
                                    }
                                }
                            } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
                                GSLogger.showLog("android.bluetooth.device.action.ACL_DISCONNECTED " + bluetoothDevice.getName() + " " + bluetoothDevice.getAddress());
                                if (bluetoothDevice.getAddress().equals(bluetoothDeviceList.get(index).getDeviceAddress())) {
                                    GSLogger.showLog("android.bluetooth.device.action.ACL_DISCONNECTED " + bluetoothDevice.getName());
                                    GSLogger.showToast(context, "Bluetooth Device Disconnected :" + bluetoothDevice.getName());
                                    synchronized (BluetoothClient.this) {
                                    // This is set before the timer check, so a second saved device
                                    // that disconnects while a timer is pending overwrites the
                                    // address without restarting the timer; the expiry then
                                    // reports the second address, still five minutes after the
                                    // first disconnect.
                                    lastBluetoothDevice = bluetoothDevice.getAddress();
                                    // Only the first disconnect starts a timer; later disconnects
                                    // do not extend it.
                                    if (timer == null) {
                                        timer = new Timer();
                                        task = new TimerTask() {
                                            @Override
                                            public void run() {
                                                synchronized (BluetoothClient.this) {
                                                // A task that was cancelled or replaced while it
                                                // waited for the lock returns here, so a reconnect
                                                // that took the lock first prevents a late
                                                // disconnect report.
                                                if (timer == null || task != this) {
                                                    return;
                                                }
                                                if (btInterface != null) {
                                                    btInterface.onDeviceDisconnected(lastBluetoothDevice);
                                                }
                                                // A cancelled Timer can't schedule again, so it is
                                                // nulled and the next disconnect creates a new one.
                                                cancel();
                                                if (timer != null) {
                                                    timer.cancel();
                                                    timer = null;
                                                }
                                                }
                                            }
                                        };
                                        // Runs once, 300000 ms later, on the Timer's own thread.
                                        timer.schedule(task, BLUETOOTH_CONNECTION_WAIT_TIME);
                                    }
                                    }
                                }
                            }
                        }

                    }

                }
            };
        }
    }

    private void initiateConnectionCheck() {
        // Does nothing unless BLUETOOTH_CONNECT is granted on platforms that have it.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R || ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED) {
            // bluetoothHeadset is set at this point because the only caller runs right after
            // assigning it.
            List<BluetoothDevice> connectedDevices = bluetoothHeadset.getConnectedDevices();
            if (connectedDevices != null && connectedDevices.size() > 0) {
                if (bluetoothDeviceList != null && bluetoothDeviceList.size() > 0) {
                    GSLogger.showLog("connectedDevices are", connectedDevices.get(0) + "");
                    // Every connected headset is compared with every saved device, and each match
                    // is reported; lastBluetoothDevice ends as the last match, e.g. connected
                    // headsets [A, B] that are both saved give two reports and leave B.
                    for (int index = 0; index < connectedDevices.size(); index++) {
                        for (int index2 = 0; index2 < bluetoothDeviceList.size(); index2++) {
                            if (connectedDevices.get(index).getAddress().equals(bluetoothDeviceList.get(index2).getDeviceAddress())) {
                                lastBluetoothDevice = connectedDevices.get(index).getAddress();
                                if (btInterface != null)
                                    btInterface.onDeviceConnected(lastBluetoothDevice);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Registers for the bluetooth connection updates.
     *
     */
    public void registerForBluetoothReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED);
        // The receiver is registered before checkConnection, so ACL events that arrive while the
        // headset proxy is binding are still caught.
        initBluetoothBroadcastReceiver();
        GSLogger.showLog("Register For Bluetooth Updates");
        context.registerReceiver(goSafeBluetoothBroadcastReceiver, filter);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
            ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT);
        }
        // Headsets that were connected before registration raise no ACL event, so the proxy check
        // reports them instead.
        checkConnection();
    }

    /**
     * UnRegisters for the bluetooth connection updates.
     *
     *
     */
    public void unRegisterForBluetoothReceiver() {
        try {
            // The proxy is closed even when no receiver is registered.
            closeHeadsetProxy();
            if (null != goSafeBluetoothBroadcastReceiver && null != context) {
                context.unregisterReceiver(goSafeBluetoothBroadcastReceiver);
                // Timer cleanup happens only when a receiver was registered; a task that reaches
                // its lock-held check after this finds the timer null and returns without
                // reporting.
                if (task != null) {
                    task.cancel();
                }
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }

                // Nulled so that a later registerForBluetoothReceiver builds and registers a new
                // receiver.
                goSafeBluetoothBroadcastReceiver = null;
            }
        } catch (Exception e) {
            // Failures here, such as unregistering a receiver the system no longer holds, are
            // logged rather than thrown.
            if (e.getLocalizedMessage() != null) {
                GSLogger.savePseudoLog("BluetoothClient", "unRegisterForBluetoothReceiver", "Exception = " + e.getLocalizedMessage(), false);
            } else {
                GSLogger.savePseudoLog("BluetoothClient", "unRegisterForBluetoothReceiver", "Exception = null message", false);
            }
        }
    }

    public void addDevices(List<BTDevice> btDeviceList) {
        // Copies the given list, so later changes by the caller are not seen; a null argument
        // throws.
        btList = new ArrayList<>(btDeviceList);
    }

    public String getLastBluetoothDevice() {
        return lastBluetoothDevice;
    }

    public void setBluetoothDevices(List<TIBluetoothBean> tiBluetoothBeanList) {
        // Stores the caller's list itself, not a copy, so the caller's later changes affect
        // matching.
        bluetoothDeviceList = tiBluetoothBeanList;
    }

    public void setLastBluetoothDevice(String lastBluetoothDevice){
        this.lastBluetoothDevice = lastBluetoothDevice;
    }

    /**
     * The int values equal the matching Android BluetoothClass.Device codes, so they can be
     * compared with BluetoothClass.getDeviceClass().
     */
    public static class BlueToothConstants {

        public static final int AUDIO_VIDEO_CAR_AUDIO = 0x0420;    // class type for car stereo
        public static final int HEADPHONE = 0x0418;                // class type for headphones
        public static final int HANDSFREE = 0x0404;
        public static final int PHONE_CELLULAR = 0x0204;            // class type for a cell phone

        public static final int PHONE_SMART = 0x020C;                 // class type for smart phones

        public static final String PAIRED_DEVICE_MACID = "pairedDeviceMacid";
        public static final String PAIRED_DEVICE_NAME = "pairedDeviceName";

    }
}
