package com.tcs.mobility.gosafe.alerts.data;

/**
 * Bean for incident alerts.
 */
public class IncidentAlert extends Alert {

    /**
     * Every instance passes the fixed label "Incident" to Alert's constructor.
     */
    public IncidentAlert() {
        super("Incident");
    }
}
