/*
 * Callback contract for settings choices, each reporting the selected text and its list position.
 */
package com.tcs.mobility.gosafe.ui.interfaces;

public interface SettingsCallbackListener {

    void onPauseAppSelected(String text, int position);

    void onFilteredRide(String text, int position);

    void onMetricSelected(String text, int position);
}
