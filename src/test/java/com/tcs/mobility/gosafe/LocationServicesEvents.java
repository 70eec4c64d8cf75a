package com.tcs.mobility.gosafe;

import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.location.Geofence;
import com.tcs.mobility.gosafe.geofencehandler.GeofenceRequester;

import java.util.ArrayList;

/**
 * The intents that location services (absent under Robolectric) send for geofence transitions,
 * built with the library's own geofence class.
 */
public final class LocationServicesEvents {

    private LocationServicesEvents() {
    }

    /** A transition of one geofence, as GeofencingEvent.fromIntent reads it. */
    public static Intent geofenceTransition(int transition, String requestId) {
        Parcel parcel = Parcel.obtain();
        ((Parcelable) new Geofence.Builder().setRequestId(requestId).setCircularRegion(43.6, -79.4, 200)
                .setTransitionTypes(transition).setExpirationDuration(Geofence.NEVER_EXPIRE).build()).writeToParcel(parcel, 0);
        ArrayList<byte[]> geofences = new ArrayList<>();
        geofences.add(parcel.marshall());
        parcel.recycle();
        return new Intent()
                .putExtra("com.google.android.location.intent.extra.transition", transition)
                .putExtra("com.google.android.location.intent.extra.geofence_list", geofences);
    }

    /** Sends the transition to the PendingIntent that the app's geofences were added with. */
    public static void reportGeofenceTransition(Context app, int transition, String requestId) throws Exception {
        PendingIntent.getBroadcast(app, 0, new Intent(GeofenceRequester.TRANSITION_ACTION).setPackage(app.getPackageName()),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE).send(app, 0, geofenceTransition(transition, requestId));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
