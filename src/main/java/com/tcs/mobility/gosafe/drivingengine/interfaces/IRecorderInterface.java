/*
 * Declares one no-argument callback, onGPSdelayed, for implementers to be notified.
 */
package com.tcs.mobility.gosafe.drivingengine.interfaces;

public interface IRecorderInterface
{
    void onGPSdelayed();
}
