/*
 * Declares five named Feature descriptors, each at version 1, and gathers them in ALL_FEATURES.
 */
package app.location;

import com.google.android.gms.common.Feature;

public final class Features {

    public static final Feature ulrPrivateFeature = new Feature("name_ulr_private", 1L);
    public static final Feature sleepSegmentRequestFeature = new Feature("name_sleep_segment_request", 1L);
    public static final Feature supportContextFeature = new Feature("support_context_feature_id", 1L);
    public static final Feature getCurrentLocationFeature = new Feature("get_current_location", 1L);

    public static final Feature getLastActivityFeature = new Feature("get_last_activity_feature_id", 1L);
    /**
     * Must stay below the five declarations: static fields initialise in source order, so moving
     * it up would fill the array with nulls.
     */
    public static final Feature[] ALL_FEATURES = {ulrPrivateFeature, sleepSegmentRequestFeature, supportContextFeature, getCurrentLocationFeature, getLastActivityFeature};

}
