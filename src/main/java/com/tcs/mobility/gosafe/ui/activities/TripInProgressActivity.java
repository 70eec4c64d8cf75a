/*
 * Shows the trip-recording screen while a trip is in progress and turns the user's stop choices
 * into snooze calls on the application object. onCreate loads the current user, publishes this
 * instance in the static currentActivity, wires one click listener to the stop and sleep layouts
 * and starts the car animation. onResume finishes the screen once GosafeApplication reports no
 * trip in progress. Stopping goes through onTripStop, onTripStopAmDriver or setSleepTime; each
 * records stop state in UtilConstants or preferences, calls onSnoozePressed and then finishes. A
 * public-transport flag in the launching intent or a new intent raises a confirmation dialog whose
 * OK path stops the trip.
 */
package com.tcs.mobility.gosafe.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.tcs.mobility.gosafe.analytics.AnalyticsConstants;
import com.tcs.mobility.gosafe.constants.LogConstants;
import com.tcs.mobility.gosafe.constants.UtilConstants;
import com.tcs.mobility.gosafe.framework.database.DbEngine;
import com.tcs.mobility.gosafe.framework.datamodel.UserBean;
import com.tcs.mobility.gosafe.framework.utils.FrameworkBuildSettings;
import com.tcs.mobility.gosafe.logs.GSLogger;
import com.tcs.mobility.gosafe.ui.GosafeApplication;
import com.tcs.mobility.gosafe.ui.R;
import com.tcs.mobility.gosafe.ui.customviews.GSAlert;
import com.tcs.mobility.gosafe.ui.ensighten.TDAnalytics;
import com.tcs.mobility.gosafe.ui.fragments.TripStopFragment;
import com.tcs.mobility.gosafe.ui.interfaces.AlertDialogInterFaceWithMultipleOption;
import com.tcs.mobility.gosafe.ui.interfaces.TripInProgressCallBacks;
import com.tcs.mobility.gosafe.utilities.PreferencesManager;

import instrumentation.ClickGuard;

public class TripInProgressActivity extends AppCompatActivity implements
        TripInProgressCallBacks {

    private static final String TAG = "TripInProgressActivity";
    private RelativeLayout stopTrip;
    private RelativeLayout stopTripManually;
    private RelativeLayout sleep;
    /**
     * Default shared preferences; setSleepTime stores AppSleepPref here.
     */
    private SharedPreferences sleepAppPref;

    UserBean userBean;
    /**
     * Static handle to the most recently created instance; it is set in onCreate and reset to null
     * in onDestroy.
     */
    public static Activity currentActivity;
    private ImageView progressCar;
    private TextView stopTripTv;

    /**
     * Looks up the stored customer id and returns that user's record from the database.
     */
    private UserBean getUserBean() {
        DbEngine dbAdapter = DbEngine.getInstance(getApplicationContext());
        String userId = dbAdapter.getCustomerId();
        return dbAdapter.getUser(userId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        GSLogger.savePseudoLog(TAG, "onCreate", LogConstants.TRIP_RECORDING_SCREEN, false);
        sleepAppPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        userBean = getUserBean();
        currentActivity = this;
        setContentView(R.layout.trip_in_progress);
        sleep = findViewById(R.id.sleepLyt);
        stopTrip = findViewById(R.id.stopTripLyt);
        stopTripManually = findViewById(R.id.stopTripManuallyLyt);
        new TDAnalytics().trackEvent(AnalyticsConstants.ScreenNameConstants.UBIMOBILE_RECORDING_SCREEN);
        stopTripTv = findViewById(R.id.stopTripTv);
        progressCar = findViewById(R.id.img_progresscar_safeDistance);

        stopTripTv.setText(R.string.layout_trip_in_progress_end_trip_title);
        stopTripManually.setOnClickListener(clickListener);
        sleep.setOnClickListener(clickListener);
        stopTrip.setOnClickListener(clickListener);


        Animation aniSlide = AnimationUtils.loadAnimation(this, R.anim.traslate_animation);
        progressCar.startAnimation(aniSlide);
        // The dialog is shown only when the intent carries
        // is_public_transport_notification_identified and the application still has a trip in
        // progress.
        if (getIntent() != null && getIntent().getBooleanExtra("is_public_transport_notification_identified", false)) {
            GosafeApplication gosafeApplication = (GosafeApplication) getApplication();

            if (gosafeApplication.isTripInProgress) {
                showDialogForPublicTransport();
            }
        }


    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        currentActivity = null;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Repeats the onCreate check for intents delivered to an instance that is already running,
        // since those do not pass through onCreate.
        if (intent != null && intent.getBooleanExtra("is_public_transport_notification_identified", false)) {
            GosafeApplication gosafeApplication = (GosafeApplication) getApplication();

            if (gosafeApplication.isTripInProgress) {
                showDialogForPublicTransport();
            }
        }
    }

    /**
     * Handles the two stop layouts inside a ClickGuard enter/exit pair, with the exit in finally;
     * other view ids reach default and do nothing.
     */
    OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            ClickGuard.enterClick(v);
            try {
                switch (v.getId()) {
                    case R.id.stopTripLyt:
                        // Sets walk_detected, and stops user activity updates only when no vehicle
                        // movement has been identified; the stop choice is then left to the
                        // TripStopFragment dialog shown under the tag "stop".
                        PreferencesManager.getInstance().setBooleanValue("walk_detected", true);
                        if (!PreferencesManager.getInstance().getBooleanValue("is_vehicle_movement_identified")) {
                            GSLogger.savePseudoLog(TAG, "onReceive", "Inside OnReceive ", false);
                            GosafeApplication gosafeApplication = GosafeApplication.getApp();
                            gosafeApplication.removeUserActivityUpdates();
                        }
                        TripStopFragment fragment = new TripStopFragment();
                        fragment.show(getSupportFragmentManager(), "stop");
                        break;
                    case R.id.stopTripManuallyLyt:
                        PreferencesManager.getInstance().setBooleanValue("walk_detected", true);
                        if (!PreferencesManager.getInstance().getBooleanValue("is_vehicle_movement_identified")) {

                            GosafeApplication gosafeApplication = GosafeApplication.getApp();
                            gosafeApplication.removeUserActivityUpdates();

                        }
                        // The manual path skips the dialog and stops at once with reason -1.
                        onTripStopAmDriver(-1);
                        break;
                    default:
                        break;
                }
            } finally {
                ClickGuard.exitClick();
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        try {
            GosafeApplication gosafeApplication = (GosafeApplication) getApplication();
            // Leaves the screen as soon as the application no longer has a trip in progress,
            // including when it comes back to the foreground; exceptions are only logged.
            if (!gosafeApplication.isTripInProgress)
                finish();
        } catch (Exception e) {
            GSLogger.savePseudoLog(TAG, " Exception - onResume -- ", e.getLocalizedMessage(), false);
        }
    }

    @Override
    public void onTripStop(int stopReason) {
        // The stop flag and reason are set before onSnoozePressed(this, false) runs. The wake-up
        // time is then stored as now plus SNOOZE (now = T gives T + SNOOZE), along with the pause
        // length and stopTrip "1".
        UtilConstants.setTripStopped(true);
        UtilConstants.setStopReason(stopReason);
        GSLogger.savePseudoLog("TripInProgressaCTIVITY", "onTripStop", "Trip In Progress,manual Stop Trip called!!!", true);
        GosafeApplication gosafeApplication = (GosafeApplication) getApplication();
        gosafeApplication.onSnoozePressed(this, false);
        new PreferencesManager(this).setStringValue("sleepWakeupTimeinMillis", String.valueOf(System.currentTimeMillis() + FrameworkBuildSettings.SNOOZE));
        new PreferencesManager(this).setStringValue("app_track_pause_time", String.valueOf(FrameworkBuildSettings.SNOOZE));
        new PreferencesManager(this).setStringValue("stopTrip", "1");
        finish();
    }

    public void onTripStopAmDriver(int stopReason) {
        // The stopped flag is true only around the onSnoozePressed(this, true) call; it is cleared
        // after finish(), which schedules teardown rather than ending this method.
        UtilConstants.setTripStopped(true);
        UtilConstants.setStopReason(stopReason);
        GSLogger.savePseudoLog("TripInProgressaCTIVITY", "onTripStopAmDriver", "Trip In Progress,manual Stop I am the driver called!!!", true);
        GosafeApplication gosafeApplication = (GosafeApplication) getApplication();
        gosafeApplication.onSnoozePressed(this, true);
        finish();
        UtilConstants.setTripStopped(false);
    }

    @Override
    public void setSleepTime(int sleepTime, int stopReason) {

        // commit() writes synchronously, so AppSleepPref holds the new value before
        // onSnoozePressed runs.
        Editor editor = sleepAppPref.edit();
        editor.putInt("AppSleepPref", sleepTime);
        editor.commit();

        GosafeApplication gosafeApplication = (GosafeApplication) getApplication();
        gosafeApplication.onSnoozePressed(this, true);
        // sleepTime is added to the current time in milliseconds: with now = 1000000 and sleepTime
        // = 600000, the stored wake-up value is "1600000". Here stopTrip is set to "0", against
        // "1" in onTripStop.
        new PreferencesManager(this).setStringValue("sleepWakeupTimeinMillis", String.valueOf(System.currentTimeMillis() + sleepTime));
        UtilConstants.setStopReason(stopReason);
        new PreferencesManager(this).setStringValue("stopTrip", String.valueOf(0));
        finish();
    }

    /**
     * Back is swallowed, so the screen leaves only through a stop path or the onResume check.
     */
    @Override
    public void onBackPressed() {
        //do nothing
    }

    private void showDialogForPublicTransport() {
        // OK stores "2" in IS_PUBLIC_TRANSPORT_IDENTIFIED and stops the trip with reason 1;
        // cancelling stores "3" and leaves the trip running.
        AlertDialogInterFaceWithMultipleOption alertDialogInterFaceWithMultipleOption = new AlertDialogInterFaceWithMultipleOption() {
            @Override
            public void OkPressed() {
                UtilConstants.IS_PUBLIC_TRANSPORT_IDENTIFIED = "2";
                TripInProgressActivity.this.onTripStop(1);
            }

            @Override
            public void oncancelled() {
                UtilConstants.IS_PUBLIC_TRANSPORT_IDENTIFIED = "3";
            }
        };

        // The alert is shown with an empty title.
        GSAlert.showAlert(this, "", getString(R.string.public_transport_ui_notification_text), alertDialogInterFaceWithMultipleOption);

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
