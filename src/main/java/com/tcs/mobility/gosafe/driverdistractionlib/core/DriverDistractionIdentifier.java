/*
 * A singleton that connects the distraction-monitoring sources to a service context. It starts
 * sensor collection, registers receivers for screen-off, user-present and tilt broadcasts,
 * observes the SMS content provider, and attaches a call-state listener to the telephony service.
 * registerListeners keeps the context and every object it creates in instance fields.
 * unRegisterListeners later detaches through those same fields, so both must run on this one
 * instance, with registration first. Both methods log and swallow any exception, so registration
 * can stop partway and leave some fields null.
 */
package com.tcs.mobility.gosafe.driverdistractionlib.core;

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

import com.tcs.mobility.gosafe.driverdistractionlib.constants.DriverDistractionConstants;
import com.tcs.mobility.gosafe.driverdistractionlib.observer.DistractedDriverOutSmsObserver;
import com.tcs.mobility.gosafe.driverdistractionlib.receivers.DeviceLockUnlockReceiver;
import com.tcs.mobility.gosafe.driverdistractionlib.receivers.DeviceTiltReceiver;
import com.tcs.mobility.gosafe.driverdistractionlib.support.DistractedDrivingSensorManagerListener;
import com.tcs.mobility.gosafe.logs.GSLogger;

/**
 *  This class with its two methods is responsible for loading/unloading the device lock,unlock,tilt
 *  phone call and out-sms-receivers, which will help to keep an watch on the activities
 *
 * @see GSLogger
 */

public class DriverDistractionIdentifier {


    /**
     * Created eagerly when the class loads. Because the constructor is private, getInstance is the
     * only way to reach it.
     */
    private static final DriverDistractionIdentifier ourInstance = new DriverDistractionIdentifier();
    private DeviceLockUnlockReceiver deviceLockUnlockReceiver;
    private DeviceTiltReceiver deviceTiltReceiver;
    /**
     * Set by registerListeners. unRegisterListeners uses this field, not its own argument, so
     * receivers are removed from the same context they were registered on.
     */
    private Context context;
    private DistractedDriverOutSmsObserver outSmsObserver;
    /**
     * Built by initializeTelephonyManager. While it is non-null, the listener is still attached
     * and needs detaching. Unregistering resets it to null.
     */
    private PhoneStateListener phoneStateListener;
    private TelephonyManager telephonyManager;
    private ContentResolver contentResolver;

    public static DriverDistractionIdentifier getInstance() {
        return ourInstance;
    }

    private DriverDistractionIdentifier() {
    }


    /**
     * Initializes the device sensors and registers the lock/unlock, tilt, out-sms and
     * phone state listeners.
     *
     * @param context service context
     */

    public void registerListeners(Context context) {
        try {
            // Stored before anything else, because every later registration goes through this
            // field.
            this.context = context;

            // Start collecting sensor values
            GSLogger.savePseudoLog("DriverDistractionIdentifier", "registerListeners", " register all", false);
            // Runs before any receiver is registered. If it throws, all listener fields stay null
            // and a later unRegisterListeners does nothing.
            DistractedDrivingSensorManagerListener.getInstance().initializeDeviceSensors(this.context);

            //------  Listener to check lock and unlock ------------------

            IntentFilter intentFilter = new IntentFilter(Intent.ACTION_USER_PRESENT);
            intentFilter.addAction(Intent.ACTION_USER_PRESENT);
            intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
            deviceLockUnlockReceiver = new DeviceLockUnlockReceiver();
            // Screen-off broadcasts make this receiver start the shared ten-second lockTimer.
            this.context.registerReceiver(deviceLockUnlockReceiver, intentFilter);


            //------  Listener for device tilt ------------------

            IntentFilter tiltIntentFilter = new IntentFilter(DriverDistractionConstants.MOBILE_TILT_INTENT);
            tiltIntentFilter.addAction(DriverDistractionConstants.MOBILE_TILT_INTENT);
            DeviceTiltReceiver tiltReceiver = new DeviceTiltReceiver();
            this.context.registerReceiver(tiltReceiver, tiltIntentFilter);
            // The field is assigned only after registerReceiver returns, so a failed registration
            // leaves it null and unregistering skips it.
            deviceTiltReceiver = tiltReceiver;

            //------ Out Sms observer -----------------------------------

            outSmsObserver = new DistractedDriverOutSmsObserver(new Handler(), this.context);
            contentResolver = this.context.getContentResolver();
            contentResolver.registerContentObserver(Uri.parse("content://sms"), true, outSmsObserver);

            //-----  Phone state listener -------------------------------

            initializeTelephonyManager();
            telephonyManager = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
            // LISTEN_CALL_STATE limits callbacks to onCallStateChanged.
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);

        } catch (IllegalStateException ie) {
            // IllegalStateException gets its own catch but is logged the same way as any other
            // exception.
            GSLogger.savePseudoLog("DriverDistractionIdentifier", "registerListeners", "Exception = " + ie.getLocalizedMessage(), false);
        } catch (Exception e) {
            GSLogger.savePseudoLog("DriverDistractionIdentifier", "registerListeners", "Exception = " + e.getLocalizedMessage(), false);
        }


    }

    /**
     * Unregisters all the receivers, the sms observer and the phone state listener
     * which were registered in {@link #registerListeners(Context)}.
     *
     * @param context service context
     */

    public void unRegisterListeners(Context context) {

        try {
            // Logs the current fields before teardown, which shows which sources the guard below
            // will act on.
            GSLogger.savePseudoLog("AnomalousDriverIdentifier", "unregisterlistener", "Values: Context = " + context + " UnlockReceiver = " + deviceLockUnlockReceiver + " tilt receiver = " + deviceTiltReceiver, false);

            // Tears down once the lock receiver is set, skipping a later source that was never
            // set. A registration that failed before the lock receiver is left alone.
            if (this.context != null && deviceLockUnlockReceiver != null) {
                this.context.unregisterReceiver(deviceLockUnlockReceiver);
                if (deviceTiltReceiver != null) {
                    this.context.unregisterReceiver(deviceTiltReceiver);
                }
                if (outSmsObserver != null && contentResolver != null) {
                    contentResolver.unregisterContentObserver(outSmsObserver);
                }
                if (null != phoneStateListener) {
                    // LISTEN_NONE detaches the listener. Nulling it afterwards means a second call
                    // never passes it to listen again.
                    telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
                    phoneStateListener = null;
                }

                // With these cleared, a repeated unRegisterListeners fails the guard and does
                // nothing. context, contentResolver and telephonyManager stay set.
                deviceLockUnlockReceiver = null;
                deviceTiltReceiver = null;
                outSmsObserver = null;
            }
        } catch (IllegalStateException ie) {
            GSLogger.savePseudoLog("AnomalousDriverIdentifier", "unregisterlistener", "Exception = " + ie.getLocalizedMessage(), false);
        } catch (Exception e) {
            GSLogger.savePseudoLog("AnomalousDriverIdentifier", "unregisterlistener", "Exception = " + e.getLocalizedMessage(), false);
        }
    }

    /*
    * Checks whether a wired headset/headphone, aux line or bluetooth SCO device is available
    *
    * */

    private boolean isCallViaHeadphonesOrBluetooth(Context context) {
        try {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

            // GET_DEVICES_ALL covers both inputs and outputs. The method returns true at the first
            // device of any listed type, and false when none matches or the lookup throws.
            AudioDeviceInfo[] audioDevices = audioManager.getDevices(AudioManager.GET_DEVICES_ALL);
            for (AudioDeviceInfo deviceInfo : audioDevices) {
                if (deviceInfo.getType() == AudioDeviceInfo.TYPE_WIRED_HEADPHONES
                        || deviceInfo.getType() == AudioDeviceInfo.TYPE_WIRED_HEADSET
                        || deviceInfo.getType() == AudioDeviceInfo.TYPE_AUX_LINE
                        || deviceInfo.getType() == AudioDeviceInfo.TYPE_BLUETOOTH_SCO) {
                    GSLogger.savePseudoLog("DriverDistractionIdentifier", "isCallViaHeadphonesOrBluetooth", " Before true", false);
                    return true;
                }
            }
            GSLogger.savePseudoLog("DriverDistractionIdentifier", "isCallViaHeadphonesOrBluetooth", " Before false", false);

        } catch (IllegalStateException ie) {
            GSLogger.savePseudoLog("DriverDistractionIdentifier", "isCallViaHeadphonesOrBluetooth", "Exception = " + ie.getLocalizedMessage(), false);
        } catch (Exception e) {
            GSLogger.savePseudoLog("DriverDistractionIdentifier", "isCallViaHeadphonesOrBluetooth", "Exception = " + e.getLocalizedMessage(), false);
        }
        return false;
    }

    /*
    * Checks whether a wired headset is among the output devices
    *
    * */

    private boolean isHeadSetOn(Context context, AudioManager audioManager) {
        // A null AudioManager gives false instead of an exception.
        if (audioManager == null) {
            return false;
        }
        // Only outputs are scanned and only TYPE_WIRED_HEADSET counts, so headphones reported as
        // TYPE_WIRED_HEADPHONES give false.
        AudioDeviceInfo[] audioDevices = audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS);
        for (AudioDeviceInfo deviceInfo : audioDevices) {
            if (deviceInfo.getType() == AudioDeviceInfo.TYPE_WIRED_HEADSET) {
                return true;
            }
        }
        return false;
    }

    private void initializeTelephonyManager() {

        // The anonymous listener ignores IDLE and unknown states, and only logs on OFFHOOK.
        phoneStateListener = new PhoneStateListener() {

            @Override
            public void onCallStateChanged(int state, String incomingNumber) {

                switch (state) {
                    case TelephonyManager.CALL_STATE_IDLE:
                        break;
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                        try {
                            GSLogger.savePseudoLog("DriverDistractionIdentifier", "PhoneStateListener", " OFFHOOK", false);
                        } catch (IllegalStateException ie) {
                            GSLogger.savePseudoLog("DriverDistractionIdentifier", "PhoneStateListener", "Exception = " + ie.getLocalizedMessage(), false);
                        } catch (Exception e) {
                            GSLogger.savePseudoLog("DriverDistractionIdentifier", "PhoneStateListener", "Exception = " + e.getLocalizedMessage(), false);
                        }
                        break;
                    default:
                        break;
                }
            }
        };

    }


    /**
     * Writes one log entry and returns.
     */
    public void sendBroadcast(Context context) {
        GSLogger.savePseudoLog("AnomalousDriverIdentifier", "sendBroadcast", " Before send broadcast", false);
    }
}
