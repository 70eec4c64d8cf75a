/*
 * Detects hard braking from a stream of GSLocation fixes that arrive through onLocationChanged.
 * Each fix joins a sliding window of four; once it is full, the deceleration over the middle pair
 * is estimated both from composite filtered speed and from calculateAcceleration, then checked
 * against thresholds, accuracy and a minimum starting speed. A qualifying window creates or
 * extends one pending GSBrakingEvent; the first detection notifies the listener and starts a Timer
 * whose task later completes the event and moves it into the inherited events list. getEvents
 * drains that list, and getEventsOnTripStop flushes any pending event first. The timer task locks
 * the same handler monitor as the synchronized methods.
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

/**Event Handler for Hard Braking.
 * In this, both composite server filtered speed and raw speed are used for calculating 
 * acceleration/braking. It is computed by comparing this composite server filtered speed and 
 * raw speed with pre-defined threshold values
 * **/
public class CenterCorrectedBrakeHandler extends AbstractEventsHandler {

    /**
     * Sliding window of fixes: each compute call appends one, and every path past the size check
     * removes the oldest, so it holds three fixes between calls and four during a computation.
     */
    private ArrayList<GSLocation> recentBrakingLocations = new ArrayList<>();

    /**
     * Braking event still being extended while consecutive windows keep qualifying; set back to
     * null by the timer task or by getEventsOnTripStop, so the next detection starts a fresh
     * event.
     */
    private GSBrakingEvent previousBrakingEvent;
    /**
     * Ensures the listener notification and timer scheduling happen once per pending event;
     * cleared only when a new event object is created, not when the timer fires.
     */
    private boolean isEventAlreadyPostedToDb;

    private IEventsListener iEventsListener;

    /**
     * Compared with the current braking in computeBraking; the only assignments in this code are
     * the default and the timer reset, both 0, so that comparison passes when braking is below 0.
     */
    private float previousBraking;
    /**
     * Replaced by a new Timer for every event posted; each timer runs its task once, after the
     * braking window.
     */
    private Timer brakingEventTimer;

    /**
     * Variable denoting whether the raw braking is detected before or not
     */
    boolean isRawBrakingDetectedBefore = false;

    /**
     * Counter set when both composite and raw braking fall below
     * BRAKING_DECREMENT_FILTER_THRESHOLD, decremented on each admissible location
     */
    int brakeCounter = 0;

    /**
     * Decrement factor in Raw Speed braking computation
     */
    private float BRAKING_DECREMENT_FACTOR = .15f;

    /**
     * Threshold in Raw Speed braking computation.
     */
    private float BRAKING_DECREMENT_FILTER_THRESHOLD = -3.3333f;

    /**
     * Log tag used only for the brake counter and strong-deceleration messages, separate from TAG.
     */
    private String TEMP_TAG = "filter";

    /**
     * Constructor for CenterCorrectedBrakeHandler
     *
     * @param iEventsListener Callback for Events
     */
    public CenterCorrectedBrakeHandler(IEventsListener iEventsListener) {
        this.iEventsListener = iEventsListener;
        // TAG is the inherited log tag used by showLog.
        TAG = "EdgeBrakeHandler";
    }

    /**
     * Notifies the listener of the current braking event and schedules adding it
     * to the events list once the braking window has elapsed
     */
    private void updateBrakingEventsUsingTimer() {
        showLog(TAG, "Setting 10 sec window Using Timer");
        // The listener gets the same object that later qualifying windows keep overwriting until
        // the timer fires, so its fields may change after this call.
        if (iEventsListener != null)
            iEventsListener.onEvent(previousBrakingEvent);
        brakingEventTimer = new Timer();
        final TimerTask brakingTimerTask = new TimerTask() {
            @Override
            public void run() {
                // Locks the handler itself, the same monitor as the synchronized compute and
                // getEvents methods, so the task never runs halfway through a window computation.
                synchronized (CenterCorrectedBrakeHandler.this) {

                showLog(TAG, "Inserting Braking Event");
                // Null when getEventsOnTripStop has already flushed the event; the task then adds
                // nothing, so an event is never added twice.
                if (previousBrakingEvent != null) {
                    //Giving the previousBrakingEvents the distance travelled in that particular event window.
                    previousBrakingEvent.distanceTravelled = getDistance(previousBrakingEvent.startLocation,
                            previousBrakingEvent.endLocation);
                    previousBrakingEvent.sensorType = Events.SensorType.GPS;
                    // Classified only now, from the final violatedValue, because later windows may
                    // overwrite it during the window.
                    previousBrakingEvent.type = getType(previousBrakingEvent);
                    GSLogger.savePseudoLog("CenterCorrectedBrakeHandler", "updateBrakingEventsUsingTimer",
                            "Added Braking event: \n" + previousBrakingEvent.toString() , true);
                    showLog("Added Braking event: \n" + previousBrakingEvent.toString());
                    previousBrakingEvent.isDiscardable = "N";
                    // events is the inherited list that getEvents later copies and clears.
                    events.add(previousBrakingEvent);
                }
                // Clearing here lets the next qualifying window create a new event;
                // isEventAlreadyPostedToDb is reset at that creation, not here.
                previousBrakingEvent = null;
                previousBraking = 0;
                }
            }
        };
        // Window length in milliseconds; settings of 1000 ms or less fall back to 10000, e.g. 500
        // becomes 10000 while 15000 is kept.
        long windowTime = GSEventsBuildSettings.BRAKING_WINDOW_TIME;
        if(windowTime <= 1000){
            windowTime = 10000;
        }
        brakingEventTimer.schedule(brakingTimerTask, windowTime);
    }

    /**
     * Handler for Braking Events with only composite server Filtered Speed
     */
    synchronized boolean computeBraking(GSLocation location) {
        recentBrakingLocations.add(location);
        // The first three calls after the window empties only fill it and report no braking.
        if (recentBrakingLocations.size() < 4)
        {
            showLog(TAG, "Braking Location count is less than 4.");
            return false;
        }
        // Index 2 is treated as the current fix and the interval under test is index 1 to 2; the
        // outer fixes give the starting speed and the neighbouring accelerations. The real spacing
        // comes from the timestamps.
        GSLocation locationBeforeTwoSec = recentBrakingLocations.get(0);
        GSLocation locationBeforeOneSec = recentBrakingLocations.get(1);
        GSLocation locationCurrent = recentBrakingLocations.get(2);
        GSLocation locationAfterOneSec = recentBrakingLocations.get(3);

        // getTime is in milliseconds, so a 1200 ms gap gives 1.2 s.
        float timeDiff =
                (locationCurrent.getTime() - locationBeforeOneSec.getTime()) / 1000f; //Seconds
        showLog(TAG, "TimeDiff is: " + timeDiff);

        // Computed before the time check but only used once the gap is valid.
        boolean isAccuracyAdmissible = returnIfAccuracyIsAdmissible(locationCurrent, locationAfterOneSec);
        showLog(TAG, "isAccuracyAdmissible-" + isAccuracyAdmissible);
        GSLogger.savePseudoLog("CenterCorrectedBrakeHandler", "computeBraking", "isAccuracyAdmissible-" + isAccuracyAdmissible , true);

        // Gaps of 2.5 s or more, and zero or negative gaps from duplicate or out-of-order
        // timestamps, are skipped; e.g. 2600 ms gives 2.6 and only the oldest fix is dropped so
        // the window slides on.
        if (timeDiff >= 2.5f || timeDiff <= 0) {
            showLog(TAG,
                    "Clearing the list,since time difference is not valid ,greater than 1 sec or >= 0 sec");
            if (!recentBrakingLocations.isEmpty())
                recentBrakingLocations.remove(0);
            return false;
        } else {
            boolean isBraking = false;
            /*
             * If the accuracy is not admissible then ignore this location and
             * remove the first element from the list
             */
            if (!isAccuracyAdmissible) {
                if (!recentBrakingLocations.isEmpty())
                    recentBrakingLocations.remove(0);
            } else {
                // Float.toString switches to scientific notation below 0.001 or from 10^7 up, so a
                // speed of 0.0005 prints as 5.0E-4 and the window is skipped without any
                // calculation.
                String speedBefOneSec = String.valueOf(locationBeforeOneSec.getSpeed());
                String speedCurrentLoc = String.valueOf(locationCurrent.getSpeed());
                if(speedBefOneSec.contains("E") || speedBefOneSec.contains("e") || speedCurrentLoc.contains("E") || speedCurrentLoc.contains("e")) {
                    GSLogger.showLog("CenterCorrectedBrakeHandler"," computeBraking skipped event calculation as speed contains exponential value");
                    GSLogger.savePseudoLog("CenterCorrectedBrakeHandler"," computeBraking ", "skipped event calculation as speed contains exponential value", false);
                    if (!recentBrakingLocations.isEmpty())
                        recentBrakingLocations.remove(0);
                    return false;
                }

                /*
                 * If accuracy is admissible perform the computation
                 */
                float braking = calculateAccelerationWithCompositeFilterVelocity
                        (locationBeforeOneSec, locationCurrent);
                showLog(TAG, "Current Composite Braking is: " + braking);
                GSLogger.savePseudoLog("CenterCorrectedBrakeHandler", "computeBraking", "Braking is :" + braking , true);
                GSLogger.savePseudoLog("CenterCorrectedBrakeHandler", " braking ", "valid", false);
                GSLogger.showLog("CenterCorrectedBrakeHandler", " braking valid");
                // A window counts as a candidate when the composite estimate is at or below
                // BRAKING_THRESHOLD.
                if (braking <= GSEventsBuildSettings.BRAKING_THRESHOLD) {
                    showLog(TAG, "Current Braking <= ServiceConstants.BRAKING_THRESHOLD");
                    //Check vehicle speed at the oldest location in the window
                    float speedBeforeThreeSec = locationBeforeTwoSec.getCompositeFilterSpeed();

                    showLog(TAG, "speed Before Three Sec:" + speedBeforeThreeSec);
                    showLog(TAG, "Min Vehicle Speed Required:2.2352");
                    GSLogger.savePseudoLog("CenterCorrectedBrakeHandler", "computeBraking", "speedBeforeThreeSec is :" + speedBeforeThreeSec , true);
                    //Minimum vehicle speed in m/s (5 mph)
                    if (speedBeforeThreeSec >= 2.2352f) {
                        showLog(TAG, "speed Before Three Sec : VALID");
                        isBraking = true;
                        showLog(TAG, "PreviousBraking:" + previousBraking);
                        showLog(TAG, "CurrentBraking: " + braking);
                        // Only when this holds is an event created or updated; isBraking is still
                        // returned true whenever the speed check passed.
                        if (previousBraking > braking) {
                            GSLogger.savePseudoLog("CenterCorrectedBrakeHandler", "computeBraking", "PreviousBraking > braking" , true);
                            showLog(TAG, "previousBraking > braking");
                            // An existing pending event is reused, and its fields below are
                            // overwritten, so the stored values describe the most recent
                            // qualifying interval rather than the strongest one.
                            if (previousBrakingEvent == null) {
                                showLog(TAG, "Initializing Braking Event");
                                previousBrakingEvent = new GSBrakingEvent(Events.EventId.CENTER_CORRECTED_BRAKING);
                                isEventAlreadyPostedToDb = false;
                            }
                            previousBrakingEvent.thresholdValue = GSEventsBuildSettings.BRAKING_THRESHOLD;
                            previousBrakingEvent.startLocation = locationBeforeOneSec;
                            previousBrakingEvent.endLocation = locationCurrent;
                            // Duration in milliseconds between the two fixes of the interval.
                            previousBrakingEvent.duration =
                                    locationCurrent.getTime() - locationBeforeOneSec.getTime();
                            previousBrakingEvent.violatedValue = braking;
                            previousBrakingEvent.gpsSignalStrength =
                                    getSignalStrength(locationCurrent.getAccuracy());
                            previousBrakingEvent.previousSpeedValue =
                                    locationBeforeOneSec.getCompositeFilterSpeed();
                            previousBrakingEvent.nextSpeedValue =
                                    locationAfterOneSec.getCompositeFilterSpeed();

                            /*
                             * Acceleration of the neighbouring intervals
                             */
                            float prevViolatedValue =
                                    calculateAccelerationWithCompositeFilterVelocity
                                            (locationBeforeTwoSec, locationBeforeOneSec);
                            float nextViolatedValue =
                                    calculateAccelerationWithCompositeFilterVelocity
                                            (locationCurrent, locationAfterOneSec);

                            previousBrakingEvent.previousViolatedValue = prevViolatedValue;
                            previousBrakingEvent.nextViolatedValue = nextViolatedValue;

                            // Only the first qualifying window of an event notifies and schedules;
                            // later windows just refresh the fields before the timer fires.
                            if(!isEventAlreadyPostedToDb) {
                                showLog(TAG, "Braking Posted Status : Posting");
                                //inserting braking event
                                updateBrakingEventsUsingTimer();
                                isEventAlreadyPostedToDb = true;
                            }
                            else{
                                showLog(TAG, "Braking Posted Status :Already Posted");
                            }
                        }
                        showLog(TAG, "Removing location From List");
                        // Dropping the oldest fix slides the window by one for the next call.
                        if (!recentBrakingLocations.isEmpty())
                            recentBrakingLocations.remove(0);
                    } else {
                        isBraking = false;
                        showLog(TAG, "Removing location From List");
                        if (!recentBrakingLocations.isEmpty())
                            recentBrakingLocations.remove(0);
                        showLog(TAG, "speed Before Three Sec :NOT VALID");
                        GSLogger.savePseudoLog("CenterCorrectedBrakeHandler", "computeBraking", "speed Before Three Sec :NOT VALID" , true);
                    }
                } else {
                    showLog(TAG, "Braking not bad enough");
                    showLog(TAG, "Removing location From List");
                    if (!recentBrakingLocations.isEmpty())
                        recentBrakingLocations.remove(0);
                }
            }
            showLog(TAG, "recentBrakingLocations:" + recentBrakingLocations.size());

            return isBraking;
        }
    }

    /**
     * Handler for Braking Events with composite server Filtered Speed and Raw Speed in combination
     */
    synchronized boolean computeBrakingCombiningRawSpeedAndCompositeSpeed(GSLocation location) {
        recentBrakingLocations.add(location);
        if (recentBrakingLocations.size() < 4)
        {
            GSLogger.savePseudoLog("CenterCorrectedBrakeHandler", " braking count less than4 ", "invalid" , true);
            // The counter is cleared while the window refills, so it never spans a gap in the
            // data.
            brakeCounter = 0;
            return false;
        }
        GSLocation locationBeforeTwoSec = recentBrakingLocations.get(0);
        GSLocation locationBeforeOneSec = recentBrakingLocations.get(1);
        GSLocation locationCurrent = recentBrakingLocations.get(2);
        GSLocation locationAfterOneSec = recentBrakingLocations.get(3);

        float timeDiff =
                (locationCurrent.getTime() - locationBeforeOneSec.getTime()) / 1000f; //Seconds
        showLog(TAG, "TimeDiff is: " + timeDiff);

        boolean isAccuracyAdmissible = returnIfAccuracyIsAdmissible(locationCurrent, locationAfterOneSec);
        showLog(TAG, "isAccuracyAdmissible-" + isAccuracyAdmissible);

        if (timeDiff >= 2.5f || timeDiff <= 0) {
            showLog(TAG,
                    "Clearing the list,since time difference is not valid ,greater than 2.1 sec or >= 0 sec");
            GSLogger.savePseudoLog("CenterCorrectedBrakeHandler",
                    " Clearing the list,since time difference is not valid ,greater than 2.1 sec or >= 0 sec ",
                    "invalid", true);
            if (!recentBrakingLocations.isEmpty()) {
                recentBrakingLocations.remove(0);
                // Any invalid gap also clears the countdown started by a strong deceleration.
                brakeCounter = 0;
            }
            return false;
        } else {
            boolean isBraking = false;
            /*
             * If the accuracy is not admissible then ignore this location and
             * remove the first element from the list
             */
            if (!isAccuracyAdmissible) {
                GSLogger.savePseudoLog("CenterCorrectedBrakeHandler",
                        " braking Ignoring the location,since accuracy difference is not valid ",
                        "invalid", true);
                showLog(TAG, "Ignoring the location,since accuracy difference is not valid");


                showLog(TAG, "Removing location From List");
                if (!recentBrakingLocations.isEmpty()) {
                    recentBrakingLocations.remove(0);
                    // An inaccurate fix clears the countdown as well as sliding the window.
                    brakeCounter = 0;
                }
            } else {
                // Counts down by one for each admissible window after being set to 5 below, never
                // going under 0.
                if (brakeCounter > 0) {
                    showLog(TEMP_TAG, " brakeCounter : " + brakeCounter);
                    brakeCounter--;
                }
                GSLogger.savePseudoLog("CenterCorrectedBrakeHandler", " braking ", "valid", false);
                GSLogger.showLog("CenterCorrectedBrakeHandler", " braking valid");
                /*
                 * If accuracy is admissible perform the computation
                 */
                float braking = calculateAccelerationWithCompositeFilterVelocity
                        (locationBeforeOneSec, locationCurrent);
                // Second estimate over the same interval, from calculateAcceleration; below it is
                // treated as the raw speed braking.
                float rawspeedbraking = calculateAcceleration
                        (locationBeforeOneSec, locationCurrent);
                showLog(TAG, "Current Composite Braking is: " + braking);
                showLog(TAG, "Current Raw Speed Braking is: " + rawspeedbraking);
                // Both estimates must fall below -3.3333; e.g. -4.0 and -3.5 restart the countdown
                // at 5, while -4.0 and -3.0 leave it as it was.
                if ((braking < BRAKING_DECREMENT_FILTER_THRESHOLD) && (rawspeedbraking < BRAKING_DECREMENT_FILTER_THRESHOLD)) {
                    showLog(TEMP_TAG,
                            "Current Composite Braking is: " + braking);
                    showLog(TEMP_TAG,
                            "Current Raw Speed Braking is: " + rawspeedbraking);
                    showLog(TEMP_TAG,
                            "Braking greATER THAN DCREMENT THRESHOLD");
                    brakeCounter = 5;
                }
                boolean isBrakingCompositeValid = false;
                // At or below the threshold counts as braking; the raw estimate has its own limit,
                // RAW_BRAKING_FIRST_RANGE.
                if (braking <= GSEventsBuildSettings.BRAKING_THRESHOLD)
                    isBrakingCompositeValid = true;

                boolean isBrakingRawValid = false;
                if (rawspeedbraking <= GSEventsBuildSettings.RAW_BRAKING_FIRST_RANGE)
                    isBrakingRawValid = true;

                showLog(TAG, "Is Raw Braking Detected Before : " + isRawBrakingDetectedBefore);
                showLog(TAG, "isCompositeBrakingValid : " + isBrakingCompositeValid);
                showLog(TAG, "isRawBrakingValid : " + isBrakingRawValid);

                float speedBeforeThreeSec = -1;
                float finalBrakingValue = 0;
                boolean isBraking_Valid = false;
                boolean isRawSpeedToBeUsed = false;
                // Once a raw-based detection has happened, later windows must pass the raw check
                // even if the composite one passes, until an invalid window or low starting speed
                // resets the flag below.
                if (isBrakingCompositeValid) {
                    if (isRawBrakingDetectedBefore) {
                        // Raw braking is accepted only when both fixes of the interval report an
                        // accuracy of 6 or less, e.g. 5 and 7 rejects it.
                        if (isBrakingRawValid && locationBeforeOneSec.getAccuracy() <= 6
                                && locationCurrent.getAccuracy() <= 6) {
                            speedBeforeThreeSec = locationBeforeTwoSec.getRawSpeed();
                            isRawBrakingDetectedBefore = true;
                            showLog(TAG, "Setting isRawBrakingDetectedBefore to true");
                            isBraking_Valid = true;
                            isRawSpeedToBeUsed = true;
                            finalBrakingValue = rawspeedbraking;
                        } else {
                            isBraking_Valid = false;
                            speedBeforeThreeSec = 0;
                            finalBrakingValue = 0;
                            isRawSpeedToBeUsed = false;
                        }
                    } else {
                        // Plain composite path: starting speed and violated value both come from
                        // composite filtered speed.
                        speedBeforeThreeSec = locationBeforeTwoSec.getCompositeFilterSpeed();
                        isBraking_Valid = true;
                        finalBrakingValue = braking;
                    }
                } else if (!isBrakingCompositeValid) {
                    if (isBrakingRawValid && locationBeforeOneSec.getAccuracy() <= 6
                            && locationCurrent.getAccuracy() <= 6) {
                        speedBeforeThreeSec = locationBeforeTwoSec.getRawSpeed();
                        isRawBrakingDetectedBefore = true;
                        showLog(TAG, "Setting isRawBrakingDetectedBefore to true");
                        isBraking_Valid = true;
                        isRawSpeedToBeUsed = true;
                        finalBrakingValue = rawspeedbraking;
                    } else {
                        isBraking_Valid = false;
                        speedBeforeThreeSec = 0;
                        finalBrakingValue = 0;
                        isRawSpeedToBeUsed = false;
                    }
                }

                GSLogger.savePseudoLog("CenterCorrectedBrakeHandler", " violated value ",
                        " " + finalBrakingValue + " speedBeforeThreeSec " + speedBeforeThreeSec + " isBrakingValid " +
                                "" + isBraking_Valid + " isCompositeBrakingValid " + isBrakingCompositeValid +
                                " isRawBrakingValid " + isBrakingRawValid + " braking " + braking + " rawspeedbraking " +
                                rawspeedbraking, true);

                // The starting speed checked below is raw or composite depending on which estimate
                // was chosen above.
                if (isBraking_Valid) {
                    showLog(TAG, "Braking is Valid.");
                    //Minimum vehicle speed in m/s (5 mph)
                    if (speedBeforeThreeSec >= 2.2352f) {
                        showLog(TAG, "speed Before Three Sec : VALID");
                        isBraking = true;
                        if (previousBrakingEvent == null) {
                            showLog(TAG, "Initializing Braking Event");
                            // Created without an event id, unlike computeBraking; the speed source
                            // is recorded once here and kept even if later windows switch source.
                            previousBrakingEvent = new GSBrakingEvent();
                            previousBrakingEvent.isRawSpeedToBeUsed = isRawSpeedToBeUsed;
                            isEventAlreadyPostedToDb = false;
                        }
                        // The composite threshold is recorded even when the raw estimate produced
                        // the violated value.
                        previousBrakingEvent.thresholdValue = GSEventsBuildSettings.BRAKING_THRESHOLD;
                        previousBrakingEvent.startLocation = locationBeforeOneSec;
                        previousBrakingEvent.endLocation = locationCurrent;
                        previousBrakingEvent.duration =
                                locationCurrent.getTime() - locationBeforeOneSec.getTime();
                        previousBrakingEvent.violatedValue = finalBrakingValue;
                        previousBrakingEvent.gpsSignalStrength =
                                getSignalStrength(locationCurrent.getAccuracy());
                        float previousSpeedValue = -1;
                        float nextSpeedValue = -1;
                        float prevViolatedValue = -1;
                        float nextViolatedValue = -1;
                        // Neighbour speeds and accelerations follow the current window's source,
                        // which can differ from the isRawSpeedToBeUsed stored at creation.
                        if (isRawSpeedToBeUsed) {
                            previousSpeedValue =
                                    locationBeforeOneSec.getSpeed();
                            nextSpeedValue =
                                    locationAfterOneSec.getSpeed();
                            /*
                             * Acceleration of the neighbouring intervals
                             */
                            prevViolatedValue = calculateAcceleration
                                    (locationBeforeTwoSec, locationBeforeOneSec);
                            nextViolatedValue = calculateAcceleration
                                    (locationCurrent, locationAfterOneSec);
                        } else {
                            previousSpeedValue =
                                    locationBeforeOneSec.getCompositeFilterSpeed();
                            nextSpeedValue =
                                    locationAfterOneSec.getCompositeFilterSpeed();
                            /*
                             * Acceleration of the neighbouring intervals
                             */
                            prevViolatedValue = calculateAccelerationWithCompositeFilterVelocity
                                    (locationBeforeTwoSec, locationBeforeOneSec);
                            nextViolatedValue = calculateAccelerationWithCompositeFilterVelocity
                                    (locationCurrent, locationAfterOneSec);
                        }
                        previousBrakingEvent.previousSpeedValue = previousSpeedValue;
                        previousBrakingEvent.nextSpeedValue = nextSpeedValue;
                        previousBrakingEvent.previousViolatedValue = prevViolatedValue;
                        previousBrakingEvent.nextViolatedValue = nextViolatedValue;

                        // Same once-per-event posting rule as computeBraking.
                        if (!isEventAlreadyPostedToDb) {
                            showLog(TAG, "Braking Posted Status : Posting");
                            //inserting braking event
                            updateBrakingEventsUsingTimer();
                            isEventAlreadyPostedToDb = true;
                        } else {
                            showLog(TAG, "Braking Posted Status :Already Posted");
                        }
                        showLog(TAG, "Removing location From List");
                        if (!recentBrakingLocations.isEmpty())
                            recentBrakingLocations.remove(0);
                    } else {
                        isBraking = false;
                        showLog(TAG, "speed Before Three Sec  Not Valid");
                        if (!recentBrakingLocations.isEmpty())
                            recentBrakingLocations.remove(0);
                        showLog(TAG, "Setting isRawBrakingDetectedBefore to false");
                        // A qualifying deceleration from too low a speed also ends raw mode, so
                        // the next window starts from the composite path again.
                        isRawBrakingDetectedBefore = false;
                    }
                } else {
                    showLog(TAG, "Braking is Not Valid.");
                    if (!recentBrakingLocations.isEmpty())
                        recentBrakingLocations.remove(0);
                    showLog(TAG, "Setting isRawBrakingDetectedBefore to false");
                    // Any window with no valid estimate ends raw mode.
                    isRawBrakingDetectedBefore = false;
                }
            }
            showLog(TAG, "recentBrakingLocations:" + recentBrakingLocations.size());
            return isBraking;
        }
    }

    /**
     * Returns the collected braking events and clears the internal list
     *
     * @return ArrayList of braking events
     */
    @Override
    synchronized ArrayList<Events> getEvents() {
        // Copies before clearing, so the caller gets events collected so far and each one is
        // returned only once.
        ArrayList<Events> events_list = new ArrayList<>(events);
        events.clear();
        return events_list;
    }

    /**
     * Function for Getting Events
     * @return ArrayList of all events
     */
    @Override
    public synchronized ArrayList<Events> getEventsOnTripStop(){
        // Flushes the pending event at once instead of waiting for the timer; when that timer
        // fires it finds null and adds nothing.
        if(previousBrakingEvent != null) {
            previousBrakingEvent.distanceTravelled = getDistance(previousBrakingEvent.startLocation,
                    previousBrakingEvent.endLocation);
            previousBrakingEvent.sensorType = Events.SensorType.GPS;
            previousBrakingEvent.type = getType(previousBrakingEvent);
            previousBrakingEvent.isDiscardable = "N";
            events.add(previousBrakingEvent);
            previousBrakingEvent = null;
        }
        // Reentrant call under the same lock, so the flushed event is included in the returned
        // list.
        return getEvents();
    }

    /**
     * Function for getting Braking Events Type
     *
     * @param event : Braking Event
     * @return int : EventType
     */
    @Override
    public int getType(Events event) {
        // Buckets run from BRAKING_FIRST_RANGE downward: values between FIRST and SECOND inclusive
        // are type 1, each lower band is the next type, and anything below FIFTH is type 5; a
        // value above FIRST_RANGE matches no bucket and gives -1.
        float violatedValue = event.violatedValue;
        if (violatedValue <= GSEventsBuildSettings.BRAKING_FIRST_RANGE && violatedValue >= GSEventsBuildSettings.BRAKING_SECOND_RANGE) {
            return GSEventConstants.EventTypeConstants.GPS_BRAKING_TYPE1;
        } else if (violatedValue < GSEventsBuildSettings.BRAKING_SECOND_RANGE && violatedValue >= GSEventsBuildSettings.BRAKING_THIRD_RANGE) {
            return GSEventConstants.EventTypeConstants.GPS_BRAKING_TYPE2;
        } else if (violatedValue < GSEventsBuildSettings.BRAKING_THIRD_RANGE && violatedValue >= GSEventsBuildSettings.BRAKING_FOURTH_RANGE) {
            return GSEventConstants.EventTypeConstants.GPS_BRAKING_TYPE3;
        } else if (violatedValue < GSEventsBuildSettings.BRAKING_FOURTH_RANGE && violatedValue >= GSEventsBuildSettings.BRAKING_FIFTH_RANGE) {
            return GSEventConstants.EventTypeConstants.GPS_BRAKING_TYPE4;
        } else if (violatedValue < GSEventsBuildSettings.BRAKING_FIFTH_RANGE) {
            return GSEventConstants.EventTypeConstants.GPS_BRAKING_TYPE5;
        } else {
            return -1;
        }
    }

    /**
     * Function for Showing Logs.
     *
     * @param s : Log Message
     */

    @Override
    void showLog(String s) {
        // Plain delegation to the inherited logger.
        super.showLog(s);
    }

    /**
     * Function for Showing Logs.
     *
     * @param tag     : String Denoting type or method in which this log exists.
     * @param message : Log Message
     */
    @Override
    void showLog(String tag, String message) {
        // Plain delegation to the inherited tagged logger.
        super.showLog(tag, message);
    }

    /**
     * Counts events already completed and not yet drained by getEvents; a pending event still
     * waiting for its timer is not included.
     */
    public int getViolationCount(){
        return this.events.size();
    }

    /**
     * Each location update runs only the combined raw and composite detection; its result says
     * whether this window was judged braking.
     */
    @Override
    boolean onLocationChanged(GSLocation location) {
        return computeBrakingCombiningRawSpeedAndCompositeSpeed(location);
    }
}
