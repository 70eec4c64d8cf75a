/*
 * Adds a unique id and a sendEmail value to the fields inherited from InputRequestWithDriverId.
 */
package com.tcs.mobility.gosafe.framework.webservices.requestmodels;

public class SetNewPasswordRequest extends InputRequestWithDriverId {

    private String uniqueId;
    private String sendEmail;

    public String getUniqueId(){
        return uniqueId;
    }

    public void setUniqueId(String uniqueId){
        this.uniqueId = uniqueId;
    }

    /**
     * Returns the stored string as is, or null when it was never set.
     */
    public String isSendEmail(){
        return sendEmail;
    }

    public void setSendEmail(String sendEmail){
        this.sendEmail = sendEmail;
    }
}
