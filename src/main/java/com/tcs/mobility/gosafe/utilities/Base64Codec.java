package com.tcs.mobility.gosafe.utilities;

import android.util.Base64;

/**
 * Base64 text of raw bytes, on one line.
 */
public class Base64Codec {

    private Base64Codec() {
    }

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
