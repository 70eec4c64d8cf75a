/*
 * Receives the address of a saved device when it connects or disconnects.
 */
package com.tcs.mobility.gosafe.tripinitiation.bluetooth;

public interface BluetoothInterface {
    void onDeviceConnected(String pairedDeviceMacid);

    void onDeviceDisconnected(String pairedDeviceMacid);
}
