/*
 * Declares one no-argument callback, fenceCall, with no return value.
 */
package com.tcs.mobility.gosafe.tripinitiation.interfaces;

public interface FenceInterface {
    public void fenceCall();
}
