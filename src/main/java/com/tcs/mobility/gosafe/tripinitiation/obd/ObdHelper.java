/*
 * Its constructor accepts a Context and an ObdInterface and keeps neither.
 */
package com.tcs.mobility.gosafe.tripinitiation.obd;

import android.content.Context;

public class ObdHelper {

    public ObdHelper(Context mContext, ObdInterface obdInterface) {
    }
}
