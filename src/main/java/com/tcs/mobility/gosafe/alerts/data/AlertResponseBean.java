package com.tcs.mobility.gosafe.alerts.data;

import java.util.ArrayList;

/**
 * Bean holding the alerts of a response.
 */
public class AlertResponseBean {

    /**
     * success is a String here and this class does not extend ResponseBean.
     */
    public ArrayList<Alert> alerts;
    public String success;
}
