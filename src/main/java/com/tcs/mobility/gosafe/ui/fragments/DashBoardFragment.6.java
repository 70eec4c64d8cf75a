package com.tcs.mobility.gosafe.ui.fragments;

import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tcs.mobility.gosafe.alerts.utils.AlertUtility;
import com.tcs.mobility.gosafe.analytics.AnalyticsConstants;
import com.tcs.mobility.gosafe.constants.UtilConstants;
import com.tcs.mobility.gosafe.drivingengine.AppNotificationSettings;
import com.tcs.mobility.gosafe.eventshandler.utils.GSEventUtils;
import com.tcs.mobility.gosafe.framework.database.DbEngine;
import com.tcs.mobility.gosafe.framework.datamodel.BadgeBean;
import com.tcs.mobility.gosafe.framework.datamodel.TripBean;
import com.tcs.mobility.gosafe.framework.utils.FrameworkUtils;
import com.tcs.mobility.gosafe.logs.GSLogger;
import com.tcs.mobility.gosafe.ui.R;
import com.tcs.mobility.gosafe.ui.adapter.MyTripListAdapter;
import com.tcs.mobility.gosafe.ui.core.BaseFragment;
import com.tcs.mobility.gosafe.ui.customviews.CustomCircularScoreView;
import com.tcs.mobility.gosafe.ui.customviews.CustomTextView;
import com.tcs.mobility.gosafe.ui.customviews.GSCountDownTimer;
import com.tcs.mobility.gosafe.ui.ensighten.TDAnalytics;
import com.tcs.mobility.gosafe.ui.tripinformationcards.TripScoreCard;
import com.tcs.mobility.gosafe.ui.utils.LevelAndBadgeProviderModified;
import com.tcs.mobility.gosafe.ui.utils.NetworkStateReceiver;
import com.tcs.mobility.gosafe.ui.utils.Utils;
import com.tcs.mobility.gosafe.utilities.PreferencesManager;

import java.text.DecimalFormat;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Dashboard screen showing the last ride, the average score, badges, total distance and the
 * paused-recording banner. It also listens for trip broadcasts and connectivity changes.
 */
public class DashBoardFragment extends BaseFragment implements View.OnClickListener,NetworkStateReceiver.NetworkStateReceiverListener
{
    private RelativeLayout startDrivingLayout;

    private LinearLayout llLastRideInfo;
    private RelativeLayout pauseLayout;
    private LinearLayout llNoNetworkLayout;
    private LinearLayout llTrailAlertLayout;




    private String TAG = "Dashboard";


    private TripBean tripBean = new TripBean();
    double totalKmsPop = 0.0;
    private LinearLayout mTipsLayout;

    LinearLayout badgeCountLayout;


    private ImageView ivBadgeImage;
    private ImageView ivArrowLayout;
    private ImageView levelCount;
    private TextView inAppKMs;
    private TextView tvProjectedDiscountvalue;
    private TextView tvAverageScore;
    private TextView tvAverageScoreText;
    private CustomCircularScoreView cvAverageScore;
    private float mDriverScore;

    float updatedKmPop;
    private float InAppKmPop;
    TripScoreCard tripScoreCard;

    private TextView mTxtPauseTracking;
    private GSCountDownTimer gsCountDownTimer;

    private ExecutorService populateLocationTaskService;

    private TDAnalytics tdAnalytics;


    private NetworkStateReceiver networkStateReceiver;

    /**
     * Fills the last-ride card. Returns false, leaving the card untouched, when there is no trip
     * or its start time fails isTravelInLasthour with 12.
     */
    private boolean populateLastRideLayout() {
        DecimalFormat formatTwoDecimalPlaces = new DecimalFormat("0.##");
        if (tripBean == null) {
            return false;
        }

        long tripStartTime = tripBean.getStartTime();

        if (!isTravelInLasthour(tripStartTime,12)) {
            return false;
        }

        ((CustomTextView) llLastRideInfo.findViewById(R.id.lastRideDateTime)).setText(formatStartDate(tripStartTime));

        CustomTextView tvp_source = (CustomTextView) llLastRideInfo.findViewById(R.id.tvLastRideSource);
        CustomTextView tvp_destination = (CustomTextView) llLastRideInfo.findViewById(R.id.tvLastRideDestination);
        // A null, blank or "Resolving location..." address shows the confirming_location text
        // instead of the raw value.
        if(tripBean.getStartLocationAddress()==null){
            tvp_source.setText(mContext.getResources().getString(R.string.confirming_location));
        }else{
            if(tripBean.getStartLocationAddress().equalsIgnoreCase("Resolving location...")||tripBean.getStartLocationAddress().trim().length()==0){
                tvp_source.setText(mContext.getResources().getString(R.string.confirming_location));
            }else{
                tvp_source.setText(tripBean.getStartLocationAddress());
            }
        }
        if(tripBean.getEndLocationAddress()==null){
            tvp_destination.setText(mContext.getResources().getString(R.string.confirming_location));
        }else{
            if(tripBean.getEndLocationAddress().equalsIgnoreCase("Resolving location...")||tripBean.getEndLocationAddress().trim().length()==0){
                tvp_destination.setText(mContext.getResources().getString(R.string.confirming_location));
            }else{
                tvp_destination.setText(tripBean.getEndLocationAddress());
            }
        }


        // Either side still showing the placeholder starts a background address lookup, but only
        // while the network is up.
        if(tvp_destination.getText().toString().equals(mContext.getResources().getString(R.string.confirming_location)) ||
                tvp_source.getText().toString().equals(mContext.getResources().getString(R.string.confirming_location))){
            if (AlertUtility.isNetworkAvailable(mContext)) {
                populateLocationTaskWithExecutors();
            }
        }



        ((CustomTextView) llLastRideInfo.findViewById(R.id.tvLastRideDistance)).setText(formatTwoDecimalPlaces.format(tripBean.getDistance() / 1000.0 ) + " " + (((tripBean.getDistance() / 1000.0 ) > 1.0 ) ? mContext.getResources().getString(R.string.kilometres_string) : mContext.getResources().getString(R.string.kilometre_string)));

        CustomTextView tvp_lasttripduration = (CustomTextView) llLastRideInfo.findViewById(R.id.tvLastRideDuration);
        String resultDate = FrameworkUtils.getTripDurationInHoursAndMinutes(tripBean.getEndTime(), tripBean.getStartTime());

        // "mins" is checked before "min" because "min" is a prefix of "mins". Replacing "min"
        // first would leave a stray "s" after the localized word.
        if(resultDate.contains("min")) {

            if(resultDate.contains("mins")) {
                resultDate = resultDate.replaceAll("mins", mContext.getResources().getString(R.string.minutes_string));
            } else if(resultDate.contains("min")) {
                resultDate = resultDate.replaceAll("min",mContext.getResources().getString(R.string.minute_string));
            }

            tvp_lasttripduration.setText(resultDate);

        } else if(resultDate.contains(":")) {
            String parts[] = resultDate.split(":");
            resultDate = parts[0] +mContext.getResources().getString(R.string.hour_string);
            if(Integer.parseInt(parts[1]) > 0) {
                resultDate = resultDate + parts[1] + mContext.getResources().getString(R.string.minutes_string);
            }
            tvp_lasttripduration.setText(resultDate);
        }




        CustomTextView tvLastRideAverageScore = (CustomTextView) llLastRideInfo.findViewById(R.id.tvLastRideAverageScore);
        CustomCircularScoreView cvLastRideAverageScore = (CustomCircularScoreView) llLastRideInfo.findViewById(R.id.cvLastRideAverageScore);
        ProgressBar progressBarScore=(ProgressBar)llLastRideInfo.findViewById(R.id.progressBarScore);
        CustomCircularScoreView cvLastRideMap = (CustomCircularScoreView) llLastRideInfo.findViewById(R.id.cvLastRideMapIcon);
        if (tripBean.getScore()==0)
        {
            GSLogger.savePseudoLog(TAG,"","trip processed result "+tripBean.getScore()+" tripid "+tripBean.getTripId(),false);
        }

        // With local scoring on, the posted speed limit status is always passed as false.
        if(!AppNotificationSettings.getLocalScoringStatus(mContext)) {
            MyTripListAdapter.postedSpeedValidation(tripBean.getPostedSpeedLimitStatus(),tripBean.getPostedSpeedLimitReceivedStatus(), tripBean.getScore(), tvLastRideAverageScore, cvLastRideAverageScore,progressBarScore);
        }
        else {
            MyTripListAdapter.postedSpeedValidation(false,tripBean.getPostedSpeedLimitReceivedStatus(), tripBean.getScore(), tvLastRideAverageScore, cvLastRideAverageScore,progressBarScore);
        }

        cvLastRideMap.setPercent(0, false, 1, 5, mContext, 6);
        cvLastRideMap.invalidate();

        CustomTextView mSeeAllTripTv=(CustomTextView)llLastRideInfo.findViewById(R.id.tvSeeAllTrips);
        mSeeAllTripTv.setOnClickListener(myTripListener);

        cvLastRideMap.setOnClickListener(myTripListener);
        //Accessibility
        ViewCompat.setAccessibilityDelegate(tvLastRideAverageScore, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.u0("Your score is "+tvLastRideAverageScore.getText());
            }
        });
        return true;
    }

    /**
     * Runs address lookups on a lazily created single-thread executor, so they run one at a time
     * in submission order. Results are posted back to the main looper.
     */
    private void populateLocationTaskWithExecutors() {
        if (populateLocationTaskService == null) {
            populateLocationTaskService = Executors.newSingleThreadExecutor();
        }
        // One-element arrays let the anonymous Runnables update these values, since captured
        // locals must be effectively final.
        final String[] source = {tripBean.getStartLocationAddress()};
        final String[] destination = {tripBean.getEndLocationAddress()};
        final boolean[] isStartLocationPresentInDB = {false};
        final boolean[] isEndLocationPresentInDB = {false};
        Handler handler = new Handler(Looper.getMainLooper());
        populateLocationTaskService.execute(new Runnable() {
            @Override
            public void run() {
                //Background work here
                if(source[0] !=null && source[0].length()>0){
                    isStartLocationPresentInDB[0] = true;
                }else {
                    source[0] = FrameworkUtils.returnLocationAddress(mContext, tripBean.getStartLocation().split(","));
                    // Only the first comma-separated part of the looked-up address is kept.
                    source[0] = source[0].split(",").length>0?source[0].split(",")[0]:null;
                }
                if(destination[0] !=null && destination[0].length()>0){
                    isEndLocationPresentInDB[0] = true;
                }else {
                    destination[0] = FrameworkUtils.returnLocationAddress(mContext, tripBean.getEndLocation().split(","));
                    destination[0] = destination[0].split(",").length>0?destination[0].split(",")[0]:null;
                }
                handler.post(new Runnable() {
                    public void run() {
                        //UI Thread work here
                        CustomTextView tvp_source = (CustomTextView) llLastRideInfo.findViewById(R.id.tvLastRideSource);
                        // Views are updated only with a non-empty result that is not the
                        // "Resolving location..." placeholder.
                        if(source[0]!=null && !source[0].equals("") && !source[0].equals("Resolving location..."))
                            tvp_source.setText(source[0]);
                        CustomTextView tvp_destination = (CustomTextView) llLastRideInfo.findViewById(R.id.tvLastRideDestination);
                        if(destination[0]!=null && !destination[0].equals("") && !destination[0].equals("Resolving location..."))
                            tvp_destination.setText(destination[0]);
                        if (tripBean!=null){

                            if(source[0]!= null && !source[0].equals("") && !isStartLocationPresentInDB[0]){
                                tripBean.setStartLocationAddress(source[0]);
                            }
                            if(destination[0] != null && !destination[0].equals("") && !isEndLocationPresentInDB[0]){
                                tripBean.setEndLocationAddress(destination[0]);
                            }
                            // Writes to the database only when at least one side was looked up
                            // here.
                            if(!isEndLocationPresentInDB[0] || !isStartLocationPresentInDB[0]){
                                DbEngine.getInstance(mContext).upDateTripAddress(tripBean);
                            }
                        }

                    }
                });
            }
        });
    }

    /**
     * The discount is stored as a string. A non-integer value throws NumberFormatException, and a
     * missing value shows "0%".
     */
    private void populateProjectedDiscount() {
        SharedPreferences preferenceManager= PreferenceManager.getDefaultSharedPreferences(mContext);
        int discountValue = Integer.parseInt(preferenceManager.getString("GoSafeProjectedDiscountPref", "0"));

        String str = String.valueOf(discountValue) + "%";
        tvProjectedDiscountvalue.setText(str);
    }


    private View populateScoreCard() {

        // Missing scores default to 0.
        SharedPreferences preferenceManager= PreferenceManager.getDefaultSharedPreferences(mContext);
        float acceleration = preferenceManager.getFloat("GoSafeAccelerationScore",0.0f);
        float braking = preferenceManager.getFloat("GoSafeBrakingScore",0.0f);
        float speeding = preferenceManager.getFloat("GoSafeSpeedingScore",0.0f);
        float handling = preferenceManager.getFloat("GoSafeCorneringScore",0.0f);
        View view =tripScoreCard.getView(braking,speeding,acceleration,handling);
        tripScoreCard.animScores(braking,speeding,acceleration,handling);
        ImageView closebtn=view.findViewById(R.id.AverageScoreCloseBtn);
        closebtn.setOnClickListener(collapseCloseListener);
        return view;
    }

    /**
     * Adds the distance of unscored valid trips, summed in metres, to the stored in-app total
     * after it goes through converstMilesToKms. For example, 120.0 after conversion plus 2500 m
     * gives 122.5.
     */
    private void populateTotalKms() {
        SharedPreferences preferenceManager=PreferenceManager.getDefaultSharedPreferences(mContext);
        final Float InAppKmPreference=preferenceManager.getFloat("GosafeInAppTotalDistance",0.0f);
        final DecimalFormat format = new DecimalFormat("###,###,###");

        List<TripBean> tripValid=DbEngine.getInstance(mContext).getUnScoredValidTrips();
        for (int i=0;i<tripValid.size();i++){
            totalKmsPop += tripValid.get(i).getDistance();
        }
        // The label is updated only when the summed trip distance is non-zero.
        if (totalKmsPop!=0){
            updatedKmPop = GSEventUtils.converstMilesToKms(InAppKmPreference);
            InAppKmPop = updatedKmPop + ((float) totalKmsPop) /1000.0f;
            // The cast truncates, and the format adds grouping. For example, 1234.7 is shown as
            // "1,234".
            inAppKMs.setText(format.format((int) InAppKmPop));
        }
    }
    private void registerListener()
    {
        IntentFilter filter = new IntentFilter();
        filter.addAction ("TRIP_UPDATE");
        filter.addAction ("com.tcs.mobility.framework.tripinitiated");
        filter.addAction("update_scores");

        // These actions arrive through LocalBroadcastManager, so only broadcasts sent inside this
        // app reach the receiver.
        LocalBroadcastManager.getInstance(mContext).registerReceiver (receiver, filter);

        if (networkStateReceiver != null){
            // The listener is added before registering, so the first connectivity callback already
            // has a listener.
            networkStateReceiver.addListener(this);
            mContext.registerReceiver(networkStateReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }

    }

    /**
     * Shifts the arrow left by half its 25dp width so it is centred on starMargin. For example,
     * density 2 and starMargin 200 give a margin of 200 - 25 = 175 px.
     */
    private void setArrowLayout(float starMargin){
        DisplayMetrics metrics = new DisplayMetrics();
        mContext.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        float dpWidth = 25;
        LinearLayout.LayoutParams p = (LinearLayout.LayoutParams)ivArrowLayout.getLayoutParams();
        int t=(int)(starMargin-(metrics.density*dpWidth/2));
        p.setMarginStart(t);
        ivArrowLayout.setLayoutParams(p);
    }

    private void setLastBadge(BadgeBean badgeBean) {
        int mIconId=LevelAndBadgeProviderModified.getUnlockedBadgeImageResourceId(badgeBean.getBadgeId());
        ivBadgeImage.setScaleType(ImageView.ScaleType.FIT_XY);
        ivBadgeImage.setImageResource(mIconId);

        badgeCountLayout.setVisibility(View.VISIBLE);

       // Only level ids "1", "2" and "3" set a star image. Any other id keeps the previous image.
       if (badgeBean.getLevelId().equals("2"))
       {
           levelCount.setImageResource(R.drawable.startwo);
       }
       else if (badgeBean.getLevelId().equals("3"))
       {
           levelCount.setImageResource(R.drawable.starthree);
       }
       else if(badgeBean.getLevelId().equals("1")) {
           levelCount.setImageResource(R.drawable.star);
       }

       // The start-driving prompt appears only when the score is zero and both the last-ride and
       // tips sections are hidden.
       if (mDriverScore == 0 && llLastRideInfo.getVisibility() == View.GONE && mTipsLayout.getVisibility() == View.GONE){
           startDrivingLayout.setVisibility(View.VISIBLE);
       }else {
           startDrivingLayout.setVisibility(View.GONE);
       }
    }

    private void setToolbar() {
        String title = mContext.getString(R.string.dashboard_page_title);
        showNavigationUpIcon(false, false);
        setToolbarTitle(title);
        setToolbarTitleColor(ContextCompat.getColor(mContext, R.color.white));
    }

    /**
     * "sleepWakeupTimeinMillis" is compared with the current time, so recording counts as paused
     * while that value is still in the future.
     */
    private void startResumeFunctionality() {
        isPermissionsGranted();
        PreferencesManager mPreferencesManager = PreferencesManager.getInstance();
        String sleepWakeupTimeinMillis = mPreferencesManager.getStringValue("sleepWakeupTimeinMillis");
        String val = mPreferencesManager.getStringValue("stopTrip");
        int i = 0;
        long mMilliSecondsRemaining = 0;
        if (val != null && val.length() > 0) {
            i = Integer.parseInt(val);
        }
        if (sleepWakeupTimeinMillis != null && sleepWakeupTimeinMillis.length() > 0) {
            mMilliSecondsRemaining =  Long.parseLong(sleepWakeupTimeinMillis);
        }
        if (mMilliSecondsRemaining > System.currentTimeMillis()) {
            pauseLayout.setVisibility(View.VISIBLE);
            tdAnalytics.trackEvent(AnalyticsConstants.ScreenNameConstants.UBIMOBILE_DASHBOARD_RECORDING_PAUSED);
            // When the no-network banner and the pause banner are both visible, the trial alert is
            // hidden.
            if (llNoNetworkLayout.getVisibility() == View.VISIBLE && pauseLayout.getVisibility() == View.VISIBLE) {
                llTrailAlertLayout.setVisibility(View.GONE);
            }
            PreferencesManager mPreferencesManager1 = new PreferencesManager(mContext);
            String mTime = mPreferencesManager1.getStringValue("app_track_pause_time");
            boolean isPauseWeeks = false;
            // Week pauses, matched in English or French text, pass the stored time to the timer
            // unchanged. All other pauses pass the remaining milliseconds.
            if (!mPreferencesManager.getStringValue("app_track_pause_time_text").contains("week") &&
                    !mPreferencesManager.getStringValue("app_track_pause_time_text").contains("semaines") &&
                    !mPreferencesManager.getStringValue("app_track_pause_time_text").contains("semaine")) {
                isPauseWeeks = false;
                mMilliSecondsRemaining = mMilliSecondsRemaining - System.currentTimeMillis();
            } else {
                isPauseWeeks = true;
            }
            PreferencesManager mPreferencesManager2 = new PreferencesManager(mContext);
            String mText = mPreferencesManager2.getStringValue("app_track_pause_time_text");
            // The timer is created only once, so repeated calls do not start several countdowns.
            // It ticks every 1000 ms.
            if (gsCountDownTimer == null) {
                gsCountDownTimer = new GSCountDownTimer(mText,mMilliSecondsRemaining, 1000, isPauseWeeks) {
                    @Override
                    public void onTimeTicked(String timeTicked) {
                        if (timeTicked != null) {
                            String timeText =  mContext.getString(R.string.layout_dashboard_app_track_pause_label);
                            String resumeText = mContext.getString(R.string.resume_in);

                            // Replaces " Days" with the localized word so that the following check
                            // matches the localized text.
                            if (timeTicked.contains(" Days.")){
                                timeTicked = timeTicked.replace(" Days", mContext.getResources().getString(R.string.days));
                            }
                            // The pause ends once the text before the first "d" is exactly "0".
                            if (timeTicked.contains("0"+mContext.getResources().getString(R.string.days))){
                                String[] timeString = timeTicked.split("d");
                                if (timeString[0].equals("0")){
                                    hideSleepView();
                                }
                            }
                            mTxtPauseTracking.setText(timeText + " " +timeTicked+" "+resumeText);
                        }
                    }

                    @Override
                    public void hideSleepView() {
                        PreferencesManager mPreferencesManager = new PreferencesManager(mContext);
                        mPreferencesManager.setStringValue("app_track_pause_time_text", "0");
                        hideResumeUi();
                        UtilConstants.setTripStopped(false);
                        stopResumeFunctionality();
                    }
                };
                gsCountDownTimer.start();
            }
        } else {
            // The wake-up time has passed but the pause banner is still visible, so the same reset
            // as hideSleepView runs here.
            if (pauseLayout != null) {
                if (pauseLayout.getVisibility() == View.VISIBLE) {
                    PreferencesManager mPreferencesManager2 = new PreferencesManager(mContext);
                    mPreferencesManager2.setStringValue("app_track_pause_time_text", "0");
                    hideResumeUi();
                    UtilConstants.setTripStopped(false);
                    stopResumeFunctionality();
                }
            }
        }
    }

    /**
     * Stores "0" for "stopTrip" and broadcasts a trip initiation before hiding the pause UI.
     */
    private void stopResumeFunctionality() {
        PreferencesManager mPreferencesManager1 = new PreferencesManager(mContext);
        mPreferencesManager1.setStringValue("stopTrip", String.valueOf(0));
        broadcastTripIntiation();
        hideResumeUi();
    }

    private void updateAverageScoreLayout(float driverScore){
        // Pads to two digits after truncating. For example, 7.9 is shown as "07".
        tvAverageScore.setText(String.format("%02d",(int)driverScore));
        // A score of zero or below shows the start-driving prompt instead of the tips.
        if (driverScore > 0.0f){
            mTipsLayout.setVisibility(View.VISIBLE);
            startDrivingLayout.setVisibility(View.GONE);
            cvAverageScore.setPercent(driverScore,true, 5, Utils.getColorBasedOnScore(driverScore),mContext,0);
            tvAverageScore.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimaryDark));
            tvAverageScoreText.setTextColor(ContextCompat.getColor(mContext, R.color.grey_text));
        }else {
            startDrivingLayout.setVisibility(View.VISIBLE);
            mTipsLayout.setVisibility(View.GONE);
        }
    }


}
