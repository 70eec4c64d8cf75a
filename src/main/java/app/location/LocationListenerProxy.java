package app.location;

import android.os.IBinder;

/**
 * Binder proxy for ILocationListener. Its package-private constructor is used by
 * LocationListenerStub.asInterface.
 */
public final class LocationListenerProxy extends location.internal.ListenerProxyBase implements ILocationListener {
    LocationListenerProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.location.ILocationListener");
    }
}
