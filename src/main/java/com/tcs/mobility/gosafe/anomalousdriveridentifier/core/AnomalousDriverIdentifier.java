/*
 * Keeps one app-wide driver score and raises a local alert once it passes 75. registerListeners
 * starts the device sensors and wires up an unlock/screen-off receiver, a tilt receiver, an SMS
 * content observer and a call-state listener; those receivers, the observer and the listener
 * change the static ANOMALOUS_DRIVER_WEIGHTAGE_VALUE and call sendBroadcast when it exceeds 75.
 * The single instance keeps the Context and handles from registration, which the call listener and
 * unRegisterListeners reuse, so teardown only acts after a registration. Teardown removes the
 * sources and sets the score back to 0.
 */
package com.tcs.mobility.gosafe.anomalousdriveridentifier.core;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.tcs.mobility.gosafe.anomalousdriveridentifier.constants.AnomalousDriverConstants;
import com.tcs.mobility.gosafe.anomalousdriveridentifier.observer.OutSmsObserver;
import com.tcs.mobility.gosafe.anomalousdriveridentifier.receivers.DeviceTiltReceiver;
import com.tcs.mobility.gosafe.anomalousdriveridentifier.receivers.LockUnlockReceiver;
import com.tcs.mobility.gosafe.anomalousdriveridentifier.support.SensorManagerListener;
import com.tcs.mobility.gosafe.logs.GSLogger;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class AnomalousDriverIdentifier {

    private Context context;
    /**
     * Eagerly built single instance; every caller shares the same context and listener handles
     * through getInstance.
     */
    private static final AnomalousDriverIdentifier instance = new AnomalousDriverIdentifier();

    /**
     * Handles kept so unRegisterListeners can remove exactly what was registered; null means that
     * source is not registered.
     */
    private LockUnlockReceiver lockUnlockReceiver;
    private DeviceTiltReceiver deviceTiltReceiver;
    private OutSmsObserver outSmsObserver;
    private ContentResolver contentResolver;

    private TelephonyManager telephonyManager;
    private PhoneStateListener phoneStateListener;

    private AnomalousDriverIdentifier() {
    }

    public static AnomalousDriverIdentifier getInstance() {
        return instance;
    }

    /**
     * Registers in a fixed order and stops at the first exception, which is only logged; sources
     * registered before it stay active, so a failure at the SMS observer leaves the unlock and
     * tilt receivers running with no call listener. A second call registers a new set and
     * overwrites the stored handles with it.
     */
    public void registerListeners(Context context) {
        try {
            this.context = context;

            GSLogger.savePseudoLog("AnomalousDriverIdentifier", "registerListeners",
                    " register all", false);
            SensorManagerListener.getInstance().initializeDeviceSensors(this.context);
            IntentFilter intentFilterStat = new IntentFilter(Intent.ACTION_USER_PRESENT);
            intentFilterStat.addAction(Intent.ACTION_USER_PRESENT);
            intentFilterStat.addAction(Intent.ACTION_SCREEN_OFF);
            lockUnlockReceiver = new LockUnlockReceiver();
            // Registered on the passed context, which is kept in this.context so teardown
            // unregisters from the same one.
            this.context.registerReceiver(lockUnlockReceiver, intentFilterStat);

            // The tilt action is a custom app action delivered to this context-registered
            // receiver, not through LocalBroadcastManager.
            IntentFilter tiltFilter = new IntentFilter(AnomalousDriverConstants.MOBILE_TILT_INTENT);
            tiltFilter.addAction(AnomalousDriverConstants.MOBILE_TILT_INTENT);

            DeviceTiltReceiver tiltReceiver = new DeviceTiltReceiver();
            this.context.registerReceiver(tiltReceiver, tiltFilter);
            // The field is set only after registerReceiver returns, so a failure here leaves it
            // null and teardown skips it.
            deviceTiltReceiver = tiltReceiver;

            // new Handler() binds to the calling thread's Looper, so this must run on a thread
            // that has one, such as the main thread; onChange is delivered there.
            outSmsObserver = new OutSmsObserver(new Handler(), this.context);
            contentResolver = this.context.getContentResolver();
            contentResolver.registerContentObserver(Uri.parse("content://sms"), true,
                    outSmsObserver);

            // The listener must exist before listen is called below, which is why this runs first.
            initializeTelephonyManager();
            telephonyManager = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }catch(IllegalStateException ex){
            GSLogger.savePseudoLog("AnomalousDriverIdentifier", "registerListeners",
                    "Exception = " + ex.getLocalizedMessage(), false);
        }catch (Exception ex){
            GSLogger.savePseudoLog("AnomalousDriverIdentifier", "registerListeners",
                    "Exception = " + ex.getLocalizedMessage(), false);
        }
    }

    /**
     * Tears down once the lock receiver is set, skipping a later source that was never set. A
     * repeated call, or one after a registration that failed before the lock receiver, does
     * nothing. Teardown also resets the score to 0.
     */
    public void unRegisterListeners(Context context) {
        try {
            GSLogger.savePseudoLog("AnomalousDriverIdentifier", "unregisterlistener",
                    "Values: Context = " + context + " UnloackReceiver = " + lockUnlockReceiver
                            + " tilt receiver = " + deviceTiltReceiver, false);
            // The lock receiver is the first receiver registered, so its handle marks that
            // registration got at least that far.
            if (this.context != null && lockUnlockReceiver != null) {
                this.context.unregisterReceiver(lockUnlockReceiver);
                if (deviceTiltReceiver != null) {
                    this.context.unregisterReceiver(deviceTiltReceiver);
                }
                if (outSmsObserver != null && contentResolver != null) {
                    contentResolver.unregisterContentObserver(outSmsObserver);
                }
                SensorManagerListener.getInstance().deregisterDeviceSensors(this.context);
                // Zeroing the score means the next session needs fresh events to reach the
                // threshold again.
                AnomalousDriverConstants.ANOMALOUS_DRIVER_WEIGHTAGE_VALUE = 0;
                if (phoneStateListener != null) {
                    // LISTEN_NONE stops call-state callbacks; clearing the field keeps a second
                    // teardown from calling listen again.
                    telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
                    phoneStateListener = null;
                }

                lockUnlockReceiver = null;
                deviceTiltReceiver = null;
                outSmsObserver = null;
            }
        }catch(IllegalStateException ex){
            GSLogger.savePseudoLog("AnomalousDriverIdentifier", "unregisterlistener",
                    "Exception = " + ex.getLocalizedMessage(), false);
        }catch (Exception ex){
            GSLogger.savePseudoLog("AnomalousDriverIdentifier", "unregisterlistener",
                    "Exception = " + ex.getLocalizedMessage(), false);
        }
    }

    /**
     * Only builds the listener; callbacks start once registerListeners passes it to listen.
     */
    private void initializeTelephonyManager() {
        phoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                // Only OFFHOOK, a call dialed or answered, changes the score; ringing and idle are
                // ignored. From 0 with no headset the calls give 25, 50, 75, 100, and only the
                // fourth sends since the test is strictly above 75.
                if (state == TelephonyManager.CALL_STATE_OFFHOOK) {

                    try {
                        GSLogger.savePseudoLog("AnomalousDriverIdentifier",
                                "PhoneStateListener", " OFFHOOK", false);

                        boolean isHandsetConnected = isCallViaHeadphonesOrBluetooth(context);
                        if (!isHandsetConnected) {
                            AnomalousDriverConstants.ANOMALOUS_DRIVER_WEIGHTAGE_VALUE += 25;
                            if (AnomalousDriverConstants.ANOMALOUS_DRIVER_WEIGHTAGE_VALUE > 75)
                                sendBroadcast(context);
                        } else {
                            // There is no lower bound, so a headset call on a score of 0 leaves it
                            // at -15, and later events must make up the gap.
                            AnomalousDriverConstants.ANOMALOUS_DRIVER_WEIGHTAGE_VALUE -= 15;
                        }
                    }catch(IllegalStateException ex){
                        GSLogger.savePseudoLog("AnomalousDriverIdentifier", "PhoneStateListener",
                                "Exception = " + ex.getLocalizedMessage(), false);
                    }catch (Exception ex){
                        GSLogger.savePseudoLog("AnomalousDriverIdentifier", "PhoneStateListener",
                                "Exception = " + ex.getLocalizedMessage(), false);
                    }
                }
            }
        };
    }

    /**
     * Looks only at output devices and only for TYPE_WIRED_HEADSET, so wired headphones or
     * Bluetooth give false here, unlike the private check used for calls; a null AudioManager
     * gives false.
     */
    public boolean isHeadSetOn(Context context, AudioManager audioManager) {
        boolean isOn = false;

        if (audioManager == null) {
            return false;
        }

        AudioDeviceInfo[] audioDevices = audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS);

        for (AudioDeviceInfo deviceInfo : audioDevices) {
            if (deviceInfo.getType() == AudioDeviceInfo.TYPE_WIRED_HEADSET) {
                isOn = true;
                break;
            }
        }
        return isOn;
    }

    // Returns true if a wired headset/headphones, aux line or Bluetooth SCO device is connected.
    private boolean isCallViaHeadphonesOrBluetooth(Context context) {
        // GET_DEVICES_ALL covers inputs and outputs. Any exception is logged and ends in false,
        // which the call listener counts as no headset, adding 25.
        try {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

            AudioDeviceInfo[] audioDevices = audioManager.getDevices(AudioManager.GET_DEVICES_ALL);

            for (AudioDeviceInfo deviceInfo : audioDevices) {
                if (deviceInfo.getType() == AudioDeviceInfo.TYPE_WIRED_HEADPHONES
                        || deviceInfo.getType() == AudioDeviceInfo.TYPE_WIRED_HEADSET
                        || deviceInfo.getType() == AudioDeviceInfo.TYPE_AUX_LINE
                        || deviceInfo.getType() == AudioDeviceInfo.TYPE_BLUETOOTH_SCO) {
                    GSLogger.savePseudoLog("AnomalousDriverIdentifier", "isCallViaHeadphonesOrBluetooth",
                            " Before true", false);
                    return true;
                }
            }
            GSLogger.savePseudoLog("AnomalousDriverIdentifier", "isCallViaHeadphonesOrBluetooth",
                    " Before false", false);
            return false;
        }catch(IllegalStateException ex){
            GSLogger.savePseudoLog("AnomalousDriverIdentifier", "isCallViaHeadphonesOrBluetooth"
                    ,"Exception = " + ex.getLocalizedMessage(), false);
        }catch (Exception ex){
            GSLogger.savePseudoLog("AnomalousDriverIdentifier", "isCallViaHeadphonesOrBluetooth"
                    ,"Exception = " + ex.getLocalizedMessage(), false);
        }

        return false;
    }

    /**
     * Sends the ANOMALOUS_DRIVER_NOTIFICATION action through LocalBroadcastManager, using the given context.
     */
    public void sendBroadcast(Context context) {
        GSLogger.savePseudoLog("AnomalousDriverIdentifier", "sendBroadcast",
                " Before send broadcast", false);
        Intent intent = new Intent(AnomalousDriverConstants.ANOMALOUS_DRIVER_NOTIFICATION);
        intent.setAction(AnomalousDriverConstants.ANOMALOUS_DRIVER_NOTIFICATION);
        // Delivered only to receivers registered with LocalBroadcastManager in this process.
        // Callers do not latch: while the score stays above 75, each further scoring event sends
        // another alert, so going 80 then 100 sends twice.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
