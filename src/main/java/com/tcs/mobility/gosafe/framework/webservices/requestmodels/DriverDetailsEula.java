/*
 * Holds the device id, login source, password, push token id and unique id, all as plain strings.
 * UserRegistrationRequest nests it under the "driver" JSON key rather than under its field name.
 */
package com.tcs.mobility.gosafe.framework.webservices.requestmodels;

public class DriverDetailsEula
{

    /**
     * Every field stays null until set, and a default Gson leaves null fields out of the JSON.
     */
    private String deviceId;
    private String loginSource;
    private String password;
    private String pushTokenId;
    private String uniqueId;

    public String getDeviceId()
    {
        return deviceId;
    }

    public String getLoginSource()
    {
        return loginSource;
    }

    public String getPassword()
    {
        return password;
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

    public void setLoginSource(String loginSource)
    {
        this.loginSource = loginSource;
    }

    public void setPassword(String password)
    {
        this.password = password;
    }

    public void setPushTokenId(String pushTokenId)
    {
        this.pushTokenId = pushTokenId;
    }

    public void setUniqueId(String uniqueId)
    {
        this.uniqueId = uniqueId;
    }
}
