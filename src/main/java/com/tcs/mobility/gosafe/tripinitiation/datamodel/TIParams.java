package com.tcs.mobility.gosafe.tripinitiation.datamodel;

/**
 * Abstract data model class for different trip modes.
 *
 */
public abstract class TIParams {

    /**
     * Hide constructor
     */
    TIParams() {
    }
}
