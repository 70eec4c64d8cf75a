/*
 * Holds the outcome of one connector call: the raw response text, paired with a ConnectorStatus
 * giving its code and state. Both fields stay null until they are set.
 */
package com.tcs.mobility.gosafe.framework.network;

public class ConnectorResponse {

    private String response;
    private ConnectorStatus statusBean;

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public ConnectorStatus getStatusBean() {
        return statusBean;
    }

    public void setStatusBean(ConnectorStatus statusBean) {
        this.statusBean = statusBean;
    }

}
