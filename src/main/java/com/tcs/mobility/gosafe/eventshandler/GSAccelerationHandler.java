/*
 * Detects hard acceleration from a stream of GPS fixes, grades each event by strength and can flag
 * some as discardable after a highway speed check. Each fix passed to onLocationChanged is
 * appended to the trip list. If the highway switch is on, checkForHighwayNonHighway then reviews
 * earlier events, and computeAcceleration slides a four-fix window over the stream. A qualifying
 * reading fills one pending event, which is sent to the listener at once and added to the shared
 * events list by a one-shot timer. getEvents hands out a copy and clears all state, and
 * getEventsOnTripStop flushes the pending event first.
 */
package com.tcs.mobility.gosafe.eventshandler;

import com.tcs.mobility.gosafe.eventshandler.interfaces.IEventsListener;
import com.tcs.mobility.gosafe.eventshandler.model.Events;
import com.tcs.mobility.gosafe.eventshandler.model.GSAccelerationEvent;
import com.tcs.mobility.gosafe.eventshandler.model.GSLocation;
import com.tcs.mobility.gosafe.eventshandler.utils.GSEventConstants;
import com.tcs.mobility.gosafe.eventshandler.utils.GSEventsBuildSettings;
import com.tcs.mobility.gosafe.logs.GSLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class GSAccelerationHandler extends AbstractEventsHandler {

    /**
     * Receives the pending event object when it is first posted; later stronger readings change
     * that same object.
     */
    private IEventsListener iEventsListener;
    /**
     * The single open event, null when none is pending. It is created by the first qualifying
     * reading and updated by stronger ones, then moved into events by the timer task or on trip
     * stop.
     */
    private GSAccelerationEvent accelerationEvent;
    /**
     * Sliding window for computeAcceleration. Every call that finds four fixes removes the oldest
     * one, so the window shifts by one fix per call.
     */
    private ArrayList <GSLocation> recentAccelerationLocations = new ArrayList <>();
    /**
     * Every fix since the last getEvents. The highway check reads 60 fixes before and 60 after an
     * event's start fix here.
     */
    private ArrayList<GSLocation> gsLocationList = new ArrayList <>();
    /**
     * Keys are positions in events. The value is true while the event awaits the highway check and
     * false once it has passed; the timer task adds the entries.
     */
    private Map<Integer, Boolean> eventIndexMap = new HashMap<>();
    /**
     * Positions in events that failed the highway check; getEvents marks those events "Y".
     */
    private List<Integer> indexList = new ArrayList<>();

    /**
     * Makes sure the listener call and timer scheduling happen once per pending event; it is reset
     * to false when a new event is created.
     */
    private boolean isEventAlreadyPostedToDb;
    private Timer accelerationEventTimer;
    /**
     * Peak acceleration of the pending event. The timer task and trip stop reset it to 0.
     */
    private float previousAcceleration;

    /**
     * Set when a raw-speed reading is accepted; while it is set, composite acceleration alone
     * cannot make an event. Any measured pair that yields no valid event clears it.
     */
    boolean isRawAccelerationDetectedBefore = false;

    public GSAccelerationHandler(IEventsListener iEventsListener) {
        this.iEventsListener = iEventsListener;
        TAG="GSAcceleration";
    }

    /**
     * For each event still marked true and not yet rejected, compares average speed over the 60
     * fixes up to its start fix with the 60 fixes after it. A rise between 5.555 and 13.8889, with
     * at most half the fixes on each side below 2.24, accepts the event. Otherwise it is rejected.
     * Events that lack enough history or enough later fixes are skipped and retried on a later
     * fix.
     */
    private void checkForHighwayNonHighway(){
        if(eventIndexMap.size()<=0){
            return;
        }
        Iterator iterator = eventIndexMap.entrySet().iterator();
        while (iterator.hasNext()){
            Map.Entry pair = (Map.Entry)iterator.next();
            int key = (int)pair.getKey();
            if((boolean)pair.getValue()){
                if(indexList.contains(key)){
                    continue;
                }
                int locationInex = getIndexOfLocation(events.get(key).startLocation);
                // An index of 59 or less, including -1 when the start fix is not in the list,
                // leaves fewer than 60 fixes before it, so the event is skipped on this pass.
                if(locationInex<=59){
                    continue;
                }
                // The before window runs from locationInex-59 through locationInex, 60 fixes in
                // all; for index 75 that is 16..75.
                int startIndex = locationInex-59;
                float speedBefore = 0.0f;

                // The after window runs from locationInex+1 to locationInex+60. For index 75 it
                // needs fixes up to 135, so the list must hold at least 136.
                int endIndex = locationInex+60;
                // Not enough locations after the event yet; check again later
                if(endIndex>=gsLocationList.size()){
                    continue;
                }
                float speedAfter = 0.0f;

                int slowSpeedCountBefore = 0;
                int slowSpeedCountAfter = 0;
                for(int index = locationInex;index>=startIndex;index--){
                    // Fixes below 2.24 count as slow; each side's slow share is limited below.
                    if((gsLocationList.get(index).getCompositeFilterSpeed())<2.24){
                        slowSpeedCountBefore++;
                    }
                    speedBefore = speedBefore + gsLocationList.get(index).getCompositeFilterSpeed();
                }
                for(int index = locationInex+1; index<=endIndex;index++){
                    if((gsLocationList.get(index).getCompositeFilterSpeed())<2.24){
                        slowSpeedCountAfter++;
                    }
                    speedAfter = speedAfter +  gsLocationList.get(index).getCompositeFilterSpeed();
                }
                // Both sums cover exactly 60 fixes, so dividing by 60 gives the window averages.
                speedBefore = speedBefore/60.0f;
                speedAfter = speedAfter/60.0f;
                double differenceInSpeed = speedAfter-speedBefore;
                // For example, 30 slow fixes out of 60 gives 50.0, which still passes the <=50
                // limit.
                float percentageSlowSpeedCountBefore = ((float)slowSpeedCountBefore/60)*100.0f;
                float percentageSlowSpeedCountAfter = ((float)slowSpeedCountAfter/60)*100.0f;
                // Example: averages of 8.0 before and 16.0 after give a difference of 8.0, which
                // is inside the range. The entry is then set false and never checked again; a
                // rejected key goes to indexList and is skipped from then on.
                if((differenceInSpeed>=5.555 && differenceInSpeed<=13.8889) &&
                        percentageSlowSpeedCountBefore<=50 && percentageSlowSpeedCountAfter<=50){
                    eventIndexMap.put(key,false);
                    GSLogger.savePseudoLog("GSAccelerationHandler ","checkForHighwayNonHighway"," Valid event",false);
                }else {
                    indexList.add(key);
                    GSLogger.savePseudoLog("GSAccelerationHandler ","checkForHighwayNonHighway"," not valid event",false);
                }
            }
        }
    }

    /**
     * Returns false without any change for null. It needs four fixes; acceleration is measured
     * between positions 1 and 2, while positions 0 and 3 only supply neighbour values stored on
     * the event. Returns true when a valid reading has a current speed of at least 2.2352, even if
     * it is not strong enough to update the pending event.
     */
    private boolean computeAcceleration(GSLocation location) {
        if (location != null) {
            recentAccelerationLocations.add(location);

            /**
             *see if we have 4 locations, if not then exit
             */
            if (recentAccelerationLocations.size() < 4) {
                showLog("Acceleration Location count is less than 4.");
                return false;
            }

            GSLocation prevPrevLocation = recentAccelerationLocations.get(0);
            GSLocation prevLocation = recentAccelerationLocations.get(1);
            GSLocation currentLocation = recentAccelerationLocations.get(2);
            GSLocation nextLocation = recentAccelerationLocations.get(3);
            float currentSpeed =0f;
            boolean isAccelerationDetected = false;

            // Divides the time gap by 1000; a gap of 3000 gives 3.0.
            float timeDiff = (currentLocation.getTime() - prevLocation.getTime()) / 1000f;
            showLog("TimeDiff is: " + timeDiff);

            /**
             * isAccuracyAdmissible will be used to cross check extra high or low accuracy location has been added in list
             */
            boolean isAccuracyAdmissible = returnIfAccuracyIsAdmissible(currentLocation, nextLocation);
            showLog("isAccuracyAdmissible-" + isAccuracyAdmissible);

            // The pair is measured only when the gap is above 0 and below 2.5. A gap of 3.0, or a
            // repeated or reversed timestamp, drops the oldest fix and returns false.
            if(timeDiff>=2.5f || timeDiff<=0){
                showLog(TAG,"Clearing the list,since time difference is not valid ,greater than 1 sec or >= 0 sec");
                if(!recentAccelerationLocations.isEmpty()){
                    recentAccelerationLocations.remove(0);
                }
            } else {
                // Accuracy is compared between the current and next fixes; when it is not
                // admissible the pair is skipped and the window slides on.
                if (!isAccuracyAdmissible) {
                    showLog(TAG, "Ignoring the location,since accuracy difference is not valid");
                    showLog(TAG, "Removing location From List");
                    if(!recentAccelerationLocations.isEmpty()){
                        recentAccelerationLocations.remove(0);
                    }
                } else {

                    /*
                     * Skip the calculation when a speed is printed in exponential notation
                     */
                    String previousSpeedText = String.valueOf(prevLocation.getCompositeFilterSpeed());
                    String currentSpeedText = String.valueOf(currentLocation.getCompositeFilterSpeed());

                    // String.valueOf(float) switches to scientific notation below 1.0E-3 and at
                    // 1.0E7 and above. So a speed such as 0.0005f prints as "5.0E-4" and the
                    // calculation is skipped. Like the other paths, this return drops the
                    // oldest location from the window.
                    if (previousSpeedText.contains("E") || previousSpeedText.contains("e") ||
                            currentSpeedText.contains("E") || currentSpeedText.contains("e")) {
                        GSLogger.showLog("GsAccelerationHandler", " computeAcceleration skipped event " +
                                "calculation as speed contains exponential value");
                        GSLogger.savePseudoLog("GsAccelerationHandler", " computeAcceleration ",
                                "skipped event calculation as speed contains exponential value",false);
                        if(!recentAccelerationLocations.isEmpty()){
                            recentAccelerationLocations.remove(0);
                        }
                        return false;
                    }

                    // Both accelerations cover the same pair of fixes: the first uses
                    // composite-filter speeds, the second uses raw speeds.
                    float acceleration = calculateAccelerationWithCompositeFilterVelocity(prevLocation, currentLocation);
                    float rawSpeedAcceleration = calculateAcceleration(prevLocation, currentLocation);


                    showLog("Acceleration is: "+acceleration);
                    showLog("Raw Speed Acceleration is: "+rawSpeedAcceleration);
                    showLog("ACCELERATION_THRESHOLD is: "+GSEventsBuildSettings.ACCELERATION_THRESHOLD);

                    // Composite acceleration is compared with ACCELERATION_THRESHOLD, while raw
                    // acceleration has its own limit, RAW_ACCELERATION_FIRST_RANGE.
                    boolean isCompositeAcceleration = acceleration>=GSEventsBuildSettings.ACCELERATION_THRESHOLD;
                    boolean isRawAcceleration = rawSpeedAcceleration>=GSEventsBuildSettings.RAW_ACCELERATION_FIRST_RANGE;

                        showLog(TAG,"isCompositeAccelerationValid : "+isCompositeAcceleration);
                        showLog(TAG,"isRawAccelerationValid : "+isRawAcceleration);


                        // Decides whether raw or composite speeds fill the event's neighbour
                        // values below.
                        boolean isRawSpeedToBeUsed = false;
                        boolean isEventValid = false;

                        if(isCompositeAcceleration){
                            // Once the raw path has fired, composite acceleration alone no longer
                            // counts until a pair without acceleration: the raw reading and an
                            // accuracy of 6 or less on both fixes are required.
                            if(!isRawAccelerationDetectedBefore){
                                currentSpeed = currentLocation.getCompositeFilterSpeed();
                                isEventValid = true;
                            }else {  //isRawAccelerationDetectedBefore
                                // When the raw path is taken, raw acceleration and raw speed
                                // replace the composite values.
                                if(isRawAcceleration
                                        && prevLocation.getAccuracy()<=6
                                        && currentLocation.getAccuracy()<=6){
                                    acceleration = rawSpeedAcceleration;
                                    currentSpeed = currentLocation.getRawSpeed();
                                    isRawAccelerationDetectedBefore = true;
                                    showLog(TAG,"Setting isRawAccelerationDetectedBefore to true");
                                    isEventValid = true;
                                    isRawSpeedToBeUsed = true;
                                }else {
                                    // No event is made from this pair, so control reaches the
                                    // branch that clears isRawAccelerationDetectedBefore.
                                    acceleration = 0;
                                    rawSpeedAcceleration = 0;
                                    isEventValid = false;
                                }
                            }
                        }else {  // composite acceleration below threshold, check raw acceleration

                            // Raw acceleration can still make an event, but only when both fixes
                            // report an accuracy of 6 or less.
                            if(isRawAcceleration
                                    && prevLocation.getAccuracy()<=6
                                    && currentLocation.getAccuracy()<=6){
                                acceleration = rawSpeedAcceleration;
                                currentSpeed = currentLocation.getRawSpeed();
                                isRawAccelerationDetectedBefore = true;
                                showLog(TAG,"Setting isRawAccelerationDetectedBefore to true");
                                isEventValid = true;
                                isRawSpeedToBeUsed = true;
                            }else {
                                rawSpeedAcceleration = 0;
                                acceleration = 0;
                                isEventValid = false;
                            }
                        }

                        if (isEventValid) {

                            showLog("Acceleration >= GSEventsBuildSettings.ACCELERATION_THRESHOLD");
                            showLog("speed of Current Location:"+currentSpeed);
                            showLog("Min Vehicle Speed Required:"+2.2352f+"");
                            // The current speed must reach 2.2352; a slower fix is dropped and
                            // isRawAccelerationDetectedBefore is left as it was.
                            if (currentSpeed >= 2.2352f) {

                                    showLog("speed Before Three Sec : VALID");
                                    showLog("Previous Acceleration:"+previousAcceleration);
                                    showLog("Current Acceleration:"+acceleration);

                                    // Only a stronger reading updates the pending event. With a
                                    // peak of 3.0, a reading of 2.5 is ignored and 3.5 replaces
                                    // the start, end and violated values.
                                    if (previousAcceleration < acceleration) {
                                        showLog("Previous Acceleration < Current Acceleration");


                                        // A new event is created only when none is pending, and
                                        // only then is the posted flag reset.
                                        if (accelerationEvent == null) {
                                            showLog("Initializing Acceleration Event");
                                            accelerationEvent = new GSAccelerationEvent();
                                            isEventAlreadyPostedToDb = false;
                                        }

                                        showLog("Raw Speed to be used:"+isRawSpeedToBeUsed);
                                        accelerationEvent.isRawSpeedToBeUsed = isRawSpeedToBeUsed;
                                        accelerationEvent.thresholdValue = GSEventsBuildSettings.ACCELERATION_THRESHOLD;
                                        accelerationEvent.startLocation = prevLocation;
                                        accelerationEvent.endLocation = currentLocation;
                                        // Duration is in the same units as getTime, measured over
                                        // the one measured pair.
                                        accelerationEvent.duration = currentLocation.getTime() - prevLocation.getTime();
                                        accelerationEvent.violatedValue = acceleration;
                                        accelerationEvent.gpsSignalStrength = getSignalStrength(currentLocation.getAccuracy());

                                        previousAcceleration = acceleration;

                                        float previousSpeedValue = 0f;
                                        float nextSpeedValue = 0f;
                                        float previousAccelerationValue = 0f;
                                        float nextAccelerationValue = 0f;
                                        // Neighbour values use the same speed kind as the
                                        // detection: getSpeed and calculateAcceleration for raw,
                                        // and the composite-filter forms otherwise, over pairs
                                        // (0,1) and (2,3).
                                        if(isRawSpeedToBeUsed){
                                             previousSpeedValue = prevLocation.getSpeed();
                                            showLog("previousSpeedValue : "+previousSpeedValue);

                                             nextSpeedValue = nextLocation.getSpeed();
                                            showLog("nextSpeedValue : "+nextSpeedValue);

                                             previousAccelerationValue = calculateAcceleration(prevPrevLocation, prevLocation);
                                            showLog("previousAccelerationValue : "+previousAccelerationValue);

                                             nextAccelerationValue = calculateAcceleration(currentLocation, nextLocation);

                                            showLog("nextAccelerationValue : "+nextAccelerationValue);

                                        }else {
                                             previousSpeedValue = prevLocation.getCompositeFilterSpeed();
                                            showLog("previousSpeedValue : "+previousSpeedValue);

                                             nextSpeedValue = nextLocation.getCompositeFilterSpeed();
                                            showLog("nextSpeedValue : "+nextSpeedValue);

                                             previousAccelerationValue = calculateAccelerationWithCompositeFilterVelocity(prevPrevLocation,prevLocation);
                                            showLog("previousAccelerationValue : "+previousAccelerationValue);

                                                nextAccelerationValue= calculateAccelerationWithCompositeFilterVelocity(currentLocation, nextLocation);

                                            showLog("nextAccelerationValue : "+nextAccelerationValue);
                                        }

                                        accelerationEvent.previousSpeedValue = previousSpeedValue;
                                        accelerationEvent.nextSpeedValue = nextSpeedValue;
                                        accelerationEvent.previousViolatedValue = previousAccelerationValue;
                                        accelerationEvent.nextViolatedValue = nextAccelerationValue;



                                        // Only the first qualifying reading of a pending event
                                        // notifies the listener and starts the timer; later
                                        // readings only change the same object.
                                        if (!isEventAlreadyPostedToDb) {
                                            showLog("Acceleration Posted Status : Posting");
                                            updateAccelerationEventsUsingTimer();
                                            isEventAlreadyPostedToDb = true;
                                        }else {
                                            showLog("Acceleration Posted Status :Already Posted");
                                        }
                                    }
                                showLog("Removing location From List");
                                if(!recentAccelerationLocations.isEmpty()){
                                    recentAccelerationLocations.remove(0);
                                }
                                    // Set for every valid reading above the speed limit, whether
                                    // or not it updated the pending event.
                                    isAccelerationDetected = true;
                            } else {
                                showLog("Removing location From List");
                                if(!recentAccelerationLocations.isEmpty()){
                                    recentAccelerationLocations.remove(0);
                                }
                                showLog("speed Before Three Sec :NOT VALID");
                            }
                    } else {
                        showLog("Acceleration not bad enough");
                        showLog("Removing location From List");
                        if(!recentAccelerationLocations.isEmpty()){
                            recentAccelerationLocations.remove(0);
                        }
                        // A pair with no valid event ends the raw-only mode, so composite readings
                        // count again.
                        isRawAccelerationDetectedBefore = false;
                    }

                }
                showLog("recentAccelerationLocations: "+recentAccelerationLocations.size());
                return isAccelerationDetected;
            }
        }
        return false;
    }

    /**
     * Returns indexOf's result, which is -1 when no element equals the fix, and 0 if a lookup
     * throws.
     */
    private int getIndexOfLocation(GSLocation location){
        int size=0;
        try{
            size = gsLocationList.indexOf(location);
        }catch (IllegalStateException illegalStateException){
            if(illegalStateException.getLocalizedMessage()!=null) {
                GSLogger.savePseudoLog("PhoneStateReceiver", "onReceive", "Exception = " + illegalStateException.getLocalizedMessage(), false);
            }
        }catch (Exception exception){
            if(exception.getLocalizedMessage()!=null) {
                GSLogger.savePseudoLog("PhoneStateReceiver", "onReceive", "Exception = " + exception.getLocalizedMessage(), false);
            }
        }
        return size;
    }

    /**
     * Notifies the listener right away, then schedules a one-shot task on a new Timer. The task
     * finishes the pending event, adds it to events and registers its position for the highway
     * check, then clears the pending event and peak value and cancels its own timer.
     */
    private void updateAccelerationEventsUsingTimer() {
        showLog("Setting 10 sec window Using Timer");

        if (iEventsListener != null) {
            iEventsListener.onEvent(accelerationEvent);
        }

        final Timer timer = new Timer();
        accelerationEventTimer = timer;
        TimerTask accelerationTimerTask = new TimerTask() {
            @Override
            public void run() {
                // Locks the handler, the same lock held by onLocationChanged, getEvents and
                // getEventsOnTripStop, so the task cannot interleave with them.
                synchronized (GSAccelerationHandler.this) {
                    showLog("Inserting Acceleration Event");
                    if (accelerationEvent != null) {
                        accelerationEvent.distanceTravelled = getDistance(accelerationEvent.startLocation, accelerationEvent.endLocation);
                        accelerationEvent.sensorType = Events.SensorType.GPS;
                        accelerationEvent.type = getType(accelerationEvent);
                        showLog("Added Acceleration event: \n" + accelerationEvent.toString());
                        accelerationEvent.isDiscardable = "N";
                        events.add(accelerationEvent);
                        // The key is the event's position in events; it stays valid until
                        // getEvents clears both collections together.
                        eventIndexMap.put(events.indexOf(accelerationEvent),true);
                    }
                    accelerationEvent = null;
                    previousAcceleration = 0.00f;
                }
                timer.cancel();
            }
        };

        // Mode 1 sets 1000, and any window of 1000 or less becomes 10000, so mode 1 always waits
        // 10000. A configured 5000 stays 5000 in other modes.
        long windowTime = GSEventsBuildSettings.ACCELERATION_CORNERING_WINDOW_TIME;
        if(distanceCalculationMode==1){
            windowTime=1000;
        }


        if(windowTime<=1000){
            windowTime = 10000;
        }

        accelerationEventTimer.schedule(accelerationTimerTask,windowTime);
    }

    @Override
    synchronized ArrayList<Events> getEvents() {
        ArrayList<Events> list = new ArrayList<>(events);
        for(int index=0;index<indexList.size();index++){
            list.get(indexList.get(index)).isDiscardable = "Y";
        }

        indexList.clear();
        eventIndexMap.clear();


        gsLocationList.clear();

        /*  Removing all the added event from list, so that duplicate events will not be added to DB */
        events.clear();
        return list;
    }

    @Override
    public synchronized ArrayList<Events> getEventsOnTripStop() {

        if (accelerationEventTimer != null) {
            accelerationEventTimer.cancel();
        }
        /* In case a trip is stopped while an event is still pending, add the last event */
        if (accelerationEvent != null) {
            accelerationEvent.distanceTravelled = getDistance(accelerationEvent.startLocation, accelerationEvent.endLocation);
            accelerationEvent.sensorType = Events.SensorType.GPS;
            accelerationEvent.type = getType(accelerationEvent);
            accelerationEvent.isDiscardable = "N";
            events.add(accelerationEvent);
            accelerationEvent = null;
        }
        previousAcceleration = 0.00f;
        return getEvents();
    }

    @Override
    public int getType(Events event) {
        float accelerationValue = event.violatedValue;
        if (accelerationValue >= GSEventsBuildSettings.ACCELERATION_FIRST_RANGE && accelerationValue <= GSEventsBuildSettings.ACCELERATION_SECOND_RANGE) {
            return GSEventConstants.EventTypeConstants.GPS_ACCELERATION_TYPE1;
        } else if (accelerationValue > GSEventsBuildSettings.ACCELERATION_SECOND_RANGE && accelerationValue <= GSEventsBuildSettings.ACCELERATION_THIRD_RANGE) {
            return GSEventConstants.EventTypeConstants.GPS_ACCELERATION_TYPE2;
        } else if (accelerationValue > GSEventsBuildSettings.ACCELERATION_THIRD_RANGE && accelerationValue <= GSEventsBuildSettings.ACCELERATION_FOURTH_RANGE) {
            return GSEventConstants.EventTypeConstants.GPS_ACCELERATION_TYPE3;
        }
        else if(accelerationValue > GSEventsBuildSettings.ACCELERATION_FOURTH_RANGE && accelerationValue <= GSEventsBuildSettings.ACCELERATION_FIFTH_RANGE) {
            return GSEventConstants.EventTypeConstants.GPS_ACCELERATION_TYPE4;
        }else if(accelerationValue > GSEventsBuildSettings.ACCELERATION_FIFTH_RANGE){
            return GSEventConstants.EventTypeConstants.GPS_ACCELERATION_TYPE5;
        }
        return -1;
    }

    @Override
    public synchronized boolean onLocationChanged(GSLocation mGSLocation) {
        gsLocationList.add(mGSLocation);
        if (1 == Integer.parseInt(GSEventsBuildSettings.ONOFF_HIGHWAY_DETECTION)) {
            checkForHighwayNonHighway();
        }

        return computeAcceleration(mGSLocation);
    }

    /**
     * Both overrides only pass the message to AbstractEventsHandler's logging.
     */
    @Override
    void showLog(String msg) {
        super.showLog(msg);
    }

    @Override
    void showLog(String tag, String msg) {
        super.showLog(tag, msg);
    }
}
