/*
 * Callbacks for user expiry, and for token expiry with a message.
 */
package com.tcs.mobility.gosafe.framework.webservices;

public interface ITwentyFourHrInterface {
    public void onUserExpired();
    public void onTokenExpired(String mMessage);

}
