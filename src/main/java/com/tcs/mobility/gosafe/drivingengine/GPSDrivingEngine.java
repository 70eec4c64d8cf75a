/*
 * Records one GPS-based driving trip at a time and turns the stream of location fixes into a trip
 * summary. configure must run first; startTripRecording then builds a fresh DETripInfo, the speed
 * and distance calculators, an optional raw data writer and a TripRecorder in GPS mode, which
 * feeds each fix back through locationListener into processNewLocation. The first fix marks the
 * trip start, and later fixes update speed, acceleration, end location, distance and the raw GPS
 * log. Stops come from local broadcasts, the recorder's GPS-delay callback, the low-speed and
 * distance callbacks, or interruptTrip, and each one ends in stopTrip. stopTrip halts recording,
 * builds the summary from the event detector and calculators, and reports it through
 * ITripStateInterface.
 */
package com.tcs.mobility.gosafe.drivingengine;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tcs.mobility.gosafe.constants.UtilConstants;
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

import java.util.ArrayList;
import java.util.Objects;
import java.util.WeakHashMap;

public class GPSDrivingEngine {

    private static final String TAG = "DrivingEngine";
    /**
     * Registered with LocalBroadcastManager in the constructor and unregistered inside stopTrip,
     * so walking-detection and auto-stop broadcasts can end the trip.
     */
    BroadcastReceiver walkingDetectionTripStop;
    private DEConfig tripConfiguration;
    private Context mContext;
    private ITripStateInterface mTripStateInterface;
    private SpeedCalculator speedCalculator;
    private DistanceCalculator distanceCalculator;
    private TripRecorder tripRecorder;
    private EventDetector eventDetector;
    private IEventsListener mEventsListener;
    /**
     * Read only in startTripRecording, so it must be set through setRawDataLoggingStatus before a
     * trip starts to affect that trip.
     */
    private String isRawDataLoggingEnabled;
    private RawDataWriter rawDataWriter;

    /**
     * Starts at 0 and is only ever raised, so decelerations, which give negative values, never
     * change it.
     */
    private float maximumAcceleration = 0;
    /**
     * Sum, in seconds, of the intervals between consecutive fixes over which speed fell, not a
     * count of deceleration events.
     */
    private float decelerationTotal = 0;
    /**
     * The fix before the current one; null until the first non-start fix reaches
     * calculateMaximumAcceleration.
     */
    private Location previousLocation;

    /**
     * The first call only stores the fix because there is nothing to compare with; each later call
     * compares against the stored fix and then replaces it.
     */
    private void calculateMaximumAcceleration(Location currentLocation) {
        if (previousLocation != null) {
            float accel = calculateAcceleration(currentLocation, previousLocation);
            if (accel > maximumAcceleration) {
                maximumAcceleration = accel;
            }
        }
        previousLocation = currentLocation;
    }

    /**
     * Speeds from Location are in m/s and times in ms, so the result is in m/s². For example, B at
     * 10 m/s, t=3000 and A at 14 m/s, t=5000 gives 4 / 2 = 2 m/s². Going from 12 to 9 m/s over
     * 1500 ms instead adds 1.5 s to decelerationTotal as a side effect.
     */
    protected float calculateAcceleration(Location locationA, Location locationB) {
        float accel = 0;
        float diffSpeed = locationA.getSpeed() - locationB.getSpeed();
        float diffTime = (locationA.getTime() - locationB.getTime())/1000f;

        // The interval is counted before the zero check, so a slowdown between two fixes with
        // identical timestamps adds 0 here and still returns 0 below.
        if (diffSpeed<0) {
            decelerationTotal += diffTime;
        }

        // Guards against division by zero when two fixes share a timestamp; the acceleration then
        // stays 0.
        if (diffTime != 0) {
            accel = (diffSpeed)/(diffTime);
        }

        return accel;
    }

    public void stopDrivingEngine(){

    }

    /**
     * The stop receiver is registered here, at construction, not at trip start, so the engine
     * listens for stop broadcasts as soon as it exists.
     */
    public GPSDrivingEngine(Context mContext, ITripStateInterface mTripStateInterface) {
        this.mContext = mContext;
        this.mTripStateInterface = mTripStateInterface;
        initializeBroadcastReciever();
    }

    private void initializeBroadcastReciever() {

        walkingDetectionTripStop = new BroadcastReceiver() {

            public Context context;

            @Override
            public void onReceive(Context context, Intent intent) {

                GSLogger.savePseudoLog("activityDetectionListener ",
                        "walkingDetectionTripStop - onReceive ",
                        " Inside OnReceive", false);
                this.context = context;

                // Both filtered actions are matched case-insensitively and lead to the same stop
                // path; only the termination id carried in the intent differs.
                if (Objects.requireNonNull(intent.getAction())
                        .equalsIgnoreCase(
                                "com.tcs.mobility.gosafe.engine.ar.walking.detection.trip.stop")
                        || intent.getAction().equalsIgnoreCase(
                        "com.tcs.mobility.gosafe.trip.autostop")) {

                    // Without a termination_id extra the trip is still stopped, with -1 as the
                    // termination id, which lands in the default stop-reason branch of stopTrip.
                    if (intent.hasExtra("termination_id")) {
                        int terminationId = intent.getIntExtra(
                                "termination_id", -1);

                        GSLogger.savePseudoLog("activityDetectionListener ",
                                "walkingDetectionTripStop - onReceive ",
                                " Intent Matched - stop trip initiated."
                                        + " TerminationType =  "
                                        + terminationId, false);
                        stopTrip(terminationId);
                    } else {
                        GSLogger.savePseudoLog("activityDetectionListener ",
                                "walkingDetectionTripStop - onReceive ",
                                " Else condition Termination type not available."
                                        + " Taking Default value = -1", false);
                        stopTrip(-1);
                    }
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter
                .addAction("com.tcs.mobility.gosafe.engine.ar.walking.detection.trip.stop");
        intentFilter.addAction("com.tcs.mobility.gosafe.trip.autostop");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(walkingDetectionTripStop,
                intentFilter);
    }

    /* Configures the engine; must be called before a trip is recorded.
     */

    public void configure(DEConfig tripConfiguration) {
        // stopTrip sets this back to null, so configure has to be called again before each new
        // trip or initializeSubModules will throw.
        this.tripConfiguration = tripConfiguration;
        DEBuildSettings.configure(tripConfiguration);
    }

    /**
     * Checks the configured field rather than any argument, so configure must already have run
     * even when startTripRecording is given a configuration.
     */
    private void initializeSubModules() {
        if (tripConfiguration == null) {
            throw new IllegalArgumentException(
                    "Driving Engine Needs to be configured before recording!!!");
        }
        // The engine's own listeners are wired in here: low speed and the distance milestones all
        // call back into stopTrip or updateTripInfo on this engine.
        speedCalculator = new SpeedCalculator(mContext, iSpeedListener);
        distanceCalculator = new DistanceCalculator(iDistanceListener);
    }

    private void initializeTripRecorder() {
        // A delayed GPS stream ends the trip with TIME_BETWEEN_UPDATE_IS_VERY_LONG as the
        // termination id.
        tripRecorder = new TripRecorder(mContext, new IRecorderInterface() {
            @Override
            public void onGPSdelayed() {
                stopTrip(DEConstants.TerminationId.TIME_BETWEEN_UPDATE_IS_VERY_LONG);
            }
        });
        // The mode is set before startRecording so the recorder starts in GPS mode. It receives
        // the current trip info and the caller's events listener captured in mEventsListener.
        tripRecorder.setTripRecorderMode(TripRecorder.GPS_MODE);
        tripRecorder.startRecording(mContext, locationListener, onGoingDETripInfo,mEventsListener);
    }

    private void intializeDETripInfo(String tripId) {
        // A new DETripInfo per trip, so nothing from the previous trip's summary carries over in
        // this object.
        onGoingDETripInfo = new DETripInfo();
        onGoingDETripInfo.setTripId(tripId);
        GSLogger.savePseudoLog(
                "GpsDrivingEngine",
                "intializeDETripInfo",
                " new tripid set " + onGoingDETripInfo.getTripId(),
                false);

        // The posted speed limit status is read once at trip start; later changes to that setting
        // do not reach this trip.
        onGoingDETripInfo.setPostedSpeedLimitStatus(AppNotificationSettings.getPostedSpeedLimitStatus(mContext));
    }

    /*
     * Starts recording a new trip with the given id; the engine must have
     * been configured before.
     */

    public void startTripRecording(String tripId, DEConfig tripConfiguration) {

        // The trip info is created first because the trip recorder is handed onGoingDETripInfo.
        // The calculators must also exist before any fix reaches processNewLocation, which
        // dereferences them.
        intializeDETripInfo(tripId);
        initializeSubModules();
        // The raw data logging status is the writer's filter: "0" none, "1" GPS, "2" GPS and
        // accelerometer, anything else all sensors.
        if (isRawDataLoggingEnabled != null && !"0".equals(isRawDataLoggingEnabled)) {
            // The passed configuration is used only for the raw data file name; the sub-modules
            // rely on the field set by configure.
            rawDataWriter = new RawDataWriter(mContext, tripConfiguration.getRAW_DATA_FILE_NAME(), isRawDataLoggingEnabled);
            rawDataWriter.startRecording();
        }
        // The recorder is started last, after the trip info, calculators and raw writer are ready
        // for the fixes it will deliver.
        initializeTripRecorder();
    }

    public void startTripRecording(String tripId,
                                   IEventsListener eventListener, Location location) {
        GSLogger.savePseudoLog("GPSDrivingEngine", "startTripRecording",
                " recording new trip " + tripId, false);
        // Stored before recording starts because initializeTripRecorder passes mEventsListener to
        // the recorder.
        mEventsListener = eventListener;
        // Passes the field set by configure, so this overload always uses the stored
        // configuration.
        startTripRecording(tripId, tripConfiguration);
        // The supplied fix becomes the start location and triggers onTripStarted. If it is null,
        // processNewLocation does nothing and onTripStarted is not called here.
        processNewLocation(location, true);
    }

    /*
     * stop ongoing trip
     */
    private void stopTrip(int terminationId) {
        // The outer catch logs and swallows any failure, so if a step throws, the remaining steps
        // after it are skipped, including the onTripStopped callback.
        try {
            // With no trip info, for example before any trip has started, the call does nothing.
            if (onGoingDETripInfo != null) {
                showLog("Trip Stopped!! " + "terminationType :"
                        + " " + terminationId);
                // Failures while building the log line are caught separately so they cannot
                // prevent the actual stop sequence below.
                try {
                    GSLogger
                            .savePseudoLog(
                                    "DrivingEngine",
                                    "stopTrip",
                                    "Trip details "
                                            + onGoingDETripInfo.getTripId()
                                            + " terminationId : "
                                            + onGoingDETripInfo
                                            .getTerminationId()
                                            + " distance in miles : "
                                            + onGoingDETripInfo.getDistance()
                                            + " duration : "
                                            + onGoingDETripInfo
                                            .getDurationAtOverSpeed()
                                            + " terminationType : "
                                            + onGoingDETripInfo.getTerminationType(),
                                    true);
                } catch (IllegalStateException e) {
                    if (e.getLocalizedMessage() != null) {
                        GSLogger.savePseudoLog("GPSDrivingEngine", "stopTrip", "Exception = " + e.getLocalizedMessage(), false);
                    } else {
                        GSLogger.savePseudoLog("GPSDrivingEngine", "stopTrip", "Exception = " + "null message", false);
                    }
                } catch (Exception e) {
                    GSLogger
                            .savePseudoLog(
                                    "DrivingEngine",
                                    "stopTrip",
                                    "exception occured : "
                                            + e.getLocalizedMessage()
                                            + "    "
                                            + "TerminationType: " + terminationId,
                                    true);
                }

                // Recording, raw logging and the speed timer are all stopped before the summary is
                // built from the calculators.
                tripRecorder.stopRecording();
                if (rawDataWriter != null) {
                    rawDataWriter.stopRecording();
                }
                speedCalculator.cancelTimer();
                LocalBroadcastManager.getInstance(mContext).unregisterReceiver(walkingDetectionTripStop);
                // Fills in the final statistics before the stop reason is chosen and before
                // listeners are notified, so onTripStopped always sees the completed summary.
                populateTripInfo(terminationId);
                // A manual stop takes its reason from UtilConstants. A plane trip is also flagged
                // as deleted. Every other termination id gets stop reason -1.
                if (terminationId == DEConstants.TerminationId.MANUAL_STOP) {
                    onGoingDETripInfo.setStopReason(UtilConstants.getStopReason());
                } else if (terminationId == DEConstants.TerminationId.ON_PLANE_TRIP_DETECTED) {
                    onGoingDETripInfo.setDeletedTrip(true);
                    onGoingDETripInfo.setStopReason(11);
                } else {
                    onGoingDETripInfo.setStopReason(-1);
                }
                if (mTripStateInterface != null) {
                    mTripStateInterface
                            .onTripStopped(onGoingDETripInfo);
                }
                // Clears the configuration so the next trip cannot start until configure is called
                // again.
                tripConfiguration = null;
                NotificationManager notificationManager = (NotificationManager) mContext
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.cancel(2000);
            }
        }catch (IllegalStateException e) {
            if (e.getLocalizedMessage() != null) {
                GSLogger.savePseudoLog("GPSDrivingEngine", "stopTrip", "Exception = " + e.getLocalizedMessage(), false);
            } else {
                GSLogger.savePseudoLog("GPSDrivingEngine", "stopTrip", "Exception = " + "null message", false);
            }
        }
        catch (Exception e) {
            GSLogger.savePseudoLog(
                    "DrivingEngine",
                    "stopTrip",
                    "Trip Stopped!! " + "exception occured  : "
                            + e.getLocalizedMessage() + "    "
                            + "terminationType:=" + terminationId, true);
        }
    }

    /**
     * Public and shared: written by intializeDETripInfo, populated by populateTripInfo and passed
     * by reference to the recorder and the ITripStateInterface callbacks.
     */
    public DETripInfo onGoingDETripInfo;

    /**
     * Shared by intermediate updates and the final stop. It rebuilds the event list from scratch
     * on each call and overwrites the distance, speed and acceleration fields with the current
     * totals.
     */
    private void populateTripInfo(int terminationId) {
        showLog("Populating Trip Information");
        onGoingDETripInfo.setTerminationId(terminationId);
        onGoingDETripInfo.setTerminationType(DEUtilities.getTerminationType(terminationId));
        // Stays empty when the recorder has not yet reported an event detector, so every category
        // lookup below returns null.
        WeakHashMap<Events.EventId, ArrayList<Events>> eventsSummary = new WeakHashMap<>();
        if (eventDetector != null) {
            // 9999 marks an intermediate update rather than a trip stop
            if (terminationId == DEConstants.TerminationId.TRIP_IN_PROGRESS)
                eventsSummary = eventDetector.getEventsSummary();
            else
                eventsSummary = eventDetector.getEventsSummaryOnTripStop();

        }
        // Collects events of every category into one list, while only some categories also bump a
        // counter on the trip info.
        ArrayList<Events> eventList = new ArrayList<Events>();
        ArrayList<Events> accelerationEvents = eventsSummary.get(Events.EventId.ACCELERATION);
        ArrayList<Events> brakeEvents = eventsSummary.get(Events.EventId.BRAKING);
        ArrayList<Events> routeEvents = eventsSummary.get(Events.EventId.ROUTEVIOLATION);
        ArrayList<Events> speedEvents = eventsSummary.get(Events.EventId.SPEEDING);
        ArrayList<Events> corneringEvents = eventsSummary.get(Events.EventId.CORNERING);
        ArrayList<Events> gsBrakeEvents = eventsSummary.get(Events.EventId.GSBRAKING);
        ArrayList<Events> gsAccelerationEvents = eventsSummary.get(Events.EventId.GSACCELERATION);
        ArrayList<Events> centerCorrectedBrakingEvents = eventsSummary.get(Events.EventId.CENTER_CORRECTED_BRAKING);
        ArrayList<Events> driverDistractionEvents = eventsSummary.get(Events.EventId.DRIVER_DISTRACTION);


        // Driver distraction events are added to the list and logged but do not increase any
        // counter.
        if (!DEUtilities.isListEmpty(driverDistractionEvents)) {
            eventList.addAll(driverDistractionEvents);
            for (int i = 0; i < driverDistractionEvents.size(); i++) {
                Events event = driverDistractionEvents.get(i);
                showLog("DriverDistractionEvents Events :" + event.toString());
                GSLogger.savePseudoLog("DrivingEngine", "populateTripInfo", "DriverDistractionEvents Events :" + event.toString(), true);
            }
        }

        if (!DEUtilities.isListEmpty(accelerationEvents)) {
            eventList.addAll(accelerationEvents);
            for (int i = 0; i < accelerationEvents.size(); i++) {
                Events event = accelerationEvents.get(i);
                showLog("Acceleration Events :" + event.toString());
                onGoingDETripInfo.increaseAccelerationCount(event.violatedValue);
            }
        }
        // Braking counts are fed by three categories: BRAKING here, then GSBRAKING and
        // CENTER_CORRECTED_BRAKING below.
        if (!DEUtilities.isListEmpty(brakeEvents)) {
            eventList.addAll(brakeEvents);
            for (int i = 0; i < brakeEvents.size(); i++) {
                Events event = brakeEvents.get(i);
                showLog("Braking Events :" + event.toString());
                onGoingDETripInfo.increaseBrakingCount(event.violatedValue);
            }
        }
        if (!DEUtilities.isListEmpty(corneringEvents)) {
            eventList.addAll(corneringEvents);
            for (int i = 0; i < corneringEvents.size(); i++) {
                Events event = corneringEvents.get(i);
                showLog("Cornering Events :" + event.toString());
                onGoingDETripInfo.increaseCorneringCount(event.violatedValue);
            }
        }
        // Route violation events go into the list only; no counter is updated for them.
        if (!DEUtilities.isListEmpty(routeEvents)) {
            eventList.addAll(routeEvents);
            for (int i = 0; i < routeEvents.size(); i++) {
                Events event = routeEvents.get(i);
                showLog("Route Events :" + "\n" + event.toString());

            }
        }
        if (!DEUtilities.isListEmpty(speedEvents)) {
            eventList.addAll(speedEvents);
            for (int i = 0; i < speedEvents.size(); i++) {
                Events event = speedEvents.get(i);
                showPseudoLog("GPSDrivingEngine ",
                        "populateTripInfo",
                        " Speeding " + " Events :" + event.toString(), true);
                onGoingDETripInfo.increaseSpeedViolationCount(event.violatedValue);
            }
        }
        if (!DEUtilities.isListEmpty(gsBrakeEvents)) {
            eventList.addAll(gsBrakeEvents);
            for (int i = 0; i < gsBrakeEvents.size(); i++) {
                Events event = gsBrakeEvents.get(i);
                showLog("GS Brake Events :" + event.toString());
                onGoingDETripInfo.increaseBrakingCount(event.violatedValue);
            }
        }
        // GSACCELERATION feeds the same acceleration counter as ACCELERATION.
        if (!DEUtilities.isListEmpty(gsAccelerationEvents)) {
            eventList.addAll(gsAccelerationEvents);
            for (int i = 0; i < gsAccelerationEvents.size(); i++) {
                Events event = gsAccelerationEvents.get(i);
                onGoingDETripInfo.increaseAccelerationCount(event.violatedValue);
            }
        }

        if (!DEUtilities.isListEmpty(centerCorrectedBrakingEvents)) {
            eventList.addAll(centerCorrectedBrakingEvents);
            for (int i = 0; i < centerCorrectedBrakingEvents.size(); i++) {
                Events event = centerCorrectedBrakingEvents.get(i);
                onGoingDETripInfo.increaseBrakingCount(event.violatedValue);
            }
        }

        onGoingDETripInfo.setEventList(eventList);
        // populate DurationAtOverSpeed,DistanceAtOverSpeed and
        // DistanceAtSpeedRange info
        if (eventDetector != null) {

            float distanceAtOverSpeedInMiles = eventDetector
                    .getDistanceAtOverSpeedInMiles();
            long durationAtOverSpeed = eventDetector
                    .getDurationAtOverSpeed();
            float[] distanceAtSpeedRange = eventDetector
                    .getSpeedRangeDistance();
            onGoingDETripInfo.setArrMilesSpeedRange(distanceAtSpeedRange);
            onGoingDETripInfo
                    .setMilesAtOverSpeed(distanceAtOverSpeedInMiles);
            onGoingDETripInfo.setDurationAtOverSpeed(durationAtOverSpeed);

        }

        // Distance always comes from the distance calculator, so these values are set even when no
        // event detector exists.
        double[] distanceTimeArray = distanceCalculator
                .getTripMilesTimeArray();
        double distance = distanceCalculator.getTotalDistance();

        onGoingDETripInfo.setArrTripMilesTime(distanceTimeArray);
        onGoingDETripInfo.setDistance(distance);

        float avgSpeed = speedCalculator.getAverageSpeed();
        float maxSpeed = speedCalculator.getMaxSpeed();
        long totalIdleTimeInSec = speedCalculator.getIdleTime();
        double stdVelocity = speedCalculator.getStdVelocity();

        // The same idle seconds are written to both the idle-time-by-trip-time and idle-time
        // fields.
        onGoingDETripInfo.setIdleTimeByTripTime(totalIdleTimeInSec);
        // Acceleration and deceleration figures come from this engine's own running fields, not
        // from the speed calculator.
        onGoingDETripInfo.setMaxAcceleration(this.getMaximumAcceleration());
        onGoingDETripInfo.setStdVelocity(stdVelocity);
        onGoingDETripInfo.setDecelerationTimeByTripTime(this.getDecelerationTotal());
        onGoingDETripInfo.setAvgSpeed(avgSpeed);
        onGoingDETripInfo.setMaxSpeed(maxSpeed);
        onGoingDETripInfo.setIdleTime(totalIdleTimeInSec);

        showLog("On Going Trip :"+onGoingDETripInfo.toString());
    }

    private void processNewLocation(Location currentLocation,
                                    boolean isFirstLocation) {

        try {
            if (currentLocation != null && onGoingDETripInfo != null) {
                // The start fix only records start location and start battery level and announces
                // the trip. It then returns, so it never reaches the speed, acceleration or
                // distance calculators.
                if (isFirstLocation) {
                    String locationString = DEUtilities
                            .getStringFromLocation(currentLocation);
                    String tripTime = DEDateTimeUtils.getGmtTime(
                            currentLocation.getTime(), "yyyy-MM-dd hh:mm:ss Z");

                    onGoingDETripInfo.setStartLocation(currentLocation);
                    onGoingDETripInfo.setBatteryLevelAtTripStart(DEUtilities.getBatteryLevel(mContext));
                    mTripStateInterface.onTripStarted(onGoingDETripInfo);
                    return;
                }
                // For every later fix, the speed calculator runs first and its returned speed
                // decides below whether the end location moves.
                float currentSpeed = speedCalculator
                        .onNewLocationReceived(currentLocation);
                calculateMaximumAcceleration(currentLocation);
                // The raw GPS speed is published to UtilConstants on every fix, independently of
                // the calculator's speed.
                UtilConstants.setCurrentGpsSpeed(currentLocation.getSpeed());
                // The end location and end battery level follow only fixes whose calculated speed
                // is above 5, so slow or stationary fixes at the end of a drive leave the last
                // moving position as the trip end.
                if (currentSpeed > 5) {
                    showLog("Setting End Location and end time");
                    String locationString = DEUtilities
                            .getStringFromLocation(currentLocation);
                    String tripTime = DEDateTimeUtils.getGmtTime(
                            currentLocation.getTime(), "yyyy-MM-dd hh:mm:ss Z");
                    showLog("End Location:" + locationString);
                    showLog("End time:" + tripTime);
                    if (onGoingDETripInfo != null) {
                        onGoingDETripInfo.setEndLocation(currentLocation);
                        onGoingDETripInfo.setBatteryLevelAtTripEnd(DEUtilities.getBatteryLevel(mContext));
                    }
                }
                // Distance is fed after the end-location update and receives every non-start fix
                // regardless of speed.
                distanceCalculator.onNewLocationReceived(currentLocation);

                GSLocation gsLocation = new GSLocation(currentLocation);
                gsLocation.setRawSpeed(currentLocation.getSpeed());


                EHLocationEx ehLocation = new EHLocationEx(gsLocation);
                // Raw GPS logging goes through a static RawDataWriter method and is skipped when
                // no writer was created for this trip.
                if (rawDataWriter != null) {
                    RawDataWriter.logGps(ehLocation);
                }
            }
        }catch (IllegalStateException e) {
            if (e.getLocalizedMessage() != null) {
                GSLogger.savePseudoLog("GPSDrivingEngine", "processNewLocation", "Exception = " + e.getLocalizedMessage(), false);
            } else {
                GSLogger.savePseudoLog("GPSDrivingEngine", "processNewLocation", "Exception = " + "null message", false);
            }
        }
        catch (Exception e) {
            GSLogger
                    .savePseudoLog("DrivingEngine", "processNewLocation",
                            "Exception occured: "
                                    + e.getLocalizedMessage(), true);

        }
    }

    /**
     * Public entry point for external stops; the caller's termination id flows unchanged into
     * stopTrip and the summary.
     */
    public void interruptTrip(int terminationId) {
        GSLogger
                .savePseudoLog(
                        "DrivingEngine",
                        "interruptTrip",
                        "Trip interrupted !! "
                                + terminationId
                                + " TRIP ",
                        true);
        stopTrip(terminationId);
    }


    private IEventsListener iEventsListener = new IEventsListener() {
        @Override
        public void onEvent(Events event) {
            Events.EventId eventID = event.getId();
            switch (eventID) {
                case ACCELERATION:
                    GSLogger.savePseudoLog("DrivingEngine", "iEventsListener", "Acceleration event detected " + event.violatedValue, true);
                    break;
                case BRAKING:
                    GSLogger.savePseudoLog("DrivingEngine", "iEventsListener", "Braking event detected " + event.violatedValue, true);
                    break;
                case SPEEDING:
                    GSLogger.savePseudoLog("DrivingEngine", "iEventsListener", "Speeding event detected " + event.violatedValue, true);
                    break;
                case ROUTEVIOLATION:
                    GSLogger.savePseudoLog("DrivingEngine", "iEventsListener", "Route Violation event detected " + event.violatedValue, true);
                    break;
                case GSBRAKING:
                    GSLogger.savePseudoLog("DrivingEngine", "iEventsListener", "Braking event detected " + event.violatedValue, true);
                    break;
                case CENTER_CORRECTED_BRAKING:
                    GSLogger.savePseudoLog("DrivingEngine", "iEventsListener", "Center corrected Braking event detected  " + event.violatedValue, true);
                    break;
                case DRIVER_DISTRACTION:
                    GSLogger.showLog("DrivingEngine", "Driver distraction event detected " + event.violatedValue);
                    break;
            }
            mEventsListener.onEvent(event);
        }
    };
    /**
     * The speed calculator's low-speed callback ends the trip with termination id 3.
     */
    private ISpeedInterface iSpeedListener = new ISpeedInterface() {
        @Override
        public void onLowSpeed() {
            // Auto stop the Trip
            stopTrip(3);
        }


    };
    private IDistanceListener iDistanceListener = new IDistanceListener() {
        @Override
        public void onFiftyMileDistance() {


        }

        @Override
        public void onTwentyFiveMileDistance() {

        }

        // Every five-mile milestone pushes an intermediate summary to the trip state listener
        // without stopping the trip.
        @Override
        public void onFiveMileDistance() {
            // update DetripInfo
            updateTripInfo();
        }

        @Override
        public void onMinimumDistanceAttained() {

        }

        // Reaching the distance calculator's maximum ends the trip with TRIP_MAX_DISTANCE_REACHED.
        @Override
        public void onMaximumDistanceAttained() {
            stopTrip(DEConstants.TerminationId.TRIP_MAX_DISTANCE_REACHED);
        }

        // A detected plane trip ends the trip; stopTrip then flags it as deleted.
        @Override
        public void onPlaneTripDetected() {
            stopTrip(DEConstants.TerminationId.ON_PLANE_TRIP_DETECTED);
        }

        // A jump that is too large between two fixes ends the trip with
        // DISTANCE_BETWEEN_UPDATE_IS_VERY_LONG.
        @Override
        public void onMaximumDistanceBetweenTwoLocationUpdates() {
            stopTrip(DEConstants.TerminationId.DISTANCE_BETWEEN_UPDATE_IS_VERY_LONG);
        }

    };

    /**
     * Populating with TRIP_IN_PROGRESS also writes that value as the trip info's termination id
     * and type until the real stop overwrites them.
     */
    private void updateTripInfo() {
        populateTripInfo(DEConstants.TerminationId.TRIP_IN_PROGRESS);
        if (mTripStateInterface != null) {
            mTripStateInterface.onTripUpdated(onGoingDETripInfo);
        }
    }

    /**
     * A null list is ignored, and alerts are kept only while a trip info exists. They reach the
     * event detector only if the recorder has already supplied one.
     */
    public void setRouteAlerts(ArrayList<RiskyRouteAlert> riskyRouteAlerts) {
        if (riskyRouteAlerts == null) {
            return;
        }
        if (onGoingDETripInfo != null) {
            onGoingDETripInfo.setRiskyRouteAlerts(riskyRouteAlerts);
            if (eventDetector != null) {
                eventDetector.setRouteAlerts(riskyRouteAlerts);
            }
        }
    }

    /**
     * Without an event detector the limit is dropped rather than stored for later.
     */
    public void setSpeedLimit(float speedLimit) {
        if (eventDetector != null) {
            eventDetector.setSpeedLimit(speedLimit);
        }
    }

    /**
     * The recorder delivers fixes here as non-start locations. It also hands over its event
     * detector, which populateTripInfo and the route and speed-limit setters depend on.
     */
    private IDELocationListener locationListener = new IDELocationListener() {

        @Override
        public void onLocationReceived(Location location) {
            processNewLocation(location, false);
        }

        @Override
        public void onEventDetected(EventDetector event) {
            eventDetector = event;
        }
    };

    private void showLog(String msg) {
        GSLogger.showLog("DrivingEngine >> " + msg);
    }

    private void showPseudoLog(String className, String methodName, String description, boolean isAcc) {
        GSLogger.savePseudoLog(className, methodName, description, isAcc);
    }

    public float getDecelerationTotal() {
        return decelerationTotal;
    }

    public float getMaximumAcceleration() {
        return this.maximumAcceleration;
    }

    /**
     * Takes effect at the next startTripRecording, which decides whether to create the raw data
     * writer.
     */
    public void setRawDataLoggingStatus(String isRawDataLoggingEnabled) {
        this.isRawDataLoggingEnabled = isRawDataLoggingEnabled;
    }

}
