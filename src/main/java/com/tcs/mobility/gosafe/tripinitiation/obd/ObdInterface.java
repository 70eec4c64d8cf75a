/*
 * Declares no methods; ObdHelper's constructor takes an instance of it.
 */
package com.tcs.mobility.gosafe.tripinitiation.obd;

public interface ObdInterface {}
