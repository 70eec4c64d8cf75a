/*
 * Holds an email and an OTP string. The accessors are named getEmailId and getOTP while the fields
 * are email and otp, so a Gson-serialized instance uses the field names as its keys.
 */
package com.tcs.mobility.gosafe.framework.webservices.requestmodels;

public class OTPValidateRequest {
    private String email;
    private String otp;

    public String getEmailId(){
        return email;
    }

    public void setEmailId(String email){
        this.email = email;
    }

    public String getOTP(){
        return otp;
    }

    public void setOTP(String otp){
        this.otp = otp;
    }
}
