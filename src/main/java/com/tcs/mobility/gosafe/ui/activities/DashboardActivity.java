/*
 * Hosts the app's main screen: a bottom navigation bar that swaps content fragments, plus start-up
 * checks that run each time the screen resumes. onCreate loads the dashboard fragment and wires
 * tab selection, storing the selected tab in the shared "CURRENTTABID" preference, which
 * setCheckable reads back to restore the highlight. Unless a phone-state permission alert is
 * raised, onResume starts the daily-task thread and runs trip submission, session, badge, EULA,
 * backup, PIN reset, app update and expiry checks. It then calls
 * checkBatteryAndLocationAvailability, which decides whether to show the permissions bottom sheet.
 * The "isBottomSheetDisplayed" preference stops that sheet from being shown twice; onPause, onStop
 * and onDestroy reset it, and a local "location disabled" broadcast re-runs the same check while
 * the app is visible.
 */
package com.tcs.mobility.gosafe.ui.activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.tcs.mobility.gosafe.constants.LogConstants;
import com.tcs.mobility.gosafe.constants.UtilConstants;
import com.tcs.mobility.gosafe.drivingengine.utils.DEUtilities;
import com.tcs.mobility.gosafe.framework.database.DbEngine;
import com.tcs.mobility.gosafe.framework.datamodel.BadgeBean;
import com.tcs.mobility.gosafe.framework.datamodel.UserBean;
import com.tcs.mobility.gosafe.framework.tripsubmission.TripSubmissionHandler;
import com.tcs.mobility.gosafe.framework.utils.FrameworkUtils;
import com.tcs.mobility.gosafe.framework.utils.TwentyFourHourTask;
import com.tcs.mobility.gosafe.framework.webservices.ITwentyFourHrInterface;
import com.tcs.mobility.gosafe.logs.GSLogger;
import com.tcs.mobility.gosafe.ui.GosafeApplication;
import com.tcs.mobility.gosafe.ui.R;
import com.tcs.mobility.gosafe.ui.core.BaseActivity;
import com.tcs.mobility.gosafe.ui.customviews.GSAlert;
import com.tcs.mobility.gosafe.ui.customviews.ShowBackupAvailableInfo;
import com.tcs.mobility.gosafe.ui.fragments.BadgesFragment;
import com.tcs.mobility.gosafe.ui.fragments.BottomSheetDialogFragmentUI;
import com.tcs.mobility.gosafe.ui.fragments.DashBoardFragment;
import com.tcs.mobility.gosafe.ui.fragments.DrivingTipsFragment;
import com.tcs.mobility.gosafe.ui.fragments.EnterPinInsideFragment;
import com.tcs.mobility.gosafe.ui.fragments.MyTripsFragment;
import com.tcs.mobility.gosafe.ui.fragments.SettingsFragment;
import com.tcs.mobility.gosafe.ui.fragments.ShowOldBadgeDialog;
import com.tcs.mobility.gosafe.ui.interfaces.AlertDialogInterFaceWithMultipleOption;
import com.tcs.mobility.gosafe.ui.utils.GuiConstants;
import com.tcs.mobility.gosafe.ui.utils.GuiUtils;
import com.tcs.mobility.gosafe.ui.utils.PrefManager;
import com.tcs.mobility.gosafe.ui.utils.SessionManager;
import com.tcs.mobility.gosafe.ui.utils.Utils;
import com.tcs.mobility.gosafe.utilities.GSUtil;
import com.tcs.mobility.gosafe.utilities.PreferencesManager;

import com.google.android.gms.common.GoogleApiAvailability;

/**
 * The fragment and session helpers used here (changeContentFragment, mCurrentBaseFragment,
 * showNavigationUpIcon, logoutUser, showalertForEula) are not declared in this class, so by Java's
 * rules they come from BaseActivity or one of its ancestors.
 */
public class DashboardActivity extends BaseActivity {

    /**
     * Set to this activity at the start of onCreate. checkBatteryOptimized and several permission
     * checks read it, so they must not run before onCreate has assigned it.
     */
    Activity mContext;

    private String driverID;
    /**
     * Holds the last value passed to watchForPause; nothing else in this class reads it.
     */
    private int pauseTime = 0;

    AlertDialog gpsAlert;
    /**
     * Kept between calls so checkIfArClientIsResponding can avoid stacking a second "not
     * responding" dialog, and can cancel the existing one once the flag recovers.
     */
    AlertDialog arClientAlert;
    /**
     * The permissions sheet currently shown, or null. showbottomsheetDialog creates it; onPause
     * and onStop dismiss it and set it back to null. Many branches below only call its onResume
     * when its dialog exists and is showing, so a null field there simply means no refresh.
     */
    BottomSheetDialogFragmentUI bottomSheetDialogFragment;
    /**
     * Registered in onCreate through initializeBroadcastReceiver and unregistered in onDestroy;
     * the null check there covers a destroy that happens before registration.
     */
    BroadcastReceiver locationDisabledReceiver;
    /**
     * Assigned only by showTripFailureBanner, which replaces it with a new instance on every call.
     */
    DashBoardFragment dashBoardFragment;
    /**
     * Static so that setCheckable and other classes can reach the bar without an activity
     * reference. onCreate reassigns it, so it always points at the bar of the most recently
     * created dashboard.
     */
    public static BottomNavigationView bottomNavigationView;

    private LinearLayout llNoNetworkLayout;
    private LinearLayout llTrailAlertLayout;
    private LinearLayout llTripFailureLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = this;

        GSLogger.savePseudoLog("DASHBOARD ", "onCreate ", "Inside onCreate method", false);
        setContentView(R.layout.activity_login);
        showNavigationUpIcon(this, false, false);

        // Clears the first-run flag each time the dashboard is created, so reaching this screen
        // always ends the first-run state.
        PrefManager.savePrefBoolean("pref_first_run", false);

        // Registered before the first onResume so a location-disabled broadcast sent during
        // start-up is not missed; the receiver itself ignores it while the app is not visible.
        initializeBroadcastReceiver();

        if (getIntent() != null) {
            // Copies the launch extra into a persistent preference so the flag outlives this
            // intent. onNewIntent does the same for intents delivered to an instance that is
            // already running.
            if (getIntent().getBooleanExtra("is_public_transport_notification_identified", false)) {
                new Intent();
                PreferencesManager preferencesManager = new PreferencesManager(this);
                preferencesManager.setBooleanValue("is_public_transport_notification_identified", true);

            }
        }
        // The bar is looked up before the content fragment is loaded because the padding loop and
        // setCheckable below both need it.
        bottomNavigationView = findViewById(R.id.navigation);
        Class fragmentClass;
        fragmentClass = DashBoardFragment.class;
        Bundle bundle = new Bundle();
        bundle.putBoolean("IsNewUser", false);
        bottomNavigationView.setVisibility(View.VISIBLE);
        // Items are made non-checkable here so nothing is highlighted during creation; onResume
        // calls setCheckable(true), which restores the highlight.
        setCheckable(bottomNavigationView, false);
        // -2 marks "no tab chosen yet". Android resource ids are positive, so no menu item id can
        // match it in the listener's reselect check, and setCheckable treats -2 as the dashboard
        // tab.
        PreferencesManager.getInstance().setValue("CURRENTTABID", -2L);
        // Padding is cleared on each item's largeLabel view, whether it is a TextView or an
        // ImageView.
        // The items are the children of the navigation view's menu view, its first child.
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) bottomNavigationView.getChildAt(0);
        for (int i = 0; i < menuView.getChildCount(); i++) {
            BottomNavigationItemView itemView = (BottomNavigationItemView) menuView.getChildAt(i);
            View icon = itemView.findViewById(R.id.largeLabel);
            if (icon instanceof TextView) {
                TextView textView = (TextView) icon;
                textView.setPadding(0, 0, 0, 0);
            }
            if (icon instanceof ImageView) {
                ImageView imageView = (ImageView) icon;
                imageView.setPadding(0, 0, 0, 0);
            }
        }
        // The dashboard is loaded directly rather than through the listener, so CURRENTTABID stays
        // at -2 until the user taps a tab.
        changeContentFragment(fragmentClass, bundle, false);
        bottomNavigationView.setOnNavigationItemSelectedListener
                (new BottomNavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                        Class fragmentClass;
                        Bundle bundle = new Bundle();
                        // Reselecting the tab already shown returns true without reloading its
                        // fragment. The stored value is a long and the id an int, so Java widens
                        // the id before comparing; for example, a stored 2131230900 equals item id
                        // 2131230900.
                        if (item.getItemId() == PreferencesManager.getInstance().getValue("CURRENTTABID")) {
                            return true;
                        }
                        // Set before the switch, so an unrecognised item still marks a tab switch
                        // even though no fragment changes.
                        PreferencesManager.getInstance().setBooleanValue(getString(R.string.tab_switched), true);
                        switch (item.getItemId()) {
                            case R.id.nav_dashboard:
                                bundle.putBoolean("IsNewUser", false);
                                fragmentClass = DashBoardFragment.class;
                                break;
                            case R.id.nav_tips:
                                fragmentClass = DrivingTipsFragment.class;
                                break;
                            case R.id.nav_badges:
                                fragmentClass = BadgesFragment.class;
                                break;
                            case R.id.nav_settings:
                                fragmentClass = SettingsFragment.class;
                                break;
                            case R.id.nav_trips:

                                PreferencesManager preferencesManager = PreferencesManager.getInstance();
                                // Decides whether the trips tab needs the PIN screen. Both times
                                // come from elapsedRealtime in milliseconds and the difference is
                                // turned into seconds. Example: unlocked at 50,000 ms, now 80,000
                                // ms gives 30 s; if that is within TIME_DELAY_FOR_LOCK the trip
                                // list opens directly, otherwise the PIN fragment does. A negative
                                // gap is possible because elapsedRealtime restarts at boot while
                                // the stored value persists, and that case also asks for the PIN.
                                long last_present_time = preferencesManager.getValue("last_pin_unlocked_time");
                                long current_time = SystemClock.elapsedRealtime();
                                if (last_present_time > 0) {
                                    float time = (float) (current_time - last_present_time);
                                    time = time / 1000.0f;
                                    if (time < 0 || time > GuiConstants.TIME_DELAY_FOR_LOCK) {
                                        // The timer is not restarted merely by showing the PIN
                                        // screen.
                                        fragmentClass = EnterPinInsideFragment.class;
                                        bundle.putInt("bottomClicked", 1);
                                    } else {
                                        fragmentClass = MyTripsFragment.class;
                                    }
                                } else {
                                    // A stored time of zero or less, for example no unlock
                                    // recorded yet, always routes to the PIN screen.
                                    fragmentClass = EnterPinInsideFragment.class;
                                    bundle.putInt("bottomClicked", 1);
                                }
                                break;
                            default:
                                // An id outside the five known tabs leaves the fragment and
                                // CURRENTTABID unchanged, yet the listener still returns true, so
                                // the bar marks the item as selected.
                                fragmentClass = null;
                                break;
                        }
                        if (fragmentClass != null) {
                            // The id is stored before the swap so setCheckable can restore the
                            // highlight later. For the trips tab this id is stored even when the
                            // PIN screen is what actually appears.
                            PreferencesManager.getInstance().setValue("CURRENTTABID", item.getItemId());
                            changeContentFragment(fragmentClass, bundle, false);
                        }


                        return true;
                    }
                });
    }

    /**
     * Shows the sheet only while the dashboard fragment is current or the
     * "isDashboardFragmentVisible" flag is set. Callers set isBottomSheetDisplayed to true before
     * calling; on any other tab the else branch sets it back to false so a later check can try
     * again. The sheet is not cancelable, so the user can only leave it through its own controls.
     */
    private void showbottomsheetDialog() {
        if (mCurrentBaseFragment instanceof DashBoardFragment || PreferencesManager.getInstance().getBooleanValue("isDashboardFragmentVisible")) {
            bottomSheetDialogFragment = new BottomSheetDialogFragmentUI();
            bottomSheetDialogFragment.setCancelable(false);
            bottomSheetDialogFragment.show(getSupportFragmentManager(), "bottom_sheet_fragment");
        } else {
            PreferencesManager.getInstance().setBooleanValue("isBottomSheetDisplayed", false);
        }
    }

    /**
     * Uses the same gate as showbottomsheetDialog. When the gate passes it calls
     * isPermissionsGranted on a newly created DashBoardFragment; otherwise it resets
     * isBottomSheetDisplayed to false, as the sheet method does.
     */
    private void showTripFailureBanner() {
        if (mCurrentBaseFragment instanceof DashBoardFragment || PreferencesManager.getInstance().getBooleanValue("isDashboardFragmentVisible")) {
            dashBoardFragment = new DashBoardFragment();
            dashBoardFragment.isPermissionsGranted();
        } else {
            PreferencesManager.getInstance().setBooleanValue("isBottomSheetDisplayed", false);
        }
    }

    /**
     * Runs on the worker thread started by checkforTwentyFourHourService. It skips
     * TwentyFourHourTask entirely while the application reports a trip in progress. It passes
     * twentyFourInterface so that token or user expiry found by the task leads to logout.
     */
    class TwentyFourHourRunnable implements Runnable {
        @Override
        public void run() {
            GosafeApplication app = (GosafeApplication) getApplication();
            boolean isTripInProgress = app.isTripInProgress;
            if (!isTripInProgress) {
                new TwentyFourHourTask(DashboardActivity.this, twentyFourInterface).performTasks();
            }
        }
    }

    /**
     * Decides whether to show the permissions sheet. For API 30 and above, and separately for
     * older releases, an outer condition asks whether the basic requirements hold: GPS on, battery
     * status safe, location mode high accuracy, fine location usable, and battery optimization and
     * background location acceptable. If they do not hold, the sheet is shown once. If they do
     * hold, an inner condition looks for the remaining gaps. In every case where nothing new is
     * shown, an already visible sheet is refreshed. Exceptions are logged and swallowed.
     */
    public void checkBatteryAndLocationAvailability() {
        try {
            int int_version = Build.VERSION.SDK_INT;

            if (int_version >= Build.VERSION_CODES.R) {
                // Returns LOCATION_MODE_OFF when the setting cannot be read, which fails the
                // high-accuracy comparison below and sends the flow to the "requirements missing"
                // branch.
                int deviceStatusLocationEnabled = getLocationMode(this);
                GSLogger.savePseudoLog("DashboardActivity", "checkBatteryAndLocationAvailability", "LOCATION PERMISSION DEVICE STATUS : " + deviceStatusLocationEnabled, false);

                // The background-location and battery-optimization terms are waived unless their
                // alert flags hold the string "true". Example: background location denied but the
                // BACKGROUND_LOCATION_ALLOWED_FROMALERT flag empty means that term passes, and
                // with the other terms true the inner checks run.
                if (GuiUtils.isGPSEnabled(this) && FrameworkUtils.isBatteryStatusSafe(this.getApplicationContext()) && deviceStatusLocationEnabled == android.provider.Settings.Secure.LOCATION_MODE_HIGH_ACCURACY
                        && (((ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED) ||
                        !PreferencesManager.getInstance().getStringValue(LogConstants.BACKGROUND_LOCATION_ALLOWED_FROMALERT).equalsIgnoreCase("true"))
                        && (checkBatteryOptimized() || !PreferencesManager.getInstance().getStringValue("is_battery_optimization_alert_showing").equalsIgnoreCase("true")))
                        && ((ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_DENIED) ||
                        ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION))) {
                    // Any one of four gaps shows the sheet: background location denied after the
                    // alert flag was set; background location denied with no rationale to show;
                    // battery optimization still active while its alert flag is "true"; or
                    // activity recognition denied with no rationale to show.
                    if ((ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_DENIED && PreferencesManager.getInstance().getStringValue(LogConstants.BACKGROUND_LOCATION_ALLOWED_FROMALERT).equalsIgnoreCase("true"))
                            || ((ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_DENIED)
                            && !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION))
                            || (!checkBatteryOptimized() && PreferencesManager.getInstance().getStringValue("is_battery_optimization_alert_showing").equalsIgnoreCase("true"))
                            || ((ContextCompat.checkSelfPermission(this, Manifest.permission.ACTIVITY_RECOGNITION) == PackageManager.PERMISSION_DENIED)
                            && !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACTIVITY_RECOGNITION))) {

                        // The sheet is shown only after the first permission result has set
                        // "permissions_asked_for_firsttime", and only if it is not already marked
                        // as displayed. The flag is set to true before showing so a second call
                        // from the broadcast receiver or another resume does not stack another
                        // sheet.
                        if (PreferencesManager.getInstance().getBooleanValue("permissions_asked_for_firsttime")
                                && !PreferencesManager.getInstance().getBooleanValue("isBottomSheetDisplayed")) {
                            if ("true".equalsIgnoreCase(PreferencesManager.getInstance().getStringValue(LogConstants.BACKGROUND_LOCATION_ALLOWED_FROMALERT))) {
                                PreferencesManager.getInstance().setBooleanValue("isBottomSheetDisplayed", true);
                                showbottomsheetDialog();
                                GSLogger.savePseudoLog("DashBoardActivity", "checkBatteryAndLocationAvailability", " ", false);
                            } else {
                                PreferencesManager.getInstance().setBooleanValue("isBottomSheetDisplayed", true);
                                showbottomsheetDialog();
                            }
                        } else {
                            // Either permissions have never been asked or the sheet is already
                            // marked displayed; when its dialog is on screen, calling onResume
                            // lets it refresh its content for the new state.
                            if (bottomSheetDialogFragment != null) {
                                if (bottomSheetDialogFragment.getDialog() != null && bottomSheetDialogFragment.getDialog().isShowing()) {
                                    bottomSheetDialogFragment.onResume();
                                }
                            }
                        }
                    } else {
                        // Re-examines only the battery-optimization case, using the same
                        // alert-flag rule as the inner condition, before falling back to
                        // refreshing a visible sheet.
                        if (int_version >= Build.VERSION_CODES.N && !checkBatteryOptimized() && PreferencesManager.getInstance().getStringValue("is_battery_optimization_alert_showing").equalsIgnoreCase("true")) {
                            if (PreferencesManager.getInstance().getBooleanValue("permissions_asked_for_firsttime")
                                    && !PreferencesManager.getInstance().getBooleanValue("isBottomSheetDisplayed")) {
                                PreferencesManager.getInstance().setBooleanValue("isBottomSheetDisplayed", true);
                                showbottomsheetDialog();
                            } else {
                                if (bottomSheetDialogFragment != null) {
                                    if (bottomSheetDialogFragment.getDialog() != null && bottomSheetDialogFragment.getDialog().isShowing()) {
                                        bottomSheetDialogFragment.onResume();
                                    }
                                }
                            }
                        } else {
                            if (bottomSheetDialogFragment != null) {
                                if (bottomSheetDialogFragment.getDialog() != null && bottomSheetDialogFragment.getDialog().isShowing()) {
                                    bottomSheetDialogFragment.onResume();
                                }
                            }
                        }
                    }
                } else {
                    // At least one basic requirement failed. Besides the sheet,
                    // showTripFailureBanner runs, and it is gated on the same fragment condition
                    // as the sheet.
                    if (PreferencesManager.getInstance().getBooleanValue("permissions_asked_for_firsttime")
                            && !PreferencesManager.getInstance().getBooleanValue("isBottomSheetDisplayed")) {
                        PreferencesManager.getInstance().setBooleanValue("isBottomSheetDisplayed", true);
                        showbottomsheetDialog();
                        showTripFailureBanner();
                    } else {
                        if (bottomSheetDialogFragment != null) {
                            if (bottomSheetDialogFragment.getDialog() != null && bottomSheetDialogFragment.getDialog().isShowing()) {
                                bottomSheetDialogFragment.onResume();
                            }
                        }
                    }
                }
            } else {
                // Before API 30 the outer condition has no background-location alert flag.
                // Background location and activity recognition are checked only in the inner
                // condition, and only from API 29 (Q) on, because on older releases Android grants
                // them as part of the base permissions.
                int deviceStatusLocationEnabled = getLocationMode(this);
                GSLogger.savePseudoLog("DashboardActivity", "checkBatteryAndLocationAvailability", "LOCATION PERMISSION DEVICE STATUS : " + deviceStatusLocationEnabled, false);

                if (GuiUtils.isGPSEnabled(this) && FrameworkUtils.isBatteryStatusSafe(this.getApplicationContext()) && deviceStatusLocationEnabled == android.provider.Settings.Secure.LOCATION_MODE_HIGH_ACCURACY

                        && (checkBatteryOptimized() || !PreferencesManager.getInstance().getStringValue("is_battery_optimization_alert_showing").equalsIgnoreCase("true"))
                        && (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_DENIED) &&
                        ((ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_DENIED) ||
                                ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION))) {
                    // Below Q this whole condition is false, so a device that meets the outer
                    // requirements only refreshes a visible sheet.
                    if ((int_version >= Build.VERSION_CODES.Q) && (((ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_DENIED)
                            && !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION))
                            || (!checkBatteryOptimized() && PreferencesManager.getInstance().getStringValue("is_battery_optimization_alert_showing").equalsIgnoreCase("true"))
                            || ((ContextCompat.checkSelfPermission(this, Manifest.permission.ACTIVITY_RECOGNITION) == PackageManager.PERMISSION_DENIED)
                            && !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACTIVITY_RECOGNITION)))
                            ) {

                        if (PreferencesManager.getInstance().getBooleanValue("permissions_asked_for_firsttime")
                                && !PreferencesManager.getInstance().getBooleanValue("isBottomSheetDisplayed")) {
                            PreferencesManager.getInstance().setBooleanValue("isBottomSheetDisplayed", true);
                            showbottomsheetDialog();
                        } else {
                            if (bottomSheetDialogFragment != null) {
                                if (bottomSheetDialogFragment.getDialog() != null && bottomSheetDialogFragment.getDialog().isShowing()) {
                                    bottomSheetDialogFragment.onResume();
                                }
                            }
                        }
                    } else {
                        if (bottomSheetDialogFragment != null) {
                            if (bottomSheetDialogFragment.getDialog() != null && bottomSheetDialogFragment.getDialog().isShowing()) {
                                bottomSheetDialogFragment.onResume();
                            }
                        }
                    }
                } else {
                    // The pre-API-30 failure path shows the sheet under the same once-only rule
                    // but, unlike the newer branch, does not call showTripFailureBanner.
                    if (PreferencesManager.getInstance().getBooleanValue("permissions_asked_for_firsttime")
                            && !PreferencesManager.getInstance().getBooleanValue("isBottomSheetDisplayed")) {
                        PreferencesManager.getInstance().setBooleanValue("isBottomSheetDisplayed", true);
                        showbottomsheetDialog();
                    } else {
                        if (bottomSheetDialogFragment != null) {
                            if (bottomSheetDialogFragment.getDialog() != null && bottomSheetDialogFragment.getDialog().isShowing()) {
                                bottomSheetDialogFragment.onResume();
                            }
                        }
                    }
                }
            }

        } catch (Exception e) {
            if (e.getLocalizedMessage() != null) {
                GSLogger.savePseudoLog("DashboardActivity", "checkBatteryAndLocationAvailability", "Exception = " + e.getLocalizedMessage(), false);
            } else {
                GSLogger.savePseudoLog("DashboardActivity", "checkBatteryAndLocationAvailability", "Exception = null message", false);
            }
        }
    }

    /**
     * A stricter form of the check that splits at API 29 (Q) rather than 30. Its outer condition
     * demands background location, battery-optimization exemption and activity recognition
     * directly, with no alert-flag waivers; otherwise it follows the same show-once or refresh
     * pattern as checkBatteryAndLocationAvailability.
     */
    public void checkBatteryAndLocationAvailability1() {
        try {
            int int_version = Build.VERSION.SDK_INT;

            if (int_version >= Build.VERSION_CODES.Q) {
                int deviceStatusLocationEnabled = getLocationMode(this);
                GSLogger.savePseudoLog("DashboardActivity", "checkBatteryAndLocationAvailability", "LOCATION PERMISSION DEVICE STATUS : " + deviceStatusLocationEnabled, false);

                if (GuiUtils.isGPSEnabled(this) && FrameworkUtils.isBatteryStatusSafe(this.getApplicationContext()) && deviceStatusLocationEnabled == android.provider.Settings.Secure.LOCATION_MODE_HIGH_ACCURACY
                        && (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED)
                        && checkBatteryOptimized()
                        && (ContextCompat.checkSelfPermission(this, Manifest.permission.ACTIVITY_RECOGNITION) != PackageManager.PERMISSION_DENIED)
                        && ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACTIVITY_RECOGNITION)
                        && ((ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_DENIED) ||
                        ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION))) {
                    if ((ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_DENIED)
                            && ((ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_DENIED)
                            || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION))
                            && checkBatteryOptimized()
                            && (ContextCompat.checkSelfPermission(this, Manifest.permission.ACTIVITY_RECOGNITION) != PackageManager.PERMISSION_DENIED)
                            && ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACTIVITY_RECOGNITION)) {
                        if (int_version >= Build.VERSION_CODES.N && !checkBatteryOptimized()) {
                            if (PreferencesManager.getInstance().getBooleanValue("permissions_asked_for_firsttime")
                                    && !PreferencesManager.getInstance().getBooleanValue("isBottomSheetDisplayed")) {
                                PreferencesManager.getInstance().setBooleanValue("isBottomSheetDisplayed", true);
                                showbottomsheetDialog();
                            } else {
                                if (bottomSheetDialogFragment != null) {
                                    if (bottomSheetDialogFragment.getDialog() != null && bottomSheetDialogFragment.getDialog().isShowing()) {
                                        bottomSheetDialogFragment.onResume();
                                    }
                                }
                            }
                        } else {
                            if (bottomSheetDialogFragment != null) {
                                if (bottomSheetDialogFragment.getDialog() != null && bottomSheetDialogFragment.getDialog().isShowing()) {
                                    bottomSheetDialogFragment.onResume();
                                }
                            }
                        }
                    } else if (PreferencesManager.getInstance().getBooleanValue("permissions_asked_for_firsttime")
                            && !PreferencesManager.getInstance().getBooleanValue("isBottomSheetDisplayed")) {
                        if ("true".equalsIgnoreCase(PreferencesManager.getInstance().getStringValue(LogConstants.BACKGROUND_LOCATION_ALLOWED_FROMALERT))) {
                            PreferencesManager.getInstance().setBooleanValue("isBottomSheetDisplayed", true);
                            showbottomsheetDialog();
                            GSLogger.savePseudoLog("DashBoardActivity", "checkBatteryAndLocationAvailability1", " ", false);
                        } else {
                            PreferencesManager.getInstance().setBooleanValue("isBottomSheetDisplayed", true);
                            showbottomsheetDialog();
                        }
                    } else {
                        if (bottomSheetDialogFragment != null) {
                            if (bottomSheetDialogFragment.getDialog() != null && bottomSheetDialogFragment.getDialog().isShowing()) {
                                bottomSheetDialogFragment.onResume();
                            }
                        }
                    }


                } else {
                    // As in the main check, a failed outer condition shows both the sheet and the
                    // trip-failure banner path.
                    if (PreferencesManager.getInstance().getBooleanValue("permissions_asked_for_firsttime")
                            && !PreferencesManager.getInstance().getBooleanValue("isBottomSheetDisplayed")) {
                        PreferencesManager.getInstance().setBooleanValue("isBottomSheetDisplayed", true);
                        showbottomsheetDialog();
                        showTripFailureBanner();
                    } else {
                        if (bottomSheetDialogFragment != null) {
                            if (bottomSheetDialogFragment.getDialog() != null && bottomSheetDialogFragment.getDialog().isShowing()) {
                                bottomSheetDialogFragment.onResume();
                            }
                        }
                    }
                }
            } else {

                // Below Q the outer condition requires the battery-optimization exemption
                // outright, with no alert-flag waiver.
                int deviceStatusLocationEnabled = getLocationMode(this);
                GSLogger.savePseudoLog("DashboardActivity", "checkBatteryAndLocationAvailability", "LOCATION PERMISSION DEVICE STATUS : " + deviceStatusLocationEnabled, false);

                if (GuiUtils.isGPSEnabled(this) && FrameworkUtils.isBatteryStatusSafe(this.getApplicationContext()) && deviceStatusLocationEnabled == android.provider.Settings.Secure.LOCATION_MODE_HIGH_ACCURACY
                        && (checkBatteryOptimized())
                        && (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_DENIED) &&
                        ((ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_DENIED) ||
                                ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION))) {
                    // Here an activity-recognition denial alone is enough to show the sheet, and
                    // so is the absence of a rationale for it, whereas the main check requires
                    // both together.
                    if ((int_version >= Build.VERSION_CODES.Q) && (((ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_DENIED)
                            && !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION))
                            || (!checkBatteryOptimized())
                            || (ContextCompat.checkSelfPermission(this, Manifest.permission.ACTIVITY_RECOGNITION) == PackageManager.PERMISSION_DENIED)
                            || !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACTIVITY_RECOGNITION))) {

                        if (PreferencesManager.getInstance().getBooleanValue("permissions_asked_for_firsttime")
                                && !PreferencesManager.getInstance().getBooleanValue("isBottomSheetDisplayed")) {
                            PreferencesManager.getInstance().setBooleanValue("isBottomSheetDisplayed", true);
                            showbottomsheetDialog();
                        } else {
                            if (bottomSheetDialogFragment != null) {
                                if (bottomSheetDialogFragment.getDialog() != null && bottomSheetDialogFragment.getDialog().isShowing()) {
                                    bottomSheetDialogFragment.onResume();
                                }
                            }
                        }
                    } else {
                        if (bottomSheetDialogFragment != null) {
                            if (bottomSheetDialogFragment.getDialog() != null && bottomSheetDialogFragment.getDialog().isShowing()) {
                                bottomSheetDialogFragment.onResume();
                            }
                        }
                    }
                } else {
                    if (PreferencesManager.getInstance().getBooleanValue("permissions_asked_for_firsttime")
                            && !PreferencesManager.getInstance().getBooleanValue("isBottomSheetDisplayed")) {
                        PreferencesManager.getInstance().setBooleanValue("isBottomSheetDisplayed", true);
                        showbottomsheetDialog();
                    } else {
                        if (bottomSheetDialogFragment != null) {
                            if (bottomSheetDialogFragment.getDialog() != null && bottomSheetDialogFragment.getDialog().isShowing()) {
                                bottomSheetDialogFragment.onResume();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            if (e.getLocalizedMessage() != null) {
                GSLogger.savePseudoLog("DashboardActivity", "checkBatteryAndLocationAvailability", "Exception = " + e.getLocalizedMessage(), false);
            } else {
                GSLogger.savePseudoLog("DashboardActivity", "checkBatteryAndLocationAvailability", "Exception = null message", false);
            }
        }
    }

    /**
     * Reads Settings.Secure.LOCATION_MODE. If the setting is missing it logs the exception and
     * returns LOCATION_MODE_OFF, so callers treat an unreadable mode as location off.
     */
    public int getLocationMode(Context context) {
        try {
            return Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
        } catch (Settings.SettingNotFoundException e) {
            if (e.getLocalizedMessage() != null) {
                GSLogger.savePseudoLog("DashboardActivity", "getLocationMode", "Exception = " + e.getLocalizedMessage(), false);
            } else {
                GSLogger.savePseudoLog("DashboardActivity", "getLocationMode", "Exception = null message", false);
            }
            return Settings.Secure.LOCATION_MODE_OFF;
        }
    }

    /**
     * Callbacks given to TwentyFourHourTask. Token expiry logs out with the message the task
     * supplies; user expiry logs out with the delete_app string.
     */
    ITwentyFourHrInterface twentyFourInterface = new ITwentyFourHrInterface() {
        @Override
        public void onTokenExpired(String message) {
            logoutUser(DashboardActivity.this, message, true);
        }

        @Override
        public void onUserExpired() {
            logoutUser(DashboardActivity.this, mContext.getString(com.tcs.mobility.gosafe.ui.R.string.delete_app), true);
        }
    };

    /**
     * onResume calls this on every resume, so each resume starts a new thread. Only exceptions
     * raised while creating or starting the thread are caught here; failures inside the runnable
     * are not.
     */
    public void checkforTwentyFourHourService() {
        try {
            TwentyFourHourRunnable twenty_run = new TwentyFourHourRunnable();
            new Thread(twenty_run).start();
        } catch (Exception e) {
            if (e.getMessage() != null)
                GSLogger.savePseudoLog("TDMyAdvantage", "Error",
                        "Inside Catch : " + e.getMessage(), false);
            else
                GSLogger.savePseudoLog("TDMyAdvantage", "Error",
                        "Inside Catch : null", false);
        }
    }

    private void initializeBroadcastReceiver() {
        locationDisabledReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The action is compared case-insensitively. Broadcasts arriving while the
                // application is marked not visible are dropped, so no sheet is raised behind
                // another app.
                if (intent.getAction().equalsIgnoreCase("com.tcs.mobility.gosafe.location.disabled")) {
                    if (!GosafeApplication.isappvisible)
                        return;
                    checkBatteryAndLocationAvailability();
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.tcs.mobility.gosafe.location.disabled");
        // Registered with LocalBroadcastManager, so only broadcasts sent inside this process reach
        // it.
        LocalBroadcastManager.getInstance(this).registerReceiver(
                locationDisabledReceiver, filter);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Cleared here and set back to true in onResume just before the sheet check runs.
        UtilConstants.isbottomsheetvisible = false;

        // The sheet is dismissed and forgotten, and isBottomSheetDisplayed is reset, so the next
        // resume can evaluate and show it again from scratch.
        if (bottomSheetDialogFragment != null) {
            bottomSheetDialogFragment.dismiss();
        }
        bottomSheetDialogFragment = null;
        PreferencesManager.getInstance().setBooleanValue("isBottomSheetDisplayed", false);
        clearReferences();
        // Marks the application not visible so the location-disabled receiver ignores broadcasts
        // until onResume marks it visible again.
        GosafeApplication.appNotVisible();
    }

    @Override
    protected void onStop() {
        super.onStop();

        UtilConstants.isbottomsheetvisible = false;

        // Usually already null after onPause. The dismiss is wrapped because dismissing a
        // DialogFragment after the activity has saved its state can throw IllegalStateException.
        if (bottomSheetDialogFragment != null) {
            try {
                bottomSheetDialogFragment.dismiss();
            } catch (Exception e) {
                if (e.getLocalizedMessage() != null) {
                    GSLogger.savePseudoLog("DashboardActivity", "onStop", "Exception = " + e.getLocalizedMessage(), false);
                } else {
                    GSLogger.savePseudoLog("DashboardActivity", "onStop", "Exception = null message", false);
                }
            }
        }
        bottomSheetDialogFragment = null;
        PreferencesManager.getInstance().setBooleanValue("isBottomSheetDisplayed", false);
        GosafeApplication.appNotVisible();
    }

    /**
     * Clears the application-wide currentActivity only when it still points at this instance, so
     * an activity that registered itself in the meantime is not wiped.
     */
    private void clearReferences() {
        Activity currActivity = GosafeApplication.currentActivity;
        if (currActivity != null && currActivity.equals(this))
            GosafeApplication.currentActivity = null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        clearReferences();
        PreferencesManager.getInstance().setBooleanValue("isBottomSheetDisplayed", false);
        GosafeApplication.appNotVisible();
        if (locationDisabledReceiver != null) {
            try {
                // LocalBroadcastManager.getInstance works through the application context, so this
                // resolves to the same manager the receiver was registered with in onCreate.
                LocalBroadcastManager.getInstance(DashboardActivity.this.getApplicationContext()).unregisterReceiver(locationDisabledReceiver);
            } catch (Exception e) {
                if (e.getLocalizedMessage() != null) {
                    GSLogger.savePseudoLog("DashboardActivity", "onDestroy", "Exception = " + e.getLocalizedMessage(), false);
                } else {
                    GSLogger.savePseudoLog("DashboardActivity", "onDestroy", "Exception = null message", false);
                }
            }
        }
    }

    /**
     * All of the work happens inside the try block and super.onResume runs only after it,
     * including when an exception was caught. Order: restore the tab highlight, handle the re-auth
     * flag, check the phone-state gate, run the start-up tasks, send the lockout broadcast, then
     * check for the bottom sheet.
     */
    @Override
    protected void onResume() {
        try {
            setCheckable(bottomNavigationView, true);
            // Runs once while IS_REAUTH_DONE is unset: it marks the user as existing, which arms
            // the phone-state permission check just below.
            if (!PreferencesManager.getInstance().getBooleanValue("IS_REAUTH_DONE")) {
                PreferencesManager.getInstance().setBooleanValue("isExistingUser", true);
                PreferencesManager.getInstance().setBooleanValue("IS_REAUTH_DONE", true);
            }

            // The remaining start-up work runs only when no phone-state permission alert is shown
            boolean runStartupTasks = true;
            // The alert appears only for an existing user, when no permission alert is flagged as
            // showing, and when READ_PHONE_STATE is denied.
            if (PreferencesManager.getInstance().getBooleanValue("isExistingUser")
                    && !GuiConstants.IS_PERMISSION_ALERT_SHOWING
                    && (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_DENIED)) {
                try {
                    GSAlert.showAlertWithCancelOption(
                            DashboardActivity.this,
                            "",
                            getString(R.string.accept_permission_text),
                            new AlertDialogInterFaceWithMultipleOption() {
                                @Override
                                public void OkPressed() {
                                    // With no rationale to show, the app's system settings page is
                                    // opened so the user can grant the permission by hand.
                                    // Otherwise the permission is requested again with request
                                    // code 1, and the answer arrives in
                                    // onRequestPermissionsResult.
                                    if (!shouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE)) {
                                        Intent intent = new Intent();
                                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                                        intent.setData(uri);
                                        startActivity(intent);
                                    } else {
                                        ActivityCompat.requestPermissions(DashboardActivity.this,
                                                new String[]{Manifest.permission.READ_PHONE_STATE},
                                                1);
                                    }

                                }

                                @Override
                                public void oncancelled() {
                                    // Cancelling clears the alert flag and calls onBackPressed,
                                    // which leaves the dashboard.
                                    GuiConstants.IS_PERMISSION_ALERT_SHOWING = false;
                                    onBackPressed();
                                }
                            }).show();
                } catch (Exception e) {
                    if (e.getMessage() != null) {
                        GSLogger.savePseudoLog("DashboardActivity", "onResume", "Exception showAlertWithCancelable= " + e.getMessage(), false);
                    } else {
                        GSLogger.savePseudoLog("DashboardActivity", "onResume", "Exception showAlertWithCancelable= null message", false);
                    }
                }
                // While the phone-state alert is up, the start-up tasks are skipped for this
                // resume; the lockout broadcast and the sheet check further down still run.
                runStartupTasks = false;
            }
            // Runs whether or not the alert appeared, so the package name and the visible state
            // are set on every resume.
            UtilConstants.PACKAGE_NAME = getPackageName();
            GosafeApplication.isAppVisible();
            if (runStartupTasks) {

                DbEngine db = DbEngine.getInstance(DashboardActivity.this.getApplicationContext());
                driverID = db.getCustomerId();
                checkforTwentyFourHourService();
                checkPlayservicesAvailable();
                GuiUtils.getScoresOfTrips(this);

                // TRIP_IN_PROGRESS is a static flag used as a lock. It is set before the handler
                // starts so another resume cannot begin a second submission. run() is called
                // directly, not on a new Thread, so it executes on the calling thread inside
                // onResume.
                if (!UtilConstants.TRIP_IN_PROGRESS && DEUtilities.isNetworkAvailable(this)) {
                    UtilConstants.TRIP_IN_PROGRESS = true;
                    GSLogger.savePseudoLog("DASHBOARD ", "onResume", "trip submission true", false);
                    TripSubmissionHandler tsh = new TripSubmissionHandler(this.getApplicationContext());
                    tsh.run();
                } else {
                    GSLogger.savePseudoLog("DASHBOARD ", "onResume", "trip submission  locked - submission in progress or no network", false);
                }
                SessionManager session = new SessionManager(this.getApplicationContext());
                Boolean isLoggedin = session.isLoggedIn();
                // A missing login session logs out with the device_expired message, but the rest
                // of this block still runs afterwards.
                if (!isLoggedin) {
                    logoutUser(this, this.getResources().getString(R.string.device_expired), true);
                }
                checkIfArClientIsResponding();

                Utils.getAddressForTrips(this);

                PreferencesManager preferences = new PreferencesManager(this);
                String badeResponse = preferences.getStringValue("unseenbadge");
                // Holds the id of a badge not yet seen. "0" skips everything unless a badge alert
                // is flagged as visible. Example: "12" loads badge 12; with unlock status "1" the
                // dialog opens as unlocked, and with any other status, or no badge found, it opens
                // as locked.
                if (badeResponse != null && badeResponse.length() > 0) {
                    if (("0").equals(badeResponse) && !GosafeApplication.isBadgeAlertVisible) {
                        // nothing to show
                    } else {
                        try {
                            DbEngine dbEngine = new DbEngine(this);
                            BadgeBean badge = dbEngine.getBadgeById(badeResponse);

                            boolean isUnlocked;
                            // The badge counts as unlocked only when its status is exactly "1". A
                            // missing badge is passed to the dialog as null with isUnlocked false.
                            if (badge != null && badge.getUnlockStatus() != null && "1".equals(badge.getUnlockStatus())) {
                                isUnlocked = true;
                            } else {
                                isUnlocked = false;
                            }
                            // clear the badge notification from the notification bar
                            GSUtil.clearNotification(this, 4);

                            // The visibility flag is set before the dialog is shown, so later
                            // resumes do not stack a second badge dialog; this class never clears
                            // it.
                            if (!GosafeApplication.isBadgeAlertVisible) {
                                GosafeApplication.isBadgeAlertVisible = true;
                                ShowOldBadgeDialog mShowOldBadgeDialog = new ShowOldBadgeDialog(this, badge, isUnlocked);
                                mShowOldBadgeDialog.show();
                            }
                        } catch (IllegalStateException e) {
                            if (e.getLocalizedMessage() != null) {
                                GSLogger.savePseudoLog("DashboardActivity", "onResume", "Exception = " + e.getLocalizedMessage(), false);
                            } else {
                                GSLogger.savePseudoLog("DashboardActivity", "onResume", "Exception = null message", false);
                            }
                        } catch (Exception e) {
                            if (e.getLocalizedMessage() != null) {
                                GSLogger.savePseudoLog("DashboardActivity", "onResume", "Exception e= " + e.getLocalizedMessage(), false);
                            } else {
                                GSLogger.savePseudoLog("DashboardActivity", "onResume", "Exception = null message", false);
                            }
                        }
                    }
                }

                // Registered here and cleared in clearReferences, which onPause and onDestroy
                // call.
                GosafeApplication.currentActivity = this;
                // Either -1 or 0 in "eulaAccepted" brings up the EULA alert, unless one is already
                // flagged as visible.
                if ((new PreferencesManager(this).getValue("eulaAccepted") == -1L || new PreferencesManager(this).getValue("eulaAccepted") == 0L) && !GosafeApplication.isEulaAlertVisible) {
                    showalertForEula(this);
                }


                // A backup status of 1, together with the disclosure having been shown, flags the
                // backup alert as showing and checks for backed-up trips.
                if (new PreferencesManager(this).getValue("user_trip_backup_status") == 1L && PreferencesManager.getInstance().getBooleanValue("is_disclosure_shown")) {
                    UtilConstants.IS_BACKUP_ALERT_SHOWING = true;
                    downloadBackupTrips();
                }

                // The flag is cleared before ResetPinActivity starts, so the reset screen opens
                // only once per received reset. FLAG_ACTIVITY_NEW_TASK is set on the launch
                // intent.
                if (new PreferencesManager(this).getBooleanValue("reset_pin_received")) {
                    new PreferencesManager(this).setBooleanValue("reset_pin_received", false);
                    Intent i = new Intent();
                    i.setClass(this, ResetPinActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);

                }
                if (new PreferencesManager(this).getBooleanValue("UpdateAppDialogShown")) {
                    // From Android N the two-argument Html.fromHtml with FROM_HTML_MODE_LEGACY is
                    // used; older releases only have the one-argument form. Both dialogs are
                    // otherwise identical.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                        new AlertDialog.Builder(this).setTitle(R.string.app_name).setMessage(Html.fromHtml(getResources().getString(R.string.app_version_update_alertText), Html.FROM_HTML_MODE_LEGACY)).setCancelable(false)
                                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        final String packageName = getPackageName();
                                        try {
                                            // Tries the store app through the market URI scheme
                                            // first. If no activity can handle it, an
                                            // ActivityNotFoundException triggers the web store
                                            // page instead.
                                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                                        } catch (ActivityNotFoundException anfe) {
                                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
                                        }
                                    }
                                }).setNegativeButton(R.string.label_cancel, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
                    } else {
                        new AlertDialog.Builder(this).setTitle(R.string.app_name).setMessage(Html.fromHtml(getResources().getString(R.string.app_version_update_alertText))).setCancelable(false).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                final String packageName = getPackageName();
                                try {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                                } catch (ActivityNotFoundException anfe) {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
                                }
                            }
                        }).setNegativeButton(R.string.label_cancel, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
                    }
                    // Cleared after the dialog is built, so the update prompt appears on one
                    // resume only.
                    new PreferencesManager(this).setBooleanValue("UpdateAppDialogShown", false);
                }

                // The expiry flag is cleared after logoutUser is called, so the expiry logout runs
                // only once. Unlike the other logout calls in this class, this one passes false as
                // the third argument.
                if (new PreferencesManager(this).getBooleanValue("userExpired")) {
                    logoutUser(this, this.getResources().getString(R.string.delete_app), false);
                    new PreferencesManager(this).setBooleanValue("userExpired", false);
                }

                if (!GosafeApplication.isAppUpdateAvailable && new PreferencesManager(this).getBooleanValue("isAppUpdated")) {
                    // The prompt needs no update alert already flagged, the "isAppUpdated" flag
                    // set, and versionCompare returning a positive value for the stored
                    // currentAppVersion against the installed version.
                    if (GSUtil.versionCompare(new PreferencesManager(this).getStringValue("currentAppVersion"), DEUtilities.getApplicationVersion(this)) > 0) {
                        GSLogger.savePseudoLog("App version changed", " ", "Received app version " +
                                new PreferencesManager(this).getStringValue("currentAppVersion") + " , Current app version " +
                                DEUtilities.getApplicationVersion(this), false);
                        GosafeApplication.showalertForAppUpdate();
                    }
                }
            }
            // Checked on every resume, including when the start-up tasks were skipped; the
            // "DEVICE_CHANGED" broadcast reaches only receivers inside this process.
            if (PreferencesManager.getInstance().getBooleanValue("encryption_lockout")) {

                Intent broadCaseReceiverintent = new Intent("DEVICE_CHANGED");
                LocalBroadcastManager.getInstance(this.getApplicationContext()).sendBroadcast(broadCaseReceiverintent);
            }

            // The sheet check is skipped while a sheet is already marked displayed or a lockout
            // alert is visible; in that case a sheet already on screen is just refreshed.
            if (!PreferencesManager.getInstance().getBooleanValue("isBottomSheetDisplayed") && !PreferencesManager.getInstance().getBooleanValue("lockoutalertvisible")) {
                UtilConstants.isbottomsheetvisible = true;
                checkBatteryAndLocationAvailability();
            } else {
                if (bottomSheetDialogFragment != null) {
                    if (bottomSheetDialogFragment.getDialog() != null && bottomSheetDialogFragment.getDialog().isShowing()) {
                        bottomSheetDialogFragment.onResume();
                    }
                }
            }

        } catch (IllegalStateException e) {
            if (e.getLocalizedMessage() != null) {
                GSLogger.savePseudoLog("DashboardActivity", "onResume", "Exception = " + e.getLocalizedMessage(), false);
            } else {
                GSLogger.savePseudoLog("DashboardActivity", "onResume", "Exception = null message", false);
            }
        } catch (Exception e) {
            GSLogger.savePseudoLog("DashboardActivity ", "Exception OnResume ", "Inside onResume() Exception method", false);
        }
        super.onResume();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Tapping the "trip detection in progress" notification brings the dashboard fragment back
        // with a null bundle.
        if (intent != null && intent.getAction() != null && intent.getAction().equalsIgnoreCase("trip_detection_in_progress_clicked")) {
            changeContentFragment(DashBoardFragment.class, null, false);
        }
        if (intent != null) {
            if (intent.getBooleanExtra("is_public_transport_notification_identified", false)) {
                PreferencesManager preferencesManager = new PreferencesManager(this);
                preferencesManager.setBooleanValue("is_public_transport_notification_identified", true);
            }

        }
    }

    private void checkPlayservicesAvailable() {
        GoogleApiAvailability gApi = GoogleApiAvailability.getInstance();
        int result = gApi.isGooglePlayServicesAvailable(this);
        // Only errors the user can resolve raise the Play services dialog. A successful result is
        // not resolvable and shows nothing, and errors that cannot be resolved are ignored without
        // a message.
        if (gApi.isUserResolvableError(result)) {
            GSAlert.showPlayServicesDialog(this, result);
        }
    }

    private void checkIfArClientIsResponding() {
        try {
            // Reads a separate preferences file. A missing flag defaults to true, so no alert
            // appears until something explicitly stores false.
            SharedPreferences sharedRefPlayServices = this.getSharedPreferences("com.tcs.mobility.gosafe.tripinitiation", MODE_PRIVATE);
            final boolean isArClientReponding = sharedRefPlayServices.getBoolean("isARClientResponding", true);
            if (!isArClientReponding) {
                // A new alert is built only if none exists or the existing one is not showing, so
                // repeated resumes do not stack dialogs.
                if (arClientAlert == null || arClientAlert != null && !arClientAlert.isShowing()) {
                    DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    };
                    arClientAlert = new GSAlert(
                            DashboardActivity.this,
                            "Alert",
                            "Please restart your Device!!Play Services Not Responding",
                            "OK",
                            okListener).getDialog();
                    arClientAlert.show();
                }

            } else {
                // Once the flag reads true again, any alert still on screen is cancelled.
                if (arClientAlert != null && arClientAlert.isShowing()) {
                    arClientAlert.cancel();
                }
            }

        } catch (Exception e) {
            if (e.getMessage() != null)
                GSLogger.savePseudoLog("TDMyAdvantage", "Error",
                        "Inside Catch : " + e.getMessage(), false);
            else
                GSLogger.savePseudoLog("TDMyAdvantage", "Error",
                        "Inside Catch : null", false);
        }
    }

    /**
     * Looks up the current customer's user record. When that record reports a data backup, a
     * ShowBackupAvailableInfo is constructed with this activity; the constructor is the only call
     * made on it here.
     */
    public void downloadBackupTrips() {
        DbEngine dbEngine = new DbEngine(this);
        UserBean user = dbEngine.getUser(dbEngine.getCustomerId());
        if (null != user && user.hasDataBackUp()) {
            ShowBackupAvailableInfo mShowBackupAvailableInfo = new ShowBackupAvailableInfo(this);
        }
    }

    @Override
    public String getScreenName() {
        return super.getScreenName();
    }

    @Override
    protected void watchForPause(int currentTime) {
        pauseTime = currentTime;

    }

    /**
     * Static so it can act on any bar passed in. It sets every item's checkable state. When
     * enabling, it highlights the tab stored in CURRENTTABID; -2, or any id that is not a known
     * tab, falls to the dashboard. The stored long is cast to int for the switch.
     */
    public static void setCheckable(BottomNavigationView view, boolean value) {
        Menu menu = view.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            item.setCheckable(value);
        }
        if (value) {
            if (PreferencesManager.getInstance().getValue("CURRENTTABID") != -2) {
                switch ((int) PreferencesManager.getInstance().getValue("CURRENTTABID")) {

                    case R.id.nav_dashboard:
                    default:
                        view.getMenu().findItem(R.id.nav_dashboard).setChecked(true);
                        break;

                    case R.id.nav_tips:
                        view.getMenu().findItem(R.id.nav_tips).setChecked(true);
                        break;
                    case R.id.nav_badges:
                        view.getMenu().findItem(R.id.nav_badges).setChecked(true);
                        break;
                    case R.id.nav_settings:
                        view.getMenu().findItem(R.id.nav_settings).setChecked(true);
                        break;

                    case R.id.nav_trips:
                        view.getMenu().findItem(R.id.nav_trips).setChecked(true);
                        break;
                }
            } else {
                view.getMenu().findItem(R.id.nav_dashboard).setChecked(true);
            }
        }
    }

    /**
     * Sets the TRIP_FAILURE_BANNER preference: false when GPS is on, battery status is safe,
     * background location is not denied (or its alert flag is not "true"), the app is exempt from
     * battery optimization, and fine location is usable or has a rationale; true otherwise. Unlike
     * the sheet checks, it ignores location mode and activity recognition.
     */
    public void isPermissionsGranted() {
        if (GuiUtils.isGPSEnabled(this) && FrameworkUtils.isBatteryStatusSafe(this.getApplicationContext())
                && ((ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_DENIED)
                || !PreferencesManager.getInstance().getStringValue(LogConstants.BACKGROUND_LOCATION_ALLOWED_FROMALERT).equalsIgnoreCase("true"))
                && checkBatteryOptimized()
                && ((ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_DENIED) ||
                ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION))) {


            PreferencesManager.getInstance().setBooleanValue(LogConstants.TRIP_FAILURE_BANNER, false);

        } else {
            PreferencesManager.getInstance().setBooleanValue(LogConstants.TRIP_FAILURE_BANNER, true);
        }
    }

    /**
     * Returns PowerManager.isIgnoringBatteryOptimizations for this package: true when the app is
     * exempt from battery optimization. It relies on mContext, so it must not be called before
     * onCreate.
     */
    boolean checkBatteryOptimized() {
        PowerManager pm = (PowerManager) mContext.getSystemService(POWER_SERVICE);
        if (pm.isIgnoringBatteryOptimizations(mContext.getPackageName())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Only logs the result code; no request code is acted on here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        GSLogger.savePseudoLog("DashboardActivity", "onActivityResult", "LOCATION PERMISSION USER RESPONSE STATUS : " + resultCode, false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        GSLogger.showLog("permissions :  " + permissions + " grantresults " + grantResults);
        // Each granted ACTIVITY_RECOGNITION entry starts the transition API. Failures there are
        // logged and the loop continues, and denied permissions are ignored.
        if (permissions.length > 0) {
            for (int i = 0; i < permissions.length; i++) {
                if ((permissions[i].equals(Manifest.permission.ACTIVITY_RECOGNITION)) && (grantResults[i] == PackageManager.PERMISSION_GRANTED)) {
                    try {
                        GosafeApplication.getApp().initializeTransitionAPI();

                    } catch (IllegalStateException e) {
                        if (e.getMessage() != null) {
                            GSLogger.savePseudoLog("DashboardActivity", "onRequestPermissionsResult", "Exception = " + e.getMessage(), false);
                        } else {
                            GSLogger.savePseudoLog("DashboardActivity", "onRequestPermissionsResult", "Exception = null message", false);
                        }
                    } catch (Exception e) {
                        if (e.getMessage() != null) {
                            GSLogger.savePseudoLog("DashboardActivity", "onRequestPermissionsResulte", "Exception = " + e.getMessage(), false);
                        } else {
                            GSLogger.savePseudoLog("DashboardActivity", "onRequestPermissionsResult", "Exception = null message", false);
                        }
                    }
                }
            }
        }
        // The first permission result of any kind sets this flag and it is never cleared here.
        // Until it is set, every sheet branch above can only refresh an existing sheet and never
        // shows a new one.
        if (!PreferencesManager.getInstance().getBooleanValue("permissions_asked_for_firsttime")) {
            PreferencesManager.getInstance().setBooleanValue("permissions_asked_for_firsttime", true);
        }

    }
}
