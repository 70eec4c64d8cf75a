/*
 * Binder interface for a location callback, served by LocationListenerStub.
 */
package app.location;

import android.location.Location;
import android.os.IInterface;

public interface ILocationListener extends IInterface {
    void deliverLocation(Location location);
}
