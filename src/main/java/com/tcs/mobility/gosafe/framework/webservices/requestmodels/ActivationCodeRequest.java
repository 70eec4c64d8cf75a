package com.tcs.mobility.gosafe.framework.webservices.requestmodels;

/**
 * The activation code the user typed, with the e-mail it was sent to.
 */
public class ActivationCodeRequest {

    private String email;
    private String activationCode;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setActivationCode(String activationCode) {
        this.activationCode = activationCode;
    }
}
