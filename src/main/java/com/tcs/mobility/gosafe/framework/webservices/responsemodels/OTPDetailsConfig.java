/*
 * Plain holder for one-time-password settings and counters, all kept as Strings with no parsing or
 * checks.
 */
package com.tcs.mobility.gosafe.framework.webservices.responsemodels;

public class OTPDetailsConfig {
    /**
     * The code is returned exactly as stored, null until set.
     */
    private String currentOtp;
    private String currentResents;
    /**
     * Attempt counts and expiry are Strings, so any comparison against a limit needs parsing by
     * the caller, and null means the value was never set.
     */
    private String otpAttempts;
    private String otpExpiry;
    private String resentAttempts;

    public String getCurrentOtp() {
        return currentOtp;
    }

    public String getCurrentResents() {
        return currentResents;
    }

    public String getOtpAttempts() {
        return otpAttempts;
    }

    public String getOtpExpiry() {
        return otpExpiry;
    }

    public String getResentAttempts() {
        return resentAttempts;
    }

    public void setCurrentOtp(String currentOtp) {
        this.currentOtp = currentOtp;
    }

    public void setCurrentResents(String currentResents) {
        this.currentResents = currentResents;
    }

    public void setOtpAttempts(String otpAttempts) {
        this.otpAttempts = otpAttempts;
    }

    public void setOtpExpiry(String otpExpiry) {
        this.otpExpiry = otpExpiry;
    }

    public void setResentAttempts(String resentAttempts) {
        this.resentAttempts = resentAttempts;
    }
}
