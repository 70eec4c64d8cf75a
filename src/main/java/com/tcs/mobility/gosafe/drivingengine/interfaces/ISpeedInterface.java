/*
 * Declares one no-argument callback, onLowSpeed, that implementers handle.
 */
package com.tcs.mobility.gosafe.drivingengine.interfaces;

public interface ISpeedInterface
{
    void onLowSpeed();
}
