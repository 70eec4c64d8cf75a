/*
 * Normalises integer status codes and wraps them in Status objects.
 */
package app.location;

import com.google.android.gms.common.api.Status;

@Deprecated
public final class LocationStatusUtil {
    // Codes outside 0..1 and 1000..1005 collapse to 1.
    public static int sanitizeStatusCode(int statusCode) {
        return ((statusCode < 0 || statusCode > 1) && (statusCode < 1000 || statusCode >= 1006)) ? 1 : statusCode;
    }

    public static Status toStatus(int statusCode) {
        // Code 1 becomes 13 before wrapping; every other code passes through, so
        // sanitizeStatusCode(7) followed by toStatus gives Status(13).
        if (statusCode == 1) {
            statusCode = 13;
        }
        return new Status(statusCode);
    }
}
