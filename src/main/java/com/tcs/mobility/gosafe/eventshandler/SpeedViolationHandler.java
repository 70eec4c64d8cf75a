/*
 * Tracks over-limit driving from a stream of GPS fixes. Each fix that passes the accuracy and gap
 * checks has its composite filter speed converted to mph and compared with currentSpeedLimit. The
 * first fix above the limit opens a SpeedViolationEvent and notifies the listener. Later ones
 * extend its distance, end location and peak speed, and the first fix at or below the limit closes
 * it, adds its distance and duration to running totals and queues it. Every over-limit fix also
 * adds its distance to one of five bands in distanceAtSpeedRange. getEvents drains the queue, and
 * getEventsOnTripStop first queues any event still open.
 */
package com.tcs.mobility.gosafe.eventshandler;

import com.tcs.mobility.gosafe.eventshandler.interfaces.IEventsListener;
import com.tcs.mobility.gosafe.eventshandler.model.Events;
import com.tcs.mobility.gosafe.eventshandler.model.GSLocation;
import com.tcs.mobility.gosafe.eventshandler.model.SpeedViolationEvent;
import com.tcs.mobility.gosafe.eventshandler.utils.GSEventConstants;
import com.tcs.mobility.gosafe.eventshandler.utils.GSEventUtils;
import com.tcs.mobility.gosafe.eventshandler.utils.GSEventsBuildSettings;
import com.tcs.mobility.gosafe.logs.GSLogger;

import java.util.ArrayList;

public class SpeedViolationHandler extends AbstractEventsHandler {


    /**
     * The violation now open, or null between violations; cleared once it is queued.
     */
    private Events speedViolationEvent;
    /**
     * True from the first over-limit fix until the first accepted fix at or below the limit, and
     * returned by processGpsUpdate.
     */
    private boolean isSpeedViolated = false;
    private IEventsListener iEventsListener;
    private float milesAtOverSpeed;
    private long durationAtOverSpeed;
    private float currentSpeedLimit = GSEventsBuildSettings.SPEED_LIMIT;
    /**
     * Distance summed per band of speed above the limit, in 10% steps of it, filled by
     * calculateSpeedViolationRange.
     */
    private float[] distanceAtSpeedRange = new float[5];
    private float previousViolatedSpeed;

    public SpeedViolationHandler(IEventsListener iEventsListener) {
        TAG = "SpeedViolationHandler";
        this.iEventsListener = iEventsListener;
    }

    //adds the duration and distance of the speed violation to the totals and adds that event to the event storage container
    private void addSpeedViolationEventToList() {
        // Duration runs from the first over-limit fix to the closing fix, because processGpsUpdate
        // sets endLocation to that closing fix before calling here.
        long diff = 0;
        if (speedViolationEvent != null) {
            diff = speedViolationEvent.endLocation.getTime() - speedViolationEvent.startLocation.getTime();
            durationAtOverSpeed += diff;
            GSLogger.savePseudoLog(TAG, "addSpeedViolationEventToList", "Event Distance travelled:" + speedViolationEvent.distanceTravelled, true);
            milesAtOverSpeed += speedViolationEvent.distanceTravelled;
            speedViolationEvent.sensorType = Events.SensorType.GPS;
            // Type comes from the peak violatedValue and the limit current at this moment, see
            // getType.
            speedViolationEvent.type = getType(speedViolationEvent);
            speedViolationEvent.isDiscardable = "N";
            events.add(speedViolationEvent);
        }
        speedViolationEvent = null;
    }

    public float getDistanceAtOverSpeedInMiles() {
        return milesAtOverSpeed;
    }

    public long getDurationAtOverSpeed() {
        return durationAtOverSpeed;
    }

    /**
     * The first fix only seeds previousLocation and yields false, since a distance needs two
     * fixes.
     */
    @Override
    boolean onLocationChanged(GSLocation location) {
        boolean eventDetected = false;
        if (previousLocation != null) {
            eventDetected = processGpsUpdate(location);
        } else
            previousLocation = location;
        return eventDetected;
    }

    private boolean processGpsUpdate(GSLocation location) {
        // A fix with accuracy above 20, or one after a gap, is dropped but still becomes
        // previousLocation, so the next fix measures its distance from it.
        if (location.getAccuracy() <= 20 && !GSEventUtils.checkGapBetweenTrails(previousLocation.getTime(), location.getTime())) {
            float dist;
            // For the first over-limit fix, this step, measured from the previous fix, is counted
            // into the new event.
            dist = getDistanceForSpeeding(previousLocation, location);
            float speedInMph = GSEventUtils.convertMpsToMph(location.getCompositeFilterSpeed()); //taking composite speed here
            if (speedInMph > currentSpeedLimit) {
                //to detect violation events within different ranges
                calculateSpeedViolationRange(speedInMph, dist);
                //to update new Over-Speed event
                if (!isSpeedViolated) {
                    isSpeedViolated = true;
                    speedViolationEvent = new SpeedViolationEvent();
                    speedViolationEvent.startLocation = location;
                    speedViolationEvent.endLocation = location;
                    speedViolationEvent.sensorType = Events.SensorType.GPS;
                    speedViolationEvent.thresholdValue = currentSpeedLimit;
                    speedViolationEvent.violatedValue = speedInMph;
                    speedViolationEvent.gpsSignalStrength = getSignalStrength(location.getAccuracy());
                    speedViolationEvent.distanceTravelled += dist;
                    previousViolatedSpeed = speedInMph;
                    if (iEventsListener != null) {
                        // The listener hears only the opening of a violation, not its growth or
                        // its closing.
                        iEventsListener.onEvent(speedViolationEvent);

                    }
                } else {// isSpeedViolated == true
                    // update the distance travelled by the vehicle..
                    if (speedViolationEvent != null) {
                        speedViolationEvent.distanceTravelled += dist;
                        // Fixes at 68, 74 and 71 mph leave violatedValue at 74, since 71 does not
                        // exceed previousViolatedSpeed.
                        if (previousViolatedSpeed < speedInMph) {
                            showLog("Higher Speed Violation Detected");
                            speedViolationEvent.thresholdValue = currentSpeedLimit;
                            speedViolationEvent.violatedValue = speedInMph;
                            previousViolatedSpeed = speedInMph;
                        }
                        speedViolationEvent.endLocation = location;
                    }
                }
            } else { // speedInMph <= currentSpeedLimit
                if (isSpeedViolated) {
                    isSpeedViolated = false;
                    if (speedViolationEvent != null) {
                        // The closing fix's time counts toward the duration, but its step distance
                        // is not added to the event.
                        speedViolationEvent.endLocation = location;
                        addSpeedViolationEventToList();

                    }
                } else {
                    isSpeedViolated = false;
                }
            }
        }
        previousLocation = location;
        return isSpeedViolated;
    }

    public void calculateSpeedViolationRange(float currentSpeed, float currentDistance) {
        showLog("SpeedMilesRange", "Current Speed = " + currentSpeed);
        showLog("SpeedMilesRange", "Current distance = " + currentDistance);
        //add distance to specific speed violation range
        if ((currentSpeed > currentSpeedLimit) && (currentSpeed <= (currentSpeedLimit * 1.1))) {
            distanceAtSpeedRange[0] += currentDistance;
        } else if ((currentSpeed > (currentSpeedLimit * 1.1)) && (currentSpeed <= (currentSpeedLimit * 1.2))) {
            distanceAtSpeedRange[1] += currentDistance;
        } else if ((currentSpeed > (currentSpeedLimit * 1.2)) && (currentSpeed <= (currentSpeedLimit * 1.3))) {
            distanceAtSpeedRange[2] += currentDistance;
        } else if ((currentSpeed > (currentSpeedLimit * 1.3)) && (currentSpeed <= (currentSpeedLimit * 1.4))) {
            distanceAtSpeedRange[3] += currentDistance;
        } else if (currentSpeed > (currentSpeedLimit * 1.4)) {
            distanceAtSpeedRange[4] += currentDistance;
        }

    }

    public float[] getSpeedRangeDistance() {
        showLog("SpeedMilesRange", "Fetching Speed Ranges !!!!!!!");
        for (int i = 0; i < distanceAtSpeedRange.length; i++) {
            showLog("SpeedMilesRange", i + " = " + distanceAtSpeedRange[i]);
        }
        // Returns the array itself, so callers see later additions and share its contents.
        return distanceAtSpeedRange;
    }

    @Override
    ArrayList<Events> getEvents() {
        // Copy then clear, so each queued event is handed out once.
        ArrayList<Events> tempRef = new ArrayList<>(events);
        events.clear();
        return tempRef;
    }

    @Override
    public ArrayList<Events> getEventsOnTripStop() {
        // The open event is queued with its type, but its distance and duration are not added to
        // the totals here.
        if (speedViolationEvent != null) {
            speedViolationEvent.type = getType(speedViolationEvent);
            events.add(speedViolationEvent);
            speedViolationEvent = null;
        }
        return getEvents();
    }

    @Override
    public int getType(Events event) {
        // Limit 55 and peak 72 give an excess of 17, so OVERSPEEDING_2; an excess of 0 or less
        // leaves -1, and exactly 40 falls in OVERSPEEDING_4.
        float overSpeed = event.violatedValue - currentSpeedLimit;
        int type = -1;
        if (overSpeed > 0 && overSpeed <= 10) {
            type = GSEventConstants.EventTypeConstants.OVERSPEEDING_1;
        } else if (overSpeed > 10 && overSpeed <= 20) {
            type = GSEventConstants.EventTypeConstants.OVERSPEEDING_2;
        } else if (overSpeed > 20 && overSpeed <= 30) {
            type = GSEventConstants.EventTypeConstants.OVERSPEEDING_3;
        } else if (overSpeed > 30 && overSpeed <= 40) {
            type = GSEventConstants.EventTypeConstants.OVERSPEEDING_4;
        } else if (overSpeed >= 40) {
            type = GSEventConstants.EventTypeConstants.OVERSPEEDING_5;
        }

        showLog("type : " + type);
        return type;
    }

    public void setSpeedLimit(float speedLimit) {
        this.currentSpeedLimit = speedLimit;
    }

    /**
     * Both log overloads are empty, so showLog calls here produce no output.
     */
    @Override
    void showLog(String message) {
    }

    @Override
    void showLog(String method, String message) {
    }
}
