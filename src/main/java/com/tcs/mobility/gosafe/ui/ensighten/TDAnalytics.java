/*
 * Offers a trackEvent method that takes a tag string and does nothing with it.
 */
package com.tcs.mobility.gosafe.ui.ensighten;

public class TDAnalytics {

    public void trackEvent(String param) {

    }
}
