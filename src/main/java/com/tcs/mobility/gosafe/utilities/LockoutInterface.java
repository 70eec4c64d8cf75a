/*
 * Declares one callback, lockOutUser, which implementing classes supply for callers to invoke.
 */
package com.tcs.mobility.gosafe.utilities;

public interface LockoutInterface {

    void lockOutUser();
}
