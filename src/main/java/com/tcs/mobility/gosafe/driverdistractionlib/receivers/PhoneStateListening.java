/*
 * Tracks phone call activity while distraction sensing is configured, and turns each telephony
 * state change into a call status code and a log entry. onCallStateChanged compares the new state
 * with the last one stored in UtilConstants.recentState to tell apart a missed call, an answered
 * incoming call, an outgoing call and a call ending. The static isCallIncoming flag remembers
 * whether the current call began by ringing. The audio route comes from the BluetoothConnected
 * preference and from AudioManager's wired-headset check. The constructor stores its context in a
 * static field, so the most recently constructed listener's context serves every instance.
 */
package com.tcs.mobility.gosafe.driverdistractionlib.receivers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.tcs.mobility.gosafe.constants.UtilConstants;
import com.tcs.mobility.gosafe.logs.GSLogger;
import com.tcs.mobility.gosafe.utilities.PreferencesManager;

public class PhoneStateListening extends PhoneStateListener {

    private static Context context;

    /**
     * Status codes handed to UtilConstants.setIncomingCallStatus: 1 means a call on the handset
     * with no headset, 2 marks the end of a call, and 3 to 6 record which audio route carried the
     * call.
     */
    private static final int CALL_IDLE = 0;
    private static final int CALL_ANSWERED = 1;
    private static final int CALL_ENDED = 2;
    private static final int CALL_ATTENDED_IN_BLUETOOTH_HEADSET_MODE = 3;
    private static final int CALL_ATTENDED_IN_HEADSET_MODE = 4;
    private static final int CALL_ATTENDED_IN_BLUETOOTH_WATCH_MODE = 5;
    private static final int CALL_ATTENDED_IN_BLUETOOTH_CAR_MODE = 6;

    /**
     * Set on RINGING and on an OFFHOOK that follows RINGING, and cleared on an OFFHOOK that does
     * not follow RINGING; it is static and is left unchanged when the call goes idle.
     */
    private static boolean isCallIncoming = false;
    public PhoneStateListening(Context context) {
        this.context = context;
    }



    /**
     * Picks the status for an answered incoming call. A BluetoothConnected value other than "0" or
     * blank counts as a Bluetooth link only when no wired headset is plugged in, so a wired
     * headset wins over Bluetooth. HEADSET, WATCH and CAR_AUDIO are matched ignoring case; any
     * other Bluetooth value sets no status and writes no log.
     */
    @SuppressLint("MissingPermission")
    private void setCallStatusByCheckingConnection(Context context, AudioManager audioManager){
        if (!new PreferencesManager(context).getStringValue("BluetoothConnected").equalsIgnoreCase("0")
                && !new PreferencesManager(context).getStringValue("BluetoothConnected").trim().equalsIgnoreCase("")
                && !audioManager.isWiredHeadsetOn())
        {
            if (new PreferencesManager(context).getStringValue("BluetoothConnected").equalsIgnoreCase("HEADSET"))
            {
                GSLogger.savePseudoLog("CallReceiver","incomingCallIsAnswered","Phone Incoming Call via bluetooth HEADSET- Device current speed : " + UtilConstants.getCurrentGpsSpeed(), true);
                UtilConstants.setIncomingCallStatus(CALL_ATTENDED_IN_BLUETOOTH_HEADSET_MODE);
            }
            else if (new PreferencesManager(context).getStringValue("BluetoothConnected").equalsIgnoreCase("WATCH")){
                GSLogger.savePseudoLog("CallReceiver", "incomingCallIsAnswered", "Phone Incoming Call via bluetooth WATCH- Device current speed : " + UtilConstants.getCurrentGpsSpeed(), true);
                UtilConstants.setIncomingCallStatus(CALL_ATTENDED_IN_BLUETOOTH_WATCH_MODE);
                GSLogger.savePseudoLog("CallReceiver", "incomingCallIsAnswered", "Phone Incoming Call - Device current speed : " + UtilConstants.getCurrentGpsSpeed(), true);
            }
            else if (new PreferencesManager(context).getStringValue("BluetoothConnected").equalsIgnoreCase("CAR_AUDIO")) {
                GSLogger.savePseudoLog("CallReceiver", "incomingCallIsAnswered", "Phone Incoming Call via bluetooth car audio- Device current speed : " + UtilConstants.getCurrentGpsSpeed(), true);
                UtilConstants.setIncomingCallStatus(CALL_ATTENDED_IN_BLUETOOTH_CAR_MODE);
            }
        }
        else {
            // Reached when Bluetooth is absent ("0" or blank) or a wired headset is on; the log
            // line below is written in both sub-cases.
            if (audioManager.isWiredHeadsetOn()){
                UtilConstants.setIncomingCallStatus(CALL_ATTENDED_IN_HEADSET_MODE);
            }
            else {
                UtilConstants.setIncomingCallStatus(CALL_ANSWERED);
            }
            GSLogger.savePseudoLog("CallReceiver", "incomingCallIsAnswered", "Phone Incoming Call - Device current speed : " + UtilConstants.getCurrentGpsSpeed(), true);
        }
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        super.onCallStateChanged(state, incomingNumber);

        // Repeated callbacks for the same state are ignored. The last state is stored only while
        // sensing is configured, so while it is off this check compares against the last state
        // seen while it was on.
        if(UtilConstants.recentState == state){
            return;
        }

        if(PreferencesManager.getInstance().getBooleanValue("DISTRACTION_SENSING_CONFIGURED")) {
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:
                    isCallIncoming = true;
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    // IDLE straight after RINGING means the call was never picked up, so it is
                    // logged as missed and no status is set.
                    if(UtilConstants.recentState == TelephonyManager.CALL_STATE_RINGING){
                        GSLogger.savePseudoLog("CallReceiver","missedcall",""+UtilConstants.getCurrentGpsSpeed(), true);
                    }else if(isCallIncoming){
                        // An answered incoming call ends here without a log entry.
                        UtilConstants.setIncomingCallStatus(CALL_ENDED);
                    }else{
                        // Neither ringing just before nor an incoming call means an outgoing call
                        // has ended; it is logged and marked ended.
                        GSLogger.savePseudoLog("CallReceiver", "outgoingCallStopped",
                                "" + UtilConstants.getCurrentGpsSpeed(), true);
                        UtilConstants.setIncomingCallStatus(CALL_ENDED);
                    }
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    // OFFHOOK after RINGING is an answered incoming call, and its status is
                    // recorded only above 5 mph: 2.5 m/s × 2.2369 ≈ 5.59 mph qualifies, while 2.0
                    // m/s ≈ 4.47 mph leaves the status unchanged.
                    if(UtilConstants.recentState == TelephonyManager.CALL_STATE_RINGING) {
                        isCallIncoming = true;
                        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                        // Speed is converted from m/s to mph
                        if(UtilConstants.getCurrentGpsSpeed() * 2.2369 > 5.0) {
                            setCallStatusByCheckingConnection(context, audioManager);
                        }
                    }
                    else
                    {
                        // Any other OFFHOOK is treated as an outgoing call. Its status is set
                        // regardless of speed, and unlike the incoming path, the Bluetooth branch
                        // here is taken even when a wired headset is plugged in.
                        isCallIncoming = false;
                        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                        if (!PreferencesManager.getInstance().getStringValue("BluetoothConnected").equalsIgnoreCase("0") && PreferencesManager.getInstance().getStringValue("BluetoothConnected").trim().length() != 0) {
                            if (new PreferencesManager(context).getStringValue("BluetoothConnected").equalsIgnoreCase("HEADSET")) {
                                GSLogger.savePseudoLog("CallReceiver", "outGoingCallInitiated", "Phone Incoming Call via bluetooth HEADSET- Device current speed : " + UtilConstants.getCurrentGpsSpeed(), true);
                                UtilConstants.setIncomingCallStatus(CALL_ATTENDED_IN_BLUETOOTH_HEADSET_MODE);
                            }
                            else if (new PreferencesManager(context).getStringValue("BluetoothConnected").equalsIgnoreCase("WATCH")) {
                                GSLogger.savePseudoLog("CallReceiver", "outGoingCallInitiated", "Phone Incoming Call via bluetooth WATCH- Device current speed : " + UtilConstants.getCurrentGpsSpeed(), true);
                                UtilConstants.setIncomingCallStatus(CALL_ATTENDED_IN_BLUETOOTH_WATCH_MODE);
                            }
                            else if (new PreferencesManager(context).getStringValue("BluetoothConnected").equalsIgnoreCase("CAR_AUDIO")) {
                                GSLogger.savePseudoLog("CallReceiver", "outGoingCallInitiated", "Phone Incoming Call via bluetooth car audio- Device current speed : " + UtilConstants.getCurrentGpsSpeed(), true);
                                UtilConstants.setIncomingCallStatus(CALL_ATTENDED_IN_BLUETOOTH_CAR_MODE);
                            }
                        }
                        else {
                            GSLogger.savePseudoLog("CallReceiver", "outGoingCallInitiated", "Phone Outgoing Call via bluetooth headset- Device current speed : " + UtilConstants.getCurrentGpsSpeed(), true);
                            if (audioManager.isWiredHeadsetOn()) {
                                UtilConstants.setIncomingCallStatus(CALL_ATTENDED_IN_HEADSET_MODE);
                            } else {
                                UtilConstants.setIncomingCallStatus(CALL_ANSWERED);
                            }
                        }
                    }
                    break;
                default:
                    break;
            }

            // Stored after the switch so that every case above compares against the previous
            // state, not the one just received.
            UtilConstants.recentState = state;
        }
    }
}
