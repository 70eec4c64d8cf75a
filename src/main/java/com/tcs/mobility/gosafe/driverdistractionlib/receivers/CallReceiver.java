/*
 * Turns the call lifecycle callbacks from PhoneCallChecker into a shared call-status code through
 * UtilConstants.setIncomingCallStatus. The code is chosen from the audio route in use. The route
 * comes from the stored BluetoothConnected preference (HEADSET, WATCH, CAR_AUDIO, or "0") together
 * with a check for a wired headset among the audio outputs. An answered incoming call is
 * classified only above 5 mph. An outgoing call is classified at once, and an ended call in either
 * direction sets the ended code. mContext holds the context of the latest callback.
 */
package com.tcs.mobility.gosafe.driverdistractionlib.receivers;

import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;

import com.tcs.mobility.gosafe.constants.UtilConstants;
import com.tcs.mobility.gosafe.logs.GSLogger;
import com.tcs.mobility.gosafe.utilities.PreferencesManager;

import java.util.Date;

/**
 * {@link CallReceiver} receives broadcast whenever incoming calls or out going calls are
 * done through the mobile device using built-in speaker or headphones or Bluetooth headphones.
 * It sets the call status depending on the connected audio device.
 *
 */
public class CallReceiver extends PhoneCallChecker {
    /**
     * Codes written to UtilConstants. They distinguish an ended call, a call answered on the
     * handset, and a call attended through a wired headset or a Bluetooth headset, watch or car
     * audio.
     */
    private static final int CALL_ANSWERED = 1;
    private static final int CALL_ENDED = 2;
    private static final int CALL_ATTENDED_IN_BLUETOOTH_HEADSET_MODE = 3;
    private static final int CALL_ATTENDED_IN_HEADSET_MODE = 4;
    private static final int CALL_ATTENDED_IN_BLUETOOTH_WATCH_MODE = 5;
    private static final int CALL_ATTENDED_IN_BLUETOOTH_CAR_MODE = 6;
    private static final int CALL_IDLE = 0;
    private Context mContext;

    //---------------------------------------------------------------------------------------------------
    //  UTILITY METHODS
    //---------------------------------------------------------------------------------------------------
    /**
     * This method of {@link CallReceiver} provides the duration between the start and end of the call.
     *
     * @param startTime start time of the call
     * @param endTime end time of the call
     * @return duration in seconds
     */
    public static long getDurationInSeconds(Date startTime, Date endTime) {
        // Integer division truncates, so 2999 ms gives 2 seconds. An end time earlier than the
        // start gives a negative result.
        long diff = endTime.getTime() - startTime.getTime();
        return (diff / 1000);
    }

    /**
     * Re-reads the preference through a new PreferencesManager for each check rather than caching
     * it.
     */
    private void setCallStatusByCheckingConnection(Context context, AudioManager audioManager) {
        // The Bluetooth branch needs a preference that is neither "0" nor blank after trimming,
        // and no wired headset. A wired headset therefore outranks Bluetooth. Any other value,
        // such as "SPEAKER", passes this test but matches no branch below, so no status is
        // written.
        if (!new PreferencesManager(context).getStringValue("BluetoothConnected").equalsIgnoreCase("0") && !new PreferencesManager(context).getStringValue("BluetoothConnected").trim().equalsIgnoreCase("") && !isHeadSetOn(context, audioManager)) {
            if (new PreferencesManager(context).getStringValue("BluetoothConnected").equalsIgnoreCase("HEADSET")) {
                GSLogger.savePseudoLog("CallReceiver", "incomingCallIsAnswered", "Phone Incoming Call via bluetooth " + "HEADSET- Device current speed : " + UtilConstants.getCurrentGpsSpeed(), true);
                UtilConstants.setIncomingCallStatus(CALL_ATTENDED_IN_BLUETOOTH_HEADSET_MODE);
            } else if (new PreferencesManager(context).getStringValue("BluetoothConnected").equalsIgnoreCase("WATCH")) {
                GSLogger.savePseudoLog("CallReceiver", "incomingCallIsAnswered", "Phone Incoming Call via bluetooth " + "WATCH- Device current speed : " + UtilConstants.getCurrentGpsSpeed(), true);
                UtilConstants.setIncomingCallStatus(CALL_ATTENDED_IN_BLUETOOTH_WATCH_MODE);
                GSLogger.savePseudoLog("CallReceiver", "incomingCallIsAnswered", "Phone Incoming Call - Device current speed : " + UtilConstants.getCurrentGpsSpeed(), true);
            } else if (new PreferencesManager(context).getStringValue("BluetoothConnected").equalsIgnoreCase("CAR_AUDIO")) {
                GSLogger.savePseudoLog("CallReceiver", "incomingCallIsAnswered", "Phone Incoming Call via bluetooth " + "car audio- Device current speed : " + UtilConstants.getCurrentGpsSpeed(), true);
                UtilConstants.setIncomingCallStatus(CALL_ATTENDED_IN_BLUETOOTH_CAR_MODE);
            }
        } else {
            // Without Bluetooth, a wired headset gives code 4 and otherwise code 1, for the
            // handset.
            if (isHeadSetOn(context, audioManager)) {
                UtilConstants.setIncomingCallStatus(CALL_ATTENDED_IN_HEADSET_MODE);
            } else {
                UtilConstants.setIncomingCallStatus(CALL_ANSWERED);
            }
            GSLogger.savePseudoLog("CallReceiver", "incomingCallIsAnswered", "Phone Incoming Call - Device current speed : " + UtilConstants.getCurrentGpsSpeed(), true);
        }
    }

    //-----------------------------------------------------------------------------------------------------------------
    //Override Methods
    //----------------------------------------------------------------------------------------------------------------
    @Override
    protected void incomingCallInitiated(Context ctx, String place, Date time) {

        GSLogger.showLog("CallReceiver : incomingCallInitiated");
        mContext = ctx;
    }


    @Override
    protected void incomingCallIsAnswered(Context ctx, String place, Date time) {

        GSLogger.showLog("CallReceiver : incomingCallIsAnswered");
        mContext = ctx;

        // Fetched once here and passed down so the headset check can scan the outputs.
        AudioManager audioManager = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
        // speed converted from m/s to mph
        double currentSpeed = UtilConstants.getCurrentGpsSpeed() * 2.2369;
        if (currentSpeed > 5) {
            setCallStatusByCheckingConnection(ctx, audioManager);
        }
    }

    @Override
    protected void incomingCallStoped(Context ctx, String place, Date start, Date end) {
        GSLogger.showLog("CallReceiver : incomingCallStoped" + " ; " + "Duration : " + getDurationInSeconds(start, end));
        mContext = ctx;
        // The ended code is set whatever the speed or route.
        UtilConstants.setIncomingCallStatus(CALL_ENDED);
    }
    /**
     * Only a TYPE_WIRED_HEADSET among the outputs counts. A null AudioManager returns false.
     */
    public boolean isHeadSetOn(Context context, AudioManager audioManager) {
        if (audioManager == null) {
            return false;
        }
        AudioDeviceInfo[] audioDevices = audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS);
        for (AudioDeviceInfo deviceInfo : audioDevices) {
            if (deviceInfo.getType() == AudioDeviceInfo.TYPE_WIRED_HEADSET) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onCallMissed(Context ctx, String place, Date time) {

        GSLogger.showLog("CallReceiver : onCallMissed");
        mContext = ctx;

    }

    @Override
    protected void outGoingCallInitiated(Context ctx, String place, Date time) {

        AudioManager audioManager = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);

        // Unlike the answered-incoming path, there is no blank check and no speed threshold here.
        // An empty preference enters this branch, matches no value, and writes nothing.
        if (!new PreferencesManager(ctx).getStringValue("BluetoothConnected").equalsIgnoreCase("0") && !(isHeadSetOn(ctx, audioManager))) {
            if (new PreferencesManager(ctx).getStringValue("BluetoothConnected").equalsIgnoreCase("HEADSET")) {
                GSLogger.savePseudoLog("CallReceiver", "outGoingCallInitiated", "Phone Incoming Call via bluetooth " + "HEADSET- Device current speed : " + UtilConstants.getCurrentGpsSpeed(), true);
                UtilConstants.setIncomingCallStatus(CALL_ATTENDED_IN_BLUETOOTH_HEADSET_MODE);
            } else if (new PreferencesManager(ctx).getStringValue("BluetoothConnected").equalsIgnoreCase("WATCH")) {
                GSLogger.savePseudoLog("CallReceiver", "outGoingCallInitiated", "Phone Incoming Call via bluetooth " + "WATCH- Device current speed : " + UtilConstants.getCurrentGpsSpeed(), true);
                UtilConstants.setIncomingCallStatus(CALL_ATTENDED_IN_BLUETOOTH_WATCH_MODE);

            } else if (new PreferencesManager(ctx).getStringValue("BluetoothConnected").equalsIgnoreCase("CAR_AUDIO")) {
                GSLogger.savePseudoLog("CallReceiver", "outGoingCallInitiated", "Phone Incoming Call via bluetooth " + "car audio- Device current speed : " + UtilConstants.getCurrentGpsSpeed(), true);
                UtilConstants.setIncomingCallStatus(CALL_ATTENDED_IN_BLUETOOTH_CAR_MODE);
            }
        } else {
            // With no headset in this branch, no status is written and the earlier value stays.
            GSLogger.savePseudoLog("CallReceiver", "outGoingCallInitiated", "Phone Outgoing Call via bluetooth headset" + "- Device current speed : " + UtilConstants.getCurrentGpsSpeed(), true);
            if (isHeadSetOn(ctx, audioManager)) {
                UtilConstants.setIncomingCallStatus(CALL_ATTENDED_IN_HEADSET_MODE);
            }
        }
    }

    @Override
    protected void outgoingCallStopped(Context ctx, String place, Date start, Date end) {
        GSLogger.savePseudoLog("CallReceiver", "outgoingCallStopped", "" + UtilConstants.getCurrentGpsSpeed(), true);
        // The ended code is written for every outgoing call, whatever the route.
        UtilConstants.setIncomingCallStatus(CALL_ENDED);
        mContext = ctx;
    }
}
