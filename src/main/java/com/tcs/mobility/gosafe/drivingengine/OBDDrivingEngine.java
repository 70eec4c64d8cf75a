/*
 * Records a driving trip from an OBD device and turns it into one DETripInfo summary.
 * startTripRecording creates a fresh trip record and the event, speed and distance modules, then
 * starts a TripRecorder for GPS fixes and an OBD engine whose listener passes each reading to
 * decodeOBDCommand. Speed readings become Locations that borrow the latest GPS coordinates and
 * feed the speed, distance and event modules, while repeated bad speed or RPM readings end the
 * trip. stopTrip runs its body at most once: it shuts down the OBD engine, speed timer and
 * recorder, then populateTripInfo gathers event summaries and statistics before
 * ITripStateInterface is told. configure must come before startTripRecording, and again before any
 * later recording, because stopTrip clears the configuration.
 */
package com.tcs.mobility.gosafe.drivingengine;

import android.content.Context;
import android.location.Location;

import com.tcs.mobility.gosafe.drivingengine.data.DEConfig;
import com.tcs.mobility.gosafe.drivingengine.data.DETripInfo;
import com.tcs.mobility.gosafe.drivingengine.interfaces.IDELocationListener;
import com.tcs.mobility.gosafe.drivingengine.interfaces.IDistanceListener;
import com.tcs.mobility.gosafe.drivingengine.interfaces.IRecorderInterface;
import com.tcs.mobility.gosafe.drivingengine.interfaces.ISpeedInterface;
import com.tcs.mobility.gosafe.drivingengine.interfaces.ITripStateInterface;
import com.tcs.mobility.gosafe.drivingengine.interrupts.DistanceCalculator;
import com.tcs.mobility.gosafe.drivingengine.interrupts.SpeedCalculator;
import com.tcs.mobility.gosafe.drivingengine.utils.DEBuildSettings;
import com.tcs.mobility.gosafe.drivingengine.utils.DEConstants;
import com.tcs.mobility.gosafe.drivingengine.utils.DEDateTimeUtils;
import com.tcs.mobility.gosafe.drivingengine.utils.DEUtilities;
import com.tcs.mobility.gosafe.eventshandler.EventDetector;
import com.tcs.mobility.gosafe.eventshandler.interfaces.IEventsListener;
import com.tcs.mobility.gosafe.eventshandler.model.EHLocationEx;
import com.tcs.mobility.gosafe.eventshandler.model.Events;
import com.tcs.mobility.gosafe.eventshandler.model.GSLocation;
import com.tcs.mobility.gosafe.eventshandler.model.RiskyRouteAlert;
import com.tcs.mobility.gosafe.logs.GSLogger;
import com.tcs.mobility.gosafe.plugin.AbstractPluginEngine;
import com.tcs.mobility.gosafe.plugin.obd.OBDDeviceConfig;
import com.tcs.mobility.gosafe.plugin.obd.OBDEngine;
import com.tcs.mobility.gosafe.plugin.obd.PluginEngineFactory;
import com.tcs.mobility.gosafe.plugin.obd.commands.EngineRPMOBDCommand;
import com.tcs.mobility.gosafe.plugin.obd.commands.OBDCommand;
import com.tcs.mobility.gosafe.plugin.obd.commands.SpeedCommand;

import java.util.ArrayList;
import java.util.WeakHashMap;

public class OBDDrivingEngine {
    private static final String TAG = "OBDDrivingEngine";
    /**
     * Replaced on each startTripRecording. GPS fixes change its coordinates and OBD speed readings
     * change its times, and the same object goes to ITripStateInterface on start, on interim
     * updates and on stop.
     */
    private DETripInfo onGoingDETripInfo;
    private Context mContext;
    private DEConfig tripConfiguration;
    private OBDEngine obdEngine;
    private IEventsListener iEventsListener;
    private ITripStateInterface iTripStateInterface;
    private EventDetector eventDetector;
    private DistanceCalculator distanceCalculator;
    private SpeedCalculator speedCalculator;
    /**
     * Latest GPS fix from the TripRecorder. While it is null, OBD locations are built without any
     * coordinates.
     */
    private Location currentLocation;

    /**
     * isTripStarted flips on the first valid speed reading. isTripStopped makes any later stop
     * trigger (disconnect, RPM counter or interruptTrip) return early.
     */
    private boolean isTripStarted = false, isTripStopped = false;
    /**
     * The first GPS fix goes to the start location; every later fix goes to the end location.
     */
    private boolean isTripStartLocationAlreadySet = false;
    /**
     * Counts consecutive bad readings, shared by speed and RPM commands, and any valid reading of
     * either kind resets it. For example, six RPM readings of 0 in a row take it from 0 to 6,
     * which exceeds 5 and stops the trip.
     */
    private int rpmCounter = 0;

    private TripRecorder tripRecorder;
    private String isRawDataLoggingEnabled;

    public OBDDrivingEngine(Context mContext, ITripStateInterface iTripStateInterface) {
        this.mContext = mContext;
        this.iTripStateInterface = iTripStateInterface;
    }

    /**
     * Stores the configuration and passes it to DEBuildSettings. intializeSubModules throws when
     * this is null, so it must run before every startTripRecording.
     */
    public void configure(DEConfig tripConfig) {
        this.tripConfiguration = tripConfig;
        DEBuildSettings.configure(tripConfig);
    }

    /**
     * Null alerts are ignored, and so is any call made before startTripRecording has created a
     * trip. Otherwise the alerts are stored on the trip and also given to the event detector if
     * one exists.
     */
    public void setRouteAlerts(ArrayList<RiskyRouteAlert> routeAlerts) {
        if (routeAlerts == null) {
            return;
        }

        if (onGoingDETripInfo != null) {
            onGoingDETripInfo.setRiskyRouteAlerts(routeAlerts);

            if (eventDetector != null) {
                eventDetector.setRouteAlerts(routeAlerts);
            }
        }
    }

    /**
     * Has no effect before startTripRecording, because the event detector is only created there.
     */
    public void setSpeedLimit(float speedLimit) {
        if(eventDetector != null){
            eventDetector.setSpeedLimit(speedLimit);
        }
    }

    /**
     * The order matters. The trip record is created first because the TripRecorder receives it,
     * and the listener is stored before the sub-modules because EventDetector takes it in its
     * constructor. The sub-modules exist before the OBD engine starts so its first callbacks can
     * use them.
     */
    public void startTripRecording(String tripId,
                                   IEventsListener eventsListener,
                                   Location startLocation,
                                   OBDDeviceConfig obdDeviceConfig) {

        iEventsListener = eventsListener;

        intializeDETripInfo(tripId);
        intializeSubModules();
        initializeTripRecorder();
        initializeOBDRecorder(obdDeviceConfig);
    }

    /**
     * Unregisters the engine and nulls the reference, so a repeated call does nothing.
     */
    public void stopOBDEngine() {
        showLog("stop OBD Engine Initiated");
        if (obdEngine != null) {
            showLog("ObdEngine stop called!!!");
            obdEngine.unregisterOBDEngine();
            obdEngine = null;
        }
    }
    /**
     * Builds an interim summary with TRIP_IN_PROGRESS, which reads getEventsSummary instead of the
     * on-stop summary. It is triggered by distance milestones.
     */
    protected void updateTripInfo() {
        populateTripInfo(DEConstants.TerminationId.TRIP_IN_PROGRESS);

        if (iTripStateInterface != null) {
            iTripStateInterface.onTripUpdated(onGoingDETripInfo);
        }
    }

    private void showLog(String message) {
        GSLogger.showLog(TAG + " >> " + message);
    }
    private void showPseudoLog(String tag, String function, String message, boolean isEveryMinuteLog) {
        GSLogger.savePseudoLog(tag, function, message, isEveryMinuteLog);
    }

    public DETripInfo getTripInfo() {
        return onGoingDETripInfo;
    }

    /**
     * Public route into stopTrip, so it is bound by the same run-once guard.
     */
    public void interruptTrip(int terminationId) {
        stopTrip(terminationId);
    }

    /**
     * Receives GPS fixes from the TripRecorder, but only their coordinates reach the trip record;
     * speed and time come from OBD readings.
     */
    private IDELocationListener locationListener = new IDELocationListener() {
        @Override
        public void onLocationReceived(Location location) {
            updateLocationDetails(location);
        }

        @Override
        public void onEventDetected(EventDetector eventDetector) {

        }
    };

    /**
     * Every OBD reading goes to decodeOBDCommand, and a device disconnect ends the trip with
     * OBD_DEVICE_CONNECTION_FAILURE. The trip-start, trip-end, connect and no-device callbacks are
     * ignored.
     */
    private AbstractPluginEngine.PluginListener pluginListener = new AbstractPluginEngine.PluginListener() {
        @Override
        public void onLocationUpdate(OBDCommand obdCommand) {
            decodeOBDCommand(obdCommand);
        }

        @Override
        public void onTripStarted(OBDDeviceConfig deviceConfig) { }

        @Override
        public void onTripEnded() { }

        @Override
        public void onDeviceConnected(OBDDeviceConfig deviceConfig) { }

        @Override
        public void onDeviceDisconnected() {
            showPseudoLog(TAG, "onDeviceDisconnected", "Device Disconnected Called!!!",true);
            stopTrip(DEConstants.TerminationId.OBD_DEVICE_CONNECTION_FAILURE);
        }

        @Override
        public void onNoDeviceFound() { }
    };

    private ISpeedInterface iSpeedListener = new ISpeedInterface() {
        @Override
        public void onLowSpeed() { }
    };

    /**
     * Only the five-mile milestone and the minimum-distance milestone push interim trip updates to
     * the state listener.
     */
    private IDistanceListener iDistanceListener = new IDistanceListener() {
        @Override
        public void onTwentyFiveMileDistance() { }

        @Override
        public void onFiftyMileDistance() { }

        @Override
        public void onFiveMileDistance() {
            updateTripInfo();
        }

        @Override
        public void onMinimumDistanceAttained() {
            updateTripInfo();
        }

        @Override
        public void onMaximumDistanceAttained() { }

        @Override
        public void onPlaneTripDetected() { }

        @Override
        public void onMaximumDistanceBetweenTwoLocationUpdates() { }
    };

    /**
     * Speed readings drive the whole location pipeline, while RPM readings only feed the
     * engine-off counter. Each valid speed reading becomes a Location stamped with the command's
     * response time.
     */
    private void decodeOBDCommand(OBDCommand obdCommand) {

        if (obdCommand instanceof SpeedCommand) {
            float speedInKpH = obdCommand.getNumericValue();
            // A negative speed counts as a bad reading: it raises rpmCounter and is dropped. A
            // speed of 0 is valid and resets the counter.
            if (speedInKpH >= 0) {
                rpmCounter = 0;//reset rpm counter when received a valid speed even though engine may have being turned off
            } else {
                rpmCounter++;//if received speed is negative, rpmCounter will be incremented
                if (rpmCounter > 5) {//if engine turned off termination id is set
                    stopTrip(DEConstants.TerminationId.ZERO_RPM_VALUE);
                }
                return;
            }
            float speedInMetersPerSecond = DEUtilities.convertKpHIntoMeterPerSecond(speedInKpH);

            long timeInMillis = obdCommand.getCommandResponseTime();

            // A copy of the last GPS fix is used so that setting speed and time leaves the stored
            // fix unchanged. Accuracy 1 lets the location pass the accuracy check in
            // processOBDCommand.
            Location location;
            if (currentLocation == null) {
                location = new Location("gps");
                location.setAccuracy(1f);
            } else {
                location = new Location(currentLocation);
                location.setAccuracy(1f);
            }

            location.setSpeed(speedInMetersPerSecond);
            location.setTime(timeInMillis);

            showLog("OBD Location Update: \nSpeed : " + speedInMetersPerSecond +
                    "\nSpeed In KpH : " + speedInKpH +
                    "\nTime In Millis: " + timeInMillis +
                    "\nTime : " + DEDateTimeUtils.getGmtTime(timeInMillis, "dd MMM yyyy HH:mm:ss"));

            // On the first valid reading, the start is announced and the start location is set; if
            // a GPS fix already set it, only its time is updated. Later readings update the end
            // location and the end battery level in the same way.
            if (!isTripStarted) {
                if (iTripStateInterface != null) {
                    iTripStateInterface.onTripStarted(onGoingDETripInfo);
                }

                isTripStarted = true;

                if (onGoingDETripInfo.getStartLocation() == null) {
                    onGoingDETripInfo.setStartLocation(location);
                } else {
                    onGoingDETripInfo.getStartLocation().setTime(timeInMillis);
                }
                onGoingDETripInfo.setBatteryLevelAtTripStart(DEUtilities.getBatteryLevel(mContext));
            } else {
                if (onGoingDETripInfo.getEndLocation() == null) {
                    onGoingDETripInfo.setEndLocation(location);
                } else {
                    onGoingDETripInfo.getEndLocation().setTime(timeInMillis);
                }
                onGoingDETripInfo.setBatteryLevelAtTripEnd(DEUtilities.getBatteryLevel(mContext));
            }

            processOBDCommand(location);

        } else if (obdCommand instanceof EngineRPMOBDCommand) {
            float rpm = obdCommand.getNumericValue();
            if (rpm > 0) {
                rpmCounter = 0;//reset rpm counter when engine is running
            } else {//if rpm is not greater than 0, rpmCounter will be incremented
                rpmCounter++;
            }
            if (rpmCounter > 5) {//if rpm is not detected more than 5 times; engine considered to be turned off.
                stopTrip(DEConstants.TerminationId.ZERO_RPM_VALUE);//termination id is set
            }
        }
    }

    /**
     * Starts OBD data collection with the device configuration. Readings and disconnects arrive
     * through pluginListener.
     */
    private void initializeOBDRecorder(OBDDeviceConfig obdDeviceConfig) {

        obdEngine = PluginEngineFactory.getInstance().getOBDEngine(mContext, true);
        obdEngine.startDataCollection(obdDeviceConfig, pluginListener);
    }

    /**
     * Runs the recorder in OBD_MODE, so it only supplies GPS fixes through locationListener. The
     * GPS-delay callback is ignored.
     */
    private void initializeTripRecorder() {
        tripRecorder = new TripRecorder(mContext, new IRecorderInterface() {
            @Override
            public void onGPSdelayed() { }
        });

        tripRecorder.setTripRecorderMode(TripRecorder.OBD_MODE);
        tripRecorder.startRecording(mContext, locationListener, onGoingDETripInfo, null);
    }

    private void intializeDETripInfo(String tripId) {
        onGoingDETripInfo = new DETripInfo();
        onGoingDETripInfo.setTripId(tripId);
    }

    /**
     * Throws IllegalArgumentException when configure has not been called, or when a previous
     * stopTrip cleared the configuration.
     */
    private void intializeSubModules() {
        if(tripConfiguration == null){
            throw new IllegalArgumentException("Driving Engine Needs to be configured before recording!!!");
        }

        eventDetector = new EventDetector(mContext, iEventsListener);
        eventDetector.setDistanceCalculationMode(1);
        speedCalculator = new SpeedCalculator(mContext, iSpeedListener);
        distanceCalculator = new DistanceCalculator(iDistanceListener);
        distanceCalculator.setDistanceCalculationMode(1);
    }

    /**
     * The speed statistics are updated first. The distance calculator then both adds the segment
     * and decides whether event detection should run on this location.
     */
    private void processOBDCommand(Location location) {
        speedCalculator.onNewLocationReceived(location);
        boolean isEventToBeDetected = distanceCalculator.onNewLocationReceived(location);
        showLog("isEventToBeDetected : " + isEventToBeDetected);

        GSLocation gsLocation = new GSLocation(location);
        gsLocation.setRawSpeed(location.getSpeed());
        new EHLocationEx(gsLocation);

        // Locations built in decodeOBDCommand always have accuracy 1, so in practice the distance
        // calculator's answer alone decides whether event detection runs.
        if (location.getAccuracy() <= 1 && isEventToBeDetected) {
           eventDetector.performOBDEventDetection(location);//event detection
        }
    }

    /**
     * Relies on startTripRecording having run, since the speed calculator, trip recorder and event
     * detector are used directly. The OBD engine is stopped first so no further readings arrive
     * during summarising; the configuration is cleared after summarising; the listener hears last.
     */
    private void stopTrip(int terminationId) {
        showPseudoLog(TAG, "stopTrip", "Trip Stopped: tremination Type - "+terminationId, true);
        if (isTripStopped) {
            showLog("Trip Already Stopped.");
            return;
        }

        isTripStopped = true;
        stopOBDEngine();
        /*Cancelling Timer*/
        speedCalculator.cancelTimer();
        /*stops the trip recorder.*/
        tripRecorder.stopRecording();
        populateTripInfo(terminationId);
        tripConfiguration = null;//reset tripConfiguration
        if (iTripStateInterface != null) {
            iTripStateInterface.onTripStopped(onGoingDETripInfo);
        }
    }

    /**
     * Only latitude and longitude are copied into an existing start or end location, which keeps
     * the time set from OBD readings. If no location exists yet, the GPS fix itself is stored.
     */
    private void updateLocationDetails(Location location) {
        currentLocation = location;
        if (!isTripStartLocationAlreadySet) {
            if (onGoingDETripInfo.getStartLocation() != null) {
                double latitude = location.getLatitude();
                double longitude = location.getLongitude();
                onGoingDETripInfo.getStartLocation().setLatitude(latitude);
                onGoingDETripInfo.getStartLocation().setLongitude(longitude);
            } else {
                onGoingDETripInfo.setStartLocation(location);
            }
            isTripStartLocationAlreadySet = true;
        } else {
            if (onGoingDETripInfo.getEndLocation() != null) {
                double latitude = location.getLatitude();
                double longitude = location.getLongitude();
                onGoingDETripInfo.getEndLocation().setLatitude(latitude);
                onGoingDETripInfo.getEndLocation().setLongitude(longitude);
            } else {
                onGoingDETripInfo.setEndLocation(location);
            }
        }
    }

    /**
     * A stop summary uses getEventsSummaryOnTripStop, while an interim one uses getEventsSummary.
     * The seven per-type lists are merged into one event list, grouped by type, and lists that
     * isListEmpty reports as empty are skipped.
     */
    private void populateTripInfo(int terminationId) {

        showLog("Populating Trip Information");
        onGoingDETripInfo.setTerminationId(terminationId);
        onGoingDETripInfo.setTerminationType(DEUtilities.getTerminationType(terminationId));
        WeakHashMap<Events.EventId, ArrayList<Events>> finalEventsHashMap;
        if (terminationId == DEConstants.TerminationId.TRIP_IN_PROGRESS) {
            finalEventsHashMap = eventDetector.getEventsSummary();
        } else {
            finalEventsHashMap = eventDetector.getEventsSummaryOnTripStop();
        }
        ArrayList<Events> totalEventsList = new ArrayList<>();

        ArrayList<Events> accelerationEvList = finalEventsHashMap.get(Events.EventId.ACCELERATION);
        ArrayList<Events> brakingEvList = finalEventsHashMap.get(Events.EventId.BRAKING);
        ArrayList<Events> routeViolationEvList = finalEventsHashMap.get(Events.EventId.ROUTEVIOLATION);
        ArrayList<Events> overSpeedEvList = finalEventsHashMap.get(Events.EventId.SPEEDING);
        ArrayList<Events> gsBrakingEvList = finalEventsHashMap.get(Events.EventId.GSBRAKING);
        ArrayList<Events> gsAccelerationEvList = finalEventsHashMap.get(Events.EventId.GSACCELERATION);
        ArrayList<Events> centerBrakingEvList = finalEventsHashMap.get(Events.EventId.CENTER_CORRECTED_BRAKING);

        // Acceleration counts come from both ACCELERATION and GSACCELERATION. Braking counts come
        // from BRAKING, GSBRAKING and CENTER_CORRECTED_BRAKING; for example, two BRAKING events
        // and one GSBRAKING event add three to the braking count.
        if (!DEUtilities.isListEmpty(accelerationEvList)) {

            totalEventsList.addAll(accelerationEvList);

            for (int count = 0; count < accelerationEvList.size(); count++) {

                Events accelerationEv = accelerationEvList.get(count);
                showLog("Acceleration Events :" + accelerationEv.toString());
                onGoingDETripInfo.increaseAccelerationCount(accelerationEv.violatedValue);
            }
        }

        if (!DEUtilities.isListEmpty(brakingEvList)) {

            totalEventsList.addAll(brakingEvList);

            for (int count = 0; count < brakingEvList.size(); count++) {

                Events brakingEv = brakingEvList.get(count);
                showLog("Braking Events :" + brakingEv.toString());
                onGoingDETripInfo.increaseBrakingCount(brakingEv.violatedValue);
            }
        }

        // Route violations are only logged and added to the event list; no counter on the trip is
        // raised for them.
        if (!DEUtilities.isListEmpty(routeViolationEvList)) {

            totalEventsList.addAll(routeViolationEvList);

            for (int count = 0; count < routeViolationEvList.size(); count++) {

                Events routeEv = routeViolationEvList.get(count);
                showLog("Route Events :\n" + routeEv.toString());
            }
        }

        // Each speeding event raises the speed-violation count by way of its violated value.
        if (!DEUtilities.isListEmpty(overSpeedEvList)) {

            totalEventsList.addAll(overSpeedEvList);
            for (int count = 0; count < overSpeedEvList.size(); count++) {

                Events speedEv = overSpeedEvList.get(count);
                showLog("Speeding Events :\n" + speedEv.toString());

                onGoingDETripInfo.increaseSpeedViolationCount(speedEv.violatedValue);
            }
        }

        if (!DEUtilities.isListEmpty(gsBrakingEvList)) {

            totalEventsList.addAll(gsBrakingEvList);

            for (int count = 0; count < gsBrakingEvList.size(); count++) {

                Events brakingEv = gsBrakingEvList.get(count);
                showLog("GSBrake Events :" + brakingEv.toString());
                onGoingDETripInfo.increaseBrakingCount(brakingEv.violatedValue);
            }
        }

        if (!DEUtilities.isListEmpty(gsAccelerationEvList)) {

            totalEventsList.addAll(gsAccelerationEvList);

            for (int count = 0; count < gsAccelerationEvList.size(); count++) {

                Events accelerationEv = gsAccelerationEvList.get(count);
                showLog("GSAcceleration Events :" + accelerationEv.toString());
                onGoingDETripInfo.increaseAccelerationCount(accelerationEv.violatedValue);
            }
        }

        if (!DEUtilities.isListEmpty(centerBrakingEvList)) {

            totalEventsList.addAll(centerBrakingEvList);

            for (int count = 0; count < centerBrakingEvList.size(); count++) {

                Events centerBrkEv = centerBrakingEvList.get(count);
                showLog("Center Braking Events :" + centerBrkEv.toString());
                onGoingDETripInfo.increaseBrakingCount(centerBrkEv.violatedValue);
            }
        }

        // The merged list replaces any list set by an earlier interim update.
        onGoingDETripInfo.setEventList(totalEventsList);
        float[] speedRangeDistArray = eventDetector.getSpeedRangeDistance();
        onGoingDETripInfo.setArrMilesSpeedRange(speedRangeDistArray);
        // Distance and the per-mile time array come from the distance calculator. Average speed,
        // maximum speed and idle time come from the speed calculator, and overspeed distance and
        // duration come from the event detector.
        double[] arrTripMileTime = distanceCalculator.getTripMilesTimeArray();
        double distance = distanceCalculator.getTotalDistance();

        onGoingDETripInfo.setArrTripMilesTime(arrTripMileTime);
        onGoingDETripInfo.setDistance(distance);

        float averageSpeed = speedCalculator.getAverageSpeed();
        float maxSpeed = speedCalculator.getMaxSpeed();
        long idleTime = speedCalculator.getIdleTime();
        float milesAtOverspeed = eventDetector.getDistanceAtOverSpeedInMiles();
        long durationAtOverspeed = eventDetector.getDurationAtOverSpeed();

        onGoingDETripInfo.setAvgSpeed(averageSpeed);
        onGoingDETripInfo.setMaxSpeed(maxSpeed);
        onGoingDETripInfo.setIdleTime(idleTime);
        onGoingDETripInfo.setMilesAtOverSpeed(milesAtOverspeed);
        onGoingDETripInfo.setDurationAtOverSpeed(durationAtOverspeed);

        showLog("On Going Trip :" + onGoingDETripInfo.toString());
    }

    /**
     * Stores the raw-data logging status string as given.
     */
    public void setRawDataLoggingStatus(String rawDataLoggingStatus) {
        isRawDataLoggingEnabled = rawDataLoggingStatus;
    }
}
