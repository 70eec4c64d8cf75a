/*
 * Carries one OBDDeviceConfig as a trip-initiation parameter, read and written through
 * getObDDeviceParams and setObDDeviceParams; it starts null.
 */
package com.tcs.mobility.gosafe.tripinitiation.datamodel;

import com.tcs.mobility.gosafe.plugin.obd.OBDDeviceConfig;

public class OBDDeviceParams extends TIParams {
    private OBDDeviceConfig obDDeviceConfig;

    public OBDDeviceConfig getObDDeviceParams() {
        return obDDeviceConfig;
    }

    public void setObDDeviceParams(OBDDeviceConfig obDDeviceConfig) {
        this.obDDeviceConfig = obDDeviceConfig;
    }


}
