package com.tcs.mobility.gosafe.ui.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import com.tcs.mobility.gosafe.analytics.AnalyticsConstants;
import com.tcs.mobility.gosafe.constants.LogConstants;
import com.tcs.mobility.gosafe.framework.database.DbEngine;
import com.tcs.mobility.gosafe.framework.datamodel.BadgeBean;
import com.tcs.mobility.gosafe.framework.datamodel.GenericConfigBean;
import com.tcs.mobility.gosafe.framework.datamodel.TripBean;
import com.tcs.mobility.gosafe.framework.datamodel.UserBean;
import com.tcs.mobility.gosafe.framework.webservices.GetPublicTransportStationsService;
import com.tcs.mobility.gosafe.framework.webservices.requestmodels.InputRequestWithDriverId;
import com.tcs.mobility.gosafe.framework.webservices.responsemodels.PublicTransportLatLngResponse;
import com.tcs.mobility.gosafe.logs.GSLogger;
import com.tcs.mobility.gosafe.ui.GosafeApplication;
import com.tcs.mobility.gosafe.ui.R;
import com.tcs.mobility.gosafe.ui.activities.DashboardActivity;
import com.tcs.mobility.gosafe.ui.activities.RegisterActivity;
import com.tcs.mobility.gosafe.ui.core.BaseFragment;
import com.tcs.mobility.gosafe.ui.customviews.CustomCircularScoreView;
import com.tcs.mobility.gosafe.ui.customviews.CustomTextView;
import com.tcs.mobility.gosafe.ui.customviews.GSAlert;
import com.tcs.mobility.gosafe.ui.customviews.GSCountDownTimer;
import com.tcs.mobility.gosafe.ui.ensighten.TDAnalytics;
import com.tcs.mobility.gosafe.ui.tripinformationcards.TripScoreCard;
import com.tcs.mobility.gosafe.ui.utils.NetworkStateReceiver;
import com.tcs.mobility.gosafe.ui.utils.PrefManager;
import com.tcs.mobility.gosafe.utilities.PreferencesManager;

import instrumentation.ClickGuard;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import androidx.core.app.ActivityCompat;
import com.tcs.mobility.gosafe.framework.webservices.AuthCodeService;
import com.tcs.mobility.gosafe.ui.interfaces.AlertDialogInterface;
import com.tcs.mobility.gosafe.ui.utils.GuiUtils;
import com.tcs.mobility.gosafe.ui.utils.Utils;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import android.app.Application;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.preference.PreferenceManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.tcs.mobility.gosafe.eventshandler.utils.GSEventUtils;
import com.tcs.mobility.gosafe.framework.backupWebServices.ResubmitWebService;
import com.tcs.mobility.gosafe.framework.datamodel.AnomalousTripsBean;
import com.tcs.mobility.gosafe.framework.datamodel.HomeScreenValuesBean;
import com.tcs.mobility.gosafe.framework.utils.FrameworkBuildSettings;
import com.tcs.mobility.gosafe.framework.webservices.GetAnomalousTripService;
import com.tcs.mobility.gosafe.framework.webservices.GetHomeScreenValuesService;
import com.tcs.mobility.gosafe.framework.webservices.PostedSpeedLimitTripScoresService;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import com.tcs.mobility.gosafe.constants.UtilConstants;
import com.tcs.mobility.gosafe.framework.webservices.GetRecentTripsIDsService;
import com.tcs.mobility.gosafe.ui.tripinformationcards.TripScoreTipCard;
import com.tcs.mobility.gosafe.ui.utils.LevelAndBadgeProviderModified;
import java.util.concurrent.Executors;
import android.net.ConnectivityManager;
import android.util.DisplayMetrics;
import android.widget.ProgressBar;
import com.tcs.mobility.gosafe.alerts.utils.AlertUtility;
import com.tcs.mobility.gosafe.drivingengine.AppNotificationSettings;
import com.tcs.mobility.gosafe.framework.utils.FrameworkUtils;
import com.tcs.mobility.gosafe.ui.adapter.MyTripListAdapter;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import com.tcs.mobility.gosafe.framework.AppSettings;
import java.text.ParseException;
import java.util.Collections;
import java.util.Comparator;
import org.json.JSONArray;
import org.json.JSONException;
import android.os.PowerManager;
import com.tcs.mobility.gosafe.ui.customviews.ShowBackupAvailableInfo;
import com.tcs.mobility.gosafe.utilities.GSUtil;

/**
 * Acts as its own network-state listener, so networkAvailable, networkUnavailable and
 * isWifiAvailable toggle the offline banner, and as the stitched-trip alert's removal callback;
 * its View.OnClickListener method only wraps the click guard, and every real click goes to the
 * listener fields below.
 */
public class DashBoardFragment extends BaseFragment implements View.OnClickListener, NetworkStateReceiver.NetworkStateReceiverListener, StitchedTripAlertFragment.StitchedTripAlertRemoveAction {
    /**
     * These two action strings must match the literals that registerListener puts in its
     * IntentFilter, or the receiver's equals checks will never fire for updates it is registered
     * for.
     */
    private final static String SCORE_UPDATE = "update_scores";
    private final static String TRIP_UPDATE = "TRIP_UPDATE";
    private static boolean is_tracking_on;
    private static final String APP_SLEEP = "AppSleepTiming";
    private static final int DASHBOARD_POSITION = 0;
    private static final int LEFT_POSITION = 2;
    private static final int RIGHT_POSITION = 1;
    private static final int NUM_PAGES = 3;
    private static final int PAGE_PROJ_DISC = 0;
    private static final int PAGE_REWARD = 1;
    private static final int PAGE_USERSCORE = 2;
    private static final int TRACKING_PAGE = 0;
    String customerId;
    private String TAG = "Dashboard";
    private LinearLayout userLayout;
    /**
     * Set by onCreate to 0, 2 and 1, the same values as DASHBOARD_POSITION, LEFT_POSITION and
     * RIGHT_POSITION, and shared statically so other classes can read them without this instance.
     */
    public static int dashboardPosition;
    public static int leftPosition;
    public static int rightPosition;
    private TextView pagerTitle;
    private ImageView levelCount;
    private TextView inAppKMs;
    UserBean userbean;
    private CustomCircularScoreView cvAverageScore;
    private TextView tvAverageScore;
    private TextView tvBadge;
    private ImageView ivBadgeImage;
    private RelativeLayout rlBagdeLayout, rlAverageScore, rlProjectedDiscount;
    /**
     * Filled from the local last trip in the feedback-nudge check in getUserParameters and
     * compared against the nudge score threshold there.
     */
    private double lastTripScore;
    private LinearLayout llTrailAlertLayout;
    private GSAlert gsAlert;
    private static final int TRIP_DETAIL_LAST_RIDEINFO = 0;
    private static final int TRIP_DETAIL_ROUTE_INFO = 1;
    private CustomTextView callButtonText;
    private LinearLayout llLastRideInfo;
    private TextView mTxtPauseTracking;
    private ImageView startDriveClose;
    private RelativeLayout installTDPopupLayout;
    private ImageView popUpCloseButton;
    private LinearLayout popUpCaptionContainer;
    private LinearLayout popUpLogoContainer;
    private RelativeLayout callButtonLayout;
    private CustomCircularScoreView cvProjectedDiscount, cvBadge;
    private TextView tvProjectedDiscountvalue;
    private RelativeLayout startDrivingLayout;
    private CustomTextView startDriveTextDescriptionContent;
    private LinearLayout llViewExpansionContainer;
    private LinearLayout scoreCardContainer;
    private ImageView ivArrowLayout;
    LinearLayout badgeCountLayout;
    private TextView tvProjectedDiscountText, tvAverageScoreText;
    private TDAnalytics tdAnalytics;
    private GSCountDownTimer gsCountDownTimer;
    private CustomTextView txtViewBadges, tvLastUpdatedTimeText;
    private CustomTextView tvLastUpdatedTime;
    private CustomTextView tvNetowrkAlertText;
    private TextView tvAlertText;
    private TextView tvTripFailureAlertText;
    private NetworkStateReceiver networkStateReceiver;
    private LinearLayout llNoNetworkLayout, llTripFailureLayout;
    private LinearLayout mTipsLayout;
    private RelativeLayout pauseLayout;
    /**
     * Running page counter rebuilt by PopulateLastTripInfoTask; it starts at 1 for the basic
     * last-ride page and grows by one for each extra detail page that applies to the last trip.
     */
    private int count;
    /**
     * Latest overall score parsed from the user record after a server refresh; setLastBadge reads
     * it to decide whether the start-driving card should show, so it stays 0 until
     * getUserParameters succeeds.
     */
    private float mDriverScore;
    /**
     * Projected discount from the last server refresh, already truncated to a whole percent.
     */
    private int mProjectedDiscount;
    /**
     * Each pair of distance fields holds a server total converted to kilometres plus the local
     * trips not yet scored or submitted; the Pop pair is written by populateTotalKms, the S pair
     * by initializeViewComponents and the Service pair by getUserParameters.
     */
    private float InAppKmPop;
    private float InAppKmS;
    private float InAppKmService;
    float updatedKm;
    float updatedKmPop;
    float updatedKmService;
    /**
     * Listens for the local "location disabled" broadcast; created and registered in onCreate and
     * unregistered in onDestroy, so it outlives the view and does not follow the onResume/onPause
     * cycle.
     */
    BroadcastReceiver locationDisabledReceiver;
    AlertDialog.Builder LocationPopUp;
    AlertDialog.Builder LocationPopUpInit;
    AlertDialog.Builder BatteryOptimizationPopUp;
    /**
     * The background-location dialogs are kept in fields so that isPermissionsGranted can cancel
     * them once the permission is granted or the alert flag is "true"; alertDialogInit only holds
     * the dialog from one branch of getLocationMode1.
     */
    AlertDialog alertDialogInit, alertDialog;
    Dialog dialog;
    GenericConfigBean genericBean;
    /**
     * Kept so isPermissionsGranted can cancel the battery prompt as soon as checkBatteryOptimized
     * reports the app as exempt.
     */
    AlertDialog batteryAlertDialog;
    /**
     * Marks that the first-resume work (disclosure, permission requests, availability check)
     * already ran; onResume sets it to true and onStop resets it, so that work repeats once after
     * each return from the stopped state.
     */
    boolean onResume;
    TripScoreCard tripScoreCard;
    /**
     * Both executors are created lazily as single-thread executors, so repeated calls queue their
     * work in order instead of running it in parallel.
     */
    private ExecutorService populateLocationTaskService;
    private ExecutorService populateAllScoresTaskService;
    /**
     * Page indices for the trip-detail pages; they stay -1 until PopulateLastTripInfoTask assigns
     * a number from the running count when that page applies to the last trip.
     */
    private int TRIP_DETAIL_CHALLENGE = -1;
    private int TRIP_INCIDENT_DETAILS = -1;
    private int TRIP_PUBLIC_TRANSPORT = -1;
    private int TRIP_ANOMALOUS_TRANSPORT = -1;
    private int TRIP_STITCHED_BY_SYSTEM = -1;
    private int TRIP_FREQUENT_EVENTS = -1;
    /**
     * Starts as an empty bean so the map click and the address lookup always have an object;
     * PopulateLastTripInfoTask replaces it with the last stored trip, and the last-ride card, the
     * map fragment bundle and the address update all read this same field.
     */
    private TripBean tripBean = new TripBean();
    /**
     * Holds at most the single last trip: the background task clears it and adds only the bean
     * just loaded, so index 0 is the trip compared against the anomalous and public-transport ID
     * lists.
     */
    private ArrayList<TripBean> allTripsData = new ArrayList<>();
    /**
     * Rebuilt on each anomalous-trips response with the IDs of trips whose acceptance field is
     * non-empty.
     */
    private List<String> notAnomalousTripId = null;
    private boolean lastTripHasFrequentEvents = false;
    /**
     * Difference between the fresh server score and the score cached in preferences; only a
     * non-zero difference makes getUserParameters store the new score and redraw the ring.
     */
    private float mUserScoreDiffernce = 0.0f;
    /**
     * Mirrors the "isAppLaunchedFirstTime" preference: "1" shows the install popup in
     * onViewCreated, "2" hides it, and every popup button writes "2" so the popup stays hidden
     * afterwards.
     */
    private String isAppOpenedFirstTime = "0";
    /**
     * Starts true and is set from the stored user type in onViewCreated; only "TBB" keeps it true,
     * and the network, pause and Wi-Fi handlers consult it before showing the trial banner.
     */
    private boolean isTrailUser = true;
    private boolean isPermissionGranted = false;

    /**
     * Hides the start-driving card when the database has at least one unlocked badge and shows it
     * otherwise; populateAverageScore runs right after and may hide the card again when a cached
     * score exists.
     */
    private void checkBadgesForFirstRide() {

        List<BadgeBean> badgeBeans = DbEngine.getInstance(mContext).getAllUnlockedBadges();
        if (badgeBeans != null && badgeBeans.size() >= 1) {
            startDrivingLayout.setVisibility(View.GONE);
        } else
            startDrivingLayout.setVisibility(View.VISIBLE);

    }

    /**
     * Index of the tile whose details are in the expansion container: RIGHT_POSITION (1) for
     * distance, 2 for average score, 3 for projected discount; expandCollapseContent uses it to
     * tell a second tap on the same tile from a tap on another tile.
     */
    private int EXPANDED_VIEW_INDEX = 0;
    private boolean isPermissionAlertShown = false;
    private String phoneNumber = "1-800-555-0199";
    /**
     * Running sums of trip distances in metres; totalKms and totalKmsService are set back to zero
     * after each use so the next calculation does not add onto an old sum, because these fields
     * live as long as the fragment.
     */
    double totalKms = 0.0;
    double totalKmsPop = 0.0;
    double totalKmsService = 0.0;
    /**
     * Handles the three local broadcasts that registerListener subscribes to: trip end reloads the
     * last trip, trip start is only logged, and score update refreshes the timestamp, applies the
     * new overall score and reloads the last trip.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            GSLogger.showLog("Action : " + action);

            // The reload runs as a background task, so an exception caught here can only come from
            // starting the task, not from the database work itself.
            if(action.equals(TRIP_UPDATE)) {
                Log.e("Trip Ended", "Broadcast Received");
                try {

                    loadLastTripInformations();

                } catch (IllegalStateException e) {
                    if( e.getLocalizedMessage() != null)
                        GSLogger.savePseudoLog("DashBoardFragment","onReceive","Exception = "+e.getLocalizedMessage(),false);
                    else
                        GSLogger.savePseudoLog("DashBoardFragment","onReceive","Exception = null message",false);
                }
                catch (Exception e){
                    if( e.getLocalizedMessage() != null)
                        GSLogger.savePseudoLog("DashBoardFragment","onReceive","Exception e   = "+e.getLocalizedMessage(),false);
                    else
                        GSLogger.savePseudoLog("DashBoardFragment","onReceive","Exception = null message",false);
                }
            } else if(action.equalsIgnoreCase("com.tcs.mobility.framework.tripinitiated")) {
                GSLogger.showLog("action == TRIP_INITIATE");
            } else if(action.equals(SCORE_UPDATE)) {
                updateLastUpdatedTimeAndDate();
                // The "OS" extra carries the overall score as a string; the user record is loaded
                // from the database only when onResume has not already set userbean, so a
                // broadcast that arrives before the first resume still has an object to write
                // into.
                if(intent.hasExtra("OS")) {
                    if( null == userbean){
                        //Fetch user Details from DB
                        customerId = DbEngine.getInstance(mContext).getCustomerId();
                        userbean = DbEngine.getInstance(mContext).getUser(customerId);
                    }

                    // Only the in-memory bean changes here; nothing in this branch writes the
                    // score back to the database.
                    userbean.setScore(intent.getStringExtra("OS"));
                }
                loadLastTripInformations();
            }
        }
    };

    /**
     * Handles taps on the trial banner: it records that the upgrade call-to-action was used, then
     * opens registration with "from_upgradation_button" set to "CTA".
     */
    private View.OnClickListener trialActivationClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ClickGuard.guard(v);
            try{
                // ClickGuard.guard and unguard bracket every listener body in this class; the
                // finally block makes sure unguard runs even when the body throws, so the guard
                // never stays set.
                PrefManager.savePrefBoolean(mContext, "upgraded_cta_clicked",true);
                Intent toUpgradationActivity = new Intent(mContext, RegisterActivity.class);
                toUpgradationActivity.putExtra("from_upgradation_button", "CTA");
                startActivity(toUpgradationActivity);
            }
            finally {
                ClickGuard.unguard();
            }
        }
    };

    /**
     * Opens the activity's availability check when the trip-failure banner is tapped, choosing
     * between its two variants from two preference strings.
     */
    private View.OnClickListener tripFailureClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ClickGuard.guard(v);
            try{
                // Both preference strings must be non-empty and not "false" (case-insensitive) to
                // reach checkBatteryAndLocationAvailability; for example "true"/"true" takes that
                // call, while "true" with an empty battery flag, or an empty location flag, falls
                // through to checkBatteryAndLocationAvailability1.
                if (!PreferencesManager.getInstance().getStringValue(LogConstants.BACKGROUND_LOCATION_ALLOWED_FROMALERT).equalsIgnoreCase("false") && !PreferencesManager.getInstance().getStringValue(LogConstants.BACKGROUND_LOCATION_ALLOWED_FROMALERT).equalsIgnoreCase("" )) {
                    //This means background location alert permission allowed.
                    if (!PreferencesManager.getInstance().getStringValue("is_battery_optimization_alert_showing").equalsIgnoreCase("false") && !PreferencesManager.getInstance().getStringValue("is_battery_optimization_alert_showing").equals("")) {
                        ((DashboardActivity)mContext).checkBatteryAndLocationAvailability();
                    } else {
                        ((DashboardActivity)mContext).checkBatteryAndLocationAvailability1();
                    }
                } else {
                    ((DashboardActivity)mContext).checkBatteryAndLocationAvailability1();
                }
            }finally {
                ClickGuard.unguard();
            }
        }
    };

    /**
     * Wired to the close buttons inside the inflated detail views; it toggles the same tile again
     * and recolours the three tile labels.
     */
    View.OnClickListener collapseCloseListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ClickGuard.guard(v);
            try{
                // All three labels start grey so that only the tile being opened turns green; the
                // other two are always reset.
                int projectDiscountColor = R.color.grey_text;
                int inappLayoutColor = R.color.grey_text;
                int averageScoreColor = R.color.grey_text;

                switch (v.getId()) {
                    case R.id.totalKmCloseBtn:
                        // The colour is computed before expandCollapseContent changes the state:
                        // if the distance details are visible (index 1) this tap collapses them
                        // and the label goes grey, otherwise it expands them and the label goes
                        // green.
                        inappLayoutColor = (((llViewExpansionContainer.getVisibility() == View.VISIBLE) && (RIGHT_POSITION == EXPANDED_VIEW_INDEX)) ? R.color.grey_text : R.color.light_green_text_color);
                        expandCollapseContent(RIGHT_POSITION);
                        break;
                    case R.id.projectDiscountCloseBtn:
                        projectDiscountColor = (((llViewExpansionContainer.getVisibility() == View.VISIBLE) && (3 == EXPANDED_VIEW_INDEX)) ? R.color.grey_text : R.color.light_green_text_color);
                        expandCollapseContent(3);
                        break;
                    case R.id.AverageScoreCloseBtn:
                        averageScoreColor = (((llViewExpansionContainer.getVisibility() == View.VISIBLE) && (2 == EXPANDED_VIEW_INDEX)) ? R.color.grey_text : R.color.light_green_text_color);
                        expandCollapseContent(2);
                        break;
                    default:
                        break;
                }

                tvBadge.setTextColor(ContextCompat.getColor(mContext, inappLayoutColor));
                tvProjectedDiscountText.setTextColor(ContextCompat.getColor(mContext, projectDiscountColor));
                tvAverageScoreText.setTextColor(ContextCompat.getColor(mContext, averageScoreColor));
            }finally {
                ClickGuard.unguard();
            }
        }
    };

    /**
     * Wired to the three dashboard tiles: each tap logs an analytics event, builds the detail view
     * for that tile, points the arrow at the tile's centre and toggles the expansion container.
     */
    View.OnClickListener expansionButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ClickGuard.guard(v);
            try{

                int projectDiscountColor = R.color.grey_text;
                int inappLayoutColor = R.color.grey_text;
                int averageScoreColor = R.color.grey_text;
                // getLocationOnScreen fills this two-slot array with the view's x and y in screen
                // pixels; only the x slot is used.
                int location[] = new int[2];
                float x = 0.0f;
                View localView = null;

                switch (v.getId()) {
                    case R.id.rlProjectedDiscount:

                        tdAnalytics.trackEvent(AnalyticsConstants.ScreenNameConstants.UBIMOBILE_DASHBOARD_PROJECT_DISCOUNT);
                        rlProjectedDiscount.getLocationOnScreen(location);
                        // Horizontal centre of the tile on screen; the width is halved with
                        // integer division, so a tile at x 300 with width 201 gives 300 + 100 =
                        // 400.
                        x = location[0] + rlProjectedDiscount.getWidth() / 2;

                        // A new detail view is inflated on each tap, so its close button must be
                        // wired each time (done a few lines below).
                        localView = mLayoutInflater.inflate(R.layout.projected_discount_layout, null, false);
                        CustomCircularScoreView cvprojectedDiscountLayout=localView.findViewById(R.id.cvProjectedDiscountLayout);
                        cvprojectedDiscountLayout.setPercent(0.0f, false, 0,0, mContext, 3 );

                        ((TextView) localView.findViewById(R.id.tvProjectedDiscountvalueLayout)).setText(tvProjectedDiscountvalue.getText());
                        // Green when this tap will open the discount details, grey when they are
                        // already open at index 3 and this tap collapses them.
                        projectDiscountColor = (((llViewExpansionContainer.getVisibility() == View.VISIBLE) && (3 == EXPANDED_VIEW_INDEX)) ? R.color.grey_text : R.color.light_green_text_color);
                        expandCollapseContent(3);
                        // The close button inside the new view uses the same toggle as the tile,
                        // so either control collapses the container.
                        localView.findViewById(R.id.projectDiscountCloseBtn).setOnClickListener(collapseCloseListener);

                        break;

                    case R.id.rlBagdeLayout:
                        tdAnalytics.trackEvent(AnalyticsConstants.ScreenNameConstants.UBIMOBILE_DASHBOARD_RECENT_BADGE);
                        rlBagdeLayout.getLocationOnScreen(location);
                        x = location[0] + rlBagdeLayout.getWidth() / 2;
                        localView = mLayoutInflater.inflate(R.layout.user_inappkm_layout2, null, false);
                        ((TextView) localView.findViewById(R.id.tvTotalkmLayout)).setText(inAppKMs.getText());
                        // Tapping the badge tile shows distance details (user_inappkm_layout2 with
                        // the total-distance text), and its state is tracked under RIGHT_POSITION.
                        inappLayoutColor = (((llViewExpansionContainer.getVisibility() == View.VISIBLE) && (RIGHT_POSITION == EXPANDED_VIEW_INDEX)) ? R.color.grey_text : R.color.light_green_text_color);
                        expandCollapseContent(RIGHT_POSITION);
                        localView.findViewById(R.id.totalKmCloseBtn).setOnClickListener(collapseCloseListener);
                        break;
                    case R.id.rlAverageScore:
                        tdAnalytics.trackEvent(AnalyticsConstants.ScreenNameConstants.UBIMOBILE_DASHBOARD_YOUR_SCORE);
                        rlAverageScore.getLocationOnScreen(location);
                        x = location[0] + rlAverageScore.getWidth() / 2;
                        // populateScoreCard builds the sub-score breakdown from cached preferences
                        // and wires its own close button.
                        localView = populateScoreCard();
                        averageScoreColor = (((llViewExpansionContainer.getVisibility() == View.VISIBLE) && (2 == EXPANDED_VIEW_INDEX)) ? R.color.grey_text : R.color.light_green_text_color);
                        expandCollapseContent(2);
                        break;
                    default:
                        break;
                }

                // Only the three tile IDs produce a view; any other ID leaves localView null and
                // the click changes nothing on screen.
                if (localView != null) {

                    // Moves the arrow under the tapped tile using the centre x computed above.
                    setArrowLayout(x);
                    // Leaves a GONE start-driving card hidden and turns VISIBLE or INVISIBLE into
                    // VISIBLE, so opening details never brings back a card that was dismissed.
                    startDrivingLayout.setVisibility(startDrivingLayout.getVisibility() != View.GONE ? View.VISIBLE : View.GONE);

                    // The container shows one tile's details at a time; removing the old views
                    // first keeps the previous tile's content from stacking above the new one.
                    scoreCardContainer.removeAllViews();
                    scoreCardContainer.addView(localView);
                    llViewExpansionContainer.setVisibility(View.VISIBLE);

                    tvBadge.setTextColor(ContextCompat.getColor(mContext, inappLayoutColor));
                    tvProjectedDiscountText.setTextColor(ContextCompat.getColor(mContext, projectDiscountColor));
                    tvAverageScoreText.setTextColor(ContextCompat.getColor(mContext, averageScoreColor));
                }
            }finally {
                ClickGuard.unguard();
            }
        }
    };

    /**
     * Only the close icon of the start-driving card is handled; it hides the card until something
     * else makes it visible again.
     */
    View.OnClickListener closeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ClickGuard.guard(v);
            try{
                int i = v.getId();
                if (i == R.id.startDriveClose) {
                    startDrivingLayout.setVisibility(View.GONE);
                }
            }finally {
                ClickGuard.unguard();
            }
        }
    };

    /**
     * Handles both the "view badges" text, which switches the bottom navigation to the badges tab,
     * and each badge image, which opens a dialog for the badge stored in the view's tag.
     */
    View.OnClickListener badgeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ClickGuard.guard(v);
            try{

                // The "view badges" text is matched by ID; any other view reaching this listener
                // is a badge image whose tag was set to its BadgeBean in
                // populateBadgesInBadgesLayout.
                if (v.getId() == txtViewBadges.getId()) {
                    DashboardActivity.bottomNavigationView.setSelectedItemId(R.id.nav_badges);
                } else {
                    getRecentSortedBadges();
                    final BadgeBean currentBadge = (BadgeBean) v.getTag();
                    // Boolean.parseBoolean returns true only for "true" in any letter case; null
                    // or any other text counts as locked.
                    boolean isUnlockedBadge = Boolean.parseBoolean(currentBadge.getUnlockStatus());

                    //Update this flag as true, in order to show any alert and check later
                    GosafeApplication.isBadgeAlertVisible = true;
                    new ShowOldBadgeDialog(mContext, currentBadge, isUnlockedBadge).show();
                }
            }finally {
                ClickGuard.unguard();
            }
        }
    };

    /**
     * Handles the two controls of the last-ride card: "see all trips" switches to the trips tab
     * and the map icon opens the map screen for the current trip.
     */
    View.OnClickListener myTripListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ClickGuard.guard(v);
            try{
                int i = v.getId();
                if (i == R.id.tvSeeAllTrips) {
                    DashboardActivity.bottomNavigationView.setSelectedItemId(R.id.nav_trips);
                } else if (i == R.id.cvLastRideMapIcon) {
                    // The map screen receives the whole current tripBean as a serializable
                    // argument and a flag saying it was opened from the dashboard.
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("tripBean", tripBean);
                    bundle.putBoolean("isFromDashBoard", true);
                    changeContentFragment(MapDetailsViewFragment.class, bundle, true);

                }
            }finally {
                ClickGuard.unguard();
            }
        }
    };

    // Checking whether the alert tags is added for more than 14 days, then returning false
    private boolean check14DaysCondition(Date alertTime) {
        Date currentTime = new Date();
        List<Date> not_14DaysDates = new ArrayList<>();
        // Counts whole days by integer division of the millisecond gap by 86,400,000 and accepts
        // up to 14: a gap of 14 days and 23 hours gives 14 and passes, 15 days fails, and a time
        // in the future gives a negative count and also passes.
        long diffTime = (currentTime.getTime() - alertTime.getTime());
        return (diffTime / 86400000L) <= 14L;
    }

    /**
     * Requests the public-transport station data for the driver; both callbacks only write a
     * pseudo-log entry, so a response changes nothing on the dashboard.
     */
    private void callPublicTransportLatLngService(Activity context, String driverId, String publicTransportVersion) {
        GetPublicTransportStationsService serviceHandler = new GetPublicTransportStationsService() {
            @Override
            public void onResponseSuccess(PublicTransportLatLngResponse data) {
                GSLogger.savePseudoLog("DashBoardFragment","GetPublicTransportStationsService","GetPublicTransportStationsService Data Available" +true,false);
            }

            @Override
            public void onResponseError(PublicTransportLatLngResponse errorData) {
                GSLogger.savePseudoLog("DashBoardFragment","GetPublicTransportStationsService","Error "+ errorData + true,false);

            }
        };

        // The request carries only the driver ID.
        InputRequestWithDriverId inputRequest = new InputRequestWithDriverId();
        inputRequest.setDriverId(driverId);
        serviceHandler.callService(context, inputRequest);
    }


    /**
     * Manages the trial banner and the trial-ended dialog, and applies only when the stored user
     * type is "TBB"; every other user type just hides the banner.
     */
    private void checkForTrialExpiration() {
        try {
            if (PrefManager.readPrefString("usertype_from_server").equalsIgnoreCase("TBB")) {
                // The expiry defaults to 0 when none is stored; the remaining-days count comes
                // from GuiUtils.getCurrentTrialPeriodLeft.
                long expiryDate = PrefManager.readPrefLong(mContext, "expiry_date", 0L);
                Calendar calendar = Calendar.getInstance();
                long currentDate = calendar.getTimeInMillis();
                int left = GuiUtils.getCurrentTrialPeriodLeft(currentDate, expiryDate);
                // A negative count means the trial is over: the banner is hidden and a dialog
                // whose OK opens the welcome screen is shown instead.
                if (left < 0) {
                    llTrailAlertLayout.setVisibility(View.GONE);
                    // onResume calls this on every resume, so the dialog is only created when no
                    // earlier one is still showing, which keeps copies from stacking.
                    if (!(dialog != null && dialog.isShowing())) {
                        dialog = GSAlert.showAlert(mContext, null, mContext.getString(R.string.trail_ended_message), new AlertDialogInterface() {
                            @Override
                            public void OkPressed() {
                                invokeWelcomeActivity();
                                dialog.cancel();
                            }
                        });
                        dialog.show();
                    }
                } else {
                    //Do not display trial alert if network is not connected and user is already paused
                    if (llNoNetworkLayout.getVisibility() == View.VISIBLE && pauseLayout.getVisibility() == View.VISIBLE)
                        llTrailAlertLayout.setVisibility(View.GONE);
                    else {
                        // With days left the banner shows "N days left" text plus the activation
                        // prompt, and the same text is sent as an analytics tag.
                        llTrailAlertLayout.setVisibility(View.VISIBLE);
                        String bannerText;
                        if (left < 0)
                            bannerText = getResources().getString(R.string.trial_expired_banner_text);
                        else {
                            bannerText = getResources().getString(R.string.trial_expire_text, left) + ". " +
                                    mContext.getResources().getString(R.string.activate_now);
                            tdAnalytics.trackEvent(AnalyticsConstants.sendExipryLeftTags(bannerText));
                        }
                        tvAlertText.setText(bannerText);
                    }
                }
            } else {
                llTrailAlertLayout.setVisibility(View.GONE);
            }
        } catch (IllegalStateException e) {
            if (e.getLocalizedMessage() != null)
                GSLogger.savePseudoLog("DashboardFragment",
                        "checkForTrialExpiration",
                        "Exception = " + e.getLocalizedMessage(), false);
            else
                GSLogger.savePseudoLog("DashboardFragment",
                        "checkForTrialExpiration",
                        "Exception = null message", false);
        } catch (Exception e) {
            if (e.getLocalizedMessage() != null)
                GSLogger.savePseudoLog("DashboardFragment",
                        "checkForTrialExpiration",
                        "Exception = " + e.getLocalizedMessage(), false);
            else
                GSLogger.savePseudoLog("DashboardFragment",
                        "checkForTrialExpiration",
                        "Exception = null message", false);

        }
    }

    /**
     * Expands/Collapses the container of the item pressed
     *
     * @param itemId : Item pressed
     */
    private void expandCollapseContent(final int itemId) {
        if (llViewExpansionContainer.getVisibility() == View.VISIBLE && itemId == EXPANDED_VIEW_INDEX)
            GuiUtils.collapse(llViewExpansionContainer);
        else {
            GuiUtils.expand(llViewExpansionContainer);
        }
        // The index is stored even after a collapse, so the next tap on the same tile sees a
        // hidden container and expands it, and a tap on another tile expands and becomes the new
        // index.
        EXPANDED_VIEW_INDEX = itemId;
    }

    /**
     * Formats a trip start time as weekday, month, day and year, then the localized "at" text,
     * then 12-hour time.
     */
    private String formatStartDate(long mDate) {
        DateFormatSymbols symbols = new DateFormatSymbols(Locale.getDefault());
        // The AM/PM markers are replaced with fixed Latin "AM"/"PM" while the month and weekday
        // names still follow the default locale.
        String[] amPmStrings = new String[]{"AM", "PM"};
        symbols.setAmPmStrings(amPmStrings);
        String preFix = mContext.getResources().getString(R.string.date_at_string);

        // The prefix is wrapped in single quotes so its letters are taken literally rather than as
        // pattern letters; the resource text must therefore not contain a single quote of its own.
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE, MMM dd, yyyy '" + preFix + "' h:mm aa", symbols);
        return sdf.format(mDate);
    }

    /**
     * Requests a new auth code with a password grant built from the stored email and PIN; success
     * clears the auth-failed flag and reloads badges, tips and FAQ data for the current user type.
     */
    private void getAuthCode() {
        AuthCodeService authCodeService = new AuthCodeService() {
            @Override
            public void onAuthReceived(boolean isAuthCodeReceived) {
                PreferencesManager.getInstance().setBooleanValue("isuserAuthFailed", false);
                // Returning users whose earlier auth failed also get their recent trip list
                // restored through loadData.
                if (PreferencesManager.getInstance().getBooleanValue("isAuthFailedForReturningUser")) {
                    DashBoardFragment.this.loadData();
                }
                Utils.loadBadges(DashBoardFragment.this.mContext);
                Utils.loadTips(DashBoardFragment.this.mContext);
                Utils.loadFaq(DashBoardFragment.this.mContext, new PreferencesManager(DashBoardFragment.this.mContext).getStringValue("usertype_from_server"));
            }

            @Override
            public void onReceivedError(String error) {
                DashBoardFragment.this.mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        };
        // The parameter map is sent by AuthCodeService; the username and password come from
        // PrefManager, so an empty stored email or PIN still sends a request.
        HashMap<String, String> params = new HashMap<>();
        params.put("grant_type", "password");
        params.put("client_id", "android");
        params.put("client_secret", "YOUR_CLIENT_SECRET");
        params.put("username", PrefManager.readPrefString("pref_email"));
        params.put("password", PrefManager.readPrefString("pref_pin"));
        authCodeService.getAuthCode(mContext, params);
    }

    private void getLocationMode() {
        // Requests the location and activity recognition permissions that are still missing; from Android R on,
        // background location is explained in a dialog that leads to the app settings
        boolean deviceHasPermission = (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED);
        // Checked once here; deviceHasPermission reflects fine location and appHasPermission
        // reflects background location for the whole branch tree below.
        boolean appHasPermission = (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED);
        // Every request in this method uses request code 12, so the activity's permission result
        // handling sees all of these requests under one code.
        if (deviceHasPermission) {
            if (!appHasPermission) {
                // With fine location granted and background missing, the branch depends on whether
                // activity recognition is still needed as well.
                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACTIVITY_RECOGNITION) != PackageManager.PERMISSION_GRANTED) {
                    if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        // From Android R on, background location is not requested together with
                        // the other permissions here; the user is instead sent to app settings
                        // through the explanation dialog.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            ActivityCompat.requestPermissions(mContext,
                                    new String[]{Manifest.permission.ACTIVITY_RECOGNITION,
                                            Manifest.permission.ACCESS_FINE_LOCATION}, 12);
                            // The explanation dialog appears only while the background-location
                            // alert flag is "false" or empty and background location is still
                            // missing; both buttons set the flag to "true", so it is offered once.
                            if ((PreferencesManager.getInstance().getStringValue(LogConstants.BACKGROUND_LOCATION_ALLOWED_FROMALERT).equalsIgnoreCase("false") || PreferencesManager.getInstance().getStringValue(LogConstants.BACKGROUND_LOCATION_ALLOWED_FROMALERT).equals(""))
                                    && ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                                new AlertDialog.Builder(mContext)
                                        .setTitle(mContext.getResources().getString(R.string.custom_backgroundlocationtext_title))
                                        .setMessage(mContext.getResources().getString(R.string.custom_backgroundlocationtext))
                                        .setPositiveButton(mContext.getResources().getString(R.string.allow), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Allow records the choice and opens the app details
                                                // page, where the user can grant background location
                                                // by hand.
                                                PreferencesManager.getInstance().setStringValue(LogConstants.BACKGROUND_LOCATION_ALLOWED_FROMALERT, "true");
                                                goToAppSettingsPage();
                                            }
                                        })
                                        .setNegativeButton(mContext.getResources().getString(R.string.deny), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Deny also sets the flag to "true", so declining
                                                // still stops the dialog from returning, and then
                                                // the activity runs its availability check.
                                                PreferencesManager.getInstance().setStringValue(LogConstants.BACKGROUND_LOCATION_ALLOWED_FROMALERT, "true");
                                                ((DashboardActivity) mContext).checkBatteryAndLocationAvailability();
                                            }
                                        })
                                        .show();
                            }
                        } else {
                            // Below R, background location can be requested in the same system
                            // dialog as the other permissions.
                            ActivityCompat.requestPermissions(mContext,
                                    new String[]{Manifest.permission.ACTIVITY_RECOGNITION,
                                            Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 12);
                        }
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        // Only activity recognition is missing from the runtime set on R and
                        // later; background location is left to the settings dialog that follows.
                        ActivityCompat.requestPermissions(mContext,
                                new String[]{Manifest.permission.ACTIVITY_RECOGNITION}, 12);
                        if ((PreferencesManager.getInstance().getStringValue(LogConstants.BACKGROUND_LOCATION_ALLOWED_FROMALERT).equalsIgnoreCase("false") || PreferencesManager.getInstance().getStringValue(LogConstants.BACKGROUND_LOCATION_ALLOWED_FROMALERT).equals(""))
                                && ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                            new AlertDialog.Builder(mContext)
                                    .setTitle(mContext.getResources().getString(R.string.custom_backgroundlocationtext_title))
                                    .setMessage(mContext.getResources().getString(R.string.custom_backgroundlocationtext))
                                    .setPositiveButton(mContext.getResources().getString(R.string.allow), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            PreferencesManager.getInstance().setStringValue(LogConstants.BACKGROUND_LOCATION_ALLOWED_FROMALERT, "true");
                                            goToAppSettingsPage();
                                        }
                                    })
                                    .setNegativeButton(mContext.getResources().getString(R.string.deny), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            PreferencesManager.getInstance().setStringValue(LogConstants.BACKGROUND_LOCATION_ALLOWED_FROMALERT, "true");
                                            ((DashboardActivity) mContext).checkBatteryAndLocationAvailability();
                                        }
                                    })
                                    .show();
                        }
                    } else {
                        // Below R, activity recognition and background location are requested
                        // together.
                        ActivityCompat.requestPermissions(mContext,
                                new String[]{Manifest.permission.ACTIVITY_RECOGNITION,
                                        Manifest.permission.ACCESS_BACKGROUND_LOCATION}, 12);
                    }
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    // Activity recognition is already granted on this branch, so R and later only
                    // need the background explanation dialog.
                    if ((PreferencesManager.getInstance().getStringValue(LogConstants.BACKGROUND_LOCATION_ALLOWED_FROMALERT).equalsIgnoreCase("false") || PreferencesManager.getInstance().getStringValue(LogConstants.BACKGROUND_LOCATION_ALLOWED_FROMALERT).equals(""))
                            && ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        new AlertDialog.Builder(mContext)
                                .setTitle(mContext.getResources().getString(R.string.custom_backgroundlocationtext_title))
                                .setMessage(mContext.getResources().getString(R.string.custom_backgroundlocationtext))
                                .setPositiveButton(mContext.getResources().getString(R.string.allow), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        PreferencesManager.getInstance().setStringValue(LogConstants.BACKGROUND_LOCATION_ALLOWED_FROMALERT, "true");
                                        goToAppSettingsPage();
                                    }
                                })
                                .setNegativeButton(mContext.getResources().getString(R.string.deny), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        PreferencesManager.getInstance().setStringValue(LogConstants.BACKGROUND_LOCATION_ALLOWED_FROMALERT, "true");
                                        ((DashboardActivity) mContext).checkBatteryAndLocationAvailability();
                                    }
                                })
                                .show();
                    }
                } else {
                    // Below R, background location is the only permission left to request on this
                    // branch.
                    ActivityCompat.requestPermissions(mContext,
                            new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION}, 12);
                }
            } else if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACTIVITY_RECOGNITION) != PackageManager.PERMISSION_GRANTED) {
                // Background location is already granted on this branch; only activity
                // recognition, plus fine location if missing, remains.
                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(mContext,
                            new String[]{Manifest.permission.ACTIVITY_RECOGNITION,
                                    Manifest.permission.ACCESS_FINE_LOCATION}, 12);
                } else {
                    ActivityCompat.requestPermissions(mContext,
                            new String[]{Manifest.permission.ACTIVITY_RECOGNITION}, 12);
                }
            } else {
                // Everything but background location is granted; on R and later the explanation
                // dialog is shown first.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                        && (PreferencesManager.getInstance().getStringValue(LogConstants.BACKGROUND_LOCATION_ALLOWED_FROMALERT).equalsIgnoreCase("false") || PreferencesManager.getInstance().getStringValue(LogConstants.BACKGROUND_LOCATION_ALLOWED_FROMALERT).equals(""))
                        && ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    new AlertDialog.Builder(mContext)
                            .setTitle(mContext.getResources().getString(R.string.custom_backgroundlocationtext_title))
                            .setMessage(mContext.getResources().getString(R.string.custom_backgroundlocationtext))
                            .setPositiveButton(mContext.getResources().getString(R.string.allow), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    PreferencesManager.getInstance().setStringValue(LogConstants.BACKGROUND_LOCATION_ALLOWED_FROMALERT, "true");
                                    goToAppSettingsPage();
                                }
                            })
                            .setNegativeButton(mContext.getResources().getString(R.string.deny), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    PreferencesManager.getInstance().setStringValue(LogConstants.BACKGROUND_LOCATION_ALLOWED_FROMALERT, "true");
                                    ((DashboardActivity) mContext).checkBatteryAndLocationAvailability();
                                }
                            })
                            .show();
                }
                // This request is issued whether or not the dialog above was shown.
                ActivityCompat.requestPermissions(mContext,
                        new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION}, 12);
            }
        } else if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACTIVITY_RECOGNITION) != PackageManager.PERMISSION_GRANTED) {
            // Fine location is missing on this outer branch, so every request below includes it.
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(mContext,
                            new String[]{Manifest.permission.ACTIVITY_RECOGNITION,
                                    Manifest.permission.ACCESS_FINE_LOCATION}, 12);
                } else {
                    ActivityCompat.requestPermissions(mContext,
                            new String[]{Manifest.permission.ACTIVITY_RECOGNITION}, 12);
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // On R and later, fine location and activity recognition go to the system dialog
                // while background location goes through the explanation dialog.
                ActivityCompat.requestPermissions(mContext,
                        new String[]{Manifest.permission.ACTIVITY_RECOGNITION,
                                Manifest.permission.ACCESS_FINE_LOCATION}, 12);
                if ((PreferencesManager.getInstance().getStringValue(LogConstants.BACKGROUND_LOCATION_ALLOWED_FROMALERT).equalsIgnoreCase("false") || PreferencesManager.getInstance().getStringValue(LogConstants.BACKGROUND_LOCATION_ALLOWED_FROMALERT).equals(""))
                        && ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    new AlertDialog.Builder(mContext)
                            .setTitle(mContext.getResources().getString(R.string.custom_backgroundlocationtext_title))
                            .setMessage(mContext.getResources().getString(R.string.custom_backgroundlocationtext))
                            .setPositiveButton(mContext.getResources().getString(R.string.allow), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    PreferencesManager.getInstance().setStringValue(LogConstants.BACKGROUND_LOCATION_ALLOWED_FROMALERT, "true");
                                    goToAppSettingsPage();
                                }
                            })
                            .setNegativeButton(mContext.getResources().getString(R.string.deny), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    PreferencesManager.getInstance().setStringValue(LogConstants.BACKGROUND_LOCATION_ALLOWED_FROMALERT, "true");
                                    ((DashboardActivity) mContext).checkBatteryAndLocationAvailability();
                                }
                            })
                            .show();
                }
            } else {
                // Below R, all three permissions are requested in one system dialog.
                ActivityCompat.requestPermissions(mContext,
                        new String[]{Manifest.permission.ACTIVITY_RECOGNITION,
                                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION}, 12);
            }
        } else if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // Activity recognition is granted and background location is too, so only fine
            // location can still be missing.
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(mContext,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 12);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // On R and later fine location is requested alone, with background location explained
            // through the dialog.
            ActivityCompat.requestPermissions(mContext,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 12);
            if ((PreferencesManager.getInstance().getStringValue(LogConstants.BACKGROUND_LOCATION_ALLOWED_FROMALERT).equalsIgnoreCase("false") || PreferencesManager.getInstance().getStringValue(LogConstants.BACKGROUND_LOCATION_ALLOWED_FROMALERT).equals(""))
                    && ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                new AlertDialog.Builder(mContext)
                        .setTitle(mContext.getResources().getString(R.string.custom_backgroundlocationtext_title))
                        .setMessage(mContext.getResources().getString(R.string.custom_backgroundlocationtext))
                        .setPositiveButton(mContext.getResources().getString(R.string.allow), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                PreferencesManager.getInstance().setStringValue(LogConstants.BACKGROUND_LOCATION_ALLOWED_FROMALERT, "true");
                                goToAppSettingsPage();
                            }
                        })
                        .setNegativeButton(mContext.getResources().getString(R.string.deny), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                PreferencesManager.getInstance().setStringValue(LogConstants.BACKGROUND_LOCATION_ALLOWED_FROMALERT, "true");
                                ((DashboardActivity) mContext).checkBatteryAndLocationAvailability();
                                ((DashboardActivity) mContext).checkBatteryAndLocationAvailability();
                            }
                        })
                        .show();
            }
        } else {
            // Below R, fine and background location are requested together.
            ActivityCompat.requestPermissions(mContext,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_BACKGROUND_LOCATION}, 12);
        }
        // After the location requests, the app asks once to be exempt from battery optimization
        // when it is not exempt yet; the SDK check limits this to Android N and later.
        if (!checkBatteryOptimized() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The battery flag is set to "true" by either button, so this prompt is shown once
            // unless the flag is reset elsewhere.
            if ((PreferencesManager.getInstance().getStringValue("is_battery_optimization_alert_showing").equalsIgnoreCase("false") || PreferencesManager.getInstance().getStringValue("is_battery_optimization_alert_showing").equals(""))) {

                BatteryOptimizationPopUp = new AlertDialog.Builder(mContext)
                        .setTitle(mContext.getResources().getString(R.string.custom_backgroundlocationtext_title))
                        .setMessage(mContext.getResources().getString(R.string.battery_optimization_message))
                        .setPositiveButton(mContext.getResources().getString(R.string.allow), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Allow cancels the prompt and opens the system list of
                                // battery-optimization exemptions, where the user grants it by
                                // hand.
                                PreferencesManager.getInstance().setStringValue("is_battery_optimization_alert_showing", "true");
                                dialog.cancel();
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
                                mContext.startActivity(intent);
                                GSLogger.savePseudoLog("battery optimizations", "checkBatteryOptimized", mContext.getResources().getString(R.string.battery_optimization_message), false);
                            }
                        })
                        .setNegativeButton(mContext.getResources().getString(R.string.deny), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Deny records the choice, runs the activity's availability check
                                // and refreshes the trip-failure banner.
                                PreferencesManager.getInstance().setStringValue("is_battery_optimization_alert_showing", "true");
                                ((DashboardActivity) mContext).checkBatteryAndLocationAvailability();
                                isPermissionsGranted();
                            }
                        });

                // Kept in a field so isPermissionsGranted can cancel it once the exemption is
                // granted.
                batteryAlertDialog = BatteryOptimizationPopUp.create();
                batteryAlertDialog.show();
            }
        }
    }


    /**
     * Location, activity-recognition and battery permission flow used after the disclosure on
     * Android versions above P. Unlike getLocationMode, it sets the background-location alert flag
     * before showing the explanation dialog and refreshes the trip-failure banner around each
     * request.
     */
    private void getLocationMode1() {

        // Fine location is read once into foreground; the branches below still recheck individual
        // permissions before each request.
        boolean foreground =
                ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) ==
                        PackageManager.PERMISSION_GRANTED;
        if (foreground) {
            boolean background = ContextCompat.checkSelfPermission(mContext,
                    Manifest.permission.ACCESS_BACKGROUND_LOCATION) ==
                    PackageManager.PERMISSION_GRANTED;
            // requestPermissions returns at once and the user answers later, so these
            // isPermissionsGranted calls refresh the banner for the state as it stands now; the
            // banner is refreshed again on the next resume or network change.
            isPermissionsGranted();
            // Background location missing while fine location is granted: activity recognition
            // decides which set is requested below.
            if (!background) {
                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACTIVITY_RECOGNITION) != PackageManager.PERMISSION_GRANTED) {

                    if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            ActivityCompat.requestPermissions(mContext,
                                    new String[]{Manifest.permission.ACTIVITY_RECOGNITION, Manifest.permission.ACCESS_FINE_LOCATION},
                                    12);
                            isPermissionsGranted();
                            // The flag is set to "true" before the dialog is built, so even if the
                            // user leaves the dialog without pressing a button it will not be
                            // offered again.
                            if(PreferencesManager.getInstance().getStringValue(LogConstants.BACKGROUND_LOCATION_ALLOWED_FROMALERT).equalsIgnoreCase("false")
                                    || PreferencesManager.getInstance().getStringValue(LogConstants.BACKGROUND_LOCATION_ALLOWED_FROMALERT).equals("")) {
                                PreferencesManager.getInstance().setStringValue(LogConstants.BACKGROUND_LOCATION_ALLOWED_FROMALERT, "true");
                                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                                        != PackageManager.PERMISSION_GRANTED) {
                                    // The builder is kept in LocationPopUp and the created dialog
                                    // in alertDialog, so isPermissionsGranted can close it when
                                    // background location becomes available.
                                    LocationPopUp = new AlertDialog.Builder(mContext);
                                    LocationPopUp.setTitle(mContext.getResources().getString(R.string.custom_backgroundlocationtext_title))
                                            .setMessage(mContext.getResources().getString(R.string.custom_backgroundlocationtext))
                                            .setPositiveButton(mContext.getResources().getString(R.string.allow), new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    PreferencesManager.getInstance().setStringValue(LogConstants.BACKGROUND_LOCATION_ALLOWED_FROMALERT, "true");
                                                    goToAppSettingsPage();
                                                    GSLogger.savePseudoLog("DashBoardFragment", "getLocationMode", "allow at version>=R", false);
                                                }
                                            })
                                            .setNegativeButton(mContext.getResources().getString(R.string.deny), new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    PreferencesManager.getInstance().setStringValue(LogConstants.BACKGROUND_LOCATION_ALLOWED_FROMALERT, "true");
                                                    ((DashboardActivity) mContext).checkBatteryAndLocationAvailability();
                                                    GSLogger.savePseudoLog("DashBoardFragment", "getLocationMode", "deny at version>=R", false);
                                                    isPermissionsGranted();
                                                }
                                            });

                                    // create and show are separate so the dialog object can be
                                    // stored before it appears.
                                    alertDialog = LocationPopUp.create();
                                    alertDialog.show();
                                }
                            }
                        } else {
                            // Below R, all three runtime permissions go in one request.
                            ActivityCompat.requestPermissions(mContext,
                                    new String[]{Manifest.permission.ACTIVITY_RECOGNITION, Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                                    12);
                            isPermissionsGranted();
                        }

                    } else {
                        // Only activity recognition is missing from the runtime set here; R and
                        // later handle background location through the dialog.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            ActivityCompat.requestPermissions(mContext,
                                    new String[]{Manifest.permission.ACTIVITY_RECOGNITION},
                                    12);
                            if (PreferencesManager.getInstance().getStringValue(LogConstants.BACKGROUND_LOCATION_ALLOWED_FROMALERT).equalsIgnoreCase("false")
                                    || PreferencesManager.getInstance().getStringValue(LogConstants.BACKGROUND_LOCATION_ALLOWED_FROMALERT).equals("")) {
                                PreferencesManager.getInstance().setStringValue(LogConstants.BACKGROUND_LOCATION_ALLOWED_FROMALERT, "true");
                                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                                        != PackageManager.PERMISSION_GRANTED) {
                                    LocationPopUp = new AlertDialog.Builder(mContext);
                                    LocationPopUp.setTitle(mContext.getResources().getString(R.string.custom_backgroundlocationtext_title))
                                            .setMessage(mContext.getResources().getString(R.string.custom_backgroundlocationtext))
                                            .setPositiveButton(mContext.getResources().getString(R.string.allow), new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    PreferencesManager.getInstance().setStringValue(LogConstants.BACKGROUND_LOCATION_ALLOWED_FROMALERT, "true");
                                                    goToAppSettingsPage();
                                                    GSLogger.savePseudoLog("DashBoardFragment", "getLocationMode", "allow", false);
                                                }
                                            })
                                            .setNegativeButton(mContext.getResources().getString(R.string.deny), new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    PreferencesManager.getInstance().setStringValue(LogConstants.BACKGROUND_LOCATION_ALLOWED_FROMALERT, "true");
                                                    ((DashboardActivity) mContext).checkBatteryAndLocationAvailability();
                                                    GSLogger.savePseudoLog("DashBoardFragment", "getLocationMode", "deny", false);
                                                    isPermissionsGranted();
                                                }
                                            });

                                    alertDialog = LocationPopUp.create();
                                    alertDialog.show();
                                }
                            }

                        } else {
                            // Below R, activity recognition and background location are requested
                            // together.
                            ActivityCompat.requestPermissions(mContext,
                                    new String[]{Manifest.permission.ACTIVITY_RECOGNITION, Manifest.permission.ACCESS_BACKGROUND_LOCATION},
                                    12);
                            isPermissionsGranted();
                        }
                    }

                } else {
                    // Activity recognition is already granted, so only background location remains
                    // to be handled here.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

                        // The explanation dialog is offered only while the flag is still "false"
                        // or empty; once it is "true" this branch does nothing on R and later.
                        if (!(PreferencesManager.getInstance().getStringValue(LogConstants.BACKGROUND_LOCATION_ALLOWED_FROMALERT).equalsIgnoreCase("false") ||
                                PreferencesManager.getInstance().getStringValue(LogConstants.BACKGROUND_LOCATION_ALLOWED_FROMALERT).equals(""))) {

                        } else {
                            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                                    != PackageManager.PERMISSION_GRANTED) {
                                LocationPopUp = new AlertDialog.Builder(mContext);
                                LocationPopUp.setTitle(mContext.getResources().getString(R.string.custom_backgroundlocationtext_title))
                                        .setMessage(mContext.getResources().getString(R.string.custom_backgroundlocationtext))
                                        .setPositiveButton(mContext.getResources().getString(R.string.allow), new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                PreferencesManager.getInstance().setStringValue(LogConstants.BACKGROUND_LOCATION_ALLOWED_FROMALERT, "true");
                                                GSLogger.savePseudoLog("DashBoardFragment", "getLocationMode", "allow at version>=R inside activity granted else check", false);
                                                goToAppSettingsPage();
                                            }
                                        })
                                        .setNegativeButton(mContext.getResources().getString(R.string.deny), new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                PreferencesManager.getInstance().setStringValue(LogConstants.BACKGROUND_LOCATION_ALLOWED_FROMALERT, "true");
                                                GSLogger.savePseudoLog("DashBoardFragment", "getLocationMode", "deny at version>=R inside activity granted else check", false);

                                                ((DashboardActivity) mContext).checkBatteryAndLocationAvailability();
                                                isPermissionsGranted();
                                            }
                                        });

                                alertDialog = LocationPopUp.create();
                                alertDialog.show();
                            }
                        }
                    } else {
                        // Below R, background location is requested directly through the system
                        // dialog.
                        ActivityCompat.requestPermissions(mContext,
                                new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION},
                                12);
                    }
                    // Refreshes the banner after any of the branches above.
                    isPermissionsGranted();
                }
            } else {
                // Background location is granted on this branch; activity recognition and fine
                // location may still be missing.
                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACTIVITY_RECOGNITION) != PackageManager.PERMISSION_GRANTED) {

                    if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(mContext,
                                new String[]{Manifest.permission.ACTIVITY_RECOGNITION, Manifest.permission.ACCESS_FINE_LOCATION},
                                12);
                        isPermissionsGranted();
                    } else {
                        ActivityCompat.requestPermissions(mContext,
                                new String[]{Manifest.permission.ACTIVITY_RECOGNITION},
                                12);
                        isPermissionsGranted();
                    }
                } else {

                    // On R and later with the flag still unset, the dialog is offered before the
                    // direct background request below; unlike the earlier branches, the flag is
                    // set only by the dialog's buttons.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && (PreferencesManager.getInstance().getStringValue(LogConstants.BACKGROUND_LOCATION_ALLOWED_FROMALERT).equalsIgnoreCase("false") ||
                            PreferencesManager.getInstance().getStringValue(LogConstants.BACKGROUND_LOCATION_ALLOWED_FROMALERT).equals(""))) {

                        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                                != PackageManager.PERMISSION_GRANTED) {
                            LocationPopUp = new AlertDialog.Builder(mContext);
                            LocationPopUp.setTitle(mContext.getResources().getString(R.string.custom_backgroundlocationtext_title))
                                    .setMessage(mContext.getResources().getString(R.string.custom_backgroundlocationtext))
                                    .setPositiveButton(mContext.getResources().getString(R.string.allow), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            PreferencesManager.getInstance().setStringValue(LogConstants.BACKGROUND_LOCATION_ALLOWED_FROMALERT, "true");
                                            GSLogger.savePseudoLog("DashBoardFragment", "getLocationMode", "allow at version>=R inside background location permission approved", false);
                                            goToAppSettingsPage();
                                        }
                                    })
                                    .setNegativeButton(mContext.getResources().getString(R.string.deny), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            PreferencesManager.getInstance().setStringValue(LogConstants.BACKGROUND_LOCATION_ALLOWED_FROMALERT, "true");
                                            ((DashboardActivity) mContext).checkBatteryAndLocationAvailability();
                                            GSLogger.savePseudoLog("DashBoardFragment", "getLocationMode", "deny at version>=R inside background location permission approved", false);
                                            isPermissionsGranted();
                                        }
                                    });

                            alertDialog = LocationPopUp.create();
                            alertDialog.show();
                        }
                    }

                    // The direct background request is issued in every case on this branch.
                    ActivityCompat.requestPermissions(mContext,
                            new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION},
                            12);
                    isPermissionsGranted();
                }
            }
        } else {
            // Fine location is not granted on this outer branch; the banner is refreshed before
            // any request.
            isPermissionsGranted();
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACTIVITY_RECOGNITION) != PackageManager.PERMISSION_GRANTED) {

                // Activity recognition is missing; which extra permissions join it depends on
                // background location.
                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED) {

                    if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(mContext,
                                new String[]{Manifest.permission.ACTIVITY_RECOGNITION, Manifest.permission.ACCESS_FINE_LOCATION},
                                12);
                        isPermissionsGranted();
                    } else {
                        ActivityCompat.requestPermissions(mContext,
                                new String[]{Manifest.permission.ACTIVITY_RECOGNITION},
                                12);
                        isPermissionsGranted();
                    }
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    // R and later request fine location and activity recognition here and handle
                    // background location through the dialog.
                    ActivityCompat.requestPermissions(mContext,
                            new String[]{Manifest.permission.ACTIVITY_RECOGNITION, Manifest.permission.ACCESS_FINE_LOCATION},
                            12);

                    isPermissionsGranted();
                    // This branch does not set the flag before the dialog, so it can reappear
                    // until the user presses a button.
                    if (PreferencesManager.getInstance().getStringValue(LogConstants.BACKGROUND_LOCATION_ALLOWED_FROMALERT).equalsIgnoreCase("false") ||
                            PreferencesManager.getInstance().getStringValue(LogConstants.BACKGROUND_LOCATION_ALLOWED_FROMALERT).equals("")) {

                        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                                != PackageManager.PERMISSION_GRANTED) {
                            // Only this branch uses the separate LocationPopUpInit builder and
                            // alertDialogInit field; isPermissionsGranted cancels that dialog too.
                            LocationPopUpInit = new AlertDialog.Builder(mContext);
                            LocationPopUpInit.setTitle(mContext.getResources().getString(R.string.custom_backgroundlocationtext_title))
                                    .setMessage(mContext.getResources().getString(R.string.custom_backgroundlocationtext))
                                    .setPositiveButton(mContext.getResources().getString(R.string.allow), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            PreferencesManager.getInstance().setStringValue(LogConstants.BACKGROUND_LOCATION_ALLOWED_FROMALERT, "true");
                                            goToAppSettingsPage();
                                            GSLogger.savePseudoLog("DashBoardFragment", "getLocationMode", "allow at version>=R inside permissionAccessFineLocationApproved", false);
                                        }
                                    })
                                    .setNegativeButton(mContext.getResources().getString(R.string.deny), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            PreferencesManager.getInstance().setStringValue(LogConstants.BACKGROUND_LOCATION_ALLOWED_FROMALERT, "true");

                                            ((DashboardActivity) mContext).checkBatteryAndLocationAvailability();
                                            GSLogger.savePseudoLog("DashBoardFragment", "getLocationMode", "deny at version>=R inside permissionAccessFineLocationApproved", false);

                                            isPermissionsGranted();
                                        }
                                    });

                            alertDialogInit = LocationPopUpInit.create();
                            alertDialogInit.show();
                        }

                    }


                } else {
                    // Below R, all three permissions go in one request.
                    ActivityCompat.requestPermissions(mContext,
                            new String[]{Manifest.permission.ACTIVITY_RECOGNITION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION},
                            12);

                    isPermissionsGranted();
                }
            } else if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED) {

                // Background location and activity recognition are granted, so fine location is
                // the only possible request here.
                isPermissionsGranted();
                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(mContext,
                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                            12);
                }

            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // R and later request fine location here and offer the background dialog while the
                // flag is unset.
                ActivityCompat.requestPermissions(mContext,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        12);
                if (PreferencesManager.getInstance().getStringValue(LogConstants.BACKGROUND_LOCATION_ALLOWED_FROMALERT).equalsIgnoreCase("false") ||
                        PreferencesManager.getInstance().getStringValue(LogConstants.BACKGROUND_LOCATION_ALLOWED_FROMALERT).equals("")) {
                    if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                            != PackageManager.PERMISSION_GRANTED) {
                        LocationPopUp = new AlertDialog.Builder(mContext);
                        LocationPopUp.setTitle(mContext.getResources().getString(R.string.custom_backgroundlocationtext_title))
                                .setMessage(mContext.getResources().getString(R.string.custom_backgroundlocationtext))
                                .setPositiveButton(mContext.getResources().getString(R.string.allow), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        PreferencesManager.getInstance().setStringValue(LogConstants.BACKGROUND_LOCATION_ALLOWED_FROMALERT, "true");
                                        goToAppSettingsPage();
                                    }
                                })
                                .setNegativeButton(mContext.getResources().getString(R.string.deny), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        PreferencesManager.getInstance().setStringValue(LogConstants.BACKGROUND_LOCATION_ALLOWED_FROMALERT, "true");
                                        ((DashboardActivity) mContext).checkBatteryAndLocationAvailability();
                                        isPermissionsGranted();
                                    }
                                });

                        alertDialog = LocationPopUp.create();
                        alertDialog.show();
                    }
                }


            } else {
                // Below R, fine and background location are requested together.
                ActivityCompat.requestPermissions(mContext,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION},
                        12);

                isPermissionsGranted();
            }
        }


        // Same one-time battery-exemption prompt as in getLocationMode, shown on Android N and
        // later while the app is not exempt and the flag is "false" or empty.
        if (!checkBatteryOptimized()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && (PreferencesManager.getInstance().getStringValue("is_battery_optimization_alert_showing").equalsIgnoreCase("false") ||
                    PreferencesManager.getInstance().getStringValue("is_battery_optimization_alert_showing").equals(""))) {
                BatteryOptimizationPopUp = new AlertDialog.Builder(mContext);
                BatteryOptimizationPopUp.setTitle(mContext.getResources().getString(R.string.custom_backgroundlocationtext_title))
                        .setMessage(mContext.getResources().getString(R.string.battery_optimization_message))
                        .setPositiveButton(mContext.getResources().getString(R.string.allow), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                PreferencesManager.getInstance().setStringValue("is_battery_optimization_alert_showing", "true");
                                dialog.cancel();
                                Intent intent = new Intent();
                                intent.setAction(android.provider.Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
                                mContext.startActivity(intent);
                                GSLogger.savePseudoLog("battery optimizations", "checkBatteryOptimized", mContext.getResources().getString(R.string.battery_optimization_message), false);
                            }
                        })
                        .setNegativeButton(mContext.getResources().getString(R.string.deny), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                PreferencesManager.getInstance().setStringValue("is_battery_optimization_alert_showing", "true");
                                ((DashboardActivity) mContext).checkBatteryAndLocationAvailability();
                                isPermissionsGranted();
                            }
                        });

                // Stored so isPermissionsGranted can close it once the exemption is granted.
                batteryAlertDialog = BatteryOptimizationPopUp.create();
                batteryAlertDialog.show();
            }
        }
    }

    /**
     * Permission flow for Android P and earlier: it asks only for fine location, using request
     * code 3, then offers the same one-time battery-exemption prompt as the other flows.
     */
    private void getLocationModeForeP() {

        boolean foreground =
                ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) ==
                        PackageManager.PERMISSION_GRANTED;
        // Background location and activity recognition are not requested on these versions.
        if (!foreground) {
            ActivityCompat.requestPermissions(mContext,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    3);
        }

        // Both buttons set the battery flag to "true", so the prompt appears at most once per flag
        // state.
        if (!checkBatteryOptimized()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && (PreferencesManager.getInstance().getStringValue("is_battery_optimization_alert_showing").equalsIgnoreCase("false") ||
                    PreferencesManager.getInstance().getStringValue("is_battery_optimization_alert_showing").equals(""))) {
                BatteryOptimizationPopUp = new AlertDialog.Builder(mContext);
                BatteryOptimizationPopUp.setTitle(mContext.getResources().getString(R.string.custom_backgroundlocationtext_title))
                        .setMessage(mContext.getResources().getString(R.string.battery_optimization_message))
                        .setPositiveButton(mContext.getResources().getString(R.string.allow), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                PreferencesManager.getInstance().setStringValue("is_battery_optimization_alert_showing", "true");
                                dialog.cancel();
                                Intent intent = new Intent();
                                intent.setAction(android.provider.Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
                                mContext.startActivity(intent);
                                GSLogger.savePseudoLog("battery optimizations", "checkBatteryOptimized", mContext.getResources().getString(R.string.battery_optimization_message), false);
                            }
                        })
                        .setNegativeButton(mContext.getResources().getString(R.string.deny), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                PreferencesManager.getInstance().setStringValue("is_battery_optimization_alert_showing", "true");
                                ((DashboardActivity) mContext).checkBatteryAndLocationAvailability();
                                isPermissionsGranted();
                            }
                        });

                batteryAlertDialog = BatteryOptimizationPopUp.create();
                batteryAlertDialog.show();
            }
        }
    }

	/**
	 * gets the gosafe score and displays in hom screen layout
	 */
	private void getUserParameters() {

		// Fetches the home-screen values for the current customer and applies them: badge icons,
		// anomalous-trip IDs, unlocked badges, overall score, projected discount, sub-scores and
		// total distance, then the feedback nudge and a resubmit of pending backup calls.
		GetHomeScreenValuesService getHomeScreenValuesService = new GetHomeScreenValuesService(mContext) {

			@Override
			public void onAuthorizationFailed() {
				// An authorization failure issues a fresh request by calling getUserParameters
				// again, and logs an error tag.
				getUserParameters();
				tdAnalytics.trackEvent(AnalyticsConstants.sendErrorTags(getResources().getString(R.string.ensighten_error)));
			}

			@Override
			public void onSuccess(final HomeScreenValuesBean homeScreenBean) {

				// A null bean skips all value updates but still reaches the nudge check and the
				// resubmit below.
				if (homeScreenBean != null) {

					String driverId = DbEngine.getInstance(mContext).getCustomerId();


					final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);

					//Updating the Badges
					if (DashboardActivity.bottomNavigationView != null) {
						// The second bottom-navigation item gets a badged icon while the user has
						// public-transport trips, active or inactive depending on whether the
						// badges tab is selected.
						if (GuiUtils.checkUserHasPublicTransportTrips(mContext)) {
							if (DashboardActivity.bottomNavigationView.getSelectedItemId() == R.id.nav_badges) {
								DashboardActivity.bottomNavigationView.getMenu().getItem(1)
										.setIcon(R.drawable.my_trips_active_icon_badged);
							} else {
								DashboardActivity.bottomNavigationView.getMenu().getItem(1)
										.setIcon(R.drawable.my_trips_inactive_icon_badged);
							}
						} else {
							DashboardActivity.bottomNavigationView.getMenu().getItem(1).setIcon(R.drawable.my_trips_active_icon);
						}
					}

					//Fetch the anomalous and public transport trips only when there are any
					if ((homeScreenBean.getAnomalousTrips() != null && homeScreenBean.getAnomalousTrips().length > 0) ||
							(homeScreenBean.getPublicTransportTrips() != null && homeScreenBean.getPublicTransportTrips().length > 0)) {

						// Requested only when the response lists anomalous or public-transport
						// trip IDs; join merges both arrays and tolerates either one being null.
						GetAnomalousTripService getAnomalousTripService = new GetAnomalousTripService(mContext) {
							@Override
							public void onSuccess(ArrayList<AnomalousTripsBean> anomalousTripsBean) {
								if (anomalousTripsBean != null) {
									notAnomalousTripId = new ArrayList<>();
									for (int i = 0; i < anomalousTripsBean.size(); i++) {
										AnomalousTripsBean anomalousTripsBeanObject = anomalousTripsBean.get(i);
										// Trips whose acceptance field is non-empty are collected
										// as already answered; an empty acceptance leaves the trip
										// out of the list.
										if (!(anomalousTripsBeanObject.getAcceptance().equals(""))) {
											notAnomalousTripId.add(anomalousTripsBeanObject.getTripId());
										}
									}
								}
							}

							@Override
							public void onFailed() {
								tdAnalytics.trackEvent(AnalyticsConstants.sendErrorTags(mContext.getResources().getString(R.string.ensighten_error)));
							}
						};
						getAnomalousTripService.receiveAnomalousTrips(join(homeScreenBean.getAnomalousTrips(),
								homeScreenBean.getPublicTransportTrips()));
					}

					// The badge JSON is applied straight to the badge table through updateBadge.
					String jsonStringBadges = homeScreenBean.getBadges();
					updateBadge(jsonStringBadges);


					// A zero or negative server score is stored as 0, so the dashboard never shows
					// a negative score.
					float score = 0;
					if (homeScreenBean.getScore() >0) {
						score = homeScreenBean.getScore();
					}
					try {
						DbEngine dbEngine = DbEngine.getInstance(mContext);
						UserBean user = dbEngine.getUser(driverId);
						// The float is stored as text, for example 82.5f becomes "82.5", and the
						// user record is saved again with it.
						user.setScore(score + "");
						dbEngine.insertUser(user);

						if (user.getScore() != null) {
							try {
								// The score is re-read from the bean and the ring and discount are
								// redrawn on the UI thread, since this callback may run elsewhere.
								mDriverScore = Float.parseFloat(user.getScore());
								mContext.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										updateAverageScoreLayout(mDriverScore);
										populateProjectedDiscount();
									}
								});
							} catch (NumberFormatException e) {
								if (e.getLocalizedMessage() != null) {
									GSLogger.savePseudoLog("DashBoardFragment", "getUserParameters",
											"Exception = " + e.getLocalizedMessage(), false);
								} else {
									GSLogger.savePseudoLog("DashBoardFragment", "getUserParameters",
											"Exception = null message", false);
								}
							} catch (Exception e) {
								if (e.getLocalizedMessage() != null) {
									GSLogger.savePseudoLog("DashBoardFragment", "getUserParameters",
											"Exception e= " + e.getLocalizedMessage(), false);
								} else {
									GSLogger.savePseudoLog("DashBoardFragment", "getUserParameters",
											"Exception = null message", false);
								}
							}
						}
					} catch (IllegalStateException e) {
						if (e.getMessage() != null) {
							GSLogger.savePseudoLog("DashboardFragment", "onSuccess",
									"Exception = " + e.getMessage(),
									false);
						} else {
							GSLogger.savePseudoLog("DashboardFragment", "onSuccess",
									"Exception = null message",
									false);
						}
					} catch (Exception e) {
						if (e.getMessage() != null) {
							GSLogger.savePseudoLog("DashboardFragment", "onSuccess",
									"Exception e= " + e.getMessage(),
									false);
						} else {
							GSLogger.savePseudoLog("DashboardFragment", "onSuccess",
									"Exception = null message",
									false);
						}
					}


					//Logic to show/hide the score difference
					float previousDriverScore = sharedPreferences.getFloat("GoSafeProjectedScorePref", 0);

					try {
						// Compares the fresh score with the one cached under
						// "GoSafeProjectedScorePref": cached 80 and new 82 give 2, so the new
						// value is stored and the ring redrawn; equal scores leave both as they
						// are.
						mUserScoreDiffernce = mDriverScore - previousDriverScore;
					} catch (IllegalStateException e) {
						if (e.getLocalizedMessage() != null) {
							GSLogger.savePseudoLog("DashboardFragment", "updateLastUpdatedTimeAndDate",
									"Exception = " + e.getLocalizedMessage(),
									false);
						} else {
							GSLogger.savePseudoLog("DashboardFragment", "updateLastUpdatedTimeAndDate",
									"Exception = null message",
									false);
						}
					} catch (Exception e) {
						if (e.getLocalizedMessage() != null) {
							GSLogger.savePseudoLog("DashboardFragment", "updateLastUpdatedTimeAndDate",
									"Exception e= " + e.getLocalizedMessage(),
									false);
						} else {
							GSLogger.savePseudoLog("DashboardFragment", "updateLastUpdatedTimeAndDate",
									"Exception = null message",
									false);
						}
					}

					if (mUserScoreDiffernce != 0) {
						sharedPreferences.edit().putFloat("GoSafeProjectedScorePref",
								mDriverScore).commit();
						updateAverageScoreLayout(mDriverScore);
					}

					// Reward points are stored as an int, so any fraction from the server is
					// dropped.
					sharedPreferences.edit().putInt("GoSafeRewardPointsPref",
							(int) homeScreenBean.getRewardPoints()).commit();

					// The discount is truncated to a whole percent, so 12.7 becomes 12.
					int projectedDiscount = (int) homeScreenBean.getprojectedDiscount();

					mProjectedDiscount = projectedDiscount;

					// The label is rewritten only when the new discount is positive and differs
					// from the cached one: cached "10" and new 12 shows "12%"; a new value of 0
					// leaves the label untouched, although the cache below still becomes "0".
					if (projectedDiscount > 0 && Integer.parseInt(sharedPreferences.getString("GoSafeProjectedDiscountPref", "0")) != projectedDiscount) {

						String percentageFormatted = projectedDiscount + "%";
						tvProjectedDiscountvalue.setText(percentageFormatted);
					}

					// The cache is always overwritten, so the next comparison is made against this
					// response.
					sharedPreferences.edit().putString("GoSafeProjectedDiscountPref",
							String.valueOf(projectedDiscount)).commit();

					// The four sub-scores and the aggregate distance are cached for
					// populateScoreCard and initializeViewComponents to read later without a
					// network call.
					sharedPreferences.edit().putFloat("GoSafeAccelerationScore",
							homeScreenBean.getAccelerationScore()).commit();

					sharedPreferences.edit().putFloat("GoSafeBrakingScore",
							homeScreenBean.getBrakingScore()).commit();

					sharedPreferences.edit().putFloat("GoSafeSpeedingScore",
							homeScreenBean.getSpeedingScore()).commit();

					sharedPreferences.edit().putFloat("GoSafeCorneringScore",
							homeScreenBean.getCorneringScore()).commit();

					sharedPreferences.edit().putFloat("GosafeInAppTotalDistance",
							homeScreenBean.getAggregateOverviewDistance()).commit();


					//In app total kilometers driven
					NumberFormat formatter = new DecimalFormat("###,###,###");

					// Locally recorded trips not yet scored or not yet submitted are added to the
					// server distance, because the server total cannot include them yet.
					DbEngine dbEngine = DbEngine.getInstance(mContext);
					List<TripBean> listTrip = dbEngine.getUnScoredValidTrips();
					List<TripBean> listTripBean = dbEngine.getUnSubmittedValidTrips();

					// Trip distances are in metres and are divided by 1000 below.
					for (int i = 0; i <listTrip.size(); i++) {
						totalKmsService = totalKmsService + listTrip.get(i).getDistance();
					}
					for (int i = 0; i <listTripBean.size(); i++) {
						totalKmsService = totalKmsService + listTripBean.get(i).getDistance();
					}

					// With local trips, the total is the converted server distance plus local
					// metres / 1000 (for example 5,400 m adds 5.4), and it is stored as
					// "New_Distance" with "distance_updated" set to true.
					if (totalKmsService!=0.0){
						// The aggregate distance from the server is run through
						// GSEventUtils.converstMilesToKms before the local kilometres are added.
						updatedKmService = GSEventUtils.converstMilesToKms(homeScreenBean.getAggregateOverviewDistance());
						InAppKmService =(float) totalKmsService/1000.0F+updatedKmService;
						PreferencesManager.getInstance().setBooleanValue("distance_updated",true);
						PreferencesManager.getInstance().setFloatValue("New_Distance",InAppKmService);
						inAppKMs.setText(formatter.format((int) InAppKmService));
						totalKmsService = 0.0;
					} else if(PreferencesManager.getInstance().getBooleanValue("distance_updated")){
						// With no local trips but a stored total, that total is shown once and the
						// flag cleared, so the next refresh falls back to the converted server
						// value alone.
						inAppKMs.setText(formatter.format((int) PreferencesManager.getInstance().getFloatConfigValue("New_Distance")));
						PreferencesManager.getInstance().setBooleanValue("distance_updated",false);
					}
					else{
						// The display always truncates to whole kilometres before grouping, so
						// 1,234.9 shows as "1,234".
						inAppKMs.setText(formatter.format((int) GSEventUtils.converstMilesToKms(homeScreenBean.getAggregateOverviewDistance())));
					}
				}


				//Here checking the feedback nudge and score and showing the alert dialog


				try{

				// When the fragment has no activity reference, the nudge check falls back to the
				// application context.
				if(mContext == null)
				{
					Application application = GosafeApplication.getApp();
					if(application != null)
					{
						Context appContext = application.getApplicationContext();
						if(appContext != null) {
							if (DbEngine.getInstance(appContext).getLastTrip() != null) {
								// The start time is formatted and parsed back to get a Date at
								// whole-second precision for the 14-day check.
								SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
								String tripStartDate = simpleDateFormat.format(DbEngine.getInstance(appContext).getLastTrip().getStartTime());
								if (check14DaysCondition(simpleDateFormat.parse(tripStartDate))) {
									lastTripScore = DbEngine.getInstance(appContext).getLastTrip().getScore();
									// The nudge needs three things: the service enabled it, the
									// last trip scored at least NUDGE_SCORE_THRESHOLD, and the
									// projected discount is at least NUDGE_TRIP_THRESHOLD.
									if (homeScreenBean.getFeedbackNudge() &&
											lastTripScore >= FrameworkBuildSettings.NUDGE_SCORE_THRESHOLD &&
											homeScreenBean.getprojectedDiscount() >= FrameworkBuildSettings.NUDGE_TRIP_THRESHOLD) {
										if (homeScreenBean.getFeedbackNudge()) {
											// An empty or "true" flag allows the alert; setting it
											// to "false" right after showing keeps it from
											// appearing again until the flag is set back to
											// "true".
											if (PreferencesManager.getInstance().getStringValue("FEEDBACK_ALERT_SHOWN").equals("") ||
													PreferencesManager.getInstance().getStringValue("FEEDBACK_ALERT_SHOWN").equals("true")) {
												showAlert();
												PreferencesManager.getInstance().setStringValue("FEEDBACK_ALERT_SHOWN", "false");

											}
										}
									}
								}
							}
						}
					}
				}
				else {
					// Same nudge check as above, using the fragment's own context.
					if (DbEngine.getInstance(mContext).getLastTrip() != null) {
						SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						String tripStartDate = simpleDateFormat.format(DbEngine.getInstance(mContext).getLastTrip().getStartTime());
						if (check14DaysCondition(simpleDateFormat.parse(tripStartDate))) {
							lastTripScore = DbEngine.getInstance(mContext).getLastTrip().getScore();
							if (homeScreenBean.getFeedbackNudge() &&
									lastTripScore >= FrameworkBuildSettings.NUDGE_SCORE_THRESHOLD &&
									homeScreenBean.getprojectedDiscount() >= FrameworkBuildSettings.NUDGE_TRIP_THRESHOLD) {
								if (homeScreenBean.getFeedbackNudge()) {
									if (PreferencesManager.getInstance().getStringValue("FEEDBACK_ALERT_SHOWN").equals("") ||
											PreferencesManager.getInstance().getStringValue("FEEDBACK_ALERT_SHOWN").equals("true")) {
										showAlert();
										PreferencesManager.getInstance().setStringValue("FEEDBACK_ALERT_SHOWN", "false");

									}
								}
							}
						}
					}
				}
			}catch (Exception e){
				// Parse or database failures in the nudge check are logged only when they carry a
				// message.
				if (e.getMessage() != null) {
					GSLogger.savePseudoLog("DashBoardFragment", "getUserParameters",
							"nudge" + e.getLocalizedMessage(),
							false);
				}
			}


				//DATA RE-SYNC SERVICE CALL
				if(mContext == null)
				{
					// The resubmit also falls back to the application context when the fragment
					// has no activity reference.
					Application application = GosafeApplication.getApp();
					if(application != null)
					{
						Context appContext = application.getApplicationContext();
						if(appContext != null) {
							// Runs only when the backup-service table has queued entries, so the
							// common case makes no extra network call.
							if(!(DbEngine.getInstance(appContext).selectBackupService()).isEmpty()){
								//Data Re-Submit Service Resubmits Missed Data
								ResubmitWebService resubmitWebService=new ResubmitWebService(appContext);
								resubmitWebService.resubmitNetworkCall();
							}
						}
					}
					else{
						GSLogger.savePseudoLog("DashBoardFragment", "getUserParameters",
								"mContext or appContext null so resubmit service call not performed",
								false);
					}
				}
				else{
					// With an activity reference, the same queued-entry check runs against it.
					if(!(DbEngine.getInstance(mContext).selectBackupService()).isEmpty()){
						//Data Re-Submit Service Resubmits Missed Data
						ResubmitWebService resubmitWebService=new ResubmitWebService(mContext);
						resubmitWebService.resubmitNetworkCall();
					}
				}

			}

			@Override
			public void onFailed() {

				try {
					// Even the error tag is guarded, because reading the string resource can throw
					// when the resource is missing.
					tdAnalytics.trackEvent(AnalyticsConstants.sendErrorTags(mContext.getResources().getString(R.string.ensighten_error)));
				} catch (Resources.NotFoundException e) {
					if (e.getLocalizedMessage() != null) {
						GSLogger.savePseudoLog("DashboardFragment", "onFailed",
								"Exception = " + e.getLocalizedMessage(),
								false);
					} else {
						GSLogger.savePseudoLog("DashboardFragment", "onFailed",
								"Exception = null message",
								false);
					}
				} catch (Exception e) {
					if (e.getLocalizedMessage() != null) {
						GSLogger.savePseudoLog("DashboardFragment", "onFailed",
								"Exception e= " + e.getLocalizedMessage(),
								false);
					} else {
						GSLogger.savePseudoLog("DashboardFragment", "onFailed",
								"Exception = null message",
								false);
					}
				}
			}
		};

		GSLogger.showLog("ScoreTask", "DriverId: " + DbEngine.getInstance(mContext).getCustomerId());

		// The request is keyed by the customer ID from the database; results come back through the
		// callbacks above.
		getHomeScreenValuesService.getDriverDetails(DbEngine.getInstance(mContext).getCustomerId());
	}

	/**
	 * gives scores of trips that dont have scores by calling the posting speed limit service
	 */
	private void getScoresOfTrips() {

		// Requests scores for trips still waiting for posted-speed-limit data; it calls the
		// service only when a customer ID exists and at least one trip ID is pending.
		List<String> jsonFormatTripIds = DbEngine.getInstance(mContext).getAllPostedSpeedLimitResponseNotReceivedTripIDs();
		String appClientId = DbEngine.getInstance(mContext).getCustomerId();

		if (appClientId != null && jsonFormatTripIds != null && jsonFormatTripIds.size() > 0) {

			PostedSpeedLimitTripScoresService postedSpeedLimitTripScoresService = new PostedSpeedLimitTripScoresService(mContext) {

				@Override
				public void onScoresReceive(final String overAllscore) {
					// onResume loads userbean before it calls this method, so the returned overall
					// score is written into that loaded bean.
					UserBean userParameter = userbean;
					userParameter.setScore(overAllscore);

					// The ring and timestamp are updated on the UI thread; a null score is ignored
					// and text that is not a number is only logged.
					mContext.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							try {
								String scoreValue = overAllscore;
								if (scoreValue != null) {
									float score = Float.parseFloat(scoreValue);
									updateAverageScoreLayout(score);
									updateLastUpdatedTimeAndDate();
								}
							} catch (NumberFormatException numberException) {
								GSLogger.showLog("Overall score issue");
							}
						}

					});
				}


				@Override
				public void onError() {
				}
			};
			// The trip IDs go to the service as a list in the order the database returned them.
			postedSpeedLimitTripScoresService.getPostedSpeedLimitTripScores(appClientId, jsonFormatTripIds);
		}
	}

	/**
	 * opens the app details page in the system settings
	 */
	private void goToAppSettingsPage() {
		// Opens the system app-details page for this package, where permissions such as background
		// location can be granted by hand.
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		// Uri.fromParts builds a "package:" URI from the package name, which is the form this
		// settings action expects.
		Uri uri = Uri.fromParts("package", mContext.getPackageName(), null);
		intent.setData(uri);
		startActivity(intent);
	}

	/**
	 * Ends the paused-recording UI: clears the stored wake time, hides the pause card, shows the
	 * trial banner for trial users and stops the countdown.
	 */
	private void hideResumeUi() {
		// Resetting the wake time to "0" keeps startResumeFunctionality from finding a future wake
		// time and showing the pause card again.
		resetSleepWakeTime();
		pauseLayout.setVisibility(View.GONE);
		if(isTrailUser)
		{
			if(pauseLayout.getVisibility()==View.GONE)
			{
				llTrailAlertLayout.setVisibility(View.VISIBLE);
			}
		}

		// The timer is stopped last so no further tick can rewrite the pause text after the card
		// is hidden.
		hideTimerUi();
	}
	
	/**
	 * Cancels the countdown and drops the reference, so the next startResumeFunctionality call
	 * creates a new timer instead of finding a stale one.
	 */
	private void hideTimerUi() {
		if (gsCountDownTimer != null) {
			gsCountDownTimer.cancel();
			gsCountDownTimer = null;
		}
	}

	/**
	 * Builds and registers the receiver for the local "location disabled" broadcast; the banner is
	 * refreshed only while the app is visible.
	 */
	private void initializeBroadcastReceiver() {
		locationDisabledReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {

				if (intent.getAction().equalsIgnoreCase("com.tcs.mobility.gosafe.location.disabled")) {

					if (GosafeApplication.isappvisible) {
						isPermissionsGranted();
					}
				}
			}
		};

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.tcs.mobility.gosafe.location.disabled");
		// Registered through requireContext, so this must run while the fragment is attached, as
		// it is in onCreate.
		LocalBroadcastManager.getInstance(requireContext()).registerReceiver(locationDisabledReceiver, intentFilter);
	}

    /**
     * Binds every view field, fills the distance tile from cached data and local trips, and wires
     * the click listeners; it must run before any method that touches these fields, which is why
     * onViewCreated calls it first.
     */
    private void initializeViewComponents(View v) {

        scoreCardContainer = (LinearLayout) v.findViewById(R.id.scoreViewContainer);

        llViewExpansionContainer = (LinearLayout) v.findViewById(R.id.llViewExpansionContainer);

        mTxtPauseTracking = (TextView) v.findViewById(R.id.trackStoppedTxt);
        mTxtPauseTracking.setTypeface(getSansRegular());

        mTipsLayout = (LinearLayout) v.findViewById(R.id.llayout_dashboard_tips);



        startDrivingLayout = (RelativeLayout) v.findViewById(R.id.startDrivingLayout);
        startDriveTextDescriptionContent = (CustomTextView) v.findViewById(R.id.startDriveTextDescriptionContent);
        // The two-argument Html.fromHtml form with FROM_HTML_MODE_LEGACY exists from Android N;
        // older versions use the one-argument form.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            startDriveTextDescriptionContent.setText(Html.fromHtml(getResources().getString(R.string.layout_dashboard_welcome_title_desc), Html.FROM_HTML_MODE_LEGACY));
        } else {
            startDriveTextDescriptionContent.setText(Html.fromHtml(getResources().getString(R.string.layout_dashboard_welcome_title_desc)));
        }
        userLayout = (LinearLayout) v.findViewById(R.id.userLayout);
        pauseLayout = (RelativeLayout) v.findViewById(R.id.pauseLayout);
        pagerTitle = (TextView) v.findViewById(R.id.tvViewPagerTitle);
        ivBadgeImage = (ImageView) v.findViewById(R.id.ivBadge);
        levelCount = (ImageView) v.findViewById(R.id.image_count);
        badgeCountLayout = (LinearLayout) v.findViewById(R.id.badgecount_layout);
        tvAverageScore = (TextView) v.findViewById(R.id.tvAverageScore);
        tvAverageScoreText = (TextView) v.findViewById(R.id.tvAverageScoreText);
        tvProjectedDiscountvalue = (TextView) v.findViewById(R.id.tvProjectedDiscountvalue);
        tvBadge = (TextView) v.findViewById(R.id.tvTotalDistance);
        tvProjectedDiscountText = (TextView) v.findViewById(R.id.tvProjectedDiscountText);
        inAppKMs = (TextView) v.findViewById(R.id.totalDistance);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        // Cached server distance, stored by getUserParameters under "GosafeInAppTotalDistance"; it
        // is 0 on first launch.
        float inAppDistance = prefs.getFloat("GosafeInAppTotalDistance", 0);

        // Whole numbers with grouping separators from the default locale, for example 12345
        // becomes "12,345" in English.
        DecimalFormat formatter = new DecimalFormat("###,###,###");
        DbEngine dbGetData = DbEngine.getInstance(mContext);
        List<TripBean> unScoredTripsList = dbGetData.getUnScoredValidTrips();
        List<TripBean> unSubmittedTripsList = dbGetData.getUnSubmittedValidTrips();
        dbGetData.getUnScoredAndUnSubmittedValidTrips();

        // Same formula as the service refresh: local trip metres are added to the converted cached
        // distance, for example 3,000 m adds 3 km.
        if (unScoredTripsList.size() > 0 || unSubmittedTripsList.size() > 0) {
            for (int i = 0; i < unScoredTripsList.size(); i++) {
                double kms_distance = unScoredTripsList.get(i).getDistance();
                totalKms = totalKms + kms_distance;
            }
            for (int i = 0; i < unSubmittedTripsList.size(); i++) {
                double kms_distance = unSubmittedTripsList.get(i).getDistance();
                totalKms = totalKms + kms_distance;
            }

            // If every local trip has zero distance, the label keeps its layout text because
            // neither branch writes it.
            if (totalKms != 0f) {
                updatedKm = GSEventUtils.converstMilesToKms(inAppDistance);
                InAppKmS = updatedKm + ((float) totalKms / 1000);
                String s = formatter.format((int) InAppKmS);
                inAppKMs.setText(s);

                // The sum is cleared so a later view creation does not add these trips a second
                // time.
                totalKms = 0;

            }

        } else {
            // Without local trips the label shows only the converted cached distance.
            String s = formatter.format((int) (GSEventUtils.converstMilesToKms(inAppDistance)));
            inAppKMs.setText(s);
        }

        tvAlertText = (TextView) v.findViewById(R.id.tvAlertText);
        llTrailAlertLayout = (LinearLayout) v.findViewById(R.id.llTrailAlertLayout);
        tvTripFailureAlertText = (TextView) v.findViewById(R.id.tvTripFailureAlertText);
        llTripFailureLayout = (LinearLayout) v.findViewById(R.id.llTripFailureLayout);
        llNoNetworkLayout = (LinearLayout) v.findViewById(R.id.llNoNetworkLayout);
        tvNetowrkAlertText = (CustomTextView) v.findViewById(R.id.tvNetowrkAlertText);

        rlBagdeLayout = (RelativeLayout) v.findViewById(R.id.rlBagdeLayout);
        // All three tiles share expansionButtonListener, which tells them apart by view ID.
        rlBagdeLayout.setOnClickListener(expansionButtonListener);

        rlAverageScore = (RelativeLayout) v.findViewById(R.id.rlAverageScore);
        rlAverageScore.setOnClickListener(expansionButtonListener);

        rlProjectedDiscount = (RelativeLayout) v.findViewById(R.id.rlProjectedDiscount);
        rlProjectedDiscount.setOnClickListener(expansionButtonListener);

        cvAverageScore = (CustomCircularScoreView) v.findViewById(R.id.cvAverageScore);
        cvAverageScore.setPercent(0.0f, true, 3, 0, mContext, 2);

        ivArrowLayout = (ImageView) v.findViewById(R.id.ivArrowLayout);
        llLastRideInfo = (LinearLayout) v.findViewById(R.id.llLastRideInfo);

        tvLastUpdatedTimeText = (CustomTextView) v.findViewById(R.id.tvLastUpdatedTimeText);
        tvLastUpdatedTime = (CustomTextView) v.findViewById(R.id.tvLastUpdatedTime);
        callButtonLayout = (RelativeLayout) v.findViewById(R.id.call_button_layout);
        callButtonText = (CustomTextView) v.findViewById(R.id.call_text);

        String callUsText = "";
        // If either string resource cannot be read, a fixed English call-to-action text is used so
        // the button is never blank.
        try {
            callUsText = mContext.getResources().getString(R.string.accident_assistance_title_text) + " " + mContext.getResources().getString(R.string.call_us_text);
            callButtonText.setText(callUsText);
        } catch (Exception ex) {
            callUsText = "Had a car accident? Call us";
            callButtonText.setText(callUsText);
        }
        // Built once with this context and reused by populateScoreCard each time the score tile is
        // opened.
        tripScoreCard = new TripScoreCard(mContext, null);

        startDriveClose = (ImageView) v.findViewById(R.id.startDriveClose);
        startDriveClose.setOnClickListener(closeClickListener);

        // The install popup and its three controls are looked up inside the popup layout, not the
        // whole view.
        installTDPopupLayout = (RelativeLayout) v.findViewById(R.id.td_install_popup_window);
        popUpLogoContainer = (LinearLayout) installTDPopupLayout.findViewById(R.id.popup_logo_container);
        popUpCaptionContainer = (LinearLayout) installTDPopupLayout.findViewById(R.id.popup_caption_container);
        popUpCloseButton = (ImageView) installTDPopupLayout.findViewById(R.id.popup_close_button);

        // The distance and discount values use the primary dark colour from the start.
        inAppKMs.setTextColor(ContextCompat.getColor(mContext, R.color.primaryDarker));
        tvProjectedDiscountvalue.setTextColor(ContextCompat.getColor(mContext, R.color.primaryDarker));



        // Logo and caption both log the popup event, set the first-launch value to "2" so the
        // popup stays hidden, and open the insurance fragment.
        popUpLogoContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickGuard.enter(v);
                try {
                    tdAnalytics.trackEvent(AnalyticsConstants.ScreenNameConstants.UBIMOBILE_DASHBOARD_TDINSURANCEPOPUP);
                    PrefManager.savePrefString("isAppLaunchedFirstTime", "2");
                    changeContentFragment(TDInsuranceFragment.class, null, true);
                }
                finally {
                    ClickGuard.exit();
                }


            }
        });

        popUpCaptionContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickGuard.enter(v);
                try {
                    tdAnalytics.trackEvent(AnalyticsConstants.ScreenNameConstants.UBIMOBILE_DASHBOARD_TDINSURANCEPOPUP);
                    PrefManager.savePrefString("isAppLaunchedFirstTime", "2");
                    changeContentFragment(TDInsuranceFragment.class, null, true);
                }
                finally {
                    ClickGuard.exit();
                }


            }
        });

        // Closing also writes "2", so onViewCreated keeps the popup hidden on later visits.
        popUpCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickGuard.enter(v);
                try {
                    tdAnalytics.trackEvent(AnalyticsConstants.ScreenNameConstants.UBIMOBILE_DASHBOARD_TDINSURANCEPOPUPCLOSE);
                    PrefManager.savePrefString("isAppLaunchedFirstTime", "2");
                    installTDPopupLayout.setVisibility(View.GONE);
                }
                finally {
                    ClickGuard.exit();
                }


            }
        });

        // The call button opens the contact screen inside the dashboard's content area.
        callButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickGuard.enter(v);
                try {
                    changeContentFragment(ContactUsFragment_1.class, null, true);
                }
                finally {
                    ClickGuard.exit();
                }


            }
        });

        // Tapping the pause card ends the pause at once: the pause text is reset to "0", the
        // stopped flag cleared and stopResumeFunctionality broadcasts the resume and hides the
        // pause UI.
        pauseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickGuard.enter(v);
                try {
                    PreferencesManager mPref = new PreferencesManager(mContext);
                    mPref.setStringValue("app_track_pause_time_text", "0");
                    UtilConstants.setTripStopped(false);
                    stopResumeFunctionality();
                }
                finally {
                    ClickGuard.exit();
                }


            }
        });


        // Update score card spoken feedback
        ViewCompat.setAccessibilityDelegate(tvAverageScore, new AccessibilityDelegateCompat() {
            // Screen readers hear "Your score is" followed by the two-digit score currently shown.
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                String feedback = "Your score is " + tvAverageScore.getText();
                info.setHintText(feedback);
            }
        });
    }


    /**
     * Restores the user's recent trip IDs from the server; success sets "user_trip_backup_status"
     * to 1, which the disclosure dialog in onResume reads to offer the backup-available info.
     */
    private void loadData() {
        GetRecentTripsIDsService tripsIDsService = new GetRecentTripsIDsService() {
            @Override
            public void onResponseError(String message) {
                GSLogger.savePseudoLog("TRIP RESTORE", "", "Trip restore failed " + message, false);
            }

            @Override
            public void onResponseSuccess(boolean value) {

                PreferencesManager preferencesManager = new PreferencesManager(mContext);
                preferencesManager.setValue("user_trip_backup_status", 1L);
            }
        };

        DbEngine dbEngine = DbEngine.getInstance(mContext);
        String customerId = dbEngine.getCustomerId();
        // The request uses the customer ID from the local database.
        tripsIDsService.getRecentTripIdsByLimit(mContext, customerId);
    }


    /**
     * Adds the tip card view once; onViewCreated is its only caller, so tips are not duplicated
     * within one view.
     */
    private void loadDynamicScoreOverViewMessages() {
        TripScoreTipCard tipCard = new TripScoreTipCard(this);
        View tipsView = tipCard.getDashBoardTipView();
        mTipsLayout.addView(tipsView);
    }

    /**
     * @param inputName1 - first array
     * @param inputName2 - second array
     * @return - return concatenate array of inputName1+inputName2
     */
    private static String[] join(String[] inputName1, String[] inputName2) {
        // Concatenates two arrays with the first array's items first, for example lengths 2 and 3
        // give 5; when one array is null the other is returned as it is, and when both are null
        // the result is null.
        if (inputName2 != null && inputName1 != null) {
            String[] outputName = new String[inputName1.length + inputName2.length];
            System.arraycopy(inputName1, 0, outputName, 0, inputName1.length);
            System.arraycopy(inputName2, 0, outputName, inputName1.length, inputName2.length);
            return outputName;
        } else if (inputName2 == null) {
            return inputName1;
        } else {
            return inputName2;
        }
    }

    /**
     * This method is used to Load the data in dash board
     */
    private void populateDataInDashBoard() {
        // Runs in this order: the badge check sets the start-driving card, the cached score may
        // then hide it again, and the cached discount fills its tile.
        checkBadgesForFirstRide();
        populateAverageScore();
        populateProjectedDiscount();
    }

    /**
     * this method is used to populate the badge information when user has some badges otherwise it shows no badges
     *
     * @return - view of how user badges screen layout looks.
     */
    private View populateBadgesInBadgesLayout() {
        // Fills a view with up to three most recent unlocked badges, or returns a "no badges" view
        // when there are none.
        DbEngine.getInstance(mContext);
        // getRecentSortedBadges returns newest first or null, so index 0 is the latest badge.
        List<BadgeBean> lstBadges = getRecentSortedBadges();
        int[] imageViewId = {R.id.ivBadge1, R.id.ivBadge2, R.id.ivBadge3};
        int[] imageViewCountId = {R.id.image_count1, R.id.image_count2, R.id.image_count3};
        int[] textViewNameId = {R.id.tvBadge1Desc, R.id.tvBadge2Desc, R.id.tvBadge3Desc};
        int[] textViewEarnedId = {R.id.tvBadge1Earned, R.id.tvBadge2Earned, R.id.tvBadge3Earned};
        View view;

        // if the user has less than one badge
        if (lstBadges == null || lstBadges.size() < 1) {
            // Users without unlocked badges get the empty-state layout and nothing below runs.
            view = mLayoutInflater.inflate(R.layout.user_nobadge_layout, null, false);
            return view;
        }

        // if the user has at least one badge
        view = mLayoutInflater.inflate(R.layout.user_badges_layout, null, false);

        if (lstBadges.size() > 0) {
            // Stops at three badges or the list length, whichever is smaller, because the layout
            // has three slots given by the ID arrays above.
            for (int i = 0; i < 3 && i < lstBadges.size(); i++) {
                BadgeBean badge = lstBadges.get(i);
                ImageView badgeImageView = (ImageView) view.findViewById(imageViewId[i]);
                ImageView countImageView = (ImageView) view.findViewById(imageViewCountId[i]);
                // The "view badges" text is the same view on every pass; it is found and wired
                // inside the loop.
                txtViewBadges = (CustomTextView) view.findViewById(R.id.txt_view_badges);

                txtViewBadges.setOnClickListener(badgeClickListener);

                badgeImageView.setImageResource(LevelAndBadgeProviderModified.getUnlockedBadgeImageResourceId(badge.getBadgeId()));

                // Level "1" shows one star, "2" two stars, and any other value three stars.
                if (badge.getLevelId().equals("1")) {
                    countImageView.setImageResource(R.drawable.star);

                } else if (badge.getLevelId().equals("2")) {
                    countImageView.setImageResource(R.drawable.startwo);
                } else {
                    countImageView.setImageResource(R.drawable.starthree);
                }

                // The bean is stored as the tag so badgeClickListener can read it back when the
                // image is tapped.
                badgeImageView.setTag(badge);
                badgeImageView.setOnClickListener(badgeClickListener);

                TextView textViewName = (TextView) view.findViewById(textViewNameId[i]);
                textViewName.setText(badge.getName());

                TextView textViewEarned = (TextView) view.findViewById(textViewEarnedId[i]);
                // The earned label combines a resource text and a formatted date; an unparseable
                // time leaves the date part empty.
                textViewEarned.setText(formatTimeForBadge(badge.getUnlockTime()));

                // The newest badge also updates the header badge and decides the start-driving
                // card.
                if (i == 0) {
                    setLastBadge(badge);
                }
            }
        }

        return view;
    }

    /**
     * Restores the ring from the cached score before any network result arrives; a cached 0 leaves
     * the ring as initialized.
     */
    private void populateAverageScore() {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        float driverScore = prefs.getFloat("GoSafeProjectedScorePref", 0.0f);
            if (driverScore > 0) {
            updateAverageScoreLayout(driverScore);
        }
    }

    /**
     * Runs the home-screen refresh and the public-transport version check on the single background
     * thread, so repeated calls run one after another.
     */
    private void populateAllScoresTaskWithExecutors() {
        if (populateAllScoresTaskService == null) {
            populateAllScoresTaskService = Executors.newSingleThreadExecutor();
        }
        // The handler is tied to the main looper, so runnables posted to it run on the UI thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        populateAllScoresTaskService.execute(new Runnable() {
            @Override
            public void run() {
                // getUserParameters only starts the request here; its callbacks arrive later.
                getUserParameters();
                DbEngine dbGetData = DbEngine.getInstance(mContext);
                inititePublicTransportLatLngServiceCall(dbGetData.getCustomerId(), mContext);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        });
    }

    /**
     * Calls the station service when the stored public-transport version is missing or older than
     * the configured one.
     */
    private void inititePublicTransportLatLngServiceCall(String customerID, Activity activity) {
        String currentPublicTransportVersion;
        String latestPublicTransportVersion;
        try {
            currentPublicTransportVersion = PreferencesManager.getInstance().getStringValue("publicTransportVersion");
            DbEngine dbGetData = DbEngine.getInstance(activity);
            latestPublicTransportVersion = dbGetData.retrieveGenericConfigBean().getPublicTransportVersion();
            // If either version is empty, "null" or null, the service is called without comparing;
            // "".equalsIgnoreCase(null) is false, so a null value also reaches the else branch.
            if (!"".equalsIgnoreCase(currentPublicTransportVersion)
                    && !"".equalsIgnoreCase(latestPublicTransportVersion)
                    && !"null".equalsIgnoreCase(currentPublicTransportVersion)
                    && !"null".equalsIgnoreCase(latestPublicTransportVersion) && currentPublicTransportVersion != null && latestPublicTransportVersion != null) {

                // Call the service only when the configured version is newer than the stored one.
                int intCurrentPublicTransportVersionValue = Integer.parseInt(currentPublicTransportVersion);
                // Compares the versions as integers: stored "3" and latest "5" calls the service,
                // "5" and "5" does not; non-numeric text throws and is logged by the general
                // catch.
                int intLatestPublicTransportVersionValue = Integer.parseInt(latestPublicTransportVersion);
                if (intLatestPublicTransportVersionValue > intCurrentPublicTransportVersionValue) {
                    callPublicTransportLatLngService(activity, customerID, latestPublicTransportVersion);
                }
            } else {
                // A missing version calls the service even when the latest version itself is the
                // missing one.
                callPublicTransportLatLngService(activity, customerID, latestPublicTransportVersion);
            }
        } catch (IllegalStateException e) {
            if (e.getLocalizedMessage() != null) {
                GSLogger.savePseudoLog("DashboardFragment", "inititePublicTransportLatLngServiceCall", "Exception = " + e.getLocalizedMessage(), false);
            } else {
                GSLogger.savePseudoLog("DashboardFragment", "inititePublicTransportLatLngServiceCall", "Exception = " + "null message", false);
            }
        } catch (Exception e) {
            // This catch also covers a null config bean from the database and the
            // NumberFormatException from parsing.
            GSLogger.savePseudoLog("DashboardFragment", "inititePublicTransportLatLngServiceCall", "Exception = " + e.getLocalizedMessage(), false);
        }
    }

    /**
     * Starts a new last-trip task on each call; it uses the shared thread-pool executor, so tasks
     * from repeated calls can overlap and all write the same tripBean and allTripsData fields.
     */
    private void loadLastTripInformations() {
        try {
            PopulateLastTripInfoTask populateLastTripInfoTask = new PopulateLastTripInfoTask();
            populateLastTripInfoTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (IllegalStateException e) {
            if (e.getLocalizedMessage() != null) {
                GSLogger.savePseudoLog("DashBoardFragment", "loadLastTripInformations", "Exception = " + e.getLocalizedMessage(), false);
            } else {
                GSLogger.savePseudoLog("DashBoardFragment", "loadLastTripInformations", "Exception = " + "null message", false);
            }
        } catch (Exception e) {
            if (e.getLocalizedMessage() != null) {
                GSLogger.savePseudoLog("DashBoardFragment", "loadLastTripInformations", "Exception = " + e.getLocalizedMessage(), false);
            } else {
                GSLogger.savePseudoLog("DashBoardFragment", "loadLastTripInformations", "Exception = " + "null message", false);
            }
        }
    }

    /**
     * Fills the last-ride card from tripBean and returns whether the card should be shown: false
     * when there is no trip or it started more than 12 hours ago.
     */
    private boolean populateLastRideLayout() {
        // "0.##" drops trailing zeros, so 1500 m shows as "1.5" and 2000 m as "2".
        DecimalFormat formatTwoDecimalPlaces = new DecimalFormat("0.##");
        if (tripBean == null) {
            return false;
        }

        long tripStartTime = tripBean.getStartTime();

        // The card covers trips that started within the last 12 hours; older trips leave the card
        // hidden.
        if (!isTravelInLasthour(tripStartTime,12)) {
            return false;
        }

        ((CustomTextView) llLastRideInfo.findViewById(R.id.lastRideDateTime)).setText(formatStartDate(tripStartTime));

        CustomTextView tvp_source = (CustomTextView) llLastRideInfo.findViewById(R.id.tvLastRideSource);
        CustomTextView tvp_destination = (CustomTextView) llLastRideInfo.findViewById(R.id.tvLastRideDestination);
        // A missing, blank or "Resolving location..." address shows the "confirming location" text
        // instead.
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


        // If either end still shows "confirming location", the addresses are looked up in the
        // background, but only while the network is available.
        if(tvp_destination.getText().toString().equals(mContext.getResources().getString(R.string.confirming_location)) ||
                tvp_source.getText().toString().equals(mContext.getResources().getString(R.string.confirming_location))){
            if (AlertUtility.isNetworkAvailable(mContext)) {
                populateLocationTaskWithExecutors();
            }
        }



        ((CustomTextView) llLastRideInfo.findViewById(R.id.tvLastRideDistance)).setText(formatTwoDecimalPlaces.format(tripBean.getDistance() / 1000.0 ) + " " + (((tripBean.getDistance() / 1000.0 ) > 1.0 ) ? mContext.getResources().getString(R.string.kilometres_string) : mContext.getResources().getString(R.string.kilometre_string)));

        // The duration text from FrameworkUtils comes either as minutes with "min"/"mins" or as
        // hours and minutes separated by ":".
        CustomTextView tvp_lasttripduration = (CustomTextView) llLastRideInfo.findViewById(R.id.tvLastRideDuration);
        String resultDate = FrameworkUtils.getTripDurationInHoursAndMinutes(tripBean.getEndTime(), tripBean.getStartTime());

        if(resultDate.contains("min")) {

            // "mins" is replaced first because replacing "min" inside "mins" would leave a stray
            // "s"; for example "12 mins" becomes "12" plus the localized plural word.
            if(resultDate.contains("mins")) {
                resultDate = resultDate.replaceAll("mins", mContext.getResources().getString(R.string.minutes_string));
            } else if(resultDate.contains("min")) {
                resultDate = resultDate.replaceAll("min",mContext.getResources().getString(R.string.minute_string));
            }

            tvp_lasttripduration.setText(resultDate);

        } else if(resultDate.contains(":")) {
            // The hour form is split on ":": "1:05" becomes 1 with the hour word and 05 with the
            // minutes word, while "2:00" keeps only the hour part because 0 minutes is dropped.
            String parts[] = resultDate.split(":");
            resultDate = parts[0] +mContext.getResources().getString(R.string.hour_string);
            if(Integer.parseInt(parts[1]) > 0) {
                resultDate = resultDate + parts[1] + mContext.getResources().getString(R.string.minutes_string);
            }
            tvp_lasttripduration.setText(resultDate);
        }




        // Score text, ring and progress bar are handed to MyTripListAdapter.postedSpeedValidation,
        // which decides how a pending or final score is displayed.
        CustomTextView tvLastRideAverageScore = (CustomTextView) llLastRideInfo.findViewById(R.id.tvLastRideAverageScore);
        CustomCircularScoreView cvLastRideAverageScore = (CustomCircularScoreView) llLastRideInfo.findViewById(R.id.cvLastRideAverageScore);
        ProgressBar progressBarScore=(ProgressBar)llLastRideInfo.findViewById(R.id.progressBarScore);
        CustomCircularScoreView cvLastRideMap = (CustomCircularScoreView) llLastRideInfo.findViewById(R.id.cvLastRideMapIcon);
        // A zero score is logged with the trip ID, since the card's rendering of 0 depends on
        // posted-speed state.
        if (tripBean.getScore()==0)
        {
            GSLogger.savePseudoLog(TAG,"","trip processed result "+tripBean.getScore()+" tripid "+tripBean.getTripId(),false);
        }

        // With local scoring off the trip's own posted-speed status is passed; with it on, false
        // is passed so the score is treated as final.
        if(!AppNotificationSettings.getLocalScoringStatus(mContext)) {
            MyTripListAdapter.postedSpeedValidation(tripBean.getPostedSpeedLimitStatus(),tripBean.getPostedSpeedLimitReceivedStatus(), tripBean.getScore(), tvLastRideAverageScore, cvLastRideAverageScore,progressBarScore);
        }
        else {
            MyTripListAdapter.postedSpeedValidation(false,tripBean.getPostedSpeedLimitReceivedStatus(), tripBean.getScore(), tvLastRideAverageScore, cvLastRideAverageScore,progressBarScore);
        }

        // The map icon reuses the circular view for its outline.
        cvLastRideMap.setPercent(0, false, 1, 5, mContext, 6);
        cvLastRideMap.invalidate();

        CustomTextView mSeeAllTripTv=(CustomTextView)llLastRideInfo.findViewById(R.id.tvSeeAllTrips);
        // Both the "see all" text and the map icon go to myTripListener, which tells them apart by
        // view ID.
        mSeeAllTripTv.setOnClickListener(myTripListener);

        cvLastRideMap.setOnClickListener(myTripListener);
        //Accessibility
        ViewCompat.setAccessibilityDelegate(tvLastRideAverageScore, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                // Screen readers hear "Your score is" followed by whatever text the score view
                // shows when the node is built.
                info.setHintText("Your score is "+tvLastRideAverageScore.getText());
            }
        });
        return true;
    }

    /**
     * Resolves missing start and end addresses of tripBean off the UI thread, shows them on the
     * card, and saves newly found ones to the database.
     */
    private void populateLocationTaskWithExecutors() {
        if (populateLocationTaskService == null) {
            populateLocationTaskService = Executors.newSingleThreadExecutor();
        }
        // One-element arrays act as mutable holders that both inner runnables can change, since
        // captured locals must be effectively final.
        final String[] source = {tripBean.getStartLocationAddress()};
        final String[] destination = {tripBean.getEndLocationAddress()};
        // These flags record whether the address came from the database, so only newly looked-up
        // addresses are written back.
        final boolean[] isStartLocationPresentInDB = {false};
        final boolean[] isEndLocationPresentInDB = {false};
        // The handler posts the second half of the work to the main thread, where views can be
        // changed.
        Handler handler = new Handler(Looper.getMainLooper());
        populateLocationTaskService.execute(new Runnable() {
            @Override
            public void run() {
                //Background work here
                if(source[0] !=null && source[0].length()>0){
                    // A non-empty stored address is kept as it is, even when it is the "Resolving
                    // location..." placeholder.
                    isStartLocationPresentInDB[0] = true;
                }else {
                    // The lookup takes the stored coordinates split on commas.
                    source[0] = FrameworkUtils.returnLocationAddress(mContext, tripBean.getStartLocation().split(","));
                    // Only the text before the first comma is kept as the short address shown on
                    // the card.
                    source[0] = source[0].split(",").length>0?source[0].split(",")[0]:null;
                }
                if(destination[0] !=null && destination[0].length()>0){
                    isEndLocationPresentInDB[0] = true;
                }else {
                    destination[0] = FrameworkUtils.returnLocationAddress(mContext, tripBean.getEndLocation().split(","));
                    destination[0] = destination[0].split(",").length>0?destination[0].split(",")[0]:null;
                }
                // Results go back to the UI thread through the main-looper handler.
                handler.post(new Runnable() {
                    public void run() {
                        //UI Thread work here
                        CustomTextView tvp_source = (CustomTextView) llLastRideInfo.findViewById(R.id.tvLastRideSource);
                        // The placeholder and empty results are never shown, so the card keeps
                        // "confirming location" in those cases.
                        if(source[0]!=null && !source[0].equals("") && !source[0].equals("Resolving location..."))
                            tvp_source.setText(source[0]);
                        CustomTextView tvp_destination = (CustomTextView) llLastRideInfo.findViewById(R.id.tvLastRideDestination);
                        if(destination[0]!=null && !destination[0].equals("") && !destination[0].equals("Resolving location..."))
                            tvp_destination.setText(destination[0]);
                        if (tripBean!=null){

                            // Only looked-up, non-empty addresses are copied into tripBean; stored
                            // ones are left as they are.
                            if(source[0]!= null && !source[0].equals("") && !isStartLocationPresentInDB[0]){
                                tripBean.setStartLocationAddress(source[0]);
                            }
                            if(destination[0] != null && !destination[0].equals("") && !isEndLocationPresentInDB[0]){
                                tripBean.setEndLocationAddress(destination[0]);
                            }
                            // The database update runs when at least one end was looked up.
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
     * Shows the cached projected discount as a whole-number percent, for example "12" becomes
     * "12%".
     */
    private void populateProjectedDiscount() {
        SharedPreferences preferenceManager= PreferenceManager.getDefaultSharedPreferences(mContext);
        // The cached value must be integer text; getUserParameters writes it with
        // String.valueOf(int), and the default is "0".
        int discountValue = Integer.parseInt(preferenceManager.getString("GoSafeProjectedDiscountPref", "0"));

        String str = String.valueOf(discountValue) + "%";
        tvProjectedDiscountvalue.setText(str);
    }


    /**
     * Builds the sub-score breakdown for the average-score tile from the four cached sub-scores,
     * each defaulting to 0.
     */
    private View populateScoreCard() {

        SharedPreferences preferenceManager= PreferenceManager.getDefaultSharedPreferences(mContext);
        float acceleration = preferenceManager.getFloat("GoSafeAccelerationScore",0.0f);
        float braking = preferenceManager.getFloat("GoSafeBrakingScore",0.0f);
        float speeding = preferenceManager.getFloat("GoSafeSpeedingScore",0.0f);
        float handling = preferenceManager.getFloat("GoSafeCorneringScore",0.0f);
        // TripScoreCard takes the scores in the order braking, speeding, acceleration, handling;
        // the cornering score is passed as handling.
        View view =tripScoreCard.getView(braking,speeding,acceleration,handling);
        // The animation starts right after the view is built, before it is added to the container.
        tripScoreCard.animScores(braking,speeding,acceleration,handling);
        ImageView closebtn=view.findViewById(R.id.AverageScoreCloseBtn);
        closebtn.setOnClickListener(collapseCloseListener);
        return view;
    }

    /**
     * Recomputes the distance label from the cached server distance plus only unscored local
     * trips; with no such trips, or only zero-length ones, the label is left as it is.
     */
    private void populateTotalKms() {
        SharedPreferences preferenceManager=PreferenceManager.getDefaultSharedPreferences(mContext);
        final Float InAppKmPreference=preferenceManager.getFloat("GosafeInAppTotalDistance",0.0f);
        final DecimalFormat format = new DecimalFormat("###,###,###");

        List<TripBean> tripValid=DbEngine.getInstance(mContext).getUnScoredValidTrips();
        // Adds to the field totalKmsPop, so the sum carries over between calls.
        for (int i=0;i<tripValid.size();i++){
            totalKmsPop += tripValid.get(i).getDistance();
        }
        // For example a converted cached 120 km plus 2,500 m of unscored trips gives 122.5, shown
        // as "122".
        if (totalKmsPop!=0){
            updatedKmPop = GSEventUtils.converstMilesToKms(InAppKmPreference);
            InAppKmPop = updatedKmPop + ((float) totalKmsPop) /1000.0f;
            inAppKMs.setText(format.format((int) InAppKmPop));
        }
    }
    /**
     * Registers the local trip and score receiver and the connectivity receiver; onResume calls it
     * each time, and onPause and onStop unregister them.
     */
    private void registerListener()
    {
        IntentFilter filter = new IntentFilter();
        // The literals equal TRIP_UPDATE and SCORE_UPDATE, which the receiver compares against.
        filter.addAction ("TRIP_UPDATE");
        filter.addAction ("com.tcs.mobility.framework.tripinitiated");
        filter.addAction("update_scores");

        // The trip and score receiver is registered with LocalBroadcastManager, so only broadcasts
        // sent inside the app reach it.
        LocalBroadcastManager.getInstance(mContext).registerReceiver (receiver, filter);

        // The network receiver exists once onCreate has run; it uses the system connectivity
        // action, so it needs a real context registration.
        if (networkStateReceiver != null){
            networkStateReceiver.addListener(this);
            mContext.registerReceiver(networkStateReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }

    }

    /**
     * Positions the tile arrow so its centre sits at the given screen x.
     */
    private void setArrowLayout(float starMargin){
        DisplayMetrics metrics = new DisplayMetrics();
        mContext.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The arrow is taken to be 25 dp wide.
        float dpWidth = 25;
        LinearLayout.LayoutParams arrowLayoutParams = (LinearLayout.LayoutParams)ivArrowLayout.getLayoutParams();
        // Half the arrow width in pixels is subtracted: at density 2.0 the arrow is 50 px, so a
        // tile centre of 400 gives a start margin of 375.
        int arrowMarginStart=(int)(starMargin-(metrics.density*dpWidth/2));
        arrowLayoutParams.setMarginStart(arrowMarginStart);
        ivArrowLayout.setLayoutParams(arrowLayoutParams);
    }

    /**
     * Shows the newest badge in the header and decides the start-driving card.
     */
    private void setLastBadge(BadgeBean badgeBean) {
        int mIconId=LevelAndBadgeProviderModified.getUnlockedBadgeImageResourceId(badgeBean.getBadgeId());
        ivBadgeImage.setScaleType(ImageView.ScaleType.FIT_XY);
        ivBadgeImage.setImageResource(mIconId);

        badgeCountLayout.setVisibility(View.VISIBLE);

       // Level "2" and "3" show two and three stars and "1" one star; any other level keeps the
       // previous star image.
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

       // The start-driving card shows only when there is no server score, no last-ride card and no
       // tips; any one of them hides it.
       if (mDriverScore == 0 && llLastRideInfo.getVisibility() == View.GONE && mTipsLayout.getVisibility() == View.GONE){
           startDrivingLayout.setVisibility(View.VISIBLE);
       }else {
           startDrivingLayout.setVisibility(View.GONE);
       }
    }

    /**
     * Sets the dashboard title in white with no up arrow.
     */
    private void setToolbar() {
        String title = mContext.getString(R.string.dashboard_page_title);
        showNavigationUpIcon(false, false);
        setToolbarTitle(title);
        setToolbarTitleColor(ContextCompat.getColor(mContext, R.color.white));
    }

    /**
     * Restores or ends the paused-recording state from stored preferences: a future wake time
     * shows the pause card with a countdown, otherwise a visible pause card is closed.
     */
    private void startResumeFunctionality() {
        // The banner is refreshed first so pause handling starts from the current permission
        // state.
        isPermissionsGranted();
        PreferencesManager mPreferencesManager = PreferencesManager.getInstance();
        // The wake time is an absolute epoch time in milliseconds stored as text; empty or missing
        // means no pause.
        String sleepWakeupTimeinMillis = mPreferencesManager.getStringValue("sleepWakeupTimeinMillis");
        String val = mPreferencesManager.getStringValue("stopTrip");
        int i = 0;
        long mMilliSecondsRemaining = 0;
        // "stopTrip" is parsed when present; text that is not a number would throw here.
        if (val != null && val.length() > 0) {
            i = Integer.parseInt(val);
        }
        if (sleepWakeupTimeinMillis != null && sleepWakeupTimeinMillis.length() > 0) {
            mMilliSecondsRemaining =  Long.parseLong(sleepWakeupTimeinMillis);
        }
        // Only a wake time later than now counts as an active pause; "0", written by
        // resetSleepWakeTime, never does.
        if (mMilliSecondsRemaining > System.currentTimeMillis()) {
            pauseLayout.setVisibility(View.VISIBLE);
            tdAnalytics.trackEvent(AnalyticsConstants.ScreenNameConstants.UBIMOBILE_DASHBOARD_RECORDING_PAUSED);
            // While offline and paused, the trial banner is hidden so the two alerts do not stack.
            if (llNoNetworkLayout.getVisibility() == View.VISIBLE && pauseLayout.getVisibility() == View.VISIBLE) {
                llTrailAlertLayout.setVisibility(View.GONE);
            }
            PreferencesManager mPreferencesManager1 = new PreferencesManager(mContext);
            String mTime = mPreferencesManager1.getStringValue("app_track_pause_time");
            boolean isPauseWeeks = false;
            // Pauses measured in weeks are detected from the stored pause text in English or
            // French; for them the absolute wake time is passed unchanged and isPauseWeeks is set.
            if (!mPreferencesManager.getStringValue("app_track_pause_time_text").contains("week") &&
                    !mPreferencesManager.getStringValue("app_track_pause_time_text").contains("semaines") &&
                    !mPreferencesManager.getStringValue("app_track_pause_time_text").contains("semaine")) {
                isPauseWeeks = false;
                // Other pauses pass the remaining time: a wake time 90,000 ms from now leaves
                // 90,000 ms.
                mMilliSecondsRemaining = mMilliSecondsRemaining - System.currentTimeMillis();
            } else {
                isPauseWeeks = true;
            }
            PreferencesManager mPreferencesManager2 = new PreferencesManager(mContext);
            String mText = mPreferencesManager2.getStringValue("app_track_pause_time_text");
            // Only one timer is created; hideTimerUi nulls the field so a later pause can start a
            // new one.
            if (gsCountDownTimer == null) {
                // The timer ticks every 1000 ms with the stored pause text and the week flag.
                gsCountDownTimer = new GSCountDownTimer(mText,mMilliSecondsRemaining, 1000, isPauseWeeks) {
                    @Override
                    public void onTimeTicked(String timeTicked) {
                        if (timeTicked != null) {
                            String timeText =  mContext.getString(R.string.layout_dashboard_app_track_pause_label);
                            String resumeText = mContext.getString(R.string.resume_in);

                            // The timer's " Days" text is replaced with the localized word so the
                            // label matches the app language.
                            if (timeTicked.contains(" Days.")){
                                timeTicked = timeTicked.replace(" Days", mContext.getResources().getString(R.string.days));
                            }
                            // A "0" directly before the days word, with the text before the first
                            // "d" being exactly "0", means no days are left, and the pause is
                            // ended through hideSleepView.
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
                        // Ending from the timer clears the pause text, hides the pause UI, clears
                        // the stopped flag and broadcasts the resume.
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
            // With no active pause, a pause card that is still visible is closed the same way the
            // timer ends it.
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
     * Ends a pause: stores "0" for "stopTrip", sends the local resume broadcast and hides the
     * pause UI.
     */
    private void stopResumeFunctionality() {
        PreferencesManager mPreferencesManager1 = new PreferencesManager(mContext);
        mPreferencesManager1.setStringValue("stopTrip", String.valueOf(0));
        // The broadcast goes out before the UI is hidden, so listeners learn of the resume even if
        // hiding fails.
        broadcastTripIntiation();
        hideResumeUi();
    }

    /**
     * Draws the overall score: the text is the truncated score with at least two digits, and the
     * ring, tips and start card depend on whether the score is positive.
     */
    private void updateAverageScoreLayout(float driverScore){
        // The cast truncates before formatting, so 7.9 shows "07" and 85.4 shows "85".
        tvAverageScore.setText(String.format("%02d",(int)driverScore));
        // A positive score shows tips and a ring coloured by Utils.getColorBasedOnScore and hides
        // the start card; 0 or less shows the start card and hides tips.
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

	/**
	 * Parses the server's unlocked-badge list and updates the badge table, returning the
	 * database's update count (0 when nothing was parsed or an error was logged).
	 */
	private long updateBadge(String unlockedBadgeString) {

		DbEngine dbEngine = DbEngine
				.getInstance(mContext);

		ArrayList<BadgeBean> badgeBeanArrayList = new ArrayList<BadgeBean>();

		long badgeUpdateStatus = 0;
		try {
			// The literal text "null" is treated the same as no data.
			if (unlockedBadgeString != null
					&& !unlockedBadgeString.equalsIgnoreCase("null")) {

				// Each array item is a string of up to three underscore-separated fields.
				JSONArray unlockedBadgeArray = new JSONArray(
						unlockedBadgeString);
				// Collects badge IDs without separators, used only in the log entry below.
				String badgeString = "";
				BadgeBean badgeBean = null;

				for (int i = 0; i < unlockedBadgeArray.length(); i++) {
					String badgeID = null;
					String tripID = null;
					String unlockDate = null;

					String badgeDetails = unlockedBadgeArray.getString(i);

					// Fields are split on "_", so an ID, date or trip ID that contains an
					// underscore would shift the fields that follow it.
					String arr[] = badgeDetails.split("_");

					if (arr != null && arr.length > 0) {

						for (int j = 0; j < arr.length; j++) {

							// Field 0 is the badge ID, field 1 the unlock time and field 2 the
							// trip ID; for example "B7_<time>_T42" marks badge B7 unlocked at that
							// time on trip T42, and extra fields are ignored.
							switch (j) {

							case 0:

								badgeID = arr[0];
								badgeString = badgeString
										+ badgeID;

								if (badgeID != null
										&& badgeID
												.trim()
												.length() > 0) {

									// Only badges already present in the local table are updated;
									// unknown IDs are not added.
									if (dbEngine.isBadgePresent(badgeID
											)) {
										badgeBean = dbEngine.getBadgeById(badgeID
												);

										badgeBeanArrayList.add(badgeBean);

									}

								}
								break;

							case 1:
								// A present unlock time also sets the unlock status to "true".
								unlockDate = arr[1];
								if (unlockDate != null
										&& badgeBean != null) {
									badgeBean
											.setUnlockTime(unlockDate);
									badgeBean
											.setUnlockStatus("true");
								}
								break;
							case 2:
								tripID = arr[2];
								if (tripID != null
										&& badgeBean != null) {
									badgeBean.setTripID(tripID);
								}
								break;
							default:
								break;
							}
						}
					}
				}

				// A positive count means at least one badge changed, so the badge layout is
				// rebuilt.
				badgeUpdateStatus = dbEngine
						.updateUnlockedBadges(badgeBeanArrayList);
				if (badgeUpdateStatus > 0) {
					populateBadgesInBadgesLayout();

				}

				GSLogger.savePseudoLog(TAG, "", "Unlocked badges list "
						+ badgeString, false);
			}
		} catch (JSONException e) {
			if (e.getLocalizedMessage() != null) {

				GSLogger.savePseudoLog("DashboardFragment", "updateBadge",
						"Exception = " + e.getLocalizedMessage(), false);
			} else {
				GSLogger.savePseudoLog("DashboardFragment", "updateBadge",
						"Exception = null message", false);
			}

		} catch (java.lang.Exception exception) {
			if (exception.getLocalizedMessage() != null) {

				GSLogger.savePseudoLog("DashboardFragment", "updateBadge",
						"Exception = " + exception.getLocalizedMessage(), false);
			} else {
				GSLogger.savePseudoLog("DashboardFragment", "updateBadge",
						"Exception = null message", false);
			}

		}

		return badgeUpdateStatus;

	}

	
	/**
	 * Updates the Last updated time on dashboard
	 */
	private void updateLastUpdatedTimeAndDate() {
		// Shows or hides the "last updated" time: hidden when there are no unsubmitted or unscored
		// valid trips, otherwise shown from the stored timestamp if it is within 14 days.
		try{
			// Both lists must be empty for the label to hide in this first branch.
			if(FrameworkUtils.isListEmpty(DbEngine.getInstance(mContext).getUnSubmittedValidTrips())
					&& DbEngine.getInstance(mContext).getUnScoredValidTripIDs().size() <= 0){
				//Hide the last updated time if there are no valid trips
				tvLastUpdatedTime.setVisibility(View.GONE);
				tvLastUpdatedTimeText.setVisibility(View.GONE);

			}
			else{
				// When the stored timestamp is empty, the labels keep whatever visibility they
				// already have.
				if( new PreferencesManager(mContext).getStringValue("pref_key_last_updated")!=null && !"".equalsIgnoreCase( new PreferencesManager(mContext).getStringValue("pref_key_last_updated"))){
					DateFormatSymbols dfs = new DateFormatSymbols(
							Locale.getDefault());
					// The AM/PM markers are fixed to "AM"/"PM", as in formatStartDate.
					String[] meridiems = new String[2];
					meridiems[0] = "AM";
					meridiems[1] = "PM";
					dfs.setAmPmStrings(meridiems);
					String dateAtString = mContext.getResources().getString(R.string.date_at_string);
					// The output reads month, day and year, then the localized "at" text, then
					// 12-hour time.
					SimpleDateFormat sdf = new SimpleDateFormat(
							"MMM dd, yyyy '" + dateAtString + "' h:mm aa",
							dfs);
					SimpleDateFormat inputFormatter = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");

					try {
						// The stored value must be in "yyyy-MM-dd HH:mm:ss" form; any other form
						// is caught below and hides the labels.
						Date originaldate = inputFormatter.parse( new PreferencesManager(mContext).getStringValue("pref_key_last_updated"));
						String output = sdf.format(originaldate);

						// Timestamps older than 14 whole days hide the label rather than show a
						// stale time.
						if(check14DaysCondition(originaldate)) {
							tvLastUpdatedTime.setVisibility(View.VISIBLE);
							tvLastUpdatedTimeText.setVisibility(View.VISIBLE);
							tvLastUpdatedTime.setText(output);
						}
						else {
							tvLastUpdatedTime.setVisibility(View.GONE);
							tvLastUpdatedTimeText.setVisibility(View.GONE);
						}
					} catch (ParseException parseException) {

						tvLastUpdatedTime.setVisibility(View.GONE);
						tvLastUpdatedTimeText.setVisibility(View.GONE);

					}
				}
			}
		}
		catch (java.lang.IllegalStateException e) {
			if (e.getLocalizedMessage() != null) {
				GSLogger.savePseudoLog("DashboardFragment", "updateLastUpdatedTimeAndDate", "Exception = " + e.getLocalizedMessage(), false);
			} else {
				GSLogger.savePseudoLog("DashboardFragment", "updateLastUpdatedTimeAndDate", "Exception = null message", false);
			}
		}
		catch (Exception e){
			GSLogger.savePseudoLog("DashboardFragment ", "UpdateLastUpdatedTimeAndDate - Exception", "Exception - " +e.getLocalizedMessage(), false);
		}
	}

	/**
	 * Runs before the view exists: it sets the shared positions, marks the dashboard visible,
	 * creates the network receiver and registers the location-disabled receiver.
	 */
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dashboardPosition = 0;
		leftPosition = 2;
		rightPosition = 1;
		PreferencesManager.getInstance().setBooleanValue("isDashboardFragmentVisible",true);
		// The network receiver is only created here; registerListener adds this fragment as
		// listener and registers it with the system.
		networkStateReceiver = new NetworkStateReceiver();

		initializeBroadcastReceiver();

		// Afterwards the "tab switched" flag is false in every case: it is cleared when the app is
		// exempt from battery optimization or when the flag was true.
		if(checkBatteryOptimized() || PreferencesManager.getInstance().getBooleanValue(
				this.getString(R.string.tab_switched)))
			PreferencesManager.getInstance().setBooleanValue(
					this.getString(R.string.tab_switched), false);
		// The activity-transition API is initialized once, while the
		// "activity_trasition_registered" flag is still false.
		if(!PreferencesManager.getInstance().getBooleanValue("activity_trasition_registered")){
			GosafeApplication.getApp().initializeTransitionAPI();
		}
	}

	/**
	 * Creates the analytics tracker before anything else uses it, inflates the dashboard and wraps
	 * it through getCompleteView; onViewCreated and the listeners rely on the tracker existing.
	 */
	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {

		setToolbar();
		tdAnalytics = new TDAnalytics();
		tdAnalytics.trackEvent(AnalyticsConstants.ScreenNameConstants.UBIMOBILE_DASHBOARD);
		View dashBoardView = inflater.inflate(R.layout.dashboard_main, container, false);
		View actualDashboardView = getCompleteView(dashBoardView);
		// Marks that the user has reached the dashboard.
		new PreferencesManager(mContext).setBooleanValue("completedLogin",true);
		return actualDashboardView;
	}

	/**
	 * Shows the trip-failure banner when any requirement for recording is missing and hides it
	 * otherwise, then closes dialogs whose purpose is already met; the requirements differ by
	 * Android version.
	 */
	public void isPermissionsGranted(){
		try {
			// Exceptions, including the IllegalStateException that requireContext throws when the
			// fragment is not attached, are caught and logged at the end.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
				// On Android Q and later: GPS on, battery status safe, background location
				// granted, battery exemption, fine location granted (or rationale still allowed)
				// and activity recognition all must hold for the banner to hide.
				if (!GuiUtils.isGPSEnabled(requireContext()) || !FrameworkUtils.isBatteryStatusSafe(requireContext()) ||
						ContextCompat.checkSelfPermission(mContext, android.Manifest.permission.ACCESS_BACKGROUND_LOCATION)
								== PackageManager.PERMISSION_DENIED ||
						(ContextCompat.checkSelfPermission(mContext, android.Manifest.permission.ACCESS_BACKGROUND_LOCATION)
								== PackageManager.PERMISSION_DENIED && PreferencesManager.getInstance().getStringValue(
								LogConstants.BACKGROUND_LOCATION_ALLOWED_FROMALERT).equalsIgnoreCase("true")) ||
						!checkBatteryOptimized() ||
						(ContextCompat.checkSelfPermission(requireContext(),Manifest.permission.ACCESS_FINE_LOCATION)
								== PackageManager.PERMISSION_DENIED&&!ActivityCompat.
								shouldShowRequestPermissionRationale(requireActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) ||
						(ContextCompat.checkSelfPermission(requireContext(),Manifest.permission.ACTIVITY_RECOGNITION)
								== PackageManager.PERMISSION_DENIED)) {
					llTripFailureLayout.setVisibility(View.VISIBLE);
					llTripFailureLayout.setOnClickListener(tripFailureClickListener);
					GSLogger.savePseudoLog("DashboardFragment", "isPermissionGranted", "all permissions are not granted , ", false);
				} else {
					llTripFailureLayout.setVisibility(View.GONE);
					GSLogger.savePseudoLog("DashboardFragment", "isPermissionGranted", "all permissions are granted ", false);
				}
				// Background location granted, or the alert flag set to "true", closes both
				// location explanation dialogs.
				if (ContextCompat.checkSelfPermission(mContext, android.Manifest.permission.ACCESS_BACKGROUND_LOCATION)
						== PackageManager.PERMISSION_GRANTED || PreferencesManager.getInstance()
						.getStringValue(LogConstants.BACKGROUND_LOCATION_ALLOWED_FROMALERT)
						.equalsIgnoreCase("true")) {
					if(alertDialogInit != null)
						alertDialogInit.cancel();
					if(alertDialog != null)
						alertDialog.cancel();

				}
				// An exempt app closes the battery prompt if one is open.
				if (checkBatteryOptimized()) {
					if(batteryAlertDialog != null)
						batteryAlertDialog.cancel();

				}
			}else if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N && Build.VERSION.SDK_INT <Build.VERSION_CODES.Q) {
				// From Android N to P: GPS on, battery status safe, fine location granted and
				// battery exemption must all hold.
				if (!GuiUtils.isGPSEnabled(requireContext()) || !FrameworkUtils.isBatteryStatusSafe(requireContext()) ||
						ContextCompat.checkSelfPermission(requireContext(),Manifest.permission.ACCESS_FINE_LOCATION)
								== PackageManager.PERMISSION_DENIED ||
						(ContextCompat.checkSelfPermission(requireContext(),Manifest.permission.ACCESS_FINE_LOCATION)
								== PackageManager.PERMISSION_DENIED &&!ActivityCompat.
								shouldShowRequestPermissionRationale(requireActivity(), Manifest.permission.ACCESS_FINE_LOCATION))|| !checkBatteryOptimized()) {
					llTripFailureLayout.setVisibility(View.VISIBLE);
					llTripFailureLayout.setOnClickListener(tripFailureClickListener);
					GSLogger.savePseudoLog("DashboardFragment", "isPermissionGranted", "all permissions are not granted ", false);
				} else {
					llTripFailureLayout.setVisibility(View.GONE);
					GSLogger.savePseudoLog("DashboardFragment", "isPermissionGranted", "all permissions are granted ", false);
				}
				if (ContextCompat.checkSelfPermission(mContext, android.Manifest.permission.ACCESS_BACKGROUND_LOCATION)
						== PackageManager.PERMISSION_GRANTED || PreferencesManager.getInstance()
						.getStringValue(LogConstants.BACKGROUND_LOCATION_ALLOWED_FROMALERT)
						.equalsIgnoreCase("true")) {
					if(alertDialogInit != null)
						alertDialogInit.cancel();
					if(alertDialog != null)
						alertDialog.cancel();
				}
				if (checkBatteryOptimized()) {
					if(batteryAlertDialog != null)
						batteryAlertDialog.cancel();

				}

			}else{
				// Below Android N: the same checks as N to P plus background location, whose
				// denial or a "true" alert flag without the grant also shows the banner.
				if (!GuiUtils.isGPSEnabled(requireContext()) || !FrameworkUtils.isBatteryStatusSafe(requireContext()) ||
						ContextCompat.checkSelfPermission(requireContext(),Manifest.permission.ACCESS_FINE_LOCATION)
								== PackageManager.PERMISSION_DENIED ||
						(ContextCompat.checkSelfPermission(requireContext(),Manifest.permission.ACCESS_FINE_LOCATION)
								== PackageManager.PERMISSION_DENIED &&!ActivityCompat.
								shouldShowRequestPermissionRationale(requireActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) ||
						(ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
								!= PackageManager.PERMISSION_GRANTED&&PreferencesManager.getInstance()
								.getStringValue(LogConstants.BACKGROUND_LOCATION_ALLOWED_FROMALERT)
								.equalsIgnoreCase("true"))||ContextCompat.checkSelfPermission(mContext, android.Manifest.permission.ACCESS_BACKGROUND_LOCATION)
						== PackageManager.PERMISSION_DENIED || !checkBatteryOptimized()) {
					llTripFailureLayout.setVisibility(View.VISIBLE);
					llTripFailureLayout.setOnClickListener(tripFailureClickListener);
					GSLogger.savePseudoLog("DashboardFragment", "isPermissionGranted", "all permissions are not granted ", false);
				} else {
					llTripFailureLayout.setVisibility(View.GONE);
					GSLogger.savePseudoLog("DashboardFragment", "isPermissionGranted", "all permissions are granted ", false);
				}
				if (ContextCompat.checkSelfPermission(mContext, android.Manifest.permission.ACCESS_BACKGROUND_LOCATION)
						== PackageManager.PERMISSION_GRANTED || PreferencesManager.getInstance()
						.getStringValue(LogConstants.BACKGROUND_LOCATION_ALLOWED_FROMALERT)
						.equalsIgnoreCase("true")) {
					if(alertDialogInit != null)
						alertDialogInit.cancel();
					if(alertDialog != null)
						alertDialog.cancel();
				}
				if (checkBatteryOptimized()) {
					if(batteryAlertDialog != null)
						batteryAlertDialog.cancel();

				}
			}
		}catch (java.lang.Exception exception) {
			if (exception.getLocalizedMessage() != null)
				GSLogger.savePseudoLog("DashboardFragment", "isPermissionGranted", "Exception = " + exception.getLocalizedMessage(), false);
			else
				GSLogger.savePseudoLog("DashboardFragment", "isPermissionGranted", "Exception = null message", false);
		}
	}

	/**
	 * On connectivity return the offline banner hides, trial users see their banner again, and the
	 * permission banner is refreshed.
	 */
	@Override
	public void networkAvailable() {

		if (llNoNetworkLayout != null) {
			llNoNetworkLayout.setVisibility(View.GONE);
		}
		// The trial banner is restored only for trial users.
		if(isTrailUser) {
			if (llTrailAlertLayout != null) {
				llTrailAlertLayout.setVisibility(View.VISIBLE);
			}
		}
		isPermissionsGranted();
	}

	/**
	 * On connectivity loss the permission banner is refreshed first, then the offline banner and
	 * its text are shown and an analytics event is logged.
	 */
	@Override
	public void networkUnavailable() {
		isPermissionsGranted();
		if (llNoNetworkLayout != null) {
			llNoNetworkLayout.setVisibility(View.VISIBLE);
			tvNetowrkAlertText
					.setText(mContext.getString(R.string.no_network_title));
			tdAnalytics.trackEvent(AnalyticsConstants.ScreenNameConstants.UBIMOBILE_DASHBOARD_NO_INTERNET_CONNECTION);
		}
		// While paused, the trial banner is hidden so the offline and pause cards are not stacked
		// with it.
		if (llTrailAlertLayout != null && pauseLayout != null
				&& pauseLayout.getVisibility() == View.VISIBLE) {
			llTrailAlertLayout.setVisibility(View.GONE);
		}

	}

	/**
	 * Reacts to Wi-Fi state only when uploads are restricted to Wi-Fi; without that setting this
	 * callback changes nothing.
	 */
	@Override
	public void isWifiAvailable(boolean isWiFiAvailable) {
		// All three layouts must exist, so a callback before the view is created is ignored.
		if(AppSettings.getUploadOverWifi(mContext)) {
			if (llNoNetworkLayout != null && pauseLayout != null && llTrailAlertLayout != null) {
				if (!isWiFiAvailable) {
					llNoNetworkLayout.setVisibility(View.VISIBLE);
					tvNetowrkAlertText
							.setText(mContext.getString(R.string.wifi_not_available));
					// Moves accessibility focus to the warning so screen readers announce it at
					// once.
					tvNetowrkAlertText.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);

					if (pauseLayout.getVisibility() == View.VISIBLE) {
						llTrailAlertLayout.setVisibility(View.GONE);
					}
				} else {
					llNoNetworkLayout.setVisibility(View.GONE);
					// With Wi-Fi back, the trial banner returns only for trial users and only when
					// the pause card is hidden.
					if (isTrailUser && pauseLayout.getVisibility() == View.GONE) {
						llTrailAlertLayout.setVisibility(View.VISIBLE);
					}
				}

			}

		}

	}
	/**
	 * Stores the hosting activity in mContext, which every other method in this class uses as its
	 * context.
	 */
	@Override
	public void onAttach(final Context context) {
		super.onAttach(context);
		mContext = getActivity();
	}


	/**
	 * Dismisses a showing disclosure dialog, unregisters both local receivers and marks the
	 * dashboard as not visible.
	 */
	@Override
	public void onDestroy() {
		try {

			// The "disclosure alert showing" flag is cleared together with the dismissal so the
			// next resume can decide again.
			if(PreferencesManager.getInstance().getBooleanValue("is_disclosureAlert_showing") && gsAlert.getDialog() != null) {
				gsAlert.getDialog().dismiss();
				PreferencesManager.getInstance().setBooleanValue("is_disclosureAlert_showing",false);
			}
		}catch (IllegalArgumentException e){
			if (e.getLocalizedMessage() != null)
				GSLogger.savePseudoLog("DashboardFragment", "onDestroy", "Exception = " + e.getLocalizedMessage(), false);
			else
				GSLogger.savePseudoLog("DashboardFragment", "onDestroy", "Exception = null message", false);
		}
		// Both local receivers are unregistered here; only the trip receiver is also unregistered
		// in onPause and onStop.
		LocalBroadcastManager.getInstance(mContext).unregisterReceiver(
				receiver);
		LocalBroadcastManager.getInstance(mContext).unregisterReceiver(
				locationDisabledReceiver);
		PreferencesManager.getInstance().setBooleanValue("isDashboardFragmentVisible",false);
		super.onDestroy();
	}

	/**
	 * Dismisses a showing disclosure dialog, unregisters the trip receiver and clears the visible
	 * flag; onResume registers and sets them again.
	 */
	@Override
	public void onPause() {
		super.onPause();
		try {

			if(PreferencesManager.getInstance().getBooleanValue("is_disclosureAlert_showing") && gsAlert.getDialog() != null) {
				gsAlert.getDialog().dismiss();
				PreferencesManager.getInstance().setBooleanValue("is_disclosureAlert_showing",false);
			}
		}catch (IllegalArgumentException e){
			if (e.getLocalizedMessage() != null)
				GSLogger.savePseudoLog("DashboardFragment", "onPause", "Exception = " + e.getLocalizedMessage(), false);
			else
				GSLogger.savePseudoLog("DashboardFragment", "onPause", "Exception = null message", false);
		}
		// Paired with the registration in onResume through registerListener.
		LocalBroadcastManager.getInstance(mContext).unregisterReceiver(
				receiver);

		// The flag is written only when it is set, avoiding a needless preference write.
		if(PreferencesManager.getInstance().getBooleanValue("isDashboardFragmentVisible")){
			PreferencesManager.getInstance().setBooleanValue("isDashboardFragmentVisible",false);
		}

	}

	/**
	 * Turns stored text such as "[a1, b2]" into its items: one pair of surrounding brackets is
	 * removed and the rest split on commas, giving "a1" and " b2" with spaces kept, which callers
	 * trim.
	 */
	public String[] convertStringArray(String badgeIds) {

		// The input must be non-empty, as charAt(0) would throw on an empty string; the task
		// checks for "" before calling.
		if (String.valueOf(badgeIds.charAt(0)).equals("[")
				&& String.valueOf(badgeIds.charAt(badgeIds.length() - 1))
						.equals("]")) {
			badgeIds = badgeIds.substring(1, badgeIds.length() - 1);
		}

		String stringArray[] = badgeIds.split(",");
		return stringArray;
	}

	/**
	 * Builds the "earned" text for a badge: the resource label, a line break and the date as
	 * month, day, year, or nothing after the break when the time is empty or unparseable.
	 */
	public String formatTimeForBadge(String badgeDateTime) {
		Date finalDate = null;
		try {

			if (badgeDateTime != null && !badgeDateTime.equals("")) {
				// Server times use "T" between date and time, which is replaced by a space to
				// match the parse pattern.
				String tm = badgeDateTime.replace("T", " ");
				// "H" accepts hours with one or two digits, so both "7:05:00" and "17:05:00"
				// parse.
				SimpleDateFormat formatter = new SimpleDateFormat(
						"yyyy-MM-dd H:mm:ss");
				finalDate = formatter.parse(tm);
			}

		} catch (ParseException e) {
			if (e.getLocalizedMessage() != null) {
				GSLogger.savePseudoLog("DashboardFragment", "formatTimeForBadge", "Exception = " + e.getLocalizedMessage(),false);
			} else {
				GSLogger.savePseudoLog("DashboardFragment", "formatTimeForBadge", "Exception = null message",false);

			}
			GSLogger.showLog(e);
		} catch (RuntimeException e) {
			if (e.getLocalizedMessage() != null) {
				GSLogger.savePseudoLog("DashboardFragment", "formatTimeForBadge", "Exception = " + e.getLocalizedMessage(),false);
			} else {
				GSLogger.savePseudoLog("DashboardFragment", "formatTimeForBadge", "Exception = null message",false);

			}
			GSLogger.showLog(e);
		}
		// The output date uses the default locale's month names.
		SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy", Locale.getDefault());
		return mContext.getResources().getString(R.string.badge_earned_time)
				+ "\n" + (finalDate != null ? sdf.format(finalDate) : "");
	}



	/**
	 * Loads all unlocked badges and sorts them newest first by unlock date; returns null, not an
	 * empty list, when there are none.
	 */
	public List<BadgeBean> getRecentSortedBadges() {
		List<BadgeBean> unlockedBadges = DbEngine
				.getInstance(mContext).getAllUnlockedBadges();
		if (unlockedBadges != null && unlockedBadges.size() > 0) {

			Collections.sort(unlockedBadges, new Comparator<BadgeBean>() {
				@Override
				public int compare(BadgeBean badgeBean1, BadgeBean badgeBean2) {
					// Badges without an unlock date compare as equal to any other badge.
					if (badgeBean1.getUnlockedDate() != null && badgeBean2.getUnlockedDate() != null)
						return (badgeBean2.getUnlockedDate().compareTo(badgeBean1
								.getUnlockedDate()));
					else
						return 0;
				}
			});

			return unlockedBadges;
		} else {

			return null;
		}
	}


    /**
     * Loads the last trip off the UI thread and then, on the UI thread, decides which detail pages
     * apply and fills the last-ride card.
     */
    private class PopulateLastTripInfoTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * To Fetch trip from database asynchronously
         */
        @Override
        protected Void doInBackground(Void... voids) {
            // The database is read in the background step, so the UI thread is not blocked.
            DbEngine dbEngine = DbEngine.getInstance(mContext);
            long tripsCount = dbEngine.getTripsCount();
            // With no stored trips nothing is loaded, leaving tripBean and allTripsData as they
            // were.
            if (tripsCount > 0) {
                // tripBean is replaced in place, so listeners and the address task read the new
                // trip from now on.
                tripBean = dbEngine.getLastTrip();
                if (allTripsData != null) {
                    allTripsData.clear();
                }
                if (tripBean != null)
                    allTripsData.add(tripBean);
            }
            return null;
        }

        /**
         * displays trip data on UI
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            // All UI work is wrapped so an exception from a detached fragment or a bad preference
            // value is only logged.
            try {
                // Anomalous and public-transport trip IDs are read from two private preference
                // files as bracketed, comma-separated text.
                SharedPreferences anamolyPrefs = mContext.getSharedPreferences("anomalousTrips", Context.MODE_PRIVATE);
                String anomalousTrips = anamolyPrefs.getString("anomalousTripsValue", "");
                String[] anomalousTrip = null;
                String[] publicTrip = null;
                // Empty text means no IDs, leaving the array null.
                if (!anomalousTrips.equals("")) {
                    anomalousTrip = convertStringArray(anomalousTrips);
                }
                SharedPreferences publicTripsPrefs = mContext.getSharedPreferences("publicTrips", Context.MODE_PRIVATE);
                String publicTrips = publicTripsPrefs.getString("publicTripsValue", "");
                if (!publicTrips.equals("")) {
                    publicTrip = convertStringArray(publicTrips);
                }
                // The last trip's ID is compared against each trimmed public-transport ID; a match
                // stops the loop.
                Boolean isPublicTripPresent = false;
                // Check whether the last trip is one of the stored public transport trips
                if (publicTrip != null && publicTrip.length > 0) {
                    for (int i = 0; i < publicTrip.length; i++) {
                        if (allTripsData != null && allTripsData.size() > 0 && allTripsData.get(0).getTripId() != null && allTripsData.get(0).getTripId().equals(publicTrip[i].trim())) {
                            isPublicTripPresent = true;
                            break;
                        }
                    }
                }
                // The anomalous check runs only when the trip is not a public-transport trip, so a
                // trip is flagged as one or the other, never both.
                Boolean isAnomalousTripPresent = false;
                // Check whether the last trip is one of the stored anomalous trips
                if (anomalousTrip != null && anomalousTrip.length > 0 && !isPublicTripPresent) {
                    for (int i = 0; i < anomalousTrip.length; i++) {
                        if (allTripsData != null && allTripsData.size() > 0 && allTripsData.get(0).getTripId() != null && allTripsData.get(0).getTripId().equals(anomalousTrip[i].trim())) {
                            isAnomalousTripPresent = true;
                            break;
                        }
                    }
                }
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
                sharedPreferences.getBoolean("NewUSerPref", false);
                // Without a last trip the user layout and pager title keep their current
                // visibility and only the timestamp is refreshed.
                if (allTripsData != null && !allTripsData.isEmpty() && allTripsData.size() > 0) {
                    userLayout.setVisibility(View.VISIBLE);
                    pagerTitle.setVisibility(View.VISIBLE);
                    // Page numbers start after page 1 and each applicable page takes the next
                    // number, for example events plus a stitched trip give incident details 2 and
                    // stitched 3.
                    count = 1;
                    // Incident details page when the last trip has events or pending posted speed limit data
                    if ((tripBean != null && tripBean.getEventList() != null && tripBean.getEventList().size() > 0) || (tripBean != null && tripBean.getPostedSpeedLimitStatus() && tripBean.getPostedSpeedLimitReceivedStatus() == 0)) {
                        // Incident details apply when the trip has events, or when posted-speed
                        // scoring is on and its data has not yet been received (status 0).
                        count = count + 1;
                        TRIP_INCIDENT_DETAILS = count;
                    }
                    // Display anomalous walk warning if it is the last trip
                    if (isAnomalousTripPresent) {
                        count = count + 1;
                        TRIP_ANOMALOUS_TRANSPORT = count;
                    }
                    // Display public transport warning if it is the last trip
                    if (isPublicTripPresent) {
                        count = count + 1;
                        TRIP_PUBLIC_TRANSPORT = count;
                    }
                    // Frequent events add a page only when lastTripHasFrequentEvents is true.
                    if (lastTripHasFrequentEvents) {
                        count = count + 1;
                        TRIP_FREQUENT_EVENTS = count;
                    }
                    // Display the stitched trip alert if the last trip was stitched by the system
                    if (tripBean != null && tripBean.getIsStitchedTrip()) {
                        // A stitched trip gets its own alert fragment in the flStitchedTripAlert
                        // container.
                        count = count + 1;
                        TRIP_STITCHED_BY_SYSTEM = count;
                        // The alert is given the trip and targets this fragment, so it can call
                        // onStitchedTripAlertRemoval when dismissed.
                        StitchedTripAlertFragment stitchedTripAlertFragment = new StitchedTripAlertFragment();
                        stitchedTripAlertFragment.setArguments(mContext, tripBean);
                        stitchedTripAlertFragment.setTargetFragment(DashBoardFragment.this, 0);
                        // commitAllowingStateLoss is used because this runs after background work,
                        // possibly after state was saved, when a plain commit would throw.
                        getParentFragmentManager().beginTransaction().replace(R.id.flStitchedTripAlert, stitchedTripAlertFragment).commitAllowingStateLoss();
                    }
                    // Any stored trip hides the start-driving card.
                    startDrivingLayout.setVisibility(View.GONE);
                    // Tips show only when a positive score is cached.
                    if (PreferenceManager.getDefaultSharedPreferences(mContext).getFloat("GoSafeProjectedScorePref", 0.0f) > 0.0f) {
                        mTipsLayout.setVisibility(View.VISIBLE);
                    } else {
                        mTipsLayout.setVisibility(View.GONE);
                    }
                    // The card becomes visible only when populateLastRideLayout accepts the trip
                    // as less than 12 hours old.
                    if (populateLastRideLayout()) {
                        llLastRideInfo.setVisibility(View.VISIBLE);
                    }
                }
                // The timestamp is refreshed whether or not a trip was found.
                updateLastUpdatedTimeAndDate();
                super.onPostExecute(aVoid);
            } catch (IllegalStateException e){
                if (e.getLocalizedMessage() != null) {
                    GSLogger.savePseudoLog("DashboardFragment", "onPostExecute", "Exception = " + e.getLocalizedMessage(), false);
                } else {
                    GSLogger.savePseudoLog("DashboardFragment", "onPostExecute", "Exception = null message", false);
                }
            } catch (Exception e) {
                if (e.getLocalizedMessage() != null) {
                    GSLogger.savePseudoLog("DashboardFragment", "onPostExecute", "Exception = " + e.getLocalizedMessage(), false);
                } else {
                    GSLogger.savePseudoLog("DashboardFragment", "onPostExecute", "Exception = null message", false);
                }
            }
        }
    }

    /**
     * Used to update UI with badge details you have recently received
     */
    public void updateLastBadge() {
        // Shows the newest unlocked badge in the header; with no badges the header is left as it
        // is.
        List<BadgeBean> recentSortedBadges = getRecentSortedBadges();
        if (recentSortedBadges != null && recentSortedBadges.size() > 0) {
            BadgeBean badge = recentSortedBadges.get(0);
            setLastBadge(badge);
        }
    }

    /**
     * Removes the stitched-trip alert fragment when it asks to be removed; nothing happens if it
     * is already gone.
     */
    @Override
    public void onStitchedTripAlertRemoval() {
        // The fragment is found by its container ID in the parent fragment manager, where
        // PopulateLastTripInfoTask added it.
        androidx.fragment.app.Fragment stitchedTripAlertFragment = getParentFragmentManager().findFragmentById(R.id.flStitchedTripAlert);
        if (stitchedTripAlertFragment != null) {
            getParentFragmentManager().beginTransaction().remove(stitchedTripAlertFragment).commitAllowingStateLoss();
        }
    }

    /**
     * Sends the local resume broadcast that ends a pause for other components of the app.
     */
    private void broadcastTripIntiation() {
        Intent tripStartIntent = new Intent("com.tcs.mobility.gosafe.resume");
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(tripStartIntent);
    }

    /**
     * Orders trips by ascending start time, for example 1000 before 2000, with equal times as 0.
     */
    private class TimeComparator implements Comparator<TripBean> {

        @Override
        public int compare(TripBean lhs, TripBean rhs) {
            // Explicit comparisons are used instead of subtracting the long times, which could
            // overflow when cast to int.
            return (lhs.getStartTime() < rhs.getStartTime()) ? -1 : (lhs.getStartTime() > rhs.getStartTime()) ? 1 : 0;
        }
    }

    /**
     * Resume sequence: retry auth if needed, update navigation icons, check the trial, load the
     * user, register receivers, request pending scores, restore the pause, update the badge,
     * refresh banners, run the once-per-start disclosure and permission flow, then resubmit queued
     * backup calls.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            // The auth-failed flag is set elsewhere; a true value triggers a new auth request
            // before anything else.
            boolean isUserAuthFailed = PreferencesManager.getInstance().getBooleanValue("isuserAuthFailed");

            if (isUserAuthFailed) {
                getAuthCode();
            }
            if (!PreferencesManager.getInstance().getBooleanValue("isDashboardFragmentVisible")) {
                PreferencesManager.getInstance().setBooleanValue("isDashboardFragmentVisible", true);
            }
            // The trips icon logic matches getUserParameters, so the icon is right even before the
            // network refresh returns.
            if (DashboardActivity.bottomNavigationView != null) {
                if (GuiUtils.checkUserHasPublicTransportTrips(mContext) == true) {
                    if (DashboardActivity.bottomNavigationView.getSelectedItemId() == R.id.nav_badges) {
                        DashboardActivity.bottomNavigationView.getMenu().getItem(1).setIcon(R.drawable.my_trips_active_icon_badged);
                    } else {
                        DashboardActivity.bottomNavigationView.getMenu().getItem(1).setIcon(R.drawable.my_trips_inactive_icon_badged);
                    }
                } else {
                    DashboardActivity.bottomNavigationView.getMenu().getItem(1).setIcon(R.drawable.my_trips_active_icon);
                }
            }
        }catch (IllegalStateException e){
            if (e.getLocalizedMessage() != null) {
                GSLogger.savePseudoLog("DashboardFragment", "onResume", "Exception = " + e.getLocalizedMessage(), false);
            } else {
                GSLogger.savePseudoLog("DashboardFragment", "onResume", "Exception = null message", false);
            }
        } catch (Exception e) {
            GSLogger.showLog("ScoreTask", "populateAllScoresTask: " + e);
        }
        // Runs on every resume, which is why the trial dialog guards against being shown twice.
        checkForTrialExpiration();

        // The user record must be loaded before getScoresOfTrips, whose callback writes the score
        // into it.
        customerId = DbEngine.getInstance(mContext).getCustomerId();
        userbean = DbEngine.getInstance(mContext).getUser(customerId);

        // Receivers are registered on every resume, pairing with the unregistering in onPause and
        // onStop.
        registerListener();
        getScoresOfTrips();
        // The pause state is rebuilt from preferences, so a pause set while the app was away is
        // shown.
        startResumeFunctionality();
        updateLastBadge();//update badges
        isPermissionsGranted();
        updateLastUpdatedTimeAndDate();
        // Everything inside runs once until onStop resets the flag.
        if (!onResume) {
            onResume = true;
            // Versions above P use getLocationMode1 with background and activity permissions; P
            // and below use getLocationModeForeP.
            if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.P) {
                isPermissionsGranted();

                // The disclosure is shown until the user accepts it once; its non-cancelable
                // dialog leads into the permission flow only after acceptance.
                if (!PreferencesManager.getInstance().getBooleanValue("is_disclosure_shown")) {
                    // Marks the dialog as showing so onPause, onStop or onDestroy can dismiss it
                    // and clear this flag.
                    PreferencesManager.getInstance().setBooleanValue("is_disclosureAlert_showing", true);
                    // The disclosure text is a resource in HTML, converted to plain text with the
                    // compact mode available on these versions.
                    gsAlert = new GSAlert(mContext, mContext.getResources().getString(R.string.app_disclosure_title), Html.fromHtml(mContext.getResources().getString(R.string.app_disclosure_message), Html.FROM_HTML_MODE_COMPACT).toString(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            PreferencesManager.getInstance().setBooleanValue("is_disclosure_shown", true);
                            PreferencesManager.getInstance().setBooleanValue("is_disclosureAlert_showing", false);
                            dialog.cancel();
                            getLocationMode1();
                            // After acceptance the backup-available info is offered when a trip
                            // backup was restored (status 1) and that info is not already showing.
                            if (PreferencesManager.getInstance().getValue("user_trip_backup_status") == 1 && !UtilConstants.IS_BACKUP_ALERT_SHOWING) {
                                new ShowBackupAvailableInfo(getBaseActivity());
                            }
                        }
                    });
                    // Non-cancelable, so the user must press the button, which records the
                    // acceptance and starts the permission flow.
                    gsAlert.getDialog().setCancelable(false);
                    gsAlert.show();
                } else if (PreferencesManager.getInstance().getBooleanValue("is_disclosure_shown")) {
                    getLocationMode1();
                }
            } else if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.P) {
                // Same disclosure flow for Android P and earlier, leading to getLocationModeForeP.
                if (!PreferencesManager.getInstance().getBooleanValue("is_disclosure_shown")) {
                    PreferencesManager.getInstance().setBooleanValue("is_disclosureAlert_showing", true);
                    gsAlert = new GSAlert(mContext, mContext.getResources().getString(R.string.app_disclosure_title), Html.fromHtml(mContext.getResources().getString(R.string.app_disclosure_message)).toString(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            PreferencesManager.getInstance().setBooleanValue("is_disclosureAlert_showing", false);
                            PreferencesManager.getInstance().setBooleanValue("is_disclosure_shown", true);
                            dialog.cancel();
                            getLocationModeForeP();
                            if (PreferencesManager.getInstance().getValue("user_trip_backup_status") == 1 && !UtilConstants.IS_BACKUP_ALERT_SHOWING) {
                                new ShowBackupAvailableInfo(getBaseActivity());
                            }
                        }
                    });
                    gsAlert.getDialog().setCancelable(false);
                    gsAlert.show();
                } else if (PreferencesManager.getInstance().getBooleanValue("is_disclosure_shown")) {
                    getLocationModeForeP();
                }
            }
            // While the app is visible the activity runs its battery and location check and the
            // banner is refreshed afterwards.
            if (GosafeApplication.isappvisible) {
                ((DashboardActivity) mContext).checkBatteryAndLocationAvailability();
                isPermissionsGranted();
            }
        }
        //Retry pending backup service calls
        if (mContext != null) {
            // Queued backup service calls are resent on each resume when the table has entries.
            if (!DbEngine.getInstance(mContext).selectBackupService().isEmpty()) {
                ResubmitWebService myService = new ResubmitWebService(mContext);
                myService.resubmitNetworkCall();
            }
        } else {
            Application app = GosafeApplication.getApp();
            if (app != null) {
                Context appContext = app.getApplicationContext();
                if (appContext != null) {
                    if (!DbEngine.getInstance(appContext).selectBackupService().isEmpty()) {
                        ResubmitWebService myService = new ResubmitWebService(appContext);
                        myService.resubmitNetworkCall();
                    }
                }
            } else {
                GSLogger.savePseudoLog("DashBoardFragment", "getUserParameters", "mContext or appContext null so resubmit service call not performed", false);
            }

        }
    }

    /**
     * Dismisses a showing disclosure dialog, unregisters both the trip and network receivers, and
     * resets onResume so the next resume repeats the first-resume flow.
     */
    @Override
    public void onStop() {
        super.onStop();
        try {
            // A disclosure dismissed here is not marked as shown, so it appears again on the next
            // first resume.
            if (PreferencesManager.getInstance().getBooleanValue("is_disclosureAlert_showing") && gsAlert.getDialog() != null) {
                gsAlert.getDialog().dismiss();
                PreferencesManager.getInstance().setBooleanValue("is_disclosureAlert_showing", false);
            }
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(receiver);
            // Context.unregisterReceiver throws IllegalArgumentException for a receiver that is
            // not registered, which the catch below logs.
            mContext.unregisterReceiver(networkStateReceiver);
            PreferencesManager.getInstance().setBooleanValue("isDashboardFragmentVisible", false);
        } catch (IllegalArgumentException e) {
            if (e.getLocalizedMessage() != null) {
                GSLogger.savePseudoLog("DashboardFragment", "onStop", "Exception = " + e.getLocalizedMessage(), false);
            } else {
                GSLogger.savePseudoLog("DashboardFragment", "onStop", "Exception = null message", false);
            }
        }
        // Set outside the try so it is reset even when unregistering throws.
        onResume = false;
    }

    /**
     * Logs a device description, then builds the dashboard content: bind views, show cached
     * values, load the last trip, add tips and start the background refresh, then set up the
     * install popup and trial banner.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            String model = "1.3.0_#54_DR_19012024 Device: ";
            String manufacturer = Build.MANUFACTURER;
            String deviceModel = Build.MODEL;
            String androidOSVersion = Build.VERSION.RELEASE;
            // The OS code name is taken by reflection from the Build.VERSION_CODES fields at the
            // index of the SDK level; any failure is caught and logged.
            String androidOSName = Build.VERSION_CODES.class.getFields()[Build.VERSION.SDK_INT].getName();
            String deviceInfo = manufacturer + " " + deviceModel + " " + androidOSVersion + " " + androidOSName;
            GSLogger.savePseudoLog(TAG, "App vDetails", model + "= " + deviceInfo, true);
        }catch (IllegalStateException e){
            if (e.getLocalizedMessage() != null) {
                GSLogger.savePseudoLog("DashboardFragment", "onViewCreated", "Exception = " + e.getLocalizedMessage(), false);
            } else {
                GSLogger.savePseudoLog("DashboardFragment", "onViewCreated", "Exception = null message", false);
            }
        } catch (Exception e) {
            if (e.getLocalizedMessage() != null) {
                GSLogger.savePseudoLog("DashboardFragment", "onViewCreated", "Exception = " + e.getLocalizedMessage(), false);
            } else {
                GSLogger.savePseudoLog("DashboardFragment", "onViewCreated", "Exception = null message", false);
            }
        }

        // Views must be bound before any of the following calls, which all use the view fields.
        initializeViewComponents(view);
        // Cached values are shown first, so the screen is filled before the network responds.
        populateDataInDashBoard();
        // The last-trip task runs in the background and updates the card when it finishes.
        loadLastTripInformations();
        loadDynamicScoreOverViewMessages();
        // Starts the home-screen refresh and public-transport check on the background executor.
        populateAllScoresTaskWithExecutors();

        // Defaults to "0", which leaves the popup in its layout state.
        isAppOpenedFirstTime = PrefManager.readPrefString(mContext, "isAppLaunchedFirstTime", "0");
        // "1" shows the install popup and "2" hides it; the popup's buttons write "2".
        if (isAppOpenedFirstTime.equalsIgnoreCase("1")) {
            if (installTDPopupLayout.getVisibility() == View.GONE) {
                installTDPopupLayout.setVisibility(View.VISIBLE);
            }
        } else if (isAppOpenedFirstTime.equalsIgnoreCase("2")) {
            installTDPopupLayout.setVisibility(View.GONE);
        }
        String usertype = PrefManager.readPrefString("usertype_from_server");
        // Only the "TBB" user type counts as a trial user; the flag is then used by the banner
        // logic in the network and pause handlers.
        isTrailUser = usertype.equalsIgnoreCase("TBB") ? true : false;
        if (isTrailUser) {
            llTrailAlertLayout.setVisibility(View.VISIBLE);
            // Trial users get the banner shown and wired to open the upgrade flow.
            llTrailAlertLayout.setOnClickListener(trialActivationClickListener);
            tdAnalytics.trackEvent(AnalyticsConstants.ScreenNameConstants.UBIMOBILE_DASHBOARD_NO_INTERNET_CONNECTION);
        }
    }

    /**
     * Clears the stored wake time by writing "0".
     */
    private void resetSleepWakeTime() {
        PreferencesManager mPreferencesManager = new PreferencesManager(mContext);
        // "0" parses to 0 in startResumeFunctionality, which is never in the future, so no pause
        // is restored.
        mPreferencesManager.setStringValue("sleepWakeupTimeinMillis", "0");
    }

    /**
     * Returns true when the trip started at most `period` hours ago; a start time in the future
     * also counts.
     */
    private boolean isTravelInLasthour(long tripTimeInMillis, int period) {
        boolean isWithInHour = false;
        long currentTimeInMillis = System.currentTimeMillis();
        // The long literal keeps the multiplication in long arithmetic: 12 hours gives 43,200,000
        // ms.
        if ((currentTimeInMillis - tripTimeInMillis) <= (period * 60 * 60 * 1000L)) {
            isWithInHour = true;
        }
        return isWithInHour;
    }

    @Override
    public void onClick(View v) {
        // Click instrumentation hooks; no click handling is done here
        ClickGuard.onClickEnter(v);
        try {
        } finally {
            ClickGuard.onClickExit();
        }
    }

    /**
     * When the dashboard becomes visible, the pause state is rebuilt and badges are reloaded if
     * the app language differs from the one they were loaded in.
     */
    @Override
    public void setMenuVisibility(boolean visible) {

        super.setMenuVisibility(visible);
        if (visible) {
            startResumeFunctionality();
            PreferencesManager pref = new PreferencesManager(mContext);
            // Badges are reloaded only when the stored "badges_language" differs from the current
            // locale.
            if (!pref.getStringValue("badges_language").equals(GSUtil.getCurrentLocale(mContext))) {
                Utils.loadBadges(mContext);
            }
        }
    }

    /**
     * Returns true when the system reports the app as exempt from battery optimization, which is
     * the state the permission checks require.
     */
    boolean checkBatteryOptimized() {
        PowerManager pwrm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
        String name = mContext.getPackageName();
        // PowerManager.isIgnoringBatteryOptimizations is asked about this app's own package name.
        boolean isIgnoring = pwrm.isIgnoringBatteryOptimizations(name);
        return isIgnoring;
    }
}
