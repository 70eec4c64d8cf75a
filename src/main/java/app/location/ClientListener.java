package app.location;

import com.google.android.gms.location.LocationCallback;

/**
 * Receives the fixes that FusedLocationClient delivers, one LocationResult per fix.
 */
public abstract class ClientListener extends LocationCallback {
}
