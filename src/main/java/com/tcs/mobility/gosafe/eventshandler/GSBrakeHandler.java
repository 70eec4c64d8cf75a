/*
 * Detects hard braking from a stream of GPS fixes and turns each burst of braking into one event.
 * computeBraking keeps a sliding window of four fixes, measures the change between the second and
 * third, and checks the first fix's speed before counting a detection. The first detection in a
 * burst creates a GSBrakingEvent, sends it to the listener and starts a timer; stronger detections
 * before the timer fires overwrite that same object. When the timer fires, or when
 * getEventsOnTripStop runs, the event is completed and moved into events, which getEvents drains.
 * All these steps lock on the handler instance, so the timer thread and callers never interleave.
 */
package com.tcs.mobility.gosafe.eventshandler;

import com.tcs.mobility.gosafe.eventshandler.interfaces.IEventsListener;
import com.tcs.mobility.gosafe.eventshandler.model.Events;
import com.tcs.mobility.gosafe.eventshandler.model.GSBrakingEvent;
import com.tcs.mobility.gosafe.eventshandler.model.GSLocation;
import com.tcs.mobility.gosafe.eventshandler.utils.GSEventConstants;
import com.tcs.mobility.gosafe.eventshandler.utils.GSEventsBuildSettings;
import com.tcs.mobility.gosafe.logs.GSLogger;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Takes in location updates, processes them and returns events.
 *
 */
public class GSBrakeHandler extends AbstractEventsHandler {

    /**
     * Event of the current braking window; null between windows, which is how computeBraking knows
     * to create a new one and how the timer knows there is nothing to finish.
     */
    private GSBrakingEvent previousBrakingEvent;
    /**
     * Strongest braking of the open event; the timer task resets it to 0.
     */
    private float previousBraking;
    /**
     * Sliding window of fixes. Each call adds one and, once four are present, every path removes
     * the oldest, so the list holds at most four and each evaluation sees exactly four: indices 1
     * and 2 are the measured pair, 0 and 3 its neighbours.
     */
    private ArrayList<GSLocation> recentBrakingLocations = new ArrayList<GSLocation>();
    /**
     * True once the open event has been sent to the listener and its timer started; it is reset
     * only when a new event object is created, so stronger updates in the same window neither
     * resend the event nor restart the timer.
     */
    private boolean isEventAlreadyPostedToDb;
    /**
     * Timer for the open window; replaced for each new event and cancelled on trip stop.
     */
    private Timer brakingEventTimer;
    public int[] arrTripBrakingInterval = new int[10];
    /**
     * May be null; when set it receives each event at its first detection, before the timer fills
     * in distance and type.
     */
    private IEventsListener iEventsListener;

    public GSBrakeHandler(IEventsListener iEventsListener) {
        this.iEventsListener = iEventsListener;
        this.TAG = "GSBrakeHandler";
    }

    /**
     * @param location Current Location
     * @return true if the braking crossed the threshold at a valid vehicle speed, else false
     */

    synchronized boolean computeBraking(GSLocation location) {
        float currentBraking;
        boolean isBrakingEventDetected;
        isBrakingEventDetected = false;
        recentBrakingLocations.add(location);
        // The first three calls only fill the window and return false without removing anything.
        if (recentBrakingLocations.size() < 4) {

            GSLogger.savePseudoLog("GSBRAKEHEANDLER"," braking count less than4 ","invalid",false);
            return isBrakingEventDetected;
        } else {
            GSLocation previousLocation1 = recentBrakingLocations.get(0);
            GSLocation previousLocation2 = recentBrakingLocations.get(1);
            GSLocation currentGsLocation = recentBrakingLocations.get(2);
            GSLocation nextLocation1 = recentBrakingLocations.get(3);
            // calculate time difference between current time and previous time

            float timeDiff = (currentGsLocation.getTime() - previousLocation2.getTime()) / 1000f;

            showLog(TAG, "TimeDiff is: " + String.valueOf(timeDiff));

            // Computed before the time test but used only after it passes; compares the fix being
            // measured with the one after it.
            boolean isAccuracyAdmissible = returnIfAccuracyIsAdmissible(currentGsLocation, nextLocation1);

            showLog(TAG, "isAccuracyAdmissible-" + isAccuracyAdmissible);

            // Fixes 1 and 2 must be more than 0 and less than 2.5 seconds apart. For example times
            // 10000 and 11000 ms give 1.0 and pass, 10000 and 13000 give 3.0 and fail, and equal
            // or backwards timestamps give 0 or less and fail; a failure drops the oldest fix and
            // returns false.
            if (timeDiff >= 2.5f || timeDiff <= 0.0f) {
                GSLogger.savePseudoLog("GSBRAKEHEANDLER"," braking Clearing the list,since time difference is not valid ,greater than 1 sec or >= 0 sec ","invalid",false);
                showLog(TAG, "Clearing the list,since time difference is not valid ,greater than 1 sec or >= 0 sec");
                // Remove the previous location
                if (!recentBrakingLocations.isEmpty()) {
                    recentBrakingLocations.remove(0);
                }
                return isBrakingEventDetected;
            }

            // No rate is computed for this call; the oldest fix is dropped and the method falls
            // through to return false.
            if (!isAccuracyAdmissible) {

                showLog(TAG, "Ignoring the location,since accuracy difference is not valid");
                showLog(TAG, "Removing location From List");
                GSLogger.savePseudoLog("GSBRAKEHEANDLER"," braking Ignoring the location,since accuracy difference is not valid ","invalid",false);
                // Remove the previous location
                if (!recentBrakingLocations.isEmpty()) {
                    recentBrakingLocations.remove(0);
                }
            } else {

                // Float.toString writes magnitudes below 0.001 or from 10^7 up in E notation, so a
                // speed like 0.0005f becomes "5.0E-4"; such a speed on either fix skips the
                // calculation and returns false after dropping the oldest fix.
                String preLocSpped = String.valueOf(previousLocation2.getCompositeFilterSpeed());
                String curLocSpped = String.valueOf(currentGsLocation.getCompositeFilterSpeed());
                if ((preLocSpped.contains("E") || preLocSpped.contains("e")) || (curLocSpped.contains("E") || curLocSpped.contains("e"))) {
                    GSLogger.showLog("GsBrakeHandler", " computeBraking skipped event calculation as speed contains exponential value");
                    GSLogger.savePseudoLog("GsBrakeHandler", " computeBraking ", "skipped event calculation as speed contains exponential value", false);
                    recentBrakingLocations.remove(0);
                    return false;
                } else {
                    GSLogger.savePseudoLog("GSBRAKEHEANDLER"," braking ","valid",false);
                    GSLogger.showLog("GSBRAKEHEANDLER"," braking valid");

                    // Rate of speed change from fix 1 to fix 2, across the gap that passed the
                    // time test; a value at or below BRAKING_THRESHOLD counts as braking.
                    currentBraking = calculateAccelerationWithCompositeFilterVelocity(previousLocation2, currentGsLocation);

                    showLog(TAG, "Current Braking is: " + String.valueOf(currentBraking));
                    showLog(TAG, "BRAKING_THRESHOLD is: " + String.valueOf(GSEventsBuildSettings.BRAKING_THRESHOLD));

                    if (currentBraking <= GSEventsBuildSettings.BRAKING_THRESHOLD) {
                        showLog(TAG, "Current Braking <= ServiceConstants.BRAKING_THRESHOLD");

                        // Checking the speed of the 1st record of the list
                        float speedBeforeThreeSec = previousLocation1.getCompositeFilterSpeed();
                        showLog(TAG, "speed Before Three Sec:" + String.valueOf(speedBeforeThreeSec));
                        showLog(TAG, "Min Vehicle Speed Required:2.2352");

                        // The speed at fix 0, the oldest in the window, must reach 2.2352 for the
                        // braking to count; otherwise the detection is dropped without touching
                        // the event.
                        if (speedBeforeThreeSec >= 2.2352f) {
                            showLog(TAG, "speed Before Three Sec : VALID");
                            showLog(TAG, "PreviousBraking:" + String.valueOf(previousBraking));
                            showLog(TAG, "CurrentBraking: " + String.valueOf(currentBraking));
                            // Only braking stronger than the event's peak so far updates it.
                            if (previousBraking > currentBraking) {
                                showLog(TAG, "previousBraking > braking");
                                // The first detection creates the event. Stronger detections inside
                                // the window overwrite the fields of that same object.
                                if (previousBrakingEvent == null) {
                                    showLog(TAG, "Initializing Braking Event");
                                    previousBrakingEvent = new GSBrakingEvent();
                                    isEventAlreadyPostedToDb = false;
                                }

                                // Every field below is overwritten on each stronger detection, so
                                // the event ends up describing the strongest pair seen in its
                                // window.
                                previousBrakingEvent.thresholdValue = GSEventsBuildSettings.BRAKING_THRESHOLD;
                                previousBrakingEvent.startLocation = previousLocation2;
                                previousBrakingEvent.endLocation = currentGsLocation;
                                // Milliseconds between the measured pair, e.g. 11000 - 10000 =
                                // 1000.
                                previousBrakingEvent.duration = currentGsLocation.getTime() - previousLocation2.getTime();
                                previousBrakingEvent.violatedValue = currentBraking;
                                this.previousBraking = currentBraking;
                                previousBrakingEvent.gpsSignalStrength = getSignalStrength(currentGsLocation.getAccuracy());
                                previousBrakingEvent.previousSpeedValue = previousLocation2
                                        .getCompositeFilterSpeed();
                                previousBrakingEvent.nextSpeedValue = nextLocation1.getCompositeFilterSpeed();
                                // This local hides the field of the same name.
                                float previousBraking = calculateAccelerationWithCompositeFilterVelocity(previousLocation1, previousLocation2);
                                float nextBraking = calculateAccelerationWithCompositeFilterVelocity(currentGsLocation, nextLocation1);

                                // Rates of the pairs on either side of the measured one, fixes 0
                                // to 1 and 2 to 3, record what happened just before and after the
                                // peak.
                                previousBrakingEvent.previousViolatedValue = previousBraking;
                                previousBrakingEvent.nextViolatedValue = nextBraking;


                                // Only the first detection of an event posts it and starts its
                                // window, so the window runs from that first detection and is not
                                // extended by later stronger ones.
                                if (!isEventAlreadyPostedToDb) {
                                    showLog(TAG, "Braking Posted Status : Posting");
                                    updateBrakingEventsUsingTimer();
                                    isEventAlreadyPostedToDb = true;
                                } else {
                                    showLog(TAG, "Braking Posted Status :Already Posted");
                                }
                            }

                            // Set for every detection that passes the threshold and speed checks,
                            // even one weaker than the event's peak that changes nothing.
                            isBrakingEventDetected = true;

                            // Remove the previous location
                            showLog(TAG, "Removing location From List");
                            if (!recentBrakingLocations.isEmpty()) {
                                recentBrakingLocations.remove(0);
                            }
                        } else {
                            // Remove the previous location
                            showLog(TAG, "Removing location From List");
                            if (!recentBrakingLocations.isEmpty()) {
                                recentBrakingLocations.remove(0);
                            }
                            showLog(TAG, "speed Before Three Sec :NOT VALID");
                        }
                    } else {
                        showLog(TAG, "Braking not bad enough");
                        // Remove the previous location
                        showLog(TAG, "Removing location From List");
                        if (!recentBrakingLocations.isEmpty()) {
                            recentBrakingLocations.remove(0);
                        }
                    }
                }
            }

            showLog(TAG, "recentBrakingLocations:" + recentBrakingLocations.size());
            GSLogger.savePseudoLog("GSBrakeHandler", "computeBraking ", " violated value " + isBrakingEventDetected, true);
            return isBrakingEventDetected;
        }
    }

    /**
     * Runs only from computeBraking, under the handler's lock; sends the open event to the
     * listener and schedules its completion.
     */
    private void updateBrakingEventsUsingTimer() {
        showLog(TAG, "Setting 10 sec window Using Timer");
        showLog(TAG, "Inserting Braking Event");
        if (iEventsListener != null) {
            // The listener gets the same object that later detections keep modifying, before this
            // handler sets its distance, sensor type, type and isDiscardable.
            iEventsListener.onEvent(previousBrakingEvent);
        }
        // Each Timer owns a background thread; the previous Timer, whose task has already run, is
        // cancelled to end that thread before a new one is made.
        if (brakingEventTimer != null) {
            brakingEventTimer.cancel();
        }
        brakingEventTimer = new Timer();
        TimerTask brakingEventTimerTask = new TimerTask() {

            @Override
            public void run() {
                // Takes the same lock as computeBraking and the event getters, so finishing the
                // event cannot interleave with a detection or a drain.
                synchronized (GSBrakeHandler.this) {
                    if (previousBrakingEvent != null) {
                        previousBrakingEvent.distanceTravelled = getDistance(previousBrakingEvent.startLocation, previousBrakingEvent.endLocation);
                        previousBrakingEvent.sensorType = Events.SensorType.GPS;
                        previousBrakingEvent.type = getType(previousBrakingEvent);
                        showLog(TAG, "Added Braking event: \n" + previousBrakingEvent.toString());
                        previousBrakingEvent.isDiscardable = "N";
                        // Completed events wait here until getEvents or getEventsOnTripStop drains
                        // them.
                        events.add(previousBrakingEvent);

                    }
                    // Clearing both closes the window: the next detection creates a new event, and
                    // with previousBraking at 0 any lower value counts as stronger.
                    previousBrakingEvent = null;
                    previousBraking = 0;
                }


            }
        };

        long timeInSec = GSEventsBuildSettings.BRAKING_WINDOW_TIME;
        // Settings of 1000 ms or less fall back to 10000: for example 500 gives a 10 second
        // window, while 15000 is used as is.
        if (timeInSec <= 1000)
            timeInSec = 10 * 1000;// Default time
        brakingEventTimer.schedule(brakingEventTimerTask, timeInSec);
    }

    /**
     * Returns the accumulated list of braking events. Note that calling this method clears the events data.
     *
     * @return array of detected braking events
     */
    @Override
    synchronized ArrayList<Events> getEvents() {
        // Copies then clears under the lock, so the caller owns a snapshot and each event is
        // returned once; an event still in its window is not included.
        ArrayList<Events> events = new ArrayList<Events>(this.events);
        this.events.clear();
        return events;
    }

    @Override
    boolean onLocationChanged(GSLocation gsLocation) {
        // The result is true for any counted detection, not only one that creates or strengthens
        // an event.
        return computeBraking(gsLocation);
    }

    @Override
    public synchronized ArrayList<Events> getEventsOnTripStop() {
        // An event still inside its window is completed and added as the timer would add it. The
        // pending timer is cancelled and the state is reset here.
        if (brakingEventTimer != null) {
            brakingEventTimer.cancel();
            brakingEventTimer = null;
        }
        previousBraking = 0;
        if (previousBrakingEvent != null) {
            previousBrakingEvent.distanceTravelled = getDistance(previousBrakingEvent.startLocation, previousBrakingEvent.endLocation);
            previousBrakingEvent.sensorType = Events.SensorType.GPS;
            previousBrakingEvent.type = getType(previousBrakingEvent);
            previousBrakingEvent.isDiscardable = "N";
            events.add(previousBrakingEvent);
            previousBrakingEvent = null;
        }
        // Returns the just-flushed event together with any earlier ones and empties the list.
        return getEvents();
    }

    @Override
    public int getType(Events gsBrakingEvent) {
        // Bands the violated value by the BRAKING_*_RANGE bounds from FIRST down to FIFTH: each
        // band includes its lower bound, TYPE1 also includes its upper bound, and anything below
        // FIFTH is TYPE5. A value matching no band, such as NaN or one above BRAKING_FIRST_RANGE
        // when the bounds descend, keeps -1.
        int type = -1;
        if (gsBrakingEvent.violatedValue <= GSEventsBuildSettings.BRAKING_FIRST_RANGE
                && gsBrakingEvent.violatedValue >= GSEventsBuildSettings.BRAKING_SECOND_RANGE)
            type = GSEventConstants.EventTypeConstants.GPS_BRAKING_TYPE1;
        else if (gsBrakingEvent.violatedValue < GSEventsBuildSettings.BRAKING_SECOND_RANGE
                && gsBrakingEvent.violatedValue >= GSEventsBuildSettings.BRAKING_THIRD_RANGE)
            type = GSEventConstants.EventTypeConstants.GPS_BRAKING_TYPE2;
        else if (gsBrakingEvent.violatedValue < GSEventsBuildSettings.BRAKING_THIRD_RANGE
                && gsBrakingEvent.violatedValue >= GSEventsBuildSettings.BRAKING_FOURTH_RANGE)
            type = GSEventConstants.EventTypeConstants.GPS_BRAKING_TYPE3;
        else if (gsBrakingEvent.violatedValue < GSEventsBuildSettings.BRAKING_FOURTH_RANGE
                && gsBrakingEvent.violatedValue >= GSEventsBuildSettings.BRAKING_FIFTH_RANGE)
            type = GSEventConstants.EventTypeConstants.GPS_BRAKING_TYPE4;
        else if (gsBrakingEvent.violatedValue < GSEventsBuildSettings.BRAKING_FIFTH_RANGE)
            type = GSEventConstants.EventTypeConstants.GPS_BRAKING_TYPE5;
        return type;
    }


    @Override
    void showLog(String message) {

        super.showLog(message);
    }

    @Override
    void showLog(String tag, String message) {

        super.showLog(tag, message);
    }

    public synchronized int getViolationCount() {
        // Counts only completed events not yet drained; an event still inside its window is not
        // included.
        return events.size();
    }
}
