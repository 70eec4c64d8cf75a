/*
 * Detects sharp cornering from a stream of GPS fixes and keeps the detected events until a caller
 * collects them. Each fix goes through onLocationChanged, which stores it, can re-check earlier
 * events against the speeds around them, and then feeds a sliding window of three fixes. A triple
 * whose bearing change per second times speed passes the threshold opens or refines one pending
 * event. A timer stores that event when its window ends, and getEvents hands back and clears
 * everything collected. The timer task and the synchronized methods share the handler's monitor
 * and the same lists.
 */
package com.tcs.mobility.gosafe.eventshandler;

import com.tcs.mobility.gosafe.eventshandler.interfaces.IEventsListener;
import com.tcs.mobility.gosafe.eventshandler.model.CorneringEvent;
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

public class CorneringHandler extends AbstractEventsHandler {

    /**
     * Highest coefficient recorded for the pending event; a weaker peak within the same window
     * does not overwrite it, and it is reset to 0 once the event is stored.
     */
    private float prevCornering = 0;
    ArrayList<Float> corneringEvents;
    /**
     * Sliding window of the newest fixes; every full pass of computeCornering removes the oldest
     * entry, so it never holds more than three.
     */
    private ArrayList<GSLocation> recentCorneringLocations = new ArrayList<>();
    /**
     * Event still being refined during its window; null while no cornering is pending.
     */
    private CorneringEvent corneringEvent;
    /**
     * True once the pending event has been announced and its timer started, so later peaks only
     * update its fields.
     */
    private boolean isEventAlreadyPostedToDb;
    private Timer corneringTimer;
    private IEventsListener iEventsListener;
    /**
     * Every fix since the last getEvents, searched by position in the highway check.
     */
    private ArrayList<GSLocation> gsLocationList = new ArrayList<>();
    /**
     * Key is the event's position in events; true means the highway check is still pending, false
     * means the event passed it.
     */
    private Map<Integer, Boolean> eventIndexMap = new HashMap<>();
    /**
     * Positions of events that failed the highway check; getEvents marks them discardable.
     */
    private List<Integer> indexList = new ArrayList<>();

    public CorneringHandler(IEventsListener iEventsListeners) {
        this.iEventsListener = iEventsListeners;
        TAG = "CorneringHandler";
    }


    /**
     * Checks every recorded event that is still pending against the 60 locations up to the event
     * and the 60 locations after it. An event is kept when the difference of the average speeds
     * lies between 5.555 and 13.8889 and at most half of the locations on each side are below 2.24;
     * otherwise its index is collected so the event is later marked as discardable.
     */
    private void checkForHighwayNonHighway() {

        int index;

        if (eventIndexMap.size() > 0) {
            for (Map.Entry<Integer, Boolean> eventIndexMaps : eventIndexMap.entrySet()) {
                index = eventIndexMaps.getKey();
                if (eventIndexMaps.getValue() && !indexList.contains(index)) {
                    // indexOf gives -1 when the start fix is absent, which fails the next test, so
                    // the event stays pending and is retried on the next fix.
                    int locationIndex = getIndexOfLocation(events.get(index).startLocation);
                    // Both windows must exist, so an event is judged only after about 60 more
                    // fixes have arrived.
                    if (locationIndex > 59 && locationIndex + 60 < gsLocationList.size()) {
                        // locationIndex - 59 through locationIndex inclusive is 60 entries,
                        // matching the 60 after the event.
                        int minusSixtyIndex = locationIndex - 59;
                        int plusSixtyIndex = locationIndex + 60;
                        float speedMinusSixty = 0;
                        float speedPlusSixty = 0;
                        int lowSpeedCountMinusSixty = 0;
                        int lowSpeedCountPlusSixty = 0;
                        //Sixty locations up to the event
                        for (int i = locationIndex; i >= minusSixtyIndex; i--) {
                            if (gsLocationList.get(i).getCompositeFilterSpeed() < 2.24) {
                                lowSpeedCountMinusSixty += 1;
                            }
                            speedMinusSixty += gsLocationList.get(i).getCompositeFilterSpeed();
                        }
                        //Sixty locations after the event.
                        for (int j = locationIndex + 1; j <= plusSixtyIndex; j++) {
                            if (gsLocationList.get(j).getCompositeFilterSpeed() < 2.24) {
                                lowSpeedCountPlusSixty += 1;
                            }
                            speedPlusSixty += gsLocationList.get(j).getCompositeFilterSpeed();
                        }
                        //Difference of the average speeds after and before the event
                        double avgSpeedDifference = (speedPlusSixty / 60) - (speedMinusSixty / 60);
                        // Example: a sum of 600 before (average 10) and 1080 after (average 18)
                        // gives a difference of 8, which is in range; the event is still rejected
                        // if 31 of either side's 60 fixes are below 2.24, since 31/60 is 51.7
                        // percent.
                        if (!(avgSpeedDifference >= 5.555 && avgSpeedDifference <= 13.8889) || (float) ((lowSpeedCountMinusSixty / 60.0f) * 100) > 50 || (float) ((lowSpeedCountPlusSixty / 60.0f) * 100) > 50) {
                            // The map entry stays true, but the indexList check above skips this
                            // event from now on.
                            indexList.add(index);
                            GSLogger.savePseudoLog("CorneringHandler ", "checkForHighwayNonHighway", " not valid event " + index, false);

                        } else {
                            // Setting false stops the event from being checked again.
                            eventIndexMap.put(index, false);
                            GSLogger.savePseudoLog("CorneringHandler ", "checkForHighwayNonHighway", " Valid event " + index, false);
                        }
                    }
                }
            }
        }
    }


    @SuppressWarnings("UnusedReturnValue")
    private boolean computeCornering(GSLocation gsLocation) {
        recentCorneringLocations.add(gsLocation);

        // Nothing can be computed until the window holds three fixes.
        if (recentCorneringLocations.size() < 3)
            return false;
        boolean isEventAdded = false;
        GSLocation locationA = recentCorneringLocations.get(0);
        GSLocation locationB = recentCorneringLocations.get(1);
        GSLocation locationC = recentCorneringLocations.get(2);
        // Long division truncates before the cast, so a gap of 1900 ms counts as 1 second and a
        // gap under 1000 ms counts as 0.
        float timeBetweenTwoLocations = ((locationB.getTime() - locationA.getTime()) / 1000L);


        boolean isAccuracyAdmissiable = returnIfAccuracyIsAdmissible(locationC, locationA, locationB);
        boolean isSpeedAdmissible = returnIfSpeedAdmissible(locationA, locationB);

        boolean isBearingAdmissible = returnIfBearingAdmissible(locationC, locationB, locationA);


        // After this test, timeDifference1 below is at least 1, so the divisor cannot be zero.
        if (timeBetweenTwoLocations > 10 || timeBetweenTwoLocations <= 0 || !isAccuracyAdmissiable || !isSpeedAdmissible || !isBearingAdmissible)
            // Unusable triple: drop the oldest location and wait for the next one
            recentCorneringLocations.remove(0);
        else {
            long locationATime = locationA.getTime();
            long locationBTime = locationB.getTime();
            long locationCTime = locationC.getTime();
            float bsl1 = locationA.getBearing();
            float bsl3 = locationC.getBearing();
            float speed = locationB.getCompositeFilterSpeed();

            // Too slow at the middle fix; the oldest fix is dropped and no event is considered.
            if (speed < 9.73f) {
                recentCorneringLocations.remove(0);
                return false;
            }

            //time between 3 locations
            long timeDifference1 = ((locationBTime - locationATime) / 1000L);
            long timeDifference2 = ((locationCTime - locationBTime) / 1000L);
            long timeDifference = timeDifference1 + timeDifference2;

            // The bearing change in degrees is turned into radians by the factor, divided by the
            // seconds from A to C, and multiplied by B's speed. Example: bearings 30 and 50, 2 s
            // plus 2 s, speed 12 gives 20 × 0.01745 / 4 × 12 ≈ 1.05.
            float corneringCoefficient = (float) Math.abs((bsl1 - bsl3) * 0.0174532925 / timeDifference * speed);


            float bearingDiff = bsl3 - bsl1;
            // Takes the shorter way round the circle: bearings 350 and 10 give -340, which becomes
            // 360 - 340 = 20 degrees.
            if (Math.abs(bearingDiff) > 180) {
                corneringCoefficient = (float) Math.abs((360.0f - Math.abs(bearingDiff)) * 0.0174532925 / timeDifference * speed);
            }

            GSLogger.savePseudoLog("CorneringHandler", " corneringValue ", "valid", false);
            GSLogger.showLog("CorneringHandler", " corneringValue valid");

            if (corneringCoefficient > GSEventsBuildSettings.CORNERING_THRESHOLD) {
                float speedTemp = locationA.getCompositeFilterSpeed();
                if (speedTemp >= 2.2352f) {
                    if (corneringCoefficient > prevCornering) {
                        // A new object is needed after the timer has stored the previous event and
                        // set the field to null.
                        if (corneringEvent == null) {
                            corneringEvent = new CorneringEvent();
                            isEventAlreadyPostedToDb = false;
                        }

                        corneringEvent.thresholdValue = GSEventsBuildSettings.CORNERING_THRESHOLD;
                        corneringEvent.startLocation = locationA;
                        corneringEvent.endLocation = locationB;

                        corneringEvent.violatedValue = corneringCoefficient;
                        corneringEvent.duration = locationBTime - locationATime;
                        corneringEvent.gpsSignalStrength = getSignalStrength(locationB.getAccuracy());
                        prevCornering = corneringCoefficient;
                        // Only the first peak of an event starts the timer, so the window is not
                        // extended by later, stronger peaks.
                        if (!isEventAlreadyPostedToDb) {
                            updateCorneringEventsUsingTimer();
                            isEventAlreadyPostedToDb = true;

                        }
                    }
                    // Reported true for every qualifying triple, even when the peak did not beat
                    // prevCornering.
                    isEventAdded = true;
                    if (!recentCorneringLocations.isEmpty())
                        recentCorneringLocations.remove(0);

                } else {
                    isEventAdded = false;
                    showLog("Removing location From List");
                    if (!recentCorneringLocations.isEmpty())
                        recentCorneringLocations.remove(0);
                }

            } else {
                isEventAdded = false;
                showLog("Removing location From List");
                if (!recentCorneringLocations.isEmpty())
                    recentCorneringLocations.remove(0);

            }
        }

        return isEventAdded;
    }

    private int getIndexOfLocation(GSLocation location) {
        int index = 0;
        try {

            // Matches with equals; returns -1 if the fix is absent and 0 if the lookup throws.
            index = gsLocationList.indexOf(location);
        } catch (IllegalStateException exception) {
            if (exception.getLocalizedMessage() != null)
                GSLogger.savePseudoLog("CorneringHandler", "getIndexOfLocation", "Exception = " + exception.getLocalizedMessage(), false);
            else
                GSLogger.savePseudoLog("CorneringHandler", "getIndexOfLocation", "Exception = null message", false);


        } catch (Exception e) {
            if (e.getLocalizedMessage() != null)
                GSLogger.savePseudoLog("CorneringHandler", "getIndexOfLocation", "Exception = " + e.getLocalizedMessage(), false);
            else
                GSLogger.savePseudoLog("CorneringHandler", "getIndexOfLocation", "Exception = null message", false);
        }


        return index;
    }

    private void updateCorneringEventsUsingTimer() {
        showLog("Setting 10 sec window Using Timer");
        if (iEventsListener != null) {
            // The listener receives the open event now and the same object again after it is
            // stored.
            iEventsListener.onEvent(corneringEvent);
        }
        if (corneringTimer != null) {
            corneringTimer.cancel();
        }
        final Timer timer = new Timer();
        corneringTimer = timer;

        TimerTask timerTask = new TimerTask() {

            @Override
            public void run() {
                synchronized (CorneringHandler.this) {
                    // A task whose timer was replaced, or cleared by getEventsOnTripStop, does
                    // nothing.
                    if (corneringTimer != timer) {
                        return;
                    }
                    showLog("Inserting Cornering Event into events list");
                    if (corneringEvent != null) {
                        corneringEvent.distanceTravelled = getDistance(corneringEvent.startLocation, corneringEvent.endLocation);
                        corneringEvent.sensorType = Events.SensorType.GPS;
                        corneringEvent.type = getType(corneringEvent);
                        showLog("Added Cornering event: \n" + corneringEvent.toString());
                        corneringEvent.isDiscardable = "N";
                        events.add(corneringEvent);

                        // The event's position in events is the key for the highway check; it
                        // stays in step with indexList because getEvents clears both lists
                        // together.
                        eventIndexMap.put(events.indexOf(corneringEvent), true);

                        if (iEventsListener != null) {
                            iEventsListener.onEvent(corneringEvent);
                        }
                    }
                    // Clearing lets the next threshold crossing start a fresh event with a fresh
                    // peak.
                    corneringEvent = null;
                    prevCornering = 0.0f;
                }
            }

        };
        long millis = GSEventsBuildSettings.ACCELERATION_CORNERING_WINDOW_TIME;
        // A configured window of 1000 ms or less is replaced by 10 seconds.
        if (millis <= 1000) {
            millis = 10000;
        }
        timer.schedule(timerTask, millis);

    }

    @Override
    void showLog(String data) {
    }

    @Override
    void showLog(String TAG, String data) {
    }


    @SuppressWarnings("unchecked")
    @Override
    synchronized ArrayList<Events> getEvents() {

        ArrayList<Events> eventList;
        // Copying before clearing keeps the positions in indexList valid for eventList.
        eventList = new ArrayList<>(events);
        events.clear();

        for (int i = 0; i < indexList.size(); i++) {
            // Failed events are still returned, only flagged "Y"; events whose check never ran
            // keep "N".
            eventList.get(indexList.get(i)).isDiscardable = "Y";
        }
        indexList.clear();
        eventIndexMap.clear();
        // Dropping the fixes means the highway windows start over after each collection.
        gsLocationList.clear();
        return eventList;
    }

    @Override
    public synchronized ArrayList<Events> getEventsOnTripStop() {
        // Stores the open event now without waiting for its timer, completed as the timer would.
        if (corneringTimer != null) {
            corneringTimer.cancel();
            // Nulling the field also makes a task that is already waiting on the monitor return
            // early.
            corneringTimer = null;
        }
        if (corneringEvent != null) {
            corneringEvent.distanceTravelled = getDistance(corneringEvent.startLocation, corneringEvent.endLocation);
            corneringEvent.sensorType = Events.SensorType.GPS;
            corneringEvent.type = getType(corneringEvent);
            corneringEvent.isDiscardable = "N";
            events.add(corneringEvent);
            corneringEvent = null;
        }
        prevCornering = 0.0f;
        return getEvents();
    }

    @Override
    public int getType(Events event) {
        float violatedValue = event.violatedValue;

        // Ranges include their lower bound and exclude their upper bound, except the fourth, which
        // includes the fifth bound; values below the first range return -1.
        if (violatedValue >= GSEventsBuildSettings.CORNERING_FIRST_RANGE && violatedValue < GSEventsBuildSettings.CORNERING_SECOND_RANGE) {
            return GSEventConstants.EventTypeConstants.GPS_CORNERING_TYPE1;
        } else if (violatedValue >= GSEventsBuildSettings.CORNERING_SECOND_RANGE && violatedValue < GSEventsBuildSettings.CORNERING_THIRD_RANGE) {
            return GSEventConstants.EventTypeConstants.GPS_CORNERING_TYPE2;
        } else if (violatedValue >= GSEventsBuildSettings.CORNERING_THIRD_RANGE && violatedValue < GSEventsBuildSettings.CORNERING_FOURTH_RANGE) {
            return GSEventConstants.EventTypeConstants.GPS_CORNERING_TYPE3;
        } else if (violatedValue >= GSEventsBuildSettings.CORNERING_FOURTH_RANGE && violatedValue <= GSEventsBuildSettings.CORNERING_FIFTH_RANGE) {
            return GSEventConstants.EventTypeConstants.GPS_CORNERING_TYPE4;
        }  else if (violatedValue > GSEventsBuildSettings.CORNERING_FIFTH_RANGE) {
            return GSEventConstants.EventTypeConstants.GPS_CORNERING_TYPE5;
        }
        return -1;
    }

    @Override
    synchronized boolean onLocationChanged(GSLocation gsLocation) {
        // Stored before the highway check, so the new fix already counts toward the 60 after
        // earlier events.
        gsLocationList.add(gsLocation);
        // Parsed on every fix; a non-numeric setting makes Integer.parseInt throw.
        int onOffHighway = Integer.parseInt(GSEventsBuildSettings.ONOFF_HIGHWAY_DETECTION);
        if (1 == onOffHighway) {
            checkForHighwayNonHighway();
        }
        return computeCornering(gsLocation);
    }


    private boolean returnIfBearingAdmissible(GSLocation locationC, GSLocation locationB, GSLocation locationA) {

        // All three fixes must carry a bearing, because computeCornering reads the bearings of A
        // and C.
        return (locationA.hasBearing()) && (locationB.hasBearing()) && (locationC.hasBearing());
    }

    private boolean returnIfSpeedAdmissible(GSLocation locationA, GSLocation locationB) {
        // Rejects only an exact raw speed of zero; the cornering maths uses the composite filtered
        // speed instead.
        return locationA.getSpeed() != 0.0f && locationB.getSpeed() != 0.0f;
    }
}
