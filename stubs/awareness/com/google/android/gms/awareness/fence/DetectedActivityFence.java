/*
 * Stand-in for the Awareness API (see com.google.android.gms.awareness.Awareness): a fence that
 * is true while the user does one of the given activities.
 */
package com.google.android.gms.awareness.fence;

public final class DetectedActivityFence extends AwarenessFence {

    public static final int IN_VEHICLE = 0;
    public static final int WALKING = 7;

    private final int[] activityTypes;

    private DetectedActivityFence(int[] activityTypes) {
        this.activityTypes = activityTypes;
    }

    public static AwarenessFence during(int... activityTypes) {
        return new DetectedActivityFence(activityTypes.clone());
    }
}
