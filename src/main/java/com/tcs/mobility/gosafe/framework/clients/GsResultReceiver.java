package com.tcs.mobility.gosafe.framework.clients;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

/**
 * This is used to receive result from other modules.
 *
 */
public class GsResultReceiver extends ResultReceiver{
    /**
     * Receiver
     */
    private Receiver mReceiver;
    /**
     * Result code
     */
    public static final int RESULT_CODE = 1010;
    /**
     * Bundle
     */
    public static final String BUNDLE = "bundle";
    /**
     * Callback key
     */
    public static final String RECEIVER_KEY = "resultReceiver";
    /**
     * Trip state
     */
    public static final String TRIP_STATE = "state";
    /**
     * Trip started
     */
    public static final String TRIP_STARTED = "tripStarted";
    /**
     * Trip stopped
     */
    public static final String TRIP_STOPPED = "tripStopped";
    /**
     * Trip invalid
     */
    public static final String TRIP_INVALID = "tripInValid";
    /**
     * Trip missing
     */
    public static final String MISSING_TRIP = "missingTrip";
    /**
     * Trip info
     */
    public static final String TRIP_INFO = "tripInfo";
    /**
     * Event info
     */
    public static final String EVENT_INFO = "event";
    /**
     * New Eula
     */
    public static final String NEW_EULA = "eula_version_update";

    /**
     *
     * @param handler handler to which the reciever should be attached
     */
    public GsResultReceiver(Handler handler) {
        // Results are delivered on this handler's thread; with a null handler, Android calls
        // onReceiveResult on the sending thread.
        super(handler);
    }

    /**
     * Callback that the owning component registers to get the results this receiver is sent.
     */
    public interface Receiver {
        public void onReceiveResult(int resultCode, Bundle resultData);
    }

    /**
     *
     * @param receiver reciever that recieves updates on trip
     */
    public void setReceiver(Receiver receiver) {
        // Replaces any earlier receiver; passing null stops forwarding.
        mReceiver = receiver;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        // Results that arrive while no receiver is set are dropped, not queued.
        if (mReceiver != null) {
            mReceiver.onReceiveResult(resultCode, resultData);
        }
    }
}
