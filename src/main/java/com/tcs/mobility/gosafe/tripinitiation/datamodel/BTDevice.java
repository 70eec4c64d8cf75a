/*
 * Holds a Bluetooth device address as a trip-initiation parameter. The field is public, and it can
 * also be read and set through its getter and setter.
 */
package com.tcs.mobility.gosafe.tripinitiation.datamodel;

/**
 * Bluetooth parameter for trip mode selection.
 *
 */
public class BTDevice extends TIParams {

    public String bluetoothDeviceAddress;

    public String getBluetoothDeviceAddress() {
        return bluetoothDeviceAddress;
    }

    public void setBluetoothDeviceAddress(String bluetoothDeviceAddress) {
        this.bluetoothDeviceAddress = bluetoothDeviceAddress;
    }

}
