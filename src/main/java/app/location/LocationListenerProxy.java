package app.location;

import android.location.Location;
import android.os.IBinder;

/**
 * Binder proxy for ILocationListener. Its package-private constructor is used by
 * LocationListenerStub.asInterface.
 */
public final class LocationListenerProxy extends location.internal.ListenerProxyBase implements ILocationListener {
    LocationListenerProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.location.ILocationListener");
    }

    /**
     * Sends the fix as transaction code 1, the one LocationListenerStub dispatches.
     */
    @Override
    public void deliverLocation(Location location) {
        transactOneway(1, location);
    }
}
