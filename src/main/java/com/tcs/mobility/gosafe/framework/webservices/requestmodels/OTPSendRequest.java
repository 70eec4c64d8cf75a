/*
 * Holds an email string and a resent flag.
 */
package com.tcs.mobility.gosafe.framework.webservices.requestmodels;

public class OTPSendRequest {
    private String email;
    public boolean resent;

    public String getEmailId(){
        return email;
    }

    public void setEmailId(String email){
        this.email = email;
    }

    public Boolean getResent(){
        return resent;
    }

    /**
     * Takes a Boolean but stores a primitive, so passing null throws NullPointerException on
     * unboxing. getResent boxes the stored value and so never returns null.
     */
    public void setResent(Boolean resent){
        this.resent = resent;
    }
}
