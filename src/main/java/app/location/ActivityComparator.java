package app.location;

import java.util.Comparator;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.location.DetectedActivity;

/**
 * Orders DetectedActivity values only. Any other argument type fails with ClassCastException.
 */
final class ActivityComparator implements Comparator {
    // Higher confidence first; equal confidence falls back to ascending activity type.
    @Override
    public final int compare(Object first, Object second) {
        DetectedActivity event = (DetectedActivity) first;
        DetectedActivity otherEvent = (DetectedActivity) second;
        Preconditions.checkNotNull(event);
        Preconditions.checkNotNull(otherEvent);
        // The arguments are swapped here so that higher confidence sorts first.
        int compareTo = Integer.valueOf(otherEvent.getConfidence()).compareTo(Integer.valueOf(event.getConfidence()));
        return compareTo == 0 ? Integer.valueOf(event.getType()).compareTo(Integer.valueOf(otherEvent.getType())) : compareTo;
    }
}
