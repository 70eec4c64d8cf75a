package com.tcs.mobility.gosafe.alerts.data;

/**
 * Bean for holding Traffic Alert.
 */
public class TrafficAlert extends Alert {

    /**
     * Every instance passes the fixed label "Traffic" to Alert's constructor.
     */
    public TrafficAlert() {
        super("Traffic");
    }
}
