/*
 * Callback contract that reports the user's chosen action for a missed trip as a string.
 */
package com.tcs.mobility.gosafe.ui.interfaces;

public interface MissedTripCallbacks {

    void onAcceptOrDecline(String action);

}
