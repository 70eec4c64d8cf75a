/*
 * Data holder for two OBD text properties, connectivity and model; each is stored exactly as set
 * and stays null until then.
 */
package com.tcs.mobility.gosafe.framework.parsers;

@SuppressWarnings("FieldCanBeLocal")
public class ObdDetails {

    private String obdConnectivity;
    private String obdModel;

    public String getObdConnectivity() {
        return obdConnectivity;
    }

    public void setObdConnectivity(String obdConnectivity) {
        this.obdConnectivity = obdConnectivity;
    }

    public String getObdModel() {
        return obdModel;
    }

    public void setObdModel(String obdModel) {
        this.obdModel = obdModel;
    }

}
