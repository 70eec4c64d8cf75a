/*
 * A base broadcast receiver that turns phone-state and new-outgoing-call broadcasts into call
 * lifecycle callbacks for subclasses. The tracking state lives in statics shared by all instances
 * and broadcasts: the last state seen, whether the current call is incoming, its start time, and
 * the number. onReceive maps the broadcast's state string to a TelephonyManager constant.
 * onCallStatusChanged then compares it with the previous state to choose a callback. Nothing
 * happens unless the DISTRACTION_SENSING_CONFIGURED preference is true.
 */
package com.tcs.mobility.gosafe.driverdistractionlib.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.tcs.mobility.gosafe.utilities.PreferencesManager;

import java.util.Date;

/**
 * {@link PhoneCallChecker} receives broadcast whenever incoming calls or out going calls are
 * done through the mobile device and notifies the derived class about the call events.
 *
 * @see TelephonyManager
 */
public abstract class PhoneCallChecker extends BroadcastReceiver {
    /**
     * Filled by a RINGING state or by an ACTION_NEW_OUTGOING_CALL broadcast, and passed to every
     * later callback until it is replaced.
     */
    private static String savedNmbr; // number saved when the call starts

    private static Date callInitiateTime;
    private static boolean isCallIncoming;
    private static int recentState = TelephonyManager.CALL_STATE_IDLE;

    //---------------------------------------------------------------------------------------------------
    //  Derived class overrides these methods to receive event notifications.
    //--------------------------------------------------------------------------------------------------
    protected void outGoingCallInitiated(Context ctx, String place, Date time) {
    }

    protected void outgoingCallStopped(Context ctx, String place, Date start, Date end) {
    }

    protected void incomingCallInitiated(Context ctx, String place, Date time) {
    }

    protected void incomingCallStoped(Context ctx, String place, Date start, Date end) {
    }

    protected void incomingCallIsAnswered(Context ctx, String place, Date time) {
    }

    protected void onCallMissed(Context ctx, String place, Date time) {
    }

    public void onCallStatusChanged(String number, int newState, Context context) {
        // A repeated state is dropped, so two IDLE broadcasts in a row produce only one event.
        if (newState == recentState)
            return;

        switch(newState) {
            case TelephonyManager.CALL_STATE_IDLE:
                // RINGING followed by IDLE means the call was missed. Otherwise isCallIncoming
                // picks the incoming or outgoing stop callback, which receives the saved start
                // time and the current time.
                if (recentState == TelephonyManager.CALL_STATE_RINGING)
                    onCallMissed(context, savedNmbr, callInitiateTime);
                else if(isCallIncoming)
                    incomingCallStoped(context, savedNmbr, callInitiateTime, new Date());
                else
                    outgoingCallStopped(context, savedNmbr, callInitiateTime, new Date());
                break;

            case TelephonyManager.CALL_STATE_OFFHOOK:
                // Transition of ringing->offhook is the pickup of an incoming call.
                if (recentState != TelephonyManager.CALL_STATE_RINGING) {
                    isCallIncoming = false;
                    callInitiateTime = new Date(); // record the time and pass it later
                    outGoingCallInitiated(context, savedNmbr, callInitiateTime);
                } else {
                    isCallIncoming = true;
                    callInitiateTime = new Date(); // record the time and pass it later
                    incomingCallIsAnswered(context, savedNmbr, callInitiateTime);
                }
                break;

            case TelephonyManager.CALL_STATE_RINGING:
                callInitiateTime = new Date(); // record the time and pass it later
                savedNmbr = number; // save the number at the time we begin
                incomingCallInitiated(context, savedNmbr, callInitiateTime);
                // Set after the callback runs. It is also set again on OFFHOOK.
                isCallIncoming = true;
                break;
        }

        // Updated last, so each case above compares against the state before this broadcast.
        recentState = newState;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if(PreferencesManager.getInstance().getBooleanValue("DISTRACTION_SENSING_CONFIGURED")) {
            if (intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
                // Only the number is stored. The OFFHOOK state broadcast that follows is what
                // triggers the outgoing callback.
                savedNmbr = intent.getExtras().getString(Intent.EXTRA_PHONE_NUMBER);
            } else {
                String stateStr = intent.getExtras().getString(TelephonyManager.EXTRA_STATE);
                // Passed on to onCallStatusChanged, which saves it only for the RINGING state.
                String incomingPhNumber = intent.getExtras().getString(TelephonyManager.EXTRA_INCOMING_NUMBER);
                int state;
                if (stateStr.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
                    state = TelephonyManager.CALL_STATE_OFFHOOK;
                } else {
                    // Any state string other than OFFHOOK, IDLE or RINGING is treated as IDLE.
                    if (stateStr.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
                        state = TelephonyManager.CALL_STATE_IDLE;
                    } else
                        state = stateStr.equals(TelephonyManager.EXTRA_STATE_RINGING) ?
                                TelephonyManager.CALL_STATE_RINGING : TelephonyManager.CALL_STATE_IDLE;
                }
                onCallStatusChanged(incomingPhNumber, state, context);

            }

        }
    }


}
