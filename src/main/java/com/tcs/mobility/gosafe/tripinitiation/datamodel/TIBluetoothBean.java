package com.tcs.mobility.gosafe.tripinitiation.datamodel;

/**
 * A saved car Bluetooth device: its connection counts as ignition in Bluetooth mode.
 */
public class TIBluetoothBean {

    private String deviceName;
    private String deviceAddress;
    private String memberShipID;

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceAddress() {
        return deviceAddress;
    }

    public void setDeviceAddress(String deviceAddress) {
        this.deviceAddress = deviceAddress;
    }

    public String getMemberShipID() {
        return memberShipID;
    }

    public void setMemberShipID(String memberShipID) {
        this.memberShipID = memberShipID;
    }
}
