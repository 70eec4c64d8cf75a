package location;

import com.google.android.gms.location.GeofenceStatusCodes;
import com.tcs.mobility.gosafe.logs.GSLogger;

/**
 * Records a geofencing error that location services reported instead of a transition.
 */
public final class GeofenceErrorHandler {

    private GeofenceErrorHandler() {
    }

    public static void handleError(int errorCode) {
        GSLogger.savePseudoLog("GeofenceErrorHandler", "handleError",
                "Geofencing error " + errorCode + ": " + GeofenceStatusCodes.getStatusCodeString(errorCode), false);
    }
}
