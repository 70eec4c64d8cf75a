package com.tcs.mobility.gosafe.framework.webservices.requestmodels;

/**
 * Tells the server that the user with this unique id (the e-mail) is locked out by wrong PINs.
 */
public class PinLockedRequest {

    private String uniqueId;

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }
}
