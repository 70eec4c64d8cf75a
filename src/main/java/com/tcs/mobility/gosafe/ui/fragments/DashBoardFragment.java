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

public class DashBoardFragment extends BaseFragment implements View.OnClickListener, NetworkStateReceiver.NetworkStateReceiverListener {
    private final static String SCORE_UPDATE = "update_scores";
    private final static String TRIP_UPDATE = "TRIP_UPDATE";
    private static boolean is_tracking_on;
    private static final String APP_SLEEP = "AppSleepTiming";
    private static final int DASHBOARD_POSITION = 0;
    private static final int LEFT_POSITION = 2;
    /**
     * This is also the expansion index of the km card. The score and discount cards use the
     * literals 2 and 3, so these three values must stay distinct and must match in both expansion
     * listeners.
     */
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
     * These are static, so they are shared by every instance of this fragment.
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
    private int count;
    private float mDriverScore;
    private int mProjectedDiscount;
    private float InAppKmPop;
    private float InAppKmS;
    private float InAppKmService;
    float updatedKm;
    float updatedKmPop;
    float updatedKmService;
    BroadcastReceiver locationDisabledReceiver;
    AlertDialog.Builder LocationPopUp;
    AlertDialog.Builder LocationPopUpInit;
    AlertDialog.Builder BatteryOptimizationPopUp;
    AlertDialog alertDialogInit, alertDialog;
    Dialog dialog;
    GenericConfigBean genericBean;
    AlertDialog batteryAlertDialog;
    boolean onResume;
    TripScoreCard tripScoreCard;
    private ExecutorService populateLocationTaskService;
    private ExecutorService populateAllScoresTaskService;
    private int TRIP_DETAIL_CHALLENGE = -1;
    private int TRIP_INCIDENT_DETAILS = -1;
    private int TRIP_PUBLIC_TRANSPORT = -1;
    private int TRIP_ANOMALOUS_TRANSPORT = -1;
    private int TRIP_STITCHED_BY_SYSTEM = -1;
    private int TRIP_FREQUENT_EVENTS = -1;
    private TripBean tripBean = new TripBean();
    private ArrayList<TripBean> allTripsData = new ArrayList<>();
    private List<String> notAnomalousTripId = null;
    private boolean lastTripHasFrequentEvents = false;
    private float mUserScoreDiffernce = 0.0f;
    private String isAppOpenedFirstTime = "0";
    private boolean isTrailUser = true;
    private boolean isPermissionGranted = false;

    private void checkBadgesForFirstRide() {

        List<BadgeBean> badgeBeans = DbEngine.getInstance(mContext).getAllUnlockedBadges();
        // Any unlocked badge hides the start-driving prompt; a null or empty list shows it.
        if (badgeBeans != null && badgeBeans.size() >= 1) {
            startDrivingLayout.setVisibility(View.GONE);
        } else
            startDrivingLayout.setVisibility(View.VISIBLE);

    }

    private int EXPANDED_VIEW_INDEX = 0;
    private boolean isPermissionAlertShown = false;
    private String phoneNumber = "1-800-555-0199";
    double totalKms = 0.0;
    double totalKmsPop = 0.0;
    double totalKmsService = 0.0;
    /**
     * Handles three actions. A trip update reloads the last trip, a score update refreshes the
     * time and score before reloading, and a trip start is only logged.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            GSLogger.showLog("Action : " + action);

            if(action.equals(TRIP_UPDATE)) {
                Log.e("Trip Ended", "Broadcast Received");
                // Failures while reloading are only logged, so an error here does not escape the
                // receiver.
                try {

                    loadLastTripInformations();

                } catch (IllegalStateException e) {
                    // getLocalizedMessage can be null; that case is logged with a fixed text
                    // instead.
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
                if(intent.hasExtra("OS")) {
                    // The user is loaded from the database when none is held yet, so the new score
                    // has an object to be stored on.
                    if( null == userbean){
                        //Fetch user Details from DB
                        customerId = DbEngine.getInstance(mContext).getCustomerId();
                        userbean = DbEngine.getInstance(mContext).getUser(customerId);
                    }

                    userbean.setScore(intent.getStringExtra("OS"));
                }
                // This runs after the score is stored so the reloaded view reflects it.
                loadLastTripInformations();
            }
        }
    };

    private View.OnClickListener trialActivationClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // unguard sits in finally so the guard is released even if the handler throws. Every
            // listener in this class follows the same pattern.
            ClickGuard.guard(v);
            try{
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

    private View.OnClickListener tripFailureClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ClickGuard.guard(v);
            try{
                // The background-location flag counts as set only when it is neither "false" nor
                // empty. The battery-optimization flag below is read the same way. The host must
                // be DashboardActivity, since mContext is cast to it.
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

    View.OnClickListener collapseCloseListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ClickGuard.guard(v);
            try{
                // Every label starts grey; only the tapped card's label can become green.
                int projectDiscountColor = R.color.grey_text;
                int inappLayoutColor = R.color.grey_text;
                int averageScoreColor = R.color.grey_text;

                switch (v.getId()) {
                    case R.id.totalKmCloseBtn:
                        // This is read before expandCollapseContent runs. If the km card is
                        // already the open one, this tap closes it and the label goes back to
                        // grey; otherwise the label turns green.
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

                // All three labels are set on each tap, so the two untouched ones fall back to
                // grey.
                tvBadge.setTextColor(ContextCompat.getColor(mContext, inappLayoutColor));
                tvProjectedDiscountText.setTextColor(ContextCompat.getColor(mContext, projectDiscountColor));
                tvAverageScoreText.setTextColor(ContextCompat.getColor(mContext, averageScoreColor));
            }finally {
                ClickGuard.unguard();
            }
        }
    };

    View.OnClickListener expansionButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ClickGuard.guard(v);
            try{

                int projectDiscountColor = R.color.grey_text;
                int inappLayoutColor = R.color.grey_text;
                int averageScoreColor = R.color.grey_text;
                int location[] = new int[2];
                float x = 0.0f;
                View localView = null;

                switch (v.getId()) {
                    case R.id.rlProjectedDiscount:

                        tdAnalytics.trackEvent(AnalyticsConstants.ScreenNameConstants.UBIMOBILE_DASHBOARD_PROJECT_DISCOUNT);
                        rlProjectedDiscount.getLocationOnScreen(location);
                        // This is the horizontal centre of the tapped card on screen, used to
                        // place the arrow. width / 2 is integer division, so a card at x 100 with
                        // width 301 gives 250.
                        x = location[0] + rlProjectedDiscount.getWidth() / 2;

                        localView = mLayoutInflater.inflate(R.layout.projected_discount_layout, null, false);
                        CustomCircularScoreView cvprojectedDiscountLayout=localView.findViewById(R.id.cvProjectedDiscountLayout);
                        cvprojectedDiscountLayout.setPercent(0.0f, false, 0,0, mContext, 3 );

                        ((TextView) localView.findViewById(R.id.tvProjectedDiscountvalueLayout)).setText(tvProjectedDiscountvalue.getText());
                        projectDiscountColor = (((llViewExpansionContainer.getVisibility() == View.VISIBLE) && (3 == EXPANDED_VIEW_INDEX)) ? R.color.grey_text : R.color.light_green_text_color);
                        expandCollapseContent(3);
                        // The close button toggles index 3 again through collapseCloseListener,
                        // matching the expansion just above.
                        localView.findViewById(R.id.projectDiscountCloseBtn).setOnClickListener(collapseCloseListener);

                        break;

                    case R.id.rlBagdeLayout:
                        tdAnalytics.trackEvent(AnalyticsConstants.ScreenNameConstants.UBIMOBILE_DASHBOARD_RECENT_BADGE);
                        rlBagdeLayout.getLocationOnScreen(location);
                        x = location[0] + rlBagdeLayout.getWidth() / 2;
                        // The badge card opens the km layout under RIGHT_POSITION, and its close
                        // button is totalKmCloseBtn.
                        localView = mLayoutInflater.inflate(R.layout.user_inappkm_layout2, null, false);
                        ((TextView) localView.findViewById(R.id.tvTotalkmLayout)).setText(inAppKMs.getText());
                        inappLayoutColor = (((llViewExpansionContainer.getVisibility() == View.VISIBLE) && (RIGHT_POSITION == EXPANDED_VIEW_INDEX)) ? R.color.grey_text : R.color.light_green_text_color);
                        expandCollapseContent(RIGHT_POSITION);
                        localView.findViewById(R.id.totalKmCloseBtn).setOnClickListener(collapseCloseListener);
                        break;
                    case R.id.rlAverageScore:
                        tdAnalytics.trackEvent(AnalyticsConstants.ScreenNameConstants.UBIMOBILE_DASHBOARD_YOUR_SCORE);
                        rlAverageScore.getLocationOnScreen(location);
                        x = location[0] + rlAverageScore.getWidth() / 2;
                        localView = populateScoreCard();
                        averageScoreColor = (((llViewExpansionContainer.getVisibility() == View.VISIBLE) && (2 == EXPANDED_VIEW_INDEX)) ? R.color.grey_text : R.color.light_green_text_color);
                        expandCollapseContent(2);
                        break;
                    default:
                        break;
                }

                // The default case leaves localView null, so a tap from any other view changes
                // nothing.
                if (localView != null) {

                    setArrowLayout(x);
                    // A dismissed start-driving prompt stays hidden. GONE stays GONE, and any
                    // other state becomes VISIBLE.
                    startDrivingLayout.setVisibility(startDrivingLayout.getVisibility() != View.GONE ? View.VISIBLE : View.GONE);

                    // Only one expanded card is shown at a time, so the previous one is removed
                    // first.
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

    View.OnClickListener closeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ClickGuard.guard(v);
            try{
                int i = v.getId();
                // Only startDriveClose is handled; other ids are ignored.
                if (i == R.id.startDriveClose) {
                    startDrivingLayout.setVisibility(View.GONE);
                }
            }finally {
                ClickGuard.unguard();
            }
        }
    };

    View.OnClickListener badgeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ClickGuard.guard(v);
            try{

                // The badges text switches to the badges tab; any other view opens a dialog for
                // its own badge.
                if (v.getId() == txtViewBadges.getId()) {
                    DashboardActivity.bottomNavigationView.setSelectedItemId(R.id.nav_badges);
                } else {
                    getRecentSortedBadges();
                    // Every view using this listener, other than txtViewBadges, must carry a
                    // BadgeBean as its tag.
                    final BadgeBean currentBadge = (BadgeBean) v.getTag();
                    // parseBoolean gives false for null or for anything but "true" in any case, so
                    // an unknown status is treated as locked.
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

    View.OnClickListener myTripListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ClickGuard.guard(v);
            try{
                int i = v.getId();
                if (i == R.id.tvSeeAllTrips) {
                    DashboardActivity.bottomNavigationView.setSelectedItemId(R.id.nav_trips);
                } else if (i == R.id.cvLastRideMapIcon) {
                    Bundle bundle = new Bundle();
                    // tripBean is created at declaration, so the map screen never receives null.
                    // It may still get an unfilled bean if the field was never replaced.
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
        long diffTime = (currentTime.getTime() - alertTime.getTime());
        // 86400000 ms is one day, and integer division drops the remainder. So 14 days 23 hours
        // gives 14 and still passes, while exactly 15 days gives 15 and fails. An alert time in
        // the future gives a negative difference and also passes.
        return (diffTime / 86400000L) <= 14L;
    }

    private void callPublicTransportLatLngService(Activity context, String fromPoint, String toPoint) {
        // Both callbacks only log the outcome; the response is not used further.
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

        InputRequestWithDriverId inputRequest = new InputRequestWithDriverId();
        inputRequest.setDriverId(fromPoint);
        serviceHandler.callService(context, inputRequest);
    }

}
