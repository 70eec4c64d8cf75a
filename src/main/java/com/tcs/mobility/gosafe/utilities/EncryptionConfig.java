/*
 * Holds a mutable IV byte array; getIV returns null until setIV stores one.
 */
package com.tcs.mobility.gosafe.utilities;

public class EncryptionConfig {

    private byte[] iv;

    public EncryptionConfig() {
    }

    public byte[] getIV(){
        return iv;
    }
    public void setIV(byte[] iv){
        this.iv = iv;
    }
}
