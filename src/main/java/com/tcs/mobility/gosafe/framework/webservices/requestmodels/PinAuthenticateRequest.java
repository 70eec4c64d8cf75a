/*
 * Gathers a device id, login source, login time, password, push token id and unique id as strings,
 * plus an updateDevice flag. It has plain accessors and no validation.
 */
package com.tcs.mobility.gosafe.framework.webservices.requestmodels;

public class PinAuthenticateRequest {

    private String deviceId;
    private String loginSource;
    /**
     * loginTime is a string, so its format is set by whoever fills it in; nothing here checks it.
     */
    private String loginTime;
    private String password;
    private String pushTokenId;
    private String uniqueId;
    /**
     * updateDevice is a primitive, so it is false unless set. Unlike null string fields, it always
     * appears in default Gson output.
     */
    private boolean updateDevice;

    public String getDeviceId(){
        return deviceId;
    }

    public void setDeviceId(String deviceId){
        this.deviceId = deviceId;
    }

    public String getLoginSource(){
        return loginSource;
    }

    public void setLoginSource(String loginSource){
        this.loginSource = loginSource;
    }

    public String getLoginTime(){
        return loginTime;
    }

    public void setLoginTime(String loginTime){
        this.loginTime = loginTime;
    }

    public String getPassword(){
        return password;
    }

    public void setPassword(String password){
        this.password = password;
    }

    public String getPushTokenId(){
        return pushTokenId;
    }

    public void setPushTokenId(String pushTokenId){
        this.pushTokenId = pushTokenId;
    }

    public String getUniqueId(){
        return uniqueId;
    }

    public void setUniqueId(String uniqueId){
        this.uniqueId = uniqueId;
    }

    public boolean isUpdateDevice(){
        return updateDevice;
    }

    public void setUpdateDevice(boolean updateDevice){
        this.updateDevice = updateDevice;
    }
}
