/*
 * EventDetector takes location fixes and hands each one to a set of event handlers. Every handler
 * is built with this detector as its listener, so the events they raise come back through onEvent
 * and go on to the client. GPS fixes pass through a composite filter first, while OBD fixes are
 * wrapped directly. Route and speed checks run on every usable point, but the remaining checks
 * wait until a delay after construction has passed. Summary methods collect each handler's event
 * list by EventId, and setter methods push the mode, speed limit and route alerts down to the
 * handlers.
 */
package com.tcs.mobility.gosafe.eventshandler;

import android.content.Context;
import android.location.Location;
import android.os.SystemClock;

import com.tcs.mobility.gosafe.eventshandler.interfaces.IEventsListener;
import com.tcs.mobility.gosafe.eventshandler.model.CompositeFilterEngine;
import com.tcs.mobility.gosafe.eventshandler.model.EHLocationEx;
import com.tcs.mobility.gosafe.eventshandler.model.Events;
import com.tcs.mobility.gosafe.eventshandler.model.Events.EventId;
import com.tcs.mobility.gosafe.eventshandler.model.GSLocation;
import com.tcs.mobility.gosafe.eventshandler.model.RiskyRouteAlert;
import com.tcs.mobility.gosafe.eventshandler.utils.GSEventsBuildSettings;
import com.tcs.mobility.gosafe.logs.GSLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

/**
 * This class will be responsible for identifying the occurence of a generic
 * event from the incoming location stream. Each filtered location is passed
 * to the different event handlers, which detect their own events and report
 * them back to the listening client.
 */

public class EventDetector implements IEventsListener {
    /**
     * Receives every event forwarded by onEvent; it may be null, in which case events are dropped.
     */
    private IEventsListener mListeningClient;
    private RouteHandler mRouteHandler;
    private AccelerationHandler mAccelerationHandler;
    private SpeedViolationHandler mSpeedViolationHandler;
    private CorneringHandler mCorneringHandler;
    private GSBrakeHandler mGSBrakeHandler;
    private GSAccelerationHandler mGSAccHandler;
    private CenterCorrectedBrakeHandler mCenterBrakeHandler;
    /**
     * Latches to true once the start delay has passed, so later checks skip reading the clock.
     */
    private boolean isOneMinuteOver;
    /**
     * Elapsed-realtime milliseconds that mark the trip start; a value that is not positive is
     * replaced on the next delay check.
     */
    private long tripDetectedTime;
    private DriverDistractionEventHandler mDriverDistractionHandler;
    /**
     * Holds filter state across calls; performEventDetection rebuilds it if it is null.
     */
    private CompositeFilterEngine compositeFilter;
    private Context mcontext;

    public final int DEFAULT_EVENT = 0;
    public final int BREAKING_EVENT = 1;

    /**
     * The trip clock starts here, so the delay for the gated checks counts from construction. Only
     * RouteHandler also gets the context.
     */
    public EventDetector(Context context,IEventsListener listeningClient) {
        mListeningClient = listeningClient;
        mcontext = context;
        mRouteHandler = new RouteHandler(context,this);
        mAccelerationHandler = new AccelerationHandler(this);
        mSpeedViolationHandler = new SpeedViolationHandler(this);
        mCorneringHandler = new CorneringHandler(this);
        mGSBrakeHandler = new GSBrakeHandler(this);
        mGSAccHandler = new GSAccelerationHandler(this);
        mCenterBrakeHandler = new CenterCorrectedBrakeHandler(this);
        tripDetectedTime = SystemClock.elapsedRealtime();
        mDriverDistractionHandler = new DriverDistractionEventHandler(this);

        compositeFilter=new CompositeFilterEngine();
    }


    /**
     * @return whether the configured delay after trip start has passed; the
     * acceleration, cornering, braking and distraction checks wait for it.
     */
    private boolean isOneMinuteOver() {
        // elapsedRealtime is monotonic and keeps counting through deep sleep. For example, with a
        // setting of 60000 ms and a start at 1000, a call at 50000 returns false and a call at
        // 61000 returns true and latches.
        if (!isOneMinuteOver)   // false means still to reach
        {
            // A start time of zero or less counts as unset: the clock restarts at this call and
            // the method returns false.
            if (tripDetectedTime > 0) {
                if ((SystemClock.elapsedRealtime() -tripDetectedTime) >=GSEventsBuildSettings.TIME_AFTER_TRIP_INTIATION_TO_START_ACCELERATION_BRAKING_CHECK) {
                    isOneMinuteOver = true;
                    return true;
                } else return false;
            } else {
                tripDetectedTime = SystemClock.elapsedRealtime();
                return false;
            }
        } else return true;
    }

    public WeakHashMap<EventId, ArrayList<Events>> getEventsSummary() {
        // A new map is built on every call. Enum keys stay strongly reachable through their class,
        // so the weak keys do not drop entries.
        WeakHashMap<EventId, ArrayList<Events>> eventsSummary = new WeakHashMap<EventId, ArrayList<Events>>();
        eventsSummary.put(EventId.ACCELERATION, mAccelerationHandler.getEvents());
        eventsSummary.put(EventId.ROUTEVIOLATION, mRouteHandler.getEvents());
        eventsSummary.put(EventId.SPEEDING, mSpeedViolationHandler.getEvents());
        eventsSummary.put(EventId.CORNERING, mCorneringHandler.getEvents());
        eventsSummary.put(EventId.GSBRAKING, mGSBrakeHandler.getEvents());
        eventsSummary.put(EventId.CENTER_CORRECTED_BRAKING, mCenterBrakeHandler.getEvents());
        eventsSummary.put(EventId.GSACCELERATION, mGSAccHandler.getEvents());
        eventsSummary.put(EventId.DRIVER_DISTRACTION, mDriverDistractionHandler.getEvents());
        return eventsSummary;
    }

    /**
     * Same layout as getEventsSummary, but each list comes from the handler's trip-stop variant.
     */
    public WeakHashMap<EventId, ArrayList<Events>> getEventsSummaryOnTripStop() {
        WeakHashMap<EventId, ArrayList<Events>> eventsSummary = new WeakHashMap<EventId, ArrayList<Events>>();
        eventsSummary.put(EventId.ACCELERATION, mAccelerationHandler.getEventsOnTripStop());
        eventsSummary.put(EventId.ROUTEVIOLATION, mRouteHandler.getEventsOnTripStop());
        eventsSummary.put(EventId.SPEEDING, mSpeedViolationHandler.getEventsOnTripStop());
        eventsSummary.put(EventId.CORNERING, mCorneringHandler.getEventsOnTripStop());
        eventsSummary.put(EventId.GSBRAKING, mGSBrakeHandler.getEventsOnTripStop());
        eventsSummary.put(EventId.CENTER_CORRECTED_BRAKING, mCenterBrakeHandler.getEventsOnTripStop());
        eventsSummary.put(EventId.GSACCELERATION, mGSAccHandler.getEventsOnTripStop());
        eventsSummary.put(EventId.DRIVER_DISTRACTION, mDriverDistractionHandler.getEventsOnTripStop());
        return eventsSummary;
    }


    @Override
    public void onEvent(Events event) {
        if (mListeningClient != null)
            mListeningClient.onEvent(event);
    }

    /**
     * Each flag stays false for any check that is not run on this point.
     */
    public EHLocationEx performEventDetection(Location imLoc) {
        boolean isCorneringOccured = false;
        boolean isCenterCorectedBreakingOcurred = false;
        boolean isSpeedViolationOccered = false;
        boolean isGSAccelerationInProgress = false;
        // Rebuilds the filter if the field was cleared, so processLocation always has an engine.
        if(compositeFilter==null)
        {
            compositeFilter=new CompositeFilterEngine();
        }
        List<GSLocation> allPointViaFilter = compositeFilter.processLocation(imLoc);
        // When the filter yields no point for this input, the caller gets null and no handler sees
        // the fix.
        if (allPointViaFilter == null || allPointViaFilter.isEmpty()) {
            return null;
        } else {
            // Only the first filtered point drives detection; any later points in the list are
            // ignored.
            GSLocation newLocation = allPointViaFilter.get(0);
            // An unusable point is still returned, with all four flags false.
            if (newLocation.isUsableForEventDetection()) {
                mRouteHandler.onLocationChanged(newLocation);
                isSpeedViolationOccered = mSpeedViolationHandler .onLocationChanged(newLocation);
                // Route and speed run before this gate, so they work from the first point; the
                // rest wait for the delay.
                if (isOneMinuteOver()) {
                    isGSAccelerationInProgress = mGSAccHandler.onLocationChanged(newLocation);
                    isCorneringOccured = mCorneringHandler .onLocationChanged(newLocation);
                    // Failures here are logged and swallowed so the point is still returned. If
                    // the brake handler throws, the distraction handler is skipped for this point.
                    try {
                        isCenterCorectedBreakingOcurred = mCenterBrakeHandler.onLocationChanged(newLocation);
                        mDriverDistractionHandler.onLocationChanged(newLocation);

                    } catch (IllegalStateException e) {
                        // This branch logs the same text as the general branch, but without the
                        // extra showLog call.
                        if (e.getLocalizedMessage() != null)
                            GSLogger.savePseudoLog("EventDetector","performEventDetection","Exception = " +e.getLocalizedMessage(), false);
                        else
                            GSLogger.savePseudoLog("EventDetector","performEventDetection","Exception = null message", false);

                    }catch (Exception e) {
                        if (e.getLocalizedMessage() != null)
                            GSLogger.savePseudoLog("EventDetector","performEventDetection","Exception = " +e.getLocalizedMessage(), false);
                        else
                            GSLogger.savePseudoLog("EventDetector","performEventDetection","Exception = null message", false);

                        GSLogger.showLog("BrakesHandler", e.getMessage());
                    }
                }
            }

            // Constructor order is speed, braking, acceleration, cornering; in this path the
            // braking slot carries the center-corrected result.
            return new EHLocationEx(newLocation, isSpeedViolationOccered,
                    isCenterCorectedBreakingOcurred, isGSAccelerationInProgress, isCorneringOccured);
        }
    }

    /**
     * The OBD path skips the composite filter and the start delay. It uses GSBrakeHandler instead
     * of the center-corrected one, and never reports cornering.
     */
    public EHLocationEx performOBDEventDetection(Location location) {
        GSLogger.showLog("Performing ODB Event Detection");
        if (location == null) {
            return null;
        }
        GSLocation newLocation = new GSLocation(location);
        // No filtering is done here, so the raw speed and the filtered speed are both the reported
        // speed.
        newLocation.setRawSpeed(location.getSpeed());
        newLocation.setCompositeFilterSpeed(location.getSpeed());
        boolean isCornering = false;
        boolean isSpeedOccurred = mSpeedViolationHandler
                .onLocationChanged(newLocation);
        boolean isGSBrakeOccurred = false;
        boolean isGSAccelerationInProgress = mGSAccHandler .onLocationChanged(newLocation);
        try {
            // If this throws, the braking flag stays false and the speed and acceleration results
            // are still returned.
            isGSBrakeOccurred = mGSBrakeHandler.onLocationChanged(newLocation);
        } catch (IllegalStateException e) {
            if (e.getLocalizedMessage() != null) {
                GSLogger.savePseudoLog("EventDetector", "performOBDEventDetection", "Exception = " + e.getLocalizedMessage(), false);
            } else {
                GSLogger.savePseudoLog("EventDetector", "performOBDEventDetection", "Exception = null message", false);
            }
        } catch (Exception e) {
            if (e.getLocalizedMessage() != null) {
                GSLogger.savePseudoLog("EventDetector", "performOBDEventDetection", "Exception = " + e.getLocalizedMessage(), false);
            } else {
                GSLogger.savePseudoLog("EventDetector", "performOBDEventDetection", "Exception = null message", false);
            }
            GSLogger.showLog("BrakesHandler", e.getMessage());
        }
        // The braking slot holds the GSBrakeHandler result here, whereas the GPS path puts the
        // center-corrected result in it.
        return new EHLocationEx(newLocation, isSpeedOccurred,
                isGSBrakeOccurred, isGSAccelerationInProgress, isCornering);
    }

    /**
     * The value is named eventId but is passed unchanged as the mode to every handler.
     */
    public void setDistanceCalculationMode(int eventId) {
        mRouteHandler.setDistanceCalculationMode(eventId);
        mAccelerationHandler.setDistanceCalculationMode(eventId);
        mSpeedViolationHandler.setDistanceCalculationMode(eventId);
        mCorneringHandler.setDistanceCalculationMode(eventId);
        mGSBrakeHandler.setDistanceCalculationMode(eventId);
        mGSAccHandler.setDistanceCalculationMode(eventId);
        mCenterBrakeHandler.setDistanceCalculationMode(eventId);
        mDriverDistractionHandler.setDistanceCalculationMode(eventId);

    }

    /**
     * @return distance covered during over speed, in miles.
     */
    public float getDistanceAtOverSpeedInMiles() {
        return mSpeedViolationHandler.getDistanceAtOverSpeedInMiles();
    }

    /**
     * @return duration of over speeding calculated
     */
    public long getDurationAtOverSpeed() {
        return mSpeedViolationHandler.getDurationAtOverSpeed();
    }

    /**
     * @return  distance covered in the various speed ranges
     */
    public float[] getSpeedRangeDistance() {
        return mSpeedViolationHandler.getSpeedRangeDistance();
    }

    public void setRouteAlerts(ArrayList<RiskyRouteAlert> routeAlertData) {
        // The alert list goes straight to the route handler, which computes its risky-route data
        // from it.
        mRouteHandler.computeRiskyRoute(routeAlertData);
    }

    public void setSpeedLimit(float speedLimit) {
        // Only the speed handler receives the limit; the other handlers never see it.
        mSpeedViolationHandler.setSpeedLimit(speedLimit);
    }




}
