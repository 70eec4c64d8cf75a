/*
 * Keeps one shared set of the latest score and chart responses, so one screen can store them and
 * another can read them later without passing them along. The single instance is created lazily
 * through a nested holder class. Each getter returns whatever its setter last stored, or null
 * before that setter has run. The fields are plain references with no locking.
 */
package com.tcs.mobility.gosafe.ui.dataprovider;

import com.tcs.mobility.gosafe.framework.webservices.responsemodels.EventScoreResponseModel;
import com.tcs.mobility.gosafe.framework.webservices.responsemodels.FrequentEvent;
import com.tcs.mobility.gosafe.framework.webservices.responsemodels.OverallScoreProgressResponseModel;
import com.tcs.mobility.gosafe.framework.webservices.responsemodels.SpeedingOverview;
import com.tcs.mobility.gosafe.framework.webservices.responsemodels.TimingOverview;

import java.util.List;

public final class GoSafeSigletonDataHolder {
    private EventScoreResponseModel eventGraphResponse;
    private List<FrequentEvent> frequentEvents;
    private OverallScoreProgressResponseModel overallScoreProgressResponse;
    private SpeedingOverview speeedingGraphResponse;
    private TimingOverview timingGraphResponse;

    /**
     * The private constructor keeps other code from creating a second holder.
     */
    private GoSafeSigletonDataHolder() {
    }

    /**
     * The JVM initializes this nested class only on the first getInstance call, and class
     * initialization runs once and is thread-safe, so the instance is built exactly once without
     * explicit locking.
     */
    private static class SingletonHolder {
        private static final GoSafeSigletonDataHolder INSTANCE = new GoSafeSigletonDataHolder();
    }

    public static GoSafeSigletonDataHolder getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public EventScoreResponseModel getEventGraphResponse() {
        return eventGraphResponse;
    }

    public List<FrequentEvent> getFrequentEvents() {
        return frequentEvents;
    }

    public OverallScoreProgressResponseModel getOverallScoreProgressResponse() {
        return overallScoreProgressResponse;
    }

    public SpeedingOverview getSpeeedingGraphResponse() {
        return speeedingGraphResponse;
    }

    public TimingOverview getTimingGraphResponse() {
        return timingGraphResponse;
    }

    public void setEventGraphResponse(EventScoreResponseModel eventGraphResponse) {
        this.eventGraphResponse = eventGraphResponse;
    }

    /**
     * Stores the caller's list reference as given, so later changes the caller makes to that list
     * are visible to readers.
     */
    public void setFrequentEvents(List<FrequentEvent> frequentEvents) {
        this.frequentEvents = frequentEvents;
    }

    public void setOverallScoreProgressResponse(OverallScoreProgressResponseModel overallScoreProgressResponse) {
        this.overallScoreProgressResponse = overallScoreProgressResponse;
    }

    public void setSpeeedingGraphResponse(SpeedingOverview speeedingGraphResponse) {
        this.speeedingGraphResponse = speeedingGraphResponse;
    }

    public void setTimingGraphResponse(TimingOverview timingGraphResponse) {
        this.timingGraphResponse = timingGraphResponse;
    }
}
