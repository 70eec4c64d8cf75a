/*
 * An Apache DefaultHttpClient that adds nothing but a final reference to the Android Context it
 * was built with.
 */
package com.tcs.mobility.gosafe.framework.network;

import android.content.Context;

import org.apache.http.impl.client.DefaultHttpClient;

public class GSHttpClient extends DefaultHttpClient {

    final Context context;

    public GSHttpClient(Context context) {
        this.context = context;
    }
}
