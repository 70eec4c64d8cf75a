package app.location;

import java.util.Comparator;

import common.Checks;

/**
 * Orders ActivityEvent values only. Any other argument type fails with ClassCastException.
 */
final class ActivityComparator implements Comparator {
    // Higher confidence first; equal confidence falls back to ascending activity type.
    @Override
    public final int compare(Object first, Object second) {
        ActivityEvent event = (ActivityEvent) first;
        ActivityEvent otherEvent = (ActivityEvent) second;
        Checks.checkNotNull(event);
        Checks.checkNotNull(otherEvent);
        // The arguments are swapped here so that higher confidence sorts first.
        int compareTo = Integer.valueOf(otherEvent.getConfidence()).compareTo(Integer.valueOf(event.getConfidence()));
        return compareTo == 0 ? Integer.valueOf(event.getActivityType()).compareTo(Integer.valueOf(otherEvent.getActivityType())) : compareTo;
    }
}
