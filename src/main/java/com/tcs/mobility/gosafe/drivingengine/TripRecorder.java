package com.tcs.mobility.gosafe.drivingengine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.CountDownTimer;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.tcs.mobility.gosafe.constants.LogConstants;
import com.tcs.mobility.gosafe.constants.UtilConstants;
import com.tcs.mobility.gosafe.driverdistractionlib.receivers.PhoneStateListening;
import com.tcs.mobility.gosafe.drivingengine.data.DETripInfo;
import com.tcs.mobility.gosafe.drivingengine.data.GPSTrailBean;
import com.tcs.mobility.gosafe.drivingengine.interfaces.IDELocationListener;
import com.tcs.mobility.gosafe.drivingengine.interfaces.IRecorderInterface;
import com.tcs.mobility.gosafe.drivingengine.location.DELocationManager;
import com.tcs.mobility.gosafe.drivingengine.utils.DEBuildSettings;
import com.tcs.mobility.gosafe.drivingengine.utils.DEConstants;
import com.tcs.mobility.gosafe.drivingengine.utils.DEUtilities;
import com.tcs.mobility.gosafe.eventshandler.EventDetector;
import com.tcs.mobility.gosafe.eventshandler.interfaces.IEventsListener;
import com.tcs.mobility.gosafe.eventshandler.model.EHLocationEx;
import com.tcs.mobility.gosafe.eventshandler.model.Events;
import com.tcs.mobility.gosafe.eventshandler.model.GSLocation;
import com.tcs.mobility.gosafe.eventshandler.utils.GSEventsBuildSettings;
import com.tcs.mobility.gosafe.logs.GSLogger;
import com.tcs.mobility.gosafe.utilities.PreferencesManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;


/**
 * This is a class to record the trip parameters of the current trip and to send the location updates and detected
 * events back to the location listener.
 */
public class TripRecorder implements IDELocationListener
{
    private Location previousLocation;
    private EventDetector eventDetector;
    private Context mContext;
    private IRecorderInterface mRecorderInterface;

    TelephonyManager tManager;
    private Location lastLocEntered;
    private Location lastMatchedLocation; // variable to hold the last matched location

    private Location railwayLocation; // variable to hold the train station location being compared
    private int trainStationCount = 0; // number of train stations matched so far

    private int TWENTY_MINUTE_TIME_GAP_ALARM = 1001;

    private String TWENTY_MINUTES_ALARM = "com.tcs.mobility.gosafe.engine.triprecorder.twentyminutes";

    /**
     * The Driving Engine Location Manager instance.
     */
    private DELocationManager mLocManager;

    /**
     * The IDElocationListener to send the location updates and detected events to
     */
    private IDELocationListener mLocationUpdater;

    private DETripInfo tripInfoBean;

    ArrayList<Location> lctnList = new ArrayList<Location>();

    /**
     * Variable used to keep the last time of the threshold gap of location GPS trail update.
     */
    private long lastThresholdGapTime = 0;

    /**
     * Variable used to set the threshold gap in GPS trail updates.( in milliseconds )
     */
    private long THRESHOLD_UPLOAD_GAP_DURATION = 30000;

    private float prevBearing = 0;

    int skippedCount, allCount;
    private boolean isSkipped;
    private Location processLocation;
    private int onTickCounter = 0;

    private int tripRecorderMode = GPS_MODE;

    /**
     * Variable for minimum location update interval.
     */
    private long MIN_UPDATE_INTERVAL = 1000;
    /**
     * Variable for minimum location update distance.
     */
    private float MIN_UPDATE_DISTANCE = 5;

    private double BEARING_THRESHOLD = 1.0;
    private float THRESHOLD_DISTANCE = 30;
    private float THRESHOLD_ACCURACY = 20;


    /**
     * CountDownTimer to check if speed has been < 5mph for 5 mins
     */
    private CountDownTimer lowSpeedGPSCountDownTimer = null;

    /**
     * CountDownTimer to check if no GPS has been received from past 5 mins
     */
    private CountDownTimer noGpsCountDownTimer = null;
    private CountDownTimer phonestateCountDownTimer = null;
    private PhoneStateListening phoneStateListening = null;

    private int lowSpeedCounter = 0;

    IEventsListener mEventsListener;
    LocalBroadcastManager broadcastManager;

    /**
     * Each phone-state broadcast registers the recorder's single PhoneStateListening for call-state changes.
     */
    BroadcastReceiver phonestatelistener = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            GSLogger.savePseudoLog("TripRecorder", "phonestatelistener onReceive", "Inside onReceive", true);

            try {
                if (phoneStateListening == null)
                    phoneStateListening = new PhoneStateListening(mContext);
                tManager.listen(phoneStateListening,PhoneStateListener.LISTEN_CALL_STATE);
            } catch (IllegalStateException e) {
                if (e.getMessage() != null)
                    GSLogger.savePseudoLog("TripRecorder", "phonestatelistener onReceive", "IllegalStateException -" + e.getMessage(), true);
                else
                    GSLogger.savePseudoLog("TripRecorder", "phonestatelistener onReceive", "IllegalStateException - error Message is null", true);
            } catch (Exception e) {
                if (e.getMessage() != null)
                    GSLogger.savePseudoLog("TripRecorder", "phonestatelistener onReceive", "Exception -" + e.getMessage(), true);
                else
                    GSLogger.savePseudoLog("TripRecorder", "phonestatelistener onReceive", "Exception - error Message is null", true);
            }

        }
    };

    public static final int GPS_MODE = 0;
    public static final int OBD_MODE = 1;

    /**
     * The location manager is created once here. stopRecording sets it to null, so this instance
     * cannot listen again after a stop.
     */
    public TripRecorder(Context mContext, IRecorderInterface listener)
    {
        this.mContext = mContext;
        this.mLocManager = new DELocationManager(mContext);

        mRecorderInterface = listener;

        tManager = (TelephonyManager) this.mContext.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * Adds the detected location to the GPS trail of the current trip
     *
     * @param location
     * @param eHLocExObj the location returned by the event detection
     * @param hasGap
     */
    private void addGPSTrail(Location location, EHLocationEx eHLocExObj, boolean hasGap) {
        // When event detection returns null, no trail point is stored for that fix.
        if (eHLocExObj != null) {
            GPSTrailBean gpsTrail = new GPSTrailBean();
            gpsTrail.setLatitude(eHLocExObj.GetLocation().getLatitude());
            gpsTrail.setLongitude(eHLocExObj.GetLocation().getLongitude());
            gpsTrail.setAccuracy(eHLocExObj.GetLocation().getAccuracy());
            gpsTrail.setGpsSpeed(eHLocExObj.GetLocation().getRawSpeed());
            gpsTrail.setHasGap(hasGap);
            gpsTrail.setTime(eHLocExObj.GetLocation().getTime());
            // hasThresholdGap moves its reference time forward as a side effect, so it must be
            // called exactly once for each stored point.
            gpsTrail.setHasThresholdGap(hasThresholdGap(eHLocExObj.GetLocation()));
            gpsTrail.setAltitude(eHLocExObj.GetLocation().getAltitude());
            gpsTrail.setCourse(eHLocExObj.GetLocation().getBearing());
            gpsTrail.setCorrectedSpeed(eHLocExObj.GetLocation().getCompositeFilterSpeed());

            tripInfoBean.addGPSTrail(gpsTrail);
        }
    }

    /***
     * Starts listening to the GPS updates and records the start time used by the timeout check.
     * @param locationListener
     * The listener to listen to the Location Updates provided by the Location manager.
     */
    private void initiateLocationListening(IDELocationListener locationListener)
    {
        GSLogger.showLog("Setting Allarm for 20 minutes");
        GSLogger.savePseudoLog("TripRecorder", "initiateLocationListening",
                LogConstants.TRIP_RECORDING_ALARM + DEBuildSettings.MAX_WAITING_TIMEGAP_BETWEEN_LOCATIONUPDATE, true);
        // The listener must be set before updates start, because onLocationReceived forwards to
        // it.
        mLocationUpdater = locationListener;
        mLocManager.startListeningToGpsUpdates(this);
        //Value lastLocationUpdateReceivedTime is used to check whether the last location update was received within the allowed time gap or not
        //When the trip is started, the current time is set for the time of the last location update received
        lastLocationUpdateReceivedTime = System.currentTimeMillis();
    }

    /**
     * The BroadcastReceiver class to receive the Timeout event, that occurs when no location updates are received for
     * few minutes continuously.
     */
    private class TwentyMinutesAlarm extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            GSLogger.showLog("TwentyMinutesAlarm onReceive");
            onTimeOutEvent();
        }
    }

    private IEventsListener eventsListener = new IEventsListener() {
        @Override
        public void onEvent(Events event) {

            if (mEventsListener != null)
            {
                mEventsListener.onEvent(event);
            }
        }
    };

    private void isTrainStationNearby(Location location) {

        if (DEBuildSettings.latLongList != null) {
            if (lastMatchedLocation != null) {
               // A fix within 250 m of the last matched fix is not compared again. The onTick
               // callers run this every second, and this check keeps one stop from being counted
               // at several nearby stations.
               if(lastMatchedLocation.distanceTo(location)<250) { // Skip if the location is still within 250 m of the last matched location
                   GSLogger.savePseudoLog("TripRecorder ", "isTrainStationNearby -  ", " inside distance check ", false);
                    return;
               }
            }

            railwayLocation = new Location("");
            if (DEBuildSettings.latLongList != null) {
                for (int i = 0; i < DEBuildSettings.latLongList.size(); i++) {
                    String gpsCoordinates = DEBuildSettings.latLongList.get(i);
                    // Each entry is read as "latitude,longitude", with spaces removed first. A
                    // malformed entry throws NumberFormatException, which the onTick callers catch
                    // and log.
                    gpsCoordinates = gpsCoordinates.replace(" ", "");
                    railwayLocation.setLatitude(Double.parseDouble(gpsCoordinates.split(",")[0]));
                    railwayLocation.setLongitude(Double.parseDouble(gpsCoordinates.split(",")[1]));
                    float distance = location.distanceTo(railwayLocation);
                    // Only the first station within 300 m counts on each call. It is removed from
                    // the list, so the same station is never counted twice in a trip.
                    if (distance <= 300) {
                        trainStationCount++;
                        GSLogger.savePseudoLog("TripRecorder ", "isTrainStationNearby -  ", "Distance = " + distance + " Train station count = " + trainStationCount, false);

                        lastMatchedLocation = location;
                        DEBuildSettings.latLongList.remove(i);  // Remove the location matched from the list
                        break;
                    }
                }
            }
            // The count only reaches this point one match at a time, so the broadcast fires on the
            // third station matched. The list is then cleared and set to null, so every later call
            // returns at once.
            if (trainStationCount > 2) {
                GSLogger.savePseudoLog("TripRecorder ", "isTrainStationNearby -  ", "Before sending BroadCast publicTransport", false);
                UtilConstants.IS_PUBLIC_TRANSPORT_IDENTIFIED = "1";
                trainStationCount = 0;
                DEBuildSettings.latLongList.clear();
                DEBuildSettings.latLongList = null;
                Intent intent = new Intent("com.tcs.mobility.gosafe.public.transport.ui");
                intent.setAction("com.tcs.mobility.gosafe.public.transport.ui");
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);

            }

        }
    }

    /**
     * Variable used to hold the last time of location received.( in milliseconds )
     */
    private long lastLocationUpdateReceivedTime = 0;


    /**
     * This method checks whether any location update was received within the allowed time gap or not.
     * (If NOT, then the method notifies the recorder interface that the GPS updates are delayed)
     */
    private void onTimeOutEvent()
    {
        long timegap = System.currentTimeMillis() - lastLocationUpdateReceivedTime;
        // The condition is true once the gap is within 3000 ms of
        // MAX_WAITING_TIMEGAP_BETWEEN_LOCATIONUPDATE, not only when it is strictly past it.
        if ((3000 + timegap) >= DEBuildSettings.MAX_WAITING_TIMEGAP_BETWEEN_LOCATIONUPDATE)
        {
            GSLogger.showLog("No GPS update for past twenty minutes. Stopping the trip.");
            GSLogger.savePseudoLog("TripRecorder", "onTimeOutEvent", "No GPS update for past twenty minutes. Stopping the trip.", true);
            mRecorderInterface.onGPSdelayed();

        } else
        {
            GSLogger.showLog("The Last GPS update was received before: " + timegap + " milliseconds");
            GSLogger.savePseudoLog("TripRecorder", "onTimeOutEvent", "The Last GPS update was received before: " + timegap + " milliseconds", true);
        }
    }

    /**
     * This method adds the currently received location to the GPS trail
     *
     * @param loc        the currently received location update
     * @param oldLoc     the previous location update received
     * @param eHLocExObj the location returned by the event detection
     */
    private void updateGpxFile(Location loc, Location oldLoc, EHLocationEx eHLocExObj)
    {
        updateGpxFile(loc, oldLoc, eHLocExObj, true);


    }

    /**
     * Returns true for the first point, then for at most one point per
     * THRESHOLD_UPLOAD_GAP_DURATION, measured by fix time and not wall-clock time. Example: fixes
     * at 0 s, 20 s and 31 s give true, false, true, and 31 s becomes the new reference. A fix
     * whose time is 0 leaves the marker at 0, so the next fix is treated as the first again.
     */
    private boolean hasThresholdGap(Location loc)
    {
        if (lastThresholdGapTime == 0)
        {
            lastThresholdGapTime = loc.getTime();
            return true;
        } else
        {
            long timegap = loc.getTime() - lastThresholdGapTime;
            if (timegap >= THRESHOLD_UPLOAD_GAP_DURATION)
            {
                lastThresholdGapTime = loc.getTime();
                return true;
            } else
            {
                return false;
            }
        }
    }

    /**
     * Function to check the validity of the newLocation based on the speed needed to travel from the old location
     * @param oldLocation
     * @param newLocation
     * @return false if the calculated speed is 1000 m/s or more, else true
     */
    public boolean checkNewLocationValidity(Location oldLocation,Location newLocation) {
        // The distance comes back in metres, through a miles-based radius and
        // mileToMeterConversion.
        double distance_traveled = haversine(oldLocation.getLatitude(),oldLocation.getLongitude(),newLocation.getLatitude(),newLocation.getLongitude());       //Returns Distance in meters
        // The millisecond difference is a long, so it is divided as a whole number before it
        // becomes a double. For example, 2500 ms gives 2 s, and any gap under 1000 ms gives 0,
        // which skips the speed check below and accepts the fix.
        double timedelta = (newLocation.getTime()-oldLocation.getTime())/1000;   //Converting deltas to seconds
        double speed = distance_traveled/timedelta;                             //Here proposed speed is calculated as the distance/time which gives speed in m/s

        if(timedelta>0) {                                                       //if time delta is +ve check for condition else no check will be made
            if(!(speed<1000))
                return false;                                                   //If the calculated speed is not below 1000m/s then ignore the new location
        }

        return true;
    }

    /**
     * Method to calculate the distance between to GPS coordinates.
     * @param lat1 - Source Latitude
     * @param lon1 - Source Longitude
     * @param lat2 - Destination Latitude
     * @param lon2 - Destination Longitude
     * @return -Distance in meters
     */

    public double haversine(double lat1, double lon1,
                            double lat2, double lon2) {

        // The earth radius is in miles here, so c times R is a distance in miles before
        // conversion.
        double R = 3958.75; // miles
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double sim_lat1 = Math.toRadians(lat1);
        double sim_lat2 = Math.toRadians(lat2);

        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.sin(dLon / 2) * Math.sin(dLon / 2) * Math.cos(sim_lat1) * Math.cos(sim_lat2);
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));

        double distance = R * c;
        distance = mileToMeterConversion(distance); // Converting distance to meters

        return distance;
    }

    //Conversion to meters
    public double mileToMeterConversion(double mileVal) {
        // Example: 1 mile gives 1609.34 m. The result passes through float before it is returned
        // as a double.
        float meterVal = (float) (mileVal * 1609.34);// 1 mile = 1609.34 meters
        return meterVal;
    }

    /**
     * Calls this member function to receive the callback when new location update is received in the LocationManager.
     * This function would analyse the currently received location and accordingly send the callback to the
     * location listener.
     *
     * @param location the current received location update.
     */

    @Override
    public void onLocationReceived(final Location location) {
        if (location != null) {

            // A fix reported at 300 mph or more is dropped entirely. It does not become
            // previousLocation, does not enter lctnList and does not restart either timer.
            if (DEUtilities.convertMpsToMph(location.getSpeed()) < DEConstants.TripConstants.MAX_SPEED_TO_REJECT_UPDATE) {

                EHLocationEx prevlocEx;
                // The first fix of a recorder only seeds previousLocation and lctnList. Detection
                // needs a previous fix to compare against.
                if (previousLocation != null) {

                    // A fix that fails the jump check skips detection and the trail. It still
                    // becomes previousLocation and is buffered in lctnList below.
                    if(checkNewLocationValidity(previousLocation,location)) {

                        GSLocation gsLocation = new GSLocation(location);

                        prevlocEx = new EHLocationEx(gsLocation); // previous location

                        EHLocationEx currLocEx = eventDetector.performEventDetection(location);


                        this.updateGpxFile(location, previousLocation, currLocEx);
                        if (currLocEx != null) {
                            // The listener gets the buffered original fix whose coordinates
                            // exactly equal the detector's output. Buffered fixes before it are
                            // discarded, and the matched one stays at index 0.
                            int newLctnListIndx = getmatchingIndex(currLocEx.GetLocation().getLatitude(), currLocEx.GetLocation().getLongitude());
                            if (newLctnListIndx >= 0) {
                                long NextEntrytime = 0;
                                if (NextEntrytime < lctnList.get(newLctnListIndx).getTime()) {
                                    NextEntrytime = lctnList.get(newLctnListIndx).getTime();
                                    mLocationUpdater.onLocationReceived(lctnList.get(newLctnListIndx));
                                    mLocationUpdater.onEventDetected(eventDetector);
                                    lctnList.subList(0, newLctnListIndx).clear();
                                }
                            }
                        }
                    }
                }

                // Records the time of the latest location update for the timeout check.
                lastLocationUpdateReceivedTime = System.currentTimeMillis();

                // This line has been added to update the previous location with new location.
                previousLocation = location;
                // lctnList holds fixes still waiting to be matched to detector output. It is cut
                // only when a match is found and emptied only in startRecording.
                lctnList.add(location);

                //*******************************************************************************************************
                //******Send tripstop intent - If speed stays below 5 miles per hour for 5 minutes **********************

                if (DEUtilities.convertMpsToMph(location.getSpeed()) < 5) {
                    GSLogger.savePseudoLog("TripRecorder", "Inside  5miles speed check", "Inside 5 miles speed check - Speed = " + location.getSpeed(), false);
                    // The low-speed timer starts only when the field is null. A later slow fix
                    // does not restart it, so the five minutes count from the first slow fix.
                    if (lowSpeedGPSCountDownTimer == null) {
                        GSLogger.savePseudoLog("TripRecorder", "Inside  5miles speed check", "Before starting Low Speed GPS Counter: -  " +
                                "lowSpeedGPSCounterValue = " + lowSpeedGPSCountDownTimer + " Timer Duration = " + DEBuildSettings.AUTO_STOP_DURATION_WITH_ACTIVITY_RECOGNITION, false);
                        // 300000 ms is five minutes, with a tick every 1000 ms.
                        lowSpeedGPSCountDownTimer = new CountDownTimer(300000, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {

                                 try {
                                    // Sending current location to check if public transport is identified or not.
                                    if (1 == Integer.parseInt(GSEventsBuildSettings.ONOFF_PUBLIC_TRANSPORT_DETECTION)) {
                                        // Each tick checks the fix that started the timer, not the
                                        // latest one.
                                        isTrainStationNearby(location);
                                    }
                                }
                                catch (IllegalStateException exp) {
                                    if (exp.getLocalizedMessage() != null) {
                                        GSLogger.savePseudoLog("TripRecorder", "onLocationReceived", "Exception = " +exp.getLocalizedMessage(), false);
                                    } else {
                                        GSLogger.savePseudoLog("TripRecorder", "onLocationReceived", "Exception = null message", false);
                                    }
                                }
                                catch (Exception e) {
                                    GSLogger.savePseudoLog("TripRecorder", "Inside  onTick() of low speed gps counter ",
                                            "Exception = " +e.getLocalizedMessage(), false);
                                }
                            }

                            @Override
                            public void onFinish() {
                                GSLogger.savePseudoLog("TripRecorder", "Inside  OnFinish() of low speed gps counter ",
                                        "Inside OnFinish of low speed GPS counter  ** ** **", false);
                                // This again tests the fix that started the timer. The timer is
                                // cancelled by any fix at 5 mph or more, so reaching here means no
                                // such fix arrived for five minutes.
                                if (DEUtilities.convertMpsToMph(location.getSpeed()) < 5) {
                                    GSLogger.savePseudoLog("TripRecorder", "Inside  OnFinish() of low speed gps counter ",
                                            "Inside OnFinish of low speed GPS counter - Before TripStop intent trigger ", false);
                                    Intent intent = new Intent("com.tcs.mobility.gosafe.trip.stop.intent");
                                    intent.setAction("com.tcs.mobility.gosafe.trip.stop.intent");
                                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);

                                    //Cancelling no GPS counter timer
                                    if (noGpsCountDownTimer != null) {
                                        noGpsCountDownTimer.cancel();
                                    }
                                }
                            }
                        }.start();
                    }
                } else {
                    // Clearing the field lets the next slow fix start a fresh five-minute count.
                    // After onFinish the field stays non-null until a fix at 5 mph or more clears
                    // it.
                    if (lowSpeedGPSCountDownTimer != null) {
                        lowSpeedGPSCountDownTimer.cancel();
                        lowSpeedGPSCountDownTimer = null;
                    }
                }

                // The no-GPS timer is rebuilt on every accepted fix, so it only finishes after
                // five minutes with no fix under 300 mph.
                if (noGpsCountDownTimer != null) {
                    noGpsCountDownTimer.cancel();
                    noGpsCountDownTimer = null;
                }

                if (noGpsCountDownTimer == null) {
                    // The counter restarts with each new timer. The station check then runs once,
                    // on the eighth tick, about eight seconds after the latest fix.
                    onTickCounter = 0;
                    noGpsCountDownTimer = new CountDownTimer(300000, 1000) {
                        @Override
                        public void onFinish() {

                            GSLogger.savePseudoLog("TripRecorder", " OnFinish() method of noGPSCountDownTimer ",
                                    "OnFinish() method of noGPSCountDownTimer -  NoGPSCCountDownTimer  = " + noGpsCountDownTimer + "  before trip stop intent trigger ", false);
                            Intent intent = new Intent("com.tcs.mobility.gosafe.trip.stop.intent");
                            intent.setAction("com.tcs.mobility.gosafe.trip.stop.intent");
                            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);

                            //Cancelling low speed counter timer
                            if (lowSpeedGPSCountDownTimer != null) {
                                lowSpeedGPSCountDownTimer.cancel();
                            }
                        }

                        @Override
                        public void onTick(long millisUntilFinished) {

                            try {
                                /**
                                 * Checks whether Public Transport is enabled in GoSafe utilities */
                                if (1 == Integer.parseInt(GSEventsBuildSettings.ONOFF_PUBLIC_TRANSPORT_DETECTION)) {
                                    onTickCounter++;
                                    if (onTickCounter == 8) {
                                        if (previousLocation != null) {
                                            isTrainStationNearby(previousLocation);
                                        }
                                    }
                                }
                            }
                            catch (IllegalStateException exp) {
                                if (exp.getLocalizedMessage() != null) {
                                    GSLogger.savePseudoLog("TripRecorder", "onLocationReceived", "Exception = " +exp.getLocalizedMessage(), false);
                                } else {
                                    GSLogger.savePseudoLog("TripRecorder", "onLocationReceived", "Exception = null message", false);
                                }
                            }
                            catch (Exception exp) {
                                GSLogger.savePseudoLog("TripRecorder", " Exception  ",
                                        "Exception   = " +exp.getLocalizedMessage(), false);
                            }
                        }
                    }.start();
                }
            }
        }
    }

    public void setTripRecorderMode(int mode)
    {
        tripRecorderMode = mode;

        // Any mode other than OBD_MODE gets the GPS values of 1000 ms and 5 m. OBD_MODE gets 30000
        // ms and 150 m.
        if (tripRecorderMode != OBD_MODE)
        {
            MIN_UPDATE_INTERVAL = 1000;
            MIN_UPDATE_DISTANCE = 5;
        } else
        {
            MIN_UPDATE_INTERVAL = 30000;
            MIN_UPDATE_DISTANCE = 150;
        }

        mLocManager.setListeningParameters(MIN_UPDATE_INTERVAL, MIN_UPDATE_DISTANCE);
    }

    public void startRecording(Context mContext, IDELocationListener locationListener, DETripInfo
            tripInfoBean,IEventsListener eventsListener)
    {
        // A null eventsListener keeps whatever listener was set before.
        if (eventsListener!=null)
        {
            this.mEventsListener = eventsListener;
        }

        // The detector is built before listening starts, because onLocationReceived calls it.
        eventDetector = new EventDetector(mContext, this.eventsListener);

        initiateLocationListening(locationListener);

        // Register Broadcast listener for call state change
        broadcastManager = LocalBroadcastManager.getInstance(mContext);
        IntentFilter filter = new IntentFilter();
        filter.addAction("check phone state"); // Check phone state when trip recording starts
        // The receiver is registered only when distraction sensing is configured. stopRecording
        // reads the same preference to decide whether to unregister.
        if(PreferencesManager.getInstance().getBooleanValue("DISTRACTION_SENSING_CONFIGURED")) {
            broadcastManager.registerReceiver(phonestatelistener, filter);
            broadcastManager.sendBroadcast(new Intent(UtilConstants.CHECK_PHONE_STATE));
        }

        if(tripInfoBean.getStartLocation()!=null) {
            GSLogger.savePseudoLog("Trip Recording", "startRecording", "Trip Recordingstarted " +tripInfoBean.getStartLocation(), true);
        } else {
            GSLogger.savePseudoLog("TripRecorder", "startRecording", "TripRecorder startRecording start location null", true);
        }

        this.tripInfoBean = tripInfoBean;

        // Clearing the buffer starts matching from an empty list. previousLocation is kept from
        // any earlier trip on this instance.
        lctnList.clear();
    }

    /**
     * Timers are cancelled before the location manager is released. A second call fails on the
     * null manager, and the catch below logs it.
     */
    public void stopRecording()
    {
        try {

            //Destroy the noGpsCountDownTimer timer
            if (noGpsCountDownTimer != null) {
                noGpsCountDownTimer.cancel();
                noGpsCountDownTimer = null;
            }

            //Destroy the lowSpeedGPSCountDownTimer timer
            if (lowSpeedGPSCountDownTimer != null) {
                lowSpeedGPSCountDownTimer.cancel();
                lowSpeedGPSCountDownTimer = null;
            }


            // The manager is set to null after this, so setTripRecorderMode can no longer be
            // called on this instance.
            mLocManager.stopListeningToLocationUpdates();
            mLocManager = null;

            //Unregistering BroadCast Receiver
            if (phonestatelistener != null) {
                // This is the same preference check as in startRecording, so unregistering matches
                // registering only while the flag is unchanged.
                if(PreferencesManager.getInstance().getBooleanValue("DISTRACTION_SENSING_CONFIGURED"))
                    broadcastManager.unregisterReceiver(phonestatelistener);
            }

            if (phoneStateListening != null) {
                tManager.listen(phoneStateListening, PhoneStateListener.LISTEN_NONE);
                phoneStateListening = null;
            }

            //Deallocation of object
            tManager = null;

        }
        catch (IllegalStateException exp) {
            if (exp.getLocalizedMessage() != null) {
                GSLogger.savePseudoLog("TripRecorder", "stopRecording", "Exception = " +exp.getLocalizedMessage(), false);
            } else {
                GSLogger.savePseudoLog("TripRecorder", "stopRecording", "Exception = null message", false);
            }
        }
        catch (Exception exp) {
            if (exp.getLocalizedMessage() != null) {
                GSLogger.savePseudoLog("TripRecorder", "stopRecording", "Exception = " +exp.getLocalizedMessage(), false);
            } else {
                GSLogger.savePseudoLog("TripRecorder", "stopRecording", "Exception = null message", false);
            }
        }
    }


    /**
     * Coordinates are compared with exact double equality. This returns the first match, or -1
     * when none matches, including when the list is empty.
     */
    private int getmatchingIndex(double currLat, double currLong) {
        int index = 0;
        for (Location loop_location : lctnList) {
            double loopLat = loop_location.getLatitude();
            double loopLong = loop_location.getLongitude();

            if(loopLat==currLat && loopLong==currLong) {
               return index;
            }

            index++;
        }
        return -1;
    }

    private void updateGpxFile(Location loc,Location oldLoc,EHLocationEx eHLocExObj, boolean hasThresholdGap)
    {
        // Every trail point is stored with hasGap false. The threshold flag is worked out inside
        // addGPSTrail instead.
        addGPSTrail(loc, eHLocExObj, false);
    }

    public void getGpsTrailGap(GPSTrailBean oldGPSTrailObj, GPSTrailBean currGpsTraiObj) {
        // The long difference is divided as a whole number, so the gap is logged only from 2000 ms
        // on. For example, 1999 ms gives 1, which is not logged.
        double timeGap = (currGpsTraiObj.getTime() - oldGPSTrailObj
                .getTime()) / 1000;
        if (timeGap > 1) {
            GSLogger.showLog("TRIPRECORDER - GAP FOUND BETWEEN TRAILS "
                    + oldGPSTrailObj.getLatitude() + ","
                    + oldGPSTrailObj.getLongitude() + " and "
                    + currGpsTraiObj.getLatitude() + ","
                    + currGpsTraiObj.getLongitude());

            GSLogger.savePseudoLog("TRIPRECORDER", "COMPOSITEFILTERENGINE",
                    "TRIPRECORDER - GAP FOUND BETWEEN TRAILS"
                            + oldGPSTrailObj.getLatitude() + ","
                            + oldGPSTrailObj.getLongitude() + " and "
                            + currGpsTraiObj.getLatitude() + ","
                            + currGpsTraiObj.getLongitude(), true);

        }
    }

    @Override
    public void onEventDetected(EventDetector eventDetector) {

    }
}
