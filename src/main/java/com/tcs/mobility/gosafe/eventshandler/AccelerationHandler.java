/*
 * Detects sharp GPS acceleration events from a stream of locations and decides afterwards whether
 * each one should be discarded. Each location passed to onLocationChanged is appended to
 * gsLocationList and to a three-sample window in computeAcceleration. That method tests the oldest
 * and newest samples against ACCELERATION_THRESHOLD and keeps the strongest reading in one pending
 * accelerationEvent. The first qualifying reading notifies the listener at once and starts a
 * timer; when it fires, the event is finalised, appended to events and registered in eventIndexMap
 * for the optional highway check, which compares 60 samples before and after the event and puts
 * rejected indices in indexList. getEvents marks those indices discardable and clears all state,
 * and getEventsOnTripStop first commits any pending event. The public entry points and the timer
 * task synchronize on the handler because they share these lists.
 */
package com.tcs.mobility.gosafe.eventshandler;

import com.tcs.mobility.gosafe.eventshandler.interfaces.IEventsListener;
import com.tcs.mobility.gosafe.eventshandler.model.AccelerationEvent;
import com.tcs.mobility.gosafe.eventshandler.model.Events;
import com.tcs.mobility.gosafe.eventshandler.model.GSLocation;
import com.tcs.mobility.gosafe.eventshandler.utils.GSEventConstants;
import com.tcs.mobility.gosafe.eventshandler.utils.GSEventsBuildSettings;
import com.tcs.mobility.gosafe.logs.GSLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Handles Acceleration Event
 *
 */


public class AccelerationHandler extends AbstractEventsHandler {

    /**
     * Event being built; it stays non-null from the first qualifying reading until the timer task
     * or getEventsOnTripStop commits it.
     */
    private AccelerationEvent accelerationEvent;
    /**
     * Largest acceleration stored in the pending event; a new reading updates the event only when
     * it is larger, and this returns to 0 after each commit.
     */
    private float previousAcceleration;
    /**
     * Window of up to three samples; the oldest is dropped after each evaluation, so each call
     * compares samples two steps apart.
     */
    private ArrayList<GSLocation> recentAccelerationLocations = new ArrayList<GSLocation>();
    /**
     * True once the listener has been notified and the timer started for the current pending
     * event, so later stronger readings only update the same object.
     */
    private boolean isEventAlreadyPostedToDb;
    private IEventsListener iEventsListener;
    /**
     * Every location since the last getEvents call, used as the timeline for the highway check.
     */
    private ArrayList<GSLocation> gsLocationList = new ArrayList<>();
    /**
     * Maps an index in events to true while it awaits the highway check and to false once it has
     * been judged valid.
     */
    private Map<Integer, Boolean> eventIndexMap = new HashMap<>();
    /**
     * Indices in events judged invalid; getEvents marks these discardable.
     */
    private List<Integer> indexList = new ArrayList<>();
    /**
     * The only timer whose task may still commit; it is replaced for each new event and cleared on
     * commit or trip stop.
     */
    private Timer accelerationEventTimer = null;

    public AccelerationHandler(IEventsListener iEventsListener) {
        this.iEventsListener = iEventsListener;
        TAG = "AccelerationHandler";
    }


    /**
     * Re-examines each committed event still marked true and not yet rejected. A start location at
     * index 59 or less, including -1 when it is absent from gsLocationList, is rejected at once
     * for lack of 60 earlier samples. Otherwise the event waits until 60 later samples exist;
     * until then it is skipped and retried on the next location.
     */
    private void checkForHighwayNonHighway() {

        if (eventIndexMap.size() > 0) {

            for (Map.Entry<Integer, Boolean> eventIterator : eventIndexMap.entrySet()) {

                int eventIndex = eventIterator.getKey();

                if (eventIterator.getValue() && !indexList.contains(eventIndex)) {
                    int speedCountAbove70Kmph = 0;
                    int speedCountBelow70Kmph = 0;
                    float totalSpeedBefore = 0;
                    float totalSpeedAfter = 0;

                    GSLocation eventStartLocation = events.get(eventIndex).startLocation;
                    int indexOflocation = getIndexOfLocation(eventStartLocation);

                    int speedCalculationIndex = 0;
                    if (indexOflocation <= 59) {
                        indexList.add(eventIndex);
                    } else {
                        // Example: a start at index 100 gives a before-window of 41 to 100 and an
                        // after-window of 101 to 160, so the comparison runs once gsLocationList
                        // holds at least 161 samples.
                        speedCalculationIndex = indexOflocation - 59;
                        int indexAfterAcc = indexOflocation + 60;
                        if (indexAfterAcc < gsLocationList.size()) {

                            for (int i = indexOflocation; i >= speedCalculationIndex; i--) {
                                // Both windows count samples whose composite-filter speed is below
                                // 2.24, speedCountBelow70Kmph for the before-window and
                                // speedCountAbove70Kmph for the after-window, while summing
                                // speeds.
                                if (gsLocationList.get(i).getCompositeFilterSpeed() < 2.24) {
                                    speedCountBelow70Kmph++;
                                }
                                totalSpeedBefore += gsLocationList.get(i).getCompositeFilterSpeed();
                            }

                            for (int i = indexOflocation + 1; i <= indexAfterAcc; i++) {
                                if (gsLocationList.get(i).getCompositeFilterSpeed() < 2.24) {
                                    speedCountAbove70Kmph++;
                                }
                                totalSpeedAfter += gsLocationList.get(i).getCompositeFilterSpeed();

                            }

                            // Each window holds exactly 60 samples, so dividing by 60 gives its
                            // mean.
                            float avergageSpeedBefore = totalSpeedBefore / (float) 60;
                            float avergageSpeedAfter = totalSpeedAfter / (float) 60;

                            // Passes only when the mean rises by 5.555 to 13.8889: means of 10
                            // before and 18 after give 8 and pass, while a drop or a rise of 15 is
                            // rejected.
                            if (((avergageSpeedAfter - avergageSpeedBefore >= 5.555) && (avergageSpeedAfter - avergageSpeedBefore <= 13.8889))) {

                                // Each window may have at most half its samples below 2.24: 20 of
                                // 60 is 33.3% and passes, 31 of 60 is 51.7% and rejects.
                                float speedCountBelow70KmphPercent = (speedCountBelow70Kmph/(float)60)*100;
                                float speedCountAbove70KmphPercent = (speedCountAbove70Kmph/(float)60)*100;

                                if ((speedCountBelow70KmphPercent <= 50) && speedCountAbove70KmphPercent <= 50) {
                                    // Replacing the value of an existing key is not a structural
                                    // change to the HashMap, so the entrySet loop continues; a
                                    // false entry is never checked again.
                                    eventIndexMap.put(eventIndex, false);
                                    GSLogger.savePseudoLog("AccelerationHandler ", "checkForHighwayNonHighway", " Valid event", false);
                                } else {
                                    indexList.add(eventIndex);
                                    GSLogger.savePseudoLog("AccelerationHandler ", "checkForHighwayNonHighway", " not valid event", false);
                                }
                            } else {
                                indexList.add(eventIndex);
                                GSLogger.savePseudoLog("AccelerationHandler ", "checkForHighwayNonHighway", " not valid event", false);
                            }
                        }
                    }


                }

            }

        }
    }

    /**
     * Returns the indexOf position, which compares with equals and is -1 when absent; if an
     * exception is caught and logged, 0 is returned instead.
     */
    private int getIndexOfLocation(GSLocation eventStartLocation) {

        int indexOflocation = 0;

        try {
            indexOflocation = gsLocationList.indexOf(eventStartLocation);
        } catch (IllegalStateException e) {
            if (e.getLocalizedMessage() != null) {
                GSLogger.savePseudoLog("AccelerationHandler", "getIndexOfLocation", "Exception = " + e.getLocalizedMessage(), false);
            } else {
                GSLogger.savePseudoLog("AccelerationHandler", "getIndexOfLocation", "Exception = " + "null message", false);
            }
        } catch (Exception e) {
            if (e.getLocalizedMessage() != null) {
                GSLogger.savePseudoLog("AccelerationHandler", "getIndexOfLocation", "Exception = " + e.getLocalizedMessage(), false);
            } else {
                GSLogger.savePseudoLog("AccelerationHandler", "getIndexOfLocation", "Exception = " + "null message", false);
            }
        }
        return indexOflocation;
    }


    /**
     * Returns true when the threshold and minimum-speed tests pass for the oldest and newest of
     * the last three samples, whether or not the pending event was updated. With fewer than three
     * samples it only stores the location.
     */
    private boolean computeAcceleration(GSLocation thirdlocation) {
        boolean isAccelerationDetected = false;
        if (thirdlocation != null) {
            recentAccelerationLocations.add(thirdlocation);
            if (recentAccelerationLocations.size() < 3) {
                showLog("Acceleration Location count is less than 3.");
                return false;
            }

            GSLocation firstlocation = recentAccelerationLocations.get(0);
            GSLocation secondlocation = recentAccelerationLocations.get(2);
            // The longs are subtracted and divided as integers before the float conversion, so
            // 2999 ms becomes 2 seconds.
            float timeDiff = (secondlocation.getTime() - firstlocation.getTime())/1000;
            showLog("TimeDiff is: " + timeDiff);
            boolean isAccuracyAdmissible = returnIfAccuracyIsAdmissible(firstlocation, secondlocation);
            showLog("isAccuracyAdmissible-"+isAccuracyAdmissible);

            // A gap above 10 s, a non-positive gap or inaccurate samples drops the oldest sample
            // and skips this pair.
            if (timeDiff > 10 || timeDiff <= 0 || !isAccuracyAdmissible) {
                showLog("Ignoring the location,since timeDiff is not valid");
                showLog("Removing location From List");
                if (!recentAccelerationLocations.isEmpty()) {
                    recentAccelerationLocations.remove(0);
                }
            } else {

                // Float.toString uses scientific notation for magnitudes below 0.001 or at least
                // ten million, so an "E" marks such tiny or huge speeds and the calculation is
                // skipped.
                String firstLocationSpeed = String.valueOf(firstlocation.getSpeed());
                String secondLocationSpeed = String.valueOf(secondlocation.getSpeed());

                if ((firstLocationSpeed.contains("E") || secondLocationSpeed.contains("E")) || (firstLocationSpeed.contains("e") || secondLocationSpeed.contains("e"))) {
                    GSLogger.showLog("AccelerationHandler", " computeAcceleration skipped event calculation as speed contains exponential value");
                    GSLogger.savePseudoLog("AccelerationHandler", " computeAcceleration ", "skipped event calculation as speed contains exponential value", false);
                    return false;
                }

                // Uses the raw reported speeds, in line with isRawSpeedToBeUsed being set on the
                // event.
                float acceleration = calculateAcceleration(firstlocation, secondlocation);
                showLog("Acceleration is: " + acceleration);

                showLog("ACCELERATION_THRESHOLD is: " + GSEventsBuildSettings.ACCELERATION_THRESHOLD);
                GSLogger.savePseudoLog("AccelerationHandler", " accelerationvalue ", "valid", false);
                GSLogger.showLog("AccelerationHandler", " accelerationvalue valid");

                if (acceleration >= GSEventsBuildSettings.ACCELERATION_THRESHOLD) {
                    showLog("Acceleration >= ServiceConstants.ACCELERATION_THRESHOLD");

                    float speedBeforeThreeSec = secondlocation.getSpeed();
                    showLog("speed Before Three Sec:" + speedBeforeThreeSec);
                    showLog("Min Vehicle Speed Required:2.2352");
                    // The newest sample's speed must be at least 2.2352 for the reading to count.
                    if (speedBeforeThreeSec >= 2.2352f) {
                        showLog("speed Before Three Sec : VALID");
                        showLog("Previous Acceleration:" + previousAcceleration);
                        showLog("Current Acceleration:" + acceleration);
                        // Only a reading larger than the stored one rewrites the pending event, so
                        // the event holds the peak seen before its timer fires; after a commit
                        // previousAcceleration is 0, so any positive qualifying reading starts a
                        // new event.
                        if (previousAcceleration < acceleration) {
                            showLog("Previous Acceleration < Current Acceleration");

                            if (accelerationEvent == null) {
                                showLog("Initializing Acceleration Event");
                                accelerationEvent = new AccelerationEvent();
                                accelerationEvent.isRawSpeedToBeUsed = true;
                                isEventAlreadyPostedToDb = false;
                            }

                            accelerationEvent.thresholdValue = GSEventsBuildSettings.ACCELERATION_THRESHOLD;
                            accelerationEvent.startLocation = firstlocation;
                            accelerationEvent.endLocation = secondlocation;
                            accelerationEvent.duration = secondlocation.getTime() - firstlocation.getTime();
                            accelerationEvent.violatedValue = acceleration;
                            accelerationEvent.gpsSignalStrength = getSignalStrength(secondlocation.getAccuracy());
                            previousAcceleration = acceleration;



                            // Notification and timer start happen only for the first reading of an
                            // event; later stronger readings change the same object that was
                            // passed to the listener.
                            if(!isEventAlreadyPostedToDb) {
                                showLog("Acceleration Posted Status : Posting");
                                updateAccelerationEventsUsingTimer();
                                isEventAlreadyPostedToDb = true;
                            }
                            else {
                                showLog("Acceleration Posted Status :Already Posted");
                            }
                        }
                        // Dropping the oldest sample leaves two samples for the next call's
                        // window.
                        showLog("Removing location From List");
                        if (!recentAccelerationLocations.isEmpty()) {
                            recentAccelerationLocations.remove(0);
                        }
                        isAccelerationDetected = true;

                    } else {
                        showLog("Removing location From List");
                        if (!recentAccelerationLocations.isEmpty()) {
                            recentAccelerationLocations.remove(0);
                        }
                        showLog("speed Before Three Sec :NOT VALID");
                    }
                } else {
                    showLog("Acceleration not bad enough");
                    showLog("Removing location From List");
                    if (!recentAccelerationLocations.isEmpty()) {
                        recentAccelerationLocations.remove(0);
                    }
                }

            }
            showLog("recentAccelerationLocations: " + recentAccelerationLocations.size());
        }
        return isAccelerationDetected;
    }



    /**
     * Notifies the listener immediately, then schedules a single commit of the pending event after
     * the configured window.
     */
    private void updateAccelerationEventsUsingTimer() {
        showLog("Setting 10 sec window Using Timer");

        if(iEventsListener!=null)
            iEventsListener.onEvent(accelerationEvent);

        final Timer timer = new Timer();
        accelerationEventTimer = timer;

        TimerTask ttask = new TimerTask() {
            @Override
            public void run() {
                // Cancelling the Timer inside its only task ends its background thread after this
                // run.
                timer.cancel();
                synchronized (AccelerationHandler.this) {
                    // A timer replaced by a newer event or cleared by getEventsOnTripStop returns
                    // without touching the current event.
                    if (accelerationEventTimer != timer) {
                        return;
                    }
                    accelerationEventTimer = null;
                    showLog("Inserting Acceleration Event");
                    if(accelerationEvent!=null) {
                        GSLogger.savePseudoLog("AccelerationHandler", "updateAccelerationEventsUsingTimer", "Added Acceleration event: \n" + accelerationEvent.toString(), true);
                        // Distance, sensor type and type are derived at commit time, so they
                        // reflect the final start, end and peak values.
                        accelerationEvent.distanceTravelled = getDistance(accelerationEvent.startLocation, accelerationEvent.endLocation);
                        accelerationEvent.sensorType = Events.SensorType.GPS;
                        accelerationEvent.type = getType(accelerationEvent);
                        showLog("Added Acceleration event: \n" + accelerationEvent.toString());
                        accelerationEvent.isDiscardable = "N";
                        events.add(accelerationEvent);
                        // The index is stored with true so the highway check picks the event up on
                        // later location updates.
                        eventIndexMap.put(events.indexOf(accelerationEvent), true);
                    }
                    // Clearing these makes the next qualifying reading start a fresh event.
                    accelerationEvent = null;
                    previousAcceleration = 0;
                }
            }
        };

        long delay = GSEventsBuildSettings.ACCELERATION_CORNERING_WINDOW_TIME;
        // A configured delay of 1000 ms or less falls back to 10000 ms.
        if (delay <= 1000)
            delay = 10000;

        timer.schedule(ttask, delay);
    }

    /**
     * Maps the violated acceleration value (in Meter/Sec2) to an event type (5 to 9)
     * using the configured acceleration ranges; -1 if no range matches.
     */

    @Override
    public int getType(Events event) {
        // Each range includes its upper bound, so a value exactly equal to
        // ACCELERATION_SECOND_RANGE is TYPE1 and anything above it up to the third range is TYPE2;
        // values below ACCELERATION_FIRST_RANGE keep -1.
        int eventType = -1;
        float accelerationValue = event.violatedValue;

        if (accelerationValue >= GSEventsBuildSettings.ACCELERATION_FIRST_RANGE && accelerationValue <= GSEventsBuildSettings.ACCELERATION_SECOND_RANGE) {
            eventType = GSEventConstants.EventTypeConstants.GPS_ACCELERATION_TYPE1;
        } else if (accelerationValue > GSEventsBuildSettings.ACCELERATION_SECOND_RANGE && accelerationValue <= GSEventsBuildSettings.ACCELERATION_THIRD_RANGE) {
            eventType = GSEventConstants.EventTypeConstants.GPS_ACCELERATION_TYPE2;
        } else if (accelerationValue > GSEventsBuildSettings.ACCELERATION_THIRD_RANGE && accelerationValue <= GSEventsBuildSettings.ACCELERATION_FOURTH_RANGE) {
            eventType = GSEventConstants.EventTypeConstants.GPS_ACCELERATION_TYPE3;
        } else if (accelerationValue > GSEventsBuildSettings.ACCELERATION_FOURTH_RANGE && accelerationValue <= GSEventsBuildSettings.ACCELERATION_FIFTH_RANGE) {
            eventType = GSEventConstants.EventTypeConstants.GPS_ACCELERATION_TYPE4;
        } else if (accelerationValue > GSEventsBuildSettings.ACCELERATION_FIFTH_RANGE) {
            eventType = GSEventConstants.EventTypeConstants.GPS_ACCELERATION_TYPE5;
        }

        return eventType;
    }

    @Override
    public synchronized boolean onLocationChanged(GSLocation currentLocation) {
        // Every location is recorded before evaluation so highway windows see a complete timeline;
        // the highway check runs before computeAcceleration, so an event committed during this
        // call is judged on later calls.
        gsLocationList.add(currentLocation);

        // The setting is parsed on each call, and only the value 1 enables the highway check.
        if (1 == Integer.parseInt(GSEventsBuildSettings.ONOFF_HIGHWAY_DETECTION)) {
            checkForHighwayNonHighway();
        }

        return computeAcceleration(currentLocation);

    }

    @Override
    synchronized ArrayList<Events> getEvents() {

        // The copy is shallow, so marking its entries marks the shared event objects, and it
        // survives the clearing below.
        ArrayList<Events> cloneEvents = new ArrayList<>(events);

        for (int index = 0; index < indexList.size(); index++) {
            // indexList holds positions in events, which match the copy because both keep the same
            // order.
            Events eventInfo = cloneEvents.get(indexList.get(index)); //fetch corresponding event
            eventInfo.isDiscardable = "Y";
        }
        // clear all lists after set discardable value.
        indexList.clear();
        // Clearing everything starts a fresh batch; committed events whose highway check had not
        // finished keep isDiscardable "N".
        eventIndexMap.clear();
        gsLocationList.clear();
        events.clear();

        return cloneEvents;
    }

    @Override
    public synchronized ArrayList<Events> getEventsOnTripStop() {
        // A pending event is completed and added here, and its timer is cancelled so it cannot
        // touch a later trip's event.
        if (accelerationEventTimer != null) {
            accelerationEventTimer.cancel();
            accelerationEventTimer = null;
        }
        // Commits the pending event the same way the timer task does, without waiting for the
        // window.
        if (accelerationEvent != null) {
            accelerationEvent.distanceTravelled = getDistance(accelerationEvent.startLocation, accelerationEvent.endLocation);
            accelerationEvent.sensorType = Events.SensorType.GPS;
            accelerationEvent.type = getType(accelerationEvent);
            accelerationEvent.isDiscardable = "N";
            events.add(accelerationEvent);
            eventIndexMap.put(events.indexOf(accelerationEvent), true);
            accelerationEvent = null;
            previousAcceleration = 0;
        }
        // Draining through getEvents applies the discardable marks and clears all lists.
        return getEvents();
    }

}
