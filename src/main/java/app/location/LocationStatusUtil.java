package app.location;

import com.google.android.gms.common.api.Status;

@Deprecated
public final class LocationStatusUtil {
    // Codes outside 0..1 and 1000..1005 collapse to 1.
    public static int sanitizeStatusCode(int i) {
        return ((i < 0 || i > 1) && (i < 1000 || i >= 1006)) ? 1 : i;
    }

    public static Status toStatus(int i) {
        // Code 1 is reported as Status 13. All other codes pass through unchanged.
        if (i == 1) {
            i = 13;
        }
        return new Status(i);
    }
}
