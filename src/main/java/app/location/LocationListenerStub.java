/*
 * Binder receiving side of ILocationListener: asInterface picks a local listener or a remote
 * proxy, and dispatchTransaction turns incoming transactions into deliverLocation calls that
 * subclasses implement.
 */
package app.location;

import android.location.Location;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public abstract class LocationListenerStub extends location.internal.ListenerStubBase implements ILocationListener {

    public static ILocationListener asInterface(IBinder iBinder) {
        // Returns the in-process object when the binder belongs to this process, avoiding a
        // transaction; otherwise calls go through a LocationListenerProxy.
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.location.ILocationListener");
        return queryLocalInterface instanceof ILocationListener ? (ILocationListener) queryLocalInterface : new LocationListenerProxy(iBinder);
    }

    // Transaction code 1 carries a Location to deliver to the listener.
    @Override
    protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
        if (code != 1) {
            return false;
        }
        deliverLocation(location.internal.ParcelHelper.readParcelable(data, Location.CREATOR));
        return true;
    }

    public LocationListenerStub() {
        super("com.google.android.gms.location.ILocationListener");
    }
}
