/*
 * Converts each incoming location's speed to miles per hour and accumulates trip statistics from
 * it: average, maximum, standard deviation and idle time. onNewLocationReceived is the entry
 * point. It feeds the average and maximum only from locations reported as accurate to under 20 m,
 * and feeds the idle tracker from every location. On each call it also rebuilds a countdown timer
 * that, if locations stop arriving, backdates the start of idle time to the last location
 * received. The getters read the accumulated totals, and nothing in this class resets them, so one
 * instance spans one trip.
 */
package com.tcs.mobility.gosafe.drivingengine.interrupts;

import android.content.Context;
import android.location.Location;
import android.os.CountDownTimer;

import com.tcs.mobility.gosafe.drivingengine.interfaces.ISpeedInterface;
import com.tcs.mobility.gosafe.logs.GSLogger;

import java.util.ArrayList;

public class SpeedCalculator {

    private static final String TAG = "SpeedCalculator";
    
    private ISpeedInterface mSpeedListener;

    private final static int NORMAL_MODE = 50; // 80 kmph
    private int CURRENT_SPEED_MODE = NORMAL_MODE;

    private final static String FIVE_MILES_MODE_ACTION = "com.tcs.mobility.gosafe.engine.eventshandler.speedmanager.fivemode";
    private final static String TWENTY_MILES_MODE_ACTION = "com.tcs.mobility.gosafe.engine.eventshandler.speedmanager.twentymilesmode";

    private float totalSpeedValue;
    private int numberofSpeedUpdates;
    private float maxSpeed;
    private long idleTime;
    private Context context;
    /**
     * Time in milliseconds of the location where the current idle stretch began; 0 means no idle
     * stretch is open.
     */
    private long lastIdleTimeStamp = 0;
    /**
     * Accepted speeds are stored as strings and parsed back in getStdVelocity; one entry is added
     * per positive speed, so its size always equals numberofSpeedUpdates.
     */
    private ArrayList<String> speedList = new ArrayList<String>();
    private Location lastKnownLocation;

    public SpeedCalculator(Context context,
                           ISpeedInterface mSpeedInterfaceImpl) {
        this.context = context;
        mSpeedListener = mSpeedInterfaceImpl;
        lastIdleTimeStamp = 0;

    }

    private void calculateAverageSpeed(float speed) {

        // Only positive speeds enter the average, so time spent stopped does not pull it down;
        // that time is counted as idle instead.
        if (speed > 0) {
            speedList.add(String.valueOf(speed));
            totalSpeedValue += speed;
            numberofSpeedUpdates++;
        }

        showLog("Average Speed :" + (totalSpeedValue / numberofSpeedUpdates));

    }

    private void calculateIdleTime(float speed, Location loc) {
        // Speeds at or below 5 mph count as idle. Only the first low reading of a stretch sets the
        // start, so later low readings do not move it.
        if (speed <= 5.0F) {

            showLog("Idle Speed threshold detected");
            if (lastIdleTimeStamp == 0) {
                lastIdleTimeStamp = loc.getTime();
            }

        } else {
            if (lastIdleTimeStamp != 0) {

                // Example: an idle start at 1000 ms and a moving location at 7000 ms add 6000 ms.
                // The positive check keeps out-of-order times from lowering the total, and the
                // start is cleared either way.
                if (loc.getTime() - lastIdleTimeStamp > 0) {
                    idleTime += loc.getTime() - lastIdleTimeStamp;
                }
                lastIdleTimeStamp = 0;
            }
        }
        if (loc.getTime() - lastIdleTimeStamp < 0) {
            showLog("Idle Time calculation in calculateIdleTime negative :"
                    + (loc.getTime()) + " lastidle " + lastIdleTimeStamp);
        }
        showLog("Idle Time calculation timestamp in calculateIdleTime :"
                + (loc.getTime()) + " lasttimestamp " + lastIdleTimeStamp
                + " speed " + speed);
        showLog("Idle Time calculation in calculateIdleTime :" + idleTime);
    }

    private void calculateMaxSpeed(float speed) {
        if (speed > maxSpeed) {
            maxSpeed = speed;
        }

        showLog("Max Speed :" + maxSpeed);
    }

    public void cancelTimer() {
        try {
            if (noGpsCountDownTimer != null) {
                noGpsCountDownTimer.cancel();
                noGpsCountDownTimer = null;
            }
        } catch (Exception e) {
            GSLogger.savePseudoLog(TAG + " ", "cancelTimer",
                    "Exception occured: " + e.getLocalizedMessage(),
                    false);
        }

    }

    public float getAverageSpeed() {

        // With no accepted speeds this is 0/0, which is NaN and is reported as 0.
        float averageSpeed = totalSpeedValue / numberofSpeedUpdates;

        if (Float.isNaN(averageSpeed)) {
            return 0;
        } else if ((averageSpeed > maxSpeed) && (maxSpeed > 0)) {
            return maxSpeed;
        }

        else {
            return averageSpeed;
        }
    }

    public long getIdleTime() {
        showLog("Idle Time calculation in Millis :" + idleTime);
        // Integer division drops the remainder, so 6999 ms gives 6 seconds.
        int idletimeInttime = (int) (idleTime / 1000);
        showLog("Idle Time calculation in Seconds :" + idletimeInttime);
        return idletimeInttime;
    }

    /**
     * This function returns the Standard deviation of velocity
     */
    public double getStdVelocity() {
        // Population standard deviation around the value getAverageSpeed returns, including its
        // cap at the maximum. Example: speeds 10 and 20 give a mean of 15, squared deviations 25 +
        // 25 = 50, 50 / 2 = 25, and a result of 5.
        double averageSpeed = getAverageSpeed(), stdvelocity = 0,

        sum = 0;

        for (int i = 0; i < speedList.size(); i++) {
            sum += Math.pow(
                    Double.parseDouble(speedList.get(i)) - averageSpeed, 2);

        }
        stdvelocity = numberofSpeedUpdates == 0 ? 0 : sum / numberofSpeedUpdates;

        return stdvelocity == 0 ? stdvelocity : Math.sqrt(stdvelocity);

    }

    private CountDownTimer noGpsCountDownTimer = null;
    private int delayCounter = 0;

    public float onNewLocationReceived(Location loc) {

        try {

            float locSpeed = convertMpsToMph(loc.getSpeed());

            // The accuracy gate applies only to the average and maximum; idle time below uses
            // every location.
            if (loc.getAccuracy() < 20.0F) {
                calculateAverageSpeed(locSpeed);
                calculateMaxSpeed(locSpeed);
            }

            // The timer is discarded and rebuilt on every location, so it only gets past its first
            // few ticks once locations stop arriving; it runs for 5 minutes with 1-second ticks.
            if (noGpsCountDownTimer != null) {
                noGpsCountDownTimer.cancel();
                noGpsCountDownTimer = null;
            }

            if (noGpsCountDownTimer == null) {
                delayCounter = 0;

                noGpsCountDownTimer = new CountDownTimer(
                        300000L,
                        1000L) {

                    // After three ticks without a new fix, idle time starts at the last known location
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // The counter stops at 3, so from the fourth tick on this check repeats
                        // every second until the timer ends. It only opens an idle stretch when
                        // none is open, and the next moving location then adds the whole gap since
                        // the last location as idle.
                        if (delayCounter == 3) {
                            if (lastIdleTimeStamp == 0 && lastKnownLocation != null) {

                                GSLogger.savePseudoLog(
                                        TAG,
                                        " noGpsCountDownTimer",
                                        "lastIdleTimeStamp = "
                                                + lastIdleTimeStamp + " - LastKnownLocation = " + lastKnownLocation.getLatitude() + "," + lastKnownLocation.getLongitude(),
                                        false);
                                lastIdleTimeStamp = lastKnownLocation.getTime();
                            }
                        } else {
                            delayCounter++;
                        }
                    }

                    @Override
                    public void onFinish() {

                    }
                };

                noGpsCountDownTimer.start();
            }

            // Stored after the timer is built, so a later timer tick backdates to this location.
            lastKnownLocation = loc;

            calculateIdleTime(locSpeed, loc);
            return locSpeed;
        } catch (Exception e) {
            GSLogger.savePseudoLog(TAG, " onNewLocationReceived",
                    "Exception = " + e.getLocalizedMessage(), false);
        }
        return 0;
    }

    private float convertMpsToMph(float mps)

    {

        // 1 m/s is about 2.2369 mph; for example, 10 m/s becomes 22.369 mph.
        return (float) (mps * 2.2369);

    }

    private void showLog(String message) {
        GSLogger.showLog(TAG + " >> " + message);
    }

    public float getMaxSpeed() {
        return maxSpeed;
    }
}
