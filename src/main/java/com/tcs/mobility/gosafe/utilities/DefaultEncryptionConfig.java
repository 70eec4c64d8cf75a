package com.tcs.mobility.gosafe.utilities;

/**
 * The encryption configuration used when none is given: the IV that the framework's AES256 uses.
 */
public class DefaultEncryptionConfig extends EncryptionConfig {

    private static final byte[] DEFAULT_IV = {
            0x41, 0x01, 0x02, 0x17, 0x04, 0x05, 0x06, 0x07,
            0x20, 0x15, 0x0A, 0x0B, 0x0C, 0x0D, 0x54, 0x2D
    };

    public DefaultEncryptionConfig() {
        setIV(DEFAULT_IV.clone());
    }
}
