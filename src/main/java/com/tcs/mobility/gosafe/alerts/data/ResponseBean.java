package com.tcs.mobility.gosafe.alerts.data;

/**
 * Base Bean for alert bean.
 */
public class ResponseBean {

    /**
     * sucess stays false until something sets it.
     */
    public boolean sucess;
}
