/*
 * Callbacks reporting the last received alert string, or a failed alert fetch.
 */
package com.tcs.mobility.gosafe.framework.webservices;

public interface IAlertInterface {

    public void onAlertRecieved(String lastAlertRecieved);

    public void onAlertFailed();
}
