/*
 * Callback interface receiving each new Location through one method.
 */
package app.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}
