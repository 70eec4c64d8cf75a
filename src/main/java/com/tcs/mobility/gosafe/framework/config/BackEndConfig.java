/*
 * Plain holder for back-end settings, with a getter and setter for each of three values and no
 * checks or defaults; the class leaves it to its callers when these are filled in and read.
 */
package com.tcs.mobility.gosafe.framework.config;

public class BackEndConfig {

    /**
     * Boxed Boolean, so the getter returns null until the setter has been called.
     */
    private Boolean cRealTimeNotification;

    private String cSSLHostName;

    private String cServerEndPoint;

    public Boolean getRealTimeNotification() {
        return cRealTimeNotification;
    }

    public String getSSLHostName() {
        return cSSLHostName;
    }

    public String getServerEndPoint() {
        return cServerEndPoint;
    }

    public void setRealTimeNotification(Boolean cRealTimeNotification) {
        this.cRealTimeNotification = cRealTimeNotification;
    }

    public void setSSLHostName(String cSSLHostName) {
        this.cSSLHostName = cSSLHostName;
    }

    public void setServerEndPoint(String cServerEndPoint) {
        this.cServerEndPoint = cServerEndPoint;
    }
}
