/*
 * Carries a device id, a push token id and a unique id as plain strings with no checks; all three
 * start as null.
 */
package com.tcs.mobility.gosafe.framework.webservices.requestmodels;

public class EmailValiationRequest
{
    private String deviceId;
    private String pushTokenId;

    public String getDeviceId()
    {
        return deviceId;
    }

    public String getPushTokenId()
    {
        return pushTokenId;
    }

    public String getUniqueId()
    {
        return uniqueId;
    }

    public void setDeviceId(String deviceId)
    {
        this.deviceId = deviceId;
    }

    public void setPushTokenId(String pushTokenId)
    {
        this.pushTokenId = pushTokenId;
    }

    public void setUniqueId(String uniqueId)
    {
        this.uniqueId = uniqueId;
    }

    /**
     * uniqueId is declared after the accessors but behaves exactly like the other two fields.
     */
    private String uniqueId;

}
