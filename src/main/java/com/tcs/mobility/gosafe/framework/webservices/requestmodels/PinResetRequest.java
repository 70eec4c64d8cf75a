package com.tcs.mobility.gosafe.framework.webservices.requestmodels;

/**
 * A new PIN for the user with this e-mail, with the old PIN when the user changes a known one.
 */
public class PinResetRequest {

    private String emailId;
    private String oldPin;
    private String newPin;

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public void setOldPin(String oldPin) {
        this.oldPin = oldPin;
    }

    public void setNewPin(String newPin) {
        this.newPin = newPin;
    }
}
