/*
 * Stand-in for the Awareness API of Google Play services, which no registry serves: the members
 * the app calls. Fences are kept in this process; the Awareness service that would watch them is
 * absent, so their state changes reach the app as the intents that service sends (see FenceState).
 */
package com.google.android.gms.awareness;

import android.content.Context;

public final class Awareness {

    private Awareness() {
    }

    public static FenceClient getFenceClient(Context context) {
        return new FenceClient(context);
    }
}
