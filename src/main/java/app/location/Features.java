package app.location;

import features.ApiFeature;

public final class Features {

    /**
     * Each name is paired with the value 1L.
     */
    public static final ApiFeature ulrPrivateFeature = new ApiFeature("name_ulr_private", 1L);
    public static final ApiFeature sleepSegmentRequestFeature = new ApiFeature("name_sleep_segment_request", 1L);
    public static final ApiFeature supportContextFeature = new ApiFeature("support_context_feature_id", 1L);
    public static final ApiFeature getCurrentLocationFeature = new ApiFeature("get_current_location", 1L);

    public static final ApiFeature getLastActivityFeature = new ApiFeature("get_last_activity_feature_id", 1L);
    /**
     * Every feature declared above must also be listed here.
     */
    public static final ApiFeature[] ALL_FEATURES = {ulrPrivateFeature, sleepSegmentRequestFeature, supportContextFeature, getCurrentLocationFeature, getLastActivityFeature};

}
