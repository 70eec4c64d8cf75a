package com.tcs.mobility.gosafe.ui.fragments;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import com.tcs.mobility.gosafe.analytics.AnalyticsConstants;
import com.tcs.mobility.gosafe.constants.UtilConstants;
import com.tcs.mobility.gosafe.eventshandler.utils.GSEventUtils;
import com.tcs.mobility.gosafe.framework.database.DbEngine;
import com.tcs.mobility.gosafe.framework.datamodel.BadgeBean;
import com.tcs.mobility.gosafe.framework.datamodel.TripBean;
import com.tcs.mobility.gosafe.framework.webservices.GetRecentTripsIDsService;
import com.tcs.mobility.gosafe.logs.GSLogger;
import com.tcs.mobility.gosafe.ui.R;
import com.tcs.mobility.gosafe.ui.core.BaseFragment;
import com.tcs.mobility.gosafe.ui.customviews.CustomCircularScoreView;
import com.tcs.mobility.gosafe.ui.customviews.CustomTextView;
import com.tcs.mobility.gosafe.ui.ensighten.TDAnalytics;
import com.tcs.mobility.gosafe.ui.tripinformationcards.TripScoreCard;
import com.tcs.mobility.gosafe.ui.tripinformationcards.TripScoreTipCard;
import com.tcs.mobility.gosafe.ui.utils.LevelAndBadgeProviderModified;
import com.tcs.mobility.gosafe.ui.utils.NetworkStateReceiver;
import com.tcs.mobility.gosafe.ui.utils.PrefManager;
import com.tcs.mobility.gosafe.utilities.PreferencesManager;

import instrumentation.ClickGuard;
import java.text.DecimalFormat;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DashBoardFragment extends BaseFragment implements View.OnClickListener, NetworkStateReceiver.NetworkStateReceiverListener {
    LinearLayout badgeCountLayout;
    private ExecutorService populateAllScoresTaskService;
    TripScoreCard tripScoreCard;
    private RelativeLayout installTDPopupLayout;
    private LinearLayout popUpLogoContainer;
    private LinearLayout popUpCaptionContainer;
    private ImageView popUpCloseButton;
    private ImageView startDriveClose;
    private RelativeLayout startDrivingLayout;
    private CustomTextView startDriveTextDescriptionContent;
    private CustomTextView txtViewBadges;
    private RelativeLayout callButtonLayout;
    private CustomTextView callButtonText;
    private RelativeLayout pauseLayout;
    private TextView mTxtPauseTracking;
    private LinearLayout mTipsLayout;
    private LinearLayout llTrailAlertLayout;
    private TextView tvTripFailureAlertText;
    private LinearLayout llTripFailureLayout;
    private LinearLayout llNoNetworkLayout;
    private CustomTextView tvNetowrkAlertText;
    private LinearLayout userLayout;
    private TextView pagerTitle;
    private TextView tvAverageScore;
    private TextView tvAlertText;
    private TextView tvAverageScoreText;
    private CustomCircularScoreView cvAverageScore;
    private TextView tvProjectedDiscountvalue;
    private TextView tvProjectedDiscountText;
    private TextView inAppKMs;
    private float InAppKmS;
    private ImageView ivBadgeImage;
    private ImageView levelCount;
    private RelativeLayout rlBagdeLayout, rlAverageScore, rlProjectedDiscount;
    private ImageView ivArrowLayout;
    private LinearLayout llLastRideInfo, llViewExpansionContainer, scoreCardContainer;
    private TDAnalytics tdAnalytics;

    float updatedKm;

    private CustomTextView tvLastUpdatedTime;
    private CustomTextView tvLastUpdatedTimeText;
    private TextView tvBadge;

    double totalKms = 0;

    private void initializeViewComponents(View v) {

        scoreCardContainer = (LinearLayout) v.findViewById(R.id.scoreViewContainer);

        llViewExpansionContainer = (LinearLayout) v.findViewById(R.id.llViewExpansionContainer);

        mTxtPauseTracking = (TextView) v.findViewById(R.id.trackStoppedTxt);
        mTxtPauseTracking.setTypeface(getSansRegular());

        mTipsLayout = (LinearLayout) v.findViewById(R.id.llayout_dashboard_tips);



        startDrivingLayout = (RelativeLayout) v.findViewById(R.id.startDrivingLayout);
        startDriveTextDescriptionContent = (CustomTextView) v.findViewById(R.id.startDriveTextDescriptionContent);
        // On API 24 and later, the overload with a mode flag is used because the single-argument
        // fromHtml is deprecated there.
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
        // A missing key reads as 0, and the fallback branch then shows the converted value of 0.
        float inAppDistance = prefs.getFloat("GosafeInAppTotalDistance", 0);

        DecimalFormat formatter = new DecimalFormat("###,###,###");
        DbEngine dbGetData = DbEngine.getInstance(mContext);
        List<TripBean> unScoredTripsList = dbGetData.getUnScoredValidTrips();
        List<TripBean> unSubmittedTripsList = dbGetData.getUnSubmittedValidTrips();
        dbGetData.getUnScoredAndUnSubmittedValidTrips();

        // The displayed distance is the stored in-app distance, passed through converstMilesToKms,
        // plus the distances of unscored and unsubmitted trips. Trip distances are divided by 1000
        // before they are added. A trip that appears in both lists is added twice.
        if (unScoredTripsList.size() > 0 || unSubmittedTripsList.size() > 0) {
            for (int i = 0; i < unScoredTripsList.size(); i++) {
                double kms_distance = unScoredTripsList.get(i).getDistance();
                totalKms = totalKms + kms_distance;
            }
            for (int i = 0; i < unSubmittedTripsList.size(); i++) {
                double kms_distance = unSubmittedTripsList.get(i).getDistance();
                totalKms = totalKms + kms_distance;
            }

            // If the lists are non-empty but every distance is zero, inAppKMs is not set here and
            // keeps its layout text.
            if (totalKms != 0f) {
                updatedKm = GSEventUtils.converstMilesToKms(inAppDistance);
                // For example, a converted stored value of 12.4 with trips of 3500 and 1500 gives
                // 12.4 + 5000 / 1000 = 17.4, which is shown as "17".
                InAppKmS = updatedKm + ((float) totalKms / 1000);
                // The int cast truncates rather than rounds, so 17.9 becomes 17. The pattern
                // groups thousands with the locale's separator, so 12345 becomes "12,345".
                String s = formatter.format((int) InAppKmS);
                inAppKMs.setText(s);

                // totalKms is a field, so it is reset here to start the next sum from zero.
                totalKms = 0;

            }

        } else {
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
        // If building the localized text throws, a fixed English label is shown instead so the
        // call button is never left blank.
        try {
            callUsText = mContext.getResources().getString(R.string.accident_assistance_title_text) + " " + mContext.getResources().getString(R.string.call_us_text);
            callButtonText.setText(callUsText);
        } catch (Exception ex) {
            callUsText = "Had a car accident? Call us";
            callButtonText.setText(callUsText);
        }
        tripScoreCard = new TripScoreCard(mContext, null);

        startDriveClose = (ImageView) v.findViewById(R.id.startDriveClose);
        startDriveClose.setOnClickListener(closeClickListener);

        installTDPopupLayout = (RelativeLayout) v.findViewById(R.id.td_install_popup_window);
        popUpLogoContainer = (LinearLayout) installTDPopupLayout.findViewById(R.id.popup_logo_container);
        popUpCaptionContainer = (LinearLayout) installTDPopupLayout.findViewById(R.id.popup_caption_container);
        popUpCloseButton = (ImageView) installTDPopupLayout.findViewById(R.id.popup_close_button);

        inAppKMs.setTextColor(ContextCompat.getColor(mContext, R.color.primaryDarker));
        tvProjectedDiscountvalue.setTextColor(ContextCompat.getColor(mContext, R.color.primaryDarker));



        // The logo, the caption and the close button all store "2" under "isAppLaunchedFirstTime".
        // Opening the popup and dismissing it leave the same stored value.
        popUpLogoContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // exit sits in finally, so every enter is matched even when the handler body
                // throws.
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

        pauseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickGuard.enter(v);
                try {
                    // Both the pause text and the stopped flag are reset before
                    // stopResumeFunctionality runs, so it sees the updated values.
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
            // The spoken text is built from the score's current text each time the node is
            // initialized, so it follows later score updates.
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                String feedback = "Your score is " + tvAverageScore.getText();
                info.u0(feedback);
            }
        });
    }


    private void loadData() {
        GetRecentTripsIDsService tripsIDsService = new GetRecentTripsIDsService() {
            @Override
            public void onResponseError(String message) {
                GSLogger.savePseudoLog("TRIP RESTORE", "", "Trip restore failed " + message, false);
            }

            // Only a successful response records the backup status as 1L. An error only logs, so
            // the stored status stays as it was.
            @Override
            public void onResponseSuccess(boolean value) {

                PreferencesManager preferencesManager = new PreferencesManager(mContext);
                preferencesManager.setValue("user_trip_backup_status", 1L);
            }
        };

        // mContext must be an Activity, or this cast throws ClassCastException.
        DbEngine dbEngine = DbEngine.getInstance((Activity) mContext);
        String customerId = dbEngine.getCustomerId();
        tripsIDsService.getRecentTripIdsByLimit(mContext, customerId);
    }


    private void loadDynamicScoreOverViewMessages() {
        TripScoreTipCard tipCard = new TripScoreTipCard(this);
        View tipsView = tipCard.getDashBoardTipView();
        // Each call appends another tip view, so calling this twice shows the tips twice.
        mTipsLayout.addView(tipsView);
    }

    /**
     * @param inputName1 - first array
     * @param inputName2 - second array
     * @return - return concatenate array of inputName1+inputName2
     */
    private static String[] join(String[] inputName1, String[] inputName2) {
        // The result holds the elements of inputName1 followed by those of inputName2, so lengths
        // 2 and 3 give a new array of 5. If one argument is null, the other array itself is
        // returned without copying. If both are null, the result is null.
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
        DbEngine.getInstance((Activity) mContext);
        List<BadgeBean> lstBadges = getRecentSortedBadges();
        int[] imageViewId = {R.id.ivBadge1, R.id.ivBadge2, R.id.ivBadge3};
        int[] imageViewCountId = {R.id.image_count1, R.id.image_count2, R.id.image_count3};
        int[] textViewNameId = {R.id.tvBadge1Desc, R.id.tvBadge2Desc, R.id.tvBadge3Desc};
        int[] textViewEarnedId = {R.id.tvBadge1Earned, R.id.tvBadge2Earned, R.id.tvBadge3Earned};
        View view;

        // if the user has less than one badge
        if (lstBadges == null || lstBadges.size() < 1) {
            view = mLayoutInflater.inflate(R.layout.user_nobadge_layout, null, false);
            return view;
        }

        // if the user has at least one badge
        view = mLayoutInflater.inflate(R.layout.user_badges_layout, null, false);

        if (lstBadges.size() > 0) {
            // At most three badges are shown, matching the three entries in each id array. With
            // fewer badges, the remaining slots keep their inflated defaults.
            for (int i = 0; i < 3 && i < lstBadges.size(); i++) {
                BadgeBean badge = lstBadges.get(i);
                ImageView badgeImageView = (ImageView) view.findViewById(imageViewId[i]);
                ImageView countImageView = (ImageView) view.findViewById(imageViewCountId[i]);
                txtViewBadges = (CustomTextView) view.findViewById(R.id.txt_view_badges);

                txtViewBadges.setOnClickListener(badgeClickListener);

                badgeImageView.setImageResource(LevelAndBadgeProviderModified.getUnlockedBadgeImageResourceId(badge.getBadgeId()));

                // Level "1" and level "2" get the one-star and two-star images, and every other
                // level value gets the three-star image. getLevelId() must not return null, or
                // equals throws.
                if (badge.getLevelId().equals("1")) {
                    countImageView.setImageResource(R.drawable.star);

                } else if (badge.getLevelId().equals("2")) {
                    countImageView.setImageResource(R.drawable.startwo);
                } else {
                    countImageView.setImageResource(R.drawable.starthree);
                }

                // The tag holds this slot's BadgeBean. Every badge image shares
                // badgeClickListener.
                badgeImageView.setTag(badge);
                badgeImageView.setOnClickListener(badgeClickListener);

                TextView textViewName = (TextView) view.findViewById(textViewNameId[i]);
                textViewName.setText(badge.getName());

                TextView textViewEarned = (TextView) view.findViewById(textViewEarnedId[i]);
                textViewEarned.setText(formatTimeForBadge(badge.getUnlockTime()));

                // Only the first badge in the order returned by getRecentSortedBadges is passed to
                // setLastBadge.
                if (i == 0) {
                    setLastBadge(badge);
                }
            }
        }

        return view;
    }

    private void populateAverageScore() {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        // A missing key reads as 0.0f. The score layout is updated only for a positive value, so
        // zero or a negative value leaves the circle at its initial 0.
        float projectedDiscount = prefs.getFloat("GoSafeProjectedScorePref", 0.0f);
            if (projectedDiscount > 0) {
            updateAverageScoreLayout(projectedDiscount);
        }
    }

    private void populateAllScoresTaskWithExecutors() {
        // The executor is created once and reused. Because it has a single thread, repeated calls
        // run one after another, never at the same time.
        if (populateAllScoresTaskService == null) {
            populateAllScoresTaskService = Executors.newSingleThreadExecutor();
        }
        final Handler handler = new Handler(Looper.getMainLooper());
        populateAllScoresTaskService.execute(new Runnable() {
            @Override
            public void run() {
                // This runs on the executor thread, not the main thread.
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

    private void inititePublicTransportLatLngServiceCall(String customerID, Activity activity) {
        String currentPublicTransportVersion;
        String latestPublicTransportVersion;
        try {
            currentPublicTransportVersion = PreferencesManager.getInstance().getStringValue("publicTransportVersion");
            DbEngine dbGetData = DbEngine.getInstance(activity);
            latestPublicTransportVersion = dbGetData.retrieveGenericConfigBean().getPublicTransportVersion();
            // The service is called unconditionally when either version is empty, the text "null"
            // or null. The literal-first equalsIgnoreCase calls do not throw on null. Otherwise it
            // is called only when the configured version is numerically higher, so "3" then "4"
            // calls it and "4" then "4" does not.
            if (!"".equalsIgnoreCase(currentPublicTransportVersion)
                    && !"".equalsIgnoreCase(latestPublicTransportVersion)
                    && !"null".equalsIgnoreCase(currentPublicTransportVersion)
                    && !"null".equalsIgnoreCase(latestPublicTransportVersion) && currentPublicTransportVersion != null && latestPublicTransportVersion != null) {

                // Call the service only when the configured version is newer than the stored one.
                int intCurrentPublicTransportVersionValue = Integer.parseInt(currentPublicTransportVersion);
                // A non-numeric version throws NumberFormatException here. The generic catch only
                // logs it, so no service call is made.
                int intLatestPublicTransportVersionValue = Integer.parseInt(latestPublicTransportVersion);
                if (intLatestPublicTransportVersionValue > intCurrentPublicTransportVersionValue) {
                    callPublicTransportLatLngService(activity, customerID, latestPublicTransportVersion);
                }
            } else {
                callPublicTransportLatLngService(activity, customerID, latestPublicTransportVersion);
            }
        } catch (IllegalStateException e) {
            if (e.getLocalizedMessage() != null) {
                GSLogger.savePseudoLog("DashboardFragment", "inititePublicTransportLatLngServiceCall", "Exception = " + e.getLocalizedMessage(), false);
            } else {
                GSLogger.savePseudoLog("DashboardFragment", "inititePublicTransportLatLngServiceCall", "Exception = " + "null message", false);
            }
        } catch (Exception e) {
            GSLogger.savePseudoLog("DashboardFragment", "inititePublicTransportLatLngServiceCall", "Exception = " + e.getLocalizedMessage(), false);
        }
    }

    private void loadLastTripInformations() {
        try {
            // A new task is built on every call because an AsyncTask instance can be executed only
            // once.
            PopulateLastTripInfoTask populateLastTripInfoTask = new PopulateLastTripInfoTask();
            // THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of
            // waiting in the default serial queue.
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

}
