/*
 * Declares one method through which implementers supply a screen name string.
 */
package com.tcs.mobility.gosafe.analytics;

public interface IAnalyticsInterface {
    String getScreenName();
}
