/*
 * Turns the event counts of recent trips loaded through DbEngine into lists of ScoreTips, each
 * pairing a category code with a text from string resources. Each public method first reloads the
 * trips and recomputes eight per-category totals into instance fields, then builds its list from
 * those totals, so results reflect the database at call time. getDashBoardTips returns category
 * warnings plus one random tip per category. getScoreMessages fills a feedback list and a tips
 * list, which are read back through getTab1Messages and getTab2Messages. Tip variants are picked
 * with SecureRandom, so repeated calls can return different texts.
 */
package com.tcs.mobility.gosafe.ui.utils;

import android.content.Context;
import android.text.TextUtils;

import com.tcs.mobility.gosafe.framework.database.DbEngine;
import com.tcs.mobility.gosafe.framework.datamodel.TripBean;
import com.tcs.mobility.gosafe.ui.R;
import com.tcs.mobility.gosafe.ui.datamodel.ScoreTips;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

public class ScoreManager {

    /**
     * These totals are only meaningful right after calcEventCountsForLast10Trips, which zeroes and
     * refills all eight on each call.
     */
    private int highBrakingCount = 0;
    private int lowBrakingCount = 0;
    private int highAccelerationCount = 0;
    private int lowAccelerationCount = 0;
    private int highSpeedingCount = 0;
    private int lowSpeedingCount = 0;
    private int corneringCount = 0;
    private int timeOfDayCount = 0;

    /**
     * These codes serve both as the type stored in each ScoreTips and as index offsets into the
     * interval arrays. -1 is used for generic messages that have no category.
     */
    public static final int BRAKING = 0;
    public static final int SPEEDING = 1;
    public static final int ACCELERATION = 2;
    public static final int CORNERING = 3;
    public static final int TIME_OF_DAY = 4;
    public static final int NO_EVENTS = 5;

    /**
     * messagesTab1 holds feedback and messagesTab2 holds tips. getScoreMessages replaces both with
     * new lists on each run, so a list returned earlier is not changed by a later call.
     */
    private List<ScoreTips> messagesTab1;
    private List<ScoreTips> messagesTab2;
    private List<ScoreTips> mScoreTips;
    private Context context;


    /**
     * The context is used for every string lookup and for DbEngine.getInstance.
     */
    public ScoreManager(Context baseContext) {

        this.context = baseContext;

    }
    /**
     * Builds the list in a fixed order: warnings first, then one random tip each for acceleration,
     * braking, cornering and speeding. For example, with only braking and speeding events the list
     * is has_brk, has_spd, then the four tips, six entries in all. With no events it is one
     * NO_EVENTS tip plus the four, five entries.
     */
    public List<ScoreTips> getDashBoardTips( ){
        List<TripBean> mTripData = getLast10Trips();
        calcEventCountsForLast10Trips(mTripData);
        mScoreTips = new ArrayList<>();
        // timeOfDayCount counts toward this total but has no warning of its own, so trips with
        // only time-of-day events produce just the four closing tips.
        if(highBrakingCount+lowBrakingCount+highAccelerationCount+lowAccelerationCount+highSpeedingCount+lowSpeedingCount+corneringCount+timeOfDayCount!=0){
            int brakingEvents = highBrakingCount+lowBrakingCount;
            int accelerationEvents = highAccelerationCount+lowAccelerationCount;

            if(accelerationEvents > 0) {
                mScoreTips.add(new ScoreTips(ACCELERATION, context.getString(R.string.score_tip_has_acc)));
            }
            if(brakingEvents > 0){
                mScoreTips.add(new ScoreTips(BRAKING, context.getString(R.string.score_tip_has_brk)));
            }
            if(corneringCount > 0){
                mScoreTips.add(new ScoreTips(CORNERING, context.getString(R.string.score_tip_has_cor)));
            }
            if((highSpeedingCount+lowSpeedingCount) > 0){
                mScoreTips.add(new ScoreTips(SPEEDING, context.getString(R.string.score_tip_has_spd)));
            }
        } else {
            mScoreTips.add(new ScoreTips(NO_EVENTS, getRandomMessage(NO_EVENTS)));
        }
        mScoreTips.add(new ScoreTips(ACCELERATION, getRandomMessage(ACCELERATION)));
        mScoreTips.add(new ScoreTips(BRAKING, getRandomMessage(BRAKING)));
        mScoreTips.add(new ScoreTips(CORNERING, getRandomMessage(CORNERING)));
        mScoreTips.add(new ScoreTips(SPEEDING, getRandomMessage(SPEEDING)));
        return mScoreTips;
    }

    /**
     * @return List of the last 10 trips
     */
    private List<TripBean> getLast10Trips() {
        return DbEngine.getInstance(context).getLast10Trips();
    }

    /**
     * This method calculates the total count of Harsh Brakings,Cornerings, Accelerations and
     * Speeding events occured in the last 10 trips
     * @param mList
     */
    private void calcEventCountsForLast10Trips(List<TripBean> mList) {
        // Each trip's interval arrays need at least five entries. Indexes 0–1 are the low buckets
        // and 2–4 the high ones for braking, speeding and acceleration alike: BRAKING+2,
        // SPEEDING+1 and ACCELERATION all equal 2. A null or empty list leaves every count
        // at zero.
        highBrakingCount = lowBrakingCount = 0;
        highAccelerationCount = lowAccelerationCount = 0;
        highSpeedingCount = lowSpeedingCount = 0;
        corneringCount = timeOfDayCount = 0;
        if(mList != null && mList.size() > 0){
            for (int i = 0; i < mList.size(); i++) {
                // A trip adds to either the high or the low braking total, never both, because any
                // nonzero high bucket means only indexes 2 to 4 are counted. For example,
                // {3,1,0,2,0} adds 2 to highBrakingCount, and its 4 low events are dropped.
                if(mList.get(i).getBrakingCount() > 0){

                    int interval[]  = mList.get(i).getArrBrakeInterval();
                    boolean isHighBraking =  (interval[BRAKING+2] > 0) | (interval[BRAKING+3] > 0)|(interval[BRAKING+4] > 0);

                    if(isHighBraking){
                        highBrakingCount+= interval[BRAKING+2]+interval[BRAKING+3]+interval[BRAKING+4];
                    } else {
                        lowBrakingCount+= interval[0]+interval[BRAKING+1];
                    }
                }
                if(mList.get(i).getSpeedViolationCount() > 0){
                    // Speeding buckets are floats. Low values are rounded up as well: 0.2 and 0.5
                    // at indexes 0 and 1 give ceil(0.7), which adds 1.
                    float interval[]  = mList.get(i).getArrMilesSpeedRange();
                    boolean isHighSpeeding =  (interval[SPEEDING + 1] > 0) | (interval[SPEEDING + 2] > 0) |(interval[SPEEDING + 3] > 0);
                    if(isHighSpeeding){
                        // The float sum is rounded up. For example, 0.4+0.3+0.2 gives 0.9, so
                        // isHighSpeeding is true and 1 is added.
                        highSpeedingCount+= (int) Math.ceil(interval[SPEEDING+1]+interval[SPEEDING+2]+interval[SPEEDING+3]);
                    } else {
                        lowSpeedingCount+= (int) Math.ceil(interval[0]+interval[SPEEDING]);
                    }
                }
                if(mList.get(i).getAccelerationCount() > 0){
                    // Same high-or-low rule as braking. For example, {1,0,0,0,4} adds 4 to
                    // highAccelerationCount and nothing to the low total.
                    int interval[]  = mList.get(i).getArrAccelInterval();
                    boolean isHighAcceleration =  (interval[ACCELERATION] > 0) | (interval[ACCELERATION + 1] > 0) |(interval[ACCELERATION + 2] > 0);
                    if(isHighAcceleration){
                        highAccelerationCount+= interval[ACCELERATION]+interval[ACCELERATION+1]+interval[ACCELERATION+2];
                    } else {
                        lowAccelerationCount+= interval[0]+interval[1];
                    }

                }
                // Cornering and time-of-day counts are added for every trip, with no count check
                // and no high/low split.
                corneringCount += mList.get(i).getCorneringCount();
                timeOfDayCount += mList.get(i).getTripMilesTimeCount();
            }
        }
    }

    /**
     * This method is used to generate various tips
     *
     */
    public void getScoreMessages() {
        // Tab 1 gets one feedback line per category with events, where the high-level text takes
        // precedence over the low one. The order is braking, speeding, acceleration, cornering,
        // time of day. Tab 2 gets a random tip for the same categories in the same order.
        List<TripBean> mTripData = getLast10Trips();
        calcEventCountsForLast10Trips(mTripData);
        messagesTab1 = new ArrayList<>();
        messagesTab2 = new ArrayList<>();
        String tab1BasedOnDevice =  context.getResources().getString(R.string.score_fb1);

        // With no events at all, tab 1 holds only score_fb2 and tab 2 stays empty until the
        // padding below.
        if ((highBrakingCount + lowBrakingCount + highAccelerationCount + lowAccelerationCount + highSpeedingCount + lowSpeedingCount + corneringCount + timeOfDayCount) == 0) {

            messagesTab1.add(new ScoreTips(-1, context.getResources().getString(R.string.score_fb2)));

        } else {
            // Collects the resource texts of the categories without events, each written as a
            // space, the text and a comma.
            String missingData = "";
            if (highBrakingCount + lowBrakingCount != 0) {
                messagesTab2.add(new ScoreTips(BRAKING, getRandomMessage(BRAKING)));

                if (highBrakingCount > 0) {
                    messagesTab1.add(new ScoreTips(BRAKING, context.getResources().getString(R.string.score_fb3)));

                } else if (lowBrakingCount > 0) {
                    messagesTab1.add(new ScoreTips(BRAKING, context.getResources().getString(R.string.score_fb4)));
                }

            } else {
                missingData += " " + context.getString(R.string.braking) + ",";
            }
            if ((highSpeedingCount + lowSpeedingCount) != 0) {
                messagesTab2.add(new ScoreTips(SPEEDING, getRandomMessage(SPEEDING)));
                if (highSpeedingCount > 0) {
                    messagesTab1.add(new ScoreTips(SPEEDING, context.getResources().getString(R.string.score_fb5)));
                } else if (lowSpeedingCount > 0) {
                    messagesTab1.add(new ScoreTips(SPEEDING, context.getResources().getString(R.string.score_fb6)));

                }

            } else {
                missingData += " " + context.getString(R.string.speeding) + ",";

            }
            if ((highAccelerationCount + lowAccelerationCount) != 0) {
                messagesTab2.add(new ScoreTips(ACCELERATION, getRandomMessage(ACCELERATION)));

                if (highAccelerationCount > 0) {
                    messagesTab1.add(new ScoreTips(ACCELERATION, context.getResources().getString(R.string.score_fb7)));

                } else if (lowAccelerationCount > 0) {
                    messagesTab1.add(new ScoreTips(ACCELERATION, context.getResources().getString(R.string.score_fb8)));

                }

            } else {
                missingData += " " + context.getString(R.string.acceleration) + ",";
            }

            if (corneringCount > 0) {
                messagesTab1.add(new ScoreTips(CORNERING, context.getResources().getString(R.string.score_fb9)));
                messagesTab2.add(new ScoreTips(CORNERING, getRandomMessage(CORNERING)));

            } else {
                missingData += " " + context.getString(R.string.score_manager_handling) + ",";
            }
            if (timeOfDayCount > 0) {
                messagesTab1.add(new ScoreTips(TIME_OF_DAY, context.getResources().getString(R.string.score_fb10)));
                messagesTab2.add(new ScoreTips(TIME_OF_DAY, getRandomMessage(TIME_OF_DAY)));
            } else {
                missingData += " " + context.getString(R.string.score_manager_time_of_day) + ",";
            }

            // This check keeps substring from running on an empty string, where length minus one
            // would be -1. When braking and cornering have no events and their resource texts are
            // B and H, missingData is " B, H," and the line added is the score_fb1 text followed
            // by " B, H.".
            if (!TextUtils.isEmpty(missingData))
                messagesTab1.add(new ScoreTips(-1, tab1BasedOnDevice + missingData.substring(0, missingData.length() - 1) + "."));
        }

        // Padding adds at most one entry per tab, so a list can still end up shorter than three.
        // The all-zero case ends with two feedback lines and one tip.
        if (messagesTab1.size() < 3) {
            messagesTab1.add(new ScoreTips(-1, context.getResources().getString(R.string.score_fb11)));
        }
        if (messagesTab2.size() < 3) {
            messagesTab2.add(new ScoreTips(-1, context.getResources().getString(R.string.score_tip10)));
        }

    }

    /**
     * @param type - 0:Braking, 1:Speeding, 2:Acceleration,
     *             3:Cornering, 4:Time Of Day,5: No Events,
     * @return the tip text for the given type
     */
    private String getRandomMessage(int type) {
        String message = "";
        ArrayList<String> mStringList = new ArrayList<>();

        // Braking, speeding and no-events each choose between two texts, and acceleration among
        // three, each equally likely. Cornering and time of day always return one fixed text, and
        // any other code returns an empty string.
        switch (type) {
            case BRAKING:
                clearAndReset(mStringList);
                mStringList.add(context.getResources().getString(R.string.score_tip_brk1));
                mStringList.add(context.getResources().getString(R.string.score_tip_brk2));
                message = mStringList.get(getRandomFromList(mStringList));
                break;
            case SPEEDING:
                clearAndReset(mStringList);
                mStringList.add(context.getResources().getString(R.string.score_tip_spd1));
                mStringList.add(context.getResources().getString(R.string.score_tip_spd2));
                message = mStringList.get(getRandomFromList(mStringList));

                break;
            case ACCELERATION:
                clearAndReset(mStringList);
                mStringList.add(context.getResources().getString(R.string.score_tip_acc1));
                mStringList.add(context.getResources().getString(R.string.score_tip_acc2));
                mStringList.add(context.getResources().getString(R.string.score_tip_acc3));

                message = mStringList.get(getRandomFromList(mStringList));

                break;
            case CORNERING:
                message = context.getResources().getString(R.string.score_tip_cor);
                break;
            case TIME_OF_DAY:
                message = context.getResources().getString(R.string.score_tip9);
                break;
            case NO_EVENTS:
                clearAndReset(mStringList);
                mStringList.add(context.getResources().getString(R.string.score_tip_no_evnts1));
                mStringList.add(context.getResources().getString(R.string.score_tip_no_evnts2));
                message = mStringList.get(getRandomFromList(mStringList));

                break;
            default:
                message = "";
                break;

        }


        return message;
    }

    private void clearAndReset(ArrayList<String> mStringList) {
        mStringList.clear();
    }

    /**
     * Returns an index from 0 to size minus one inclusive. nextInt would throw
     * IllegalArgumentException on an empty list, but every caller here fills two or three entries
     * first.
     */
    int getRandomFromList(ArrayList<String> mStringList) {
        int strListItem = 0;
        SecureRandom generator = new SecureRandom();
        strListItem = generator.nextInt(mStringList.size()); // Generates number between 0 & size of list
        return strListItem;
    }

    /**
     * Each call reruns getScoreMessages, so reading tab 1 and then tab 2 loads the trips twice.
     * The two lists come from separate runs, with tips picked independently.
     */
    public List<ScoreTips> getTab1Messages() {
        getScoreMessages();
        return messagesTab1;
    }

    public List<ScoreTips> getTab2Messages() {
        getScoreMessages();
        return messagesTab2;
    }
}
