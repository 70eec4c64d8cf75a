package com.tcs.mobility.gosafe.ui.fragments;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.tcs.mobility.gosafe.analytics.AnalyticsConstants;
import com.tcs.mobility.gosafe.constants.UtilConstants;
import com.tcs.mobility.gosafe.framework.backupWebServices.ResubmitWebService;
import com.tcs.mobility.gosafe.framework.database.DbEngine;
import com.tcs.mobility.gosafe.framework.datamodel.BadgeBean;
import com.tcs.mobility.gosafe.framework.datamodel.TripBean;
import com.tcs.mobility.gosafe.framework.datamodel.UserBean;
import com.tcs.mobility.gosafe.logs.GSLogger;
import com.tcs.mobility.gosafe.ui.GosafeApplication;
import com.tcs.mobility.gosafe.ui.R;
import com.tcs.mobility.gosafe.ui.activities.DashboardActivity;
import com.tcs.mobility.gosafe.ui.core.BaseFragment;
import com.tcs.mobility.gosafe.ui.customviews.GSAlert;
import com.tcs.mobility.gosafe.ui.customviews.ShowBackupAvailableInfo;
import com.tcs.mobility.gosafe.ui.ensighten.TDAnalytics;
import com.tcs.mobility.gosafe.ui.utils.GuiUtils;
import com.tcs.mobility.gosafe.ui.utils.NetworkStateReceiver;
import com.tcs.mobility.gosafe.ui.utils.PrefManager;
import com.tcs.mobility.gosafe.ui.utils.Utils;
import com.tcs.mobility.gosafe.utilities.GSUtil;
import com.tcs.mobility.gosafe.utilities.PreferencesManager;

import instrumentation.ClickGuard;
import localbroadcast.LocalBroadcaster;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class DashBoardFragment extends BaseFragment implements View.OnClickListener, NetworkStateReceiver.NetworkStateReceiverListener {

    private final String TAG = "Dashboard";
    private LinearLayout llTrailAlertLayout;
    private LinearLayout userLayout;
    private RelativeLayout startDrivingLayout;
    private RelativeLayout installTDPopupLayout;
    private TextView pagerTitle;
    private LinearLayout llLastRideInfo;
    boolean onResume;
    private LinearLayout mTipsLayout;
    private GSAlert gsAlert;
    private int TRIP_INCIDENT_DETAILS = -1;
    private int TRIP_PUBLIC_TRANSPORT = -1;
    private int TRIP_ANOMALOUS_TRANSPORT = -1;
    private int TRIP_FREQUENT_EVENTS = -1;
    private TripBean tripBean = new TripBean();
    private ArrayList<TripBean> allTripsData = new ArrayList<>();
    private boolean lastTripHasFrequentEvents = false;
    private int count;
    private String isAppOpenedFirstTime = "0";
    private boolean isTrailUser = true;
    String customerId;
    UserBean userbean;
    private NetworkStateReceiver networkStateReceiver;
    private TDAnalytics tdAnalytics;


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
            // Only runs when trips exist. allTripsData is then reset to hold at most one entry,
            // the last trip. With no trips, both tripBean and allTripsData keep whatever they held
            // before.
            DbEngine dbEngine = DbEngine.getInstance(mContext);
            long tripsCount = dbEngine.getTripsCount();
            if (tripsCount > 0) {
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
            try {
                SharedPreferences anamolyPrefs = mContext.getSharedPreferences("anomalousTrips", Context.MODE_PRIVATE);
                String anomalousTrips = anamolyPrefs.getString("anomalousTripsValue", "");
                String[] anomalousTrip = null;
                String[] publicTrip = null;
                // An empty stored value means no list, so the array stays null and the matching
                // loop is skipped.
                if (!anomalousTrips.equals("")) {
                    anomalousTrip = convertStringArray(anomalousTrips);
                }
                SharedPreferences publicTripsPrefs = mContext.getSharedPreferences("publicTrips", Context.MODE_PRIVATE);
                String publicTrips = publicTripsPrefs.getString("publicTripsValue", "");
                if (!publicTrips.equals("")) {
                    publicTrip = convertStringArray(publicTrips);
                }
                Boolean isPublicTripPresent = false;
                // Check whether the last trip is one of the stored public transport trips
                if (publicTrip != null && publicTrip.length > 0) {
                    for (int i = 0; i < publicTrip.length; i++) {
                        // Only the single loaded last trip is compared. Each stored id is trimmed
                        // before the comparison, and a trip with a null id never matches.
                        if (allTripsData != null && allTripsData.size() > 0 && allTripsData.get(0).getTripId() != null && allTripsData.get(0).getTripId().equals(publicTrip[i].trim())) {
                            isPublicTripPresent = true;
                            break;
                        }
                    }
                }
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
                if (allTripsData != null && !allTripsData.isEmpty() && allTripsData.size() > 0) {
                    userLayout.setVisibility(View.VISIBLE);
                    pagerTitle.setVisibility(View.VISIBLE);
                    // Page numbering: the last-trip page is 1, and each optional page takes the
                    // next number in a fixed order: incident, anomalous, public transport,
                    // frequent events. For example, a trip with events that is also anomalous
                    // gives incident 2 and anomalous 3. Pages that are not shown keep their
                    // current value, which starts at -1.
                    count = 1;
                    // Incident details page when the last trip has events or pending posted speed limit data
                    if ((tripBean != null && tripBean.getEventList() != null && tripBean.getEventList().size() > 0) || (tripBean != null && tripBean.getPostedSpeedLimitStatus() && tripBean.getPostedSpeedLimitReceivedStatus() == 0)) {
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
                    if (lastTripHasFrequentEvents) {
                        count = count + 1;
                        TRIP_FREQUENT_EVENTS = count;
                    }
                    startDrivingLayout.setVisibility(View.GONE);
                    // Tips are shown only when a positive projected score is stored. A missing
                    // value defaults to 0 and hides them.
                    if (PreferenceManager.getDefaultSharedPreferences(mContext).getFloat("GoSafeProjectedScorePref", 0.0f) > 0.0f) {
                        mTipsLayout.setVisibility(View.VISIBLE);
                    } else {
                        mTipsLayout.setVisibility(View.GONE);
                    }
                    // Shown only on success. A false return leaves the current visibility
                    // unchanged.
                    if (populateLastRideLayout()) {
                        llLastRideInfo.setVisibility(View.VISIBLE);
                    }
                }
                // Runs whether or not any trip was loaded.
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
        List<BadgeBean> recentSortedBadges = getRecentSortedBadges();
        // Only the first badge of the list is shown. A null or empty list leaves the badge view
        // unchanged.
        if (recentSortedBadges != null && recentSortedBadges.size() > 0) {
            BadgeBean badge = recentSortedBadges.get(0);
            setLastBadge(badge);
        }
    }

    private void broadcastTripIntiation() {
        Intent tripStartIntent = new Intent("com.tcs.mobility.gosafe.resume");
        LocalBroadcaster.getInstance(mContext).sendBroadcast(tripStartIntent);
    }

    private class TimeComparator implements Comparator<TripBean> {

        @Override
        public int compare(TripBean lhs, TripBean rhs) {
            // Sorts by start time, oldest first. Compares the longs directly instead of
            // subtracting them, because casting a long difference to int can overflow and flip the
            // sign.
            return (lhs.getStartTime() < rhs.getStartTime()) ? -1 : (lhs.getStartTime() > rhs.getStartTime()) ? 1 : 0;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Requests a new auth code when the last authentication was marked as failed.
            boolean val = PreferencesManager.getInstance().getBooleanValue("isuserAuthFailed");

            if (val) {
                getAuthCode();
            }
            if (!PreferencesManager.getInstance().getBooleanValue("isDashboardFragmentVisible")) {
                PreferencesManager.getInstance().setBooleanValue("isDashboardFragmentVisible", true);
            }
            // The static navigation view may be null before the activity sets it. The badged icon
            // on item 1 appears only when public transport trips exist. The active or inactive
            // variant depends on whether nav_badges is the selected item.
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
        // Everything from here on runs even when the block above threw.
        checkForTrialExpiration();

        // Customer id and user are reloaded on every resume.
        customerId = DbEngine.getInstance(mContext).getCustomerId();
        userbean = DbEngine.getInstance(mContext).getUser(customerId);

        registerListener();
        getScoresOfTrips();
        startResumeFunctionality();
        updateLastBadge();//update badges
        isPermissionsGranted();
        updateLastUpdatedTimeAndDate();
        // The disclosure and location flow runs once per visible period. onStop clears this flag,
        // so the flow runs again after every stop and restart, not just on every resume.
        if (!onResume) {
            onResume = true;
            // The two-argument Html.fromHtml exists only from API 24 onward, and this branch runs
            // only above P. The single-argument form is used on P and below.
            if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.P) {
                isPermissionsGranted();

                // The dialog cannot be cancelled, so the user must press its button. Accepting it
                // records the disclosure as shown, starts the location mode check, and may show
                // the backup info.
                if (!PreferencesManager.getInstance().getBooleanValue("is_disclosure_shown")) {
                    PreferencesManager.getInstance().setBooleanValue("is_disclosureAlert_showing", true);
                    gsAlert = new GSAlert(mContext, mContext.getResources().getString(R.string.app_disclosure_title), Html.fromHtml(mContext.getResources().getString(R.string.app_disclosure_message), 63).toString(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            PreferencesManager.getInstance().setBooleanValue("is_disclosure_shown", true);
                            PreferencesManager.getInstance().setBooleanValue("is_disclosureAlert_showing", false);
                            dialog.cancel();
                            getLocationMode1();
                            // Backup info appears only when the stored status is 1 and no backup
                            // alert is already on screen.
                            if (PreferencesManager.getInstance().getValue("user_trip_backup_status") == 1 && !UtilConstants.IS_BACKUP_ALERT_SHOWING) {
                                new ShowBackupAvailableInfo(getBaseActivity());
                            }
                        }
                    });
                    gsAlert.getDialog().setCancelable(false);
                    gsAlert.show();
                } else if (PreferencesManager.getInstance().getBooleanValue("is_disclosure_shown")) {
                    getLocationMode1();
                }
            } else if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.P) {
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
            // The cast requires this fragment to be hosted by DashboardActivity.
            if (GosafeApplication.isappvisible) {
                ((DashboardActivity) mContext).checkBatteryAndLocationAvailability();
                isPermissionsGranted();
            }
        }
        //Retry pending backup service calls
        if (mContext != null) {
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

    @Override
    public void onStop() {
        super.onStop();
        try {
            // Dismisses an open disclosure dialog so it does not outlive the stop. The flag is
            // cleared so the next resume builds the dialog again if it has still not been
            // accepted.
            if (PreferencesManager.getInstance().getBooleanValue("is_disclosureAlert_showing") && gsAlert.getDialog() != null) {
                gsAlert.getDialog().dismiss();
                PreferencesManager.getInstance().setBooleanValue("is_disclosureAlert_showing", false);
            }
            // If either unregister call throws IllegalArgumentException, the rest of this block is
            // skipped, including the visibility flag reset.
            LocalBroadcaster.getInstance(mContext).unregisterReceiver(receiver);
            mContext.unregisterReceiver(networkStateReceiver);
            PreferencesManager.getInstance().setBooleanValue("isDashboardFragmentVisible", false);
        } catch (IllegalArgumentException e) {
            if (e.getLocalizedMessage() != null) {
                GSLogger.savePseudoLog("DashboardFragment", "onStop", "Exception = " + e.getLocalizedMessage(), false);
            } else {
                GSLogger.savePseudoLog("DashboardFragment", "onStop", "Exception = null message", false);
            }
        }
        // Lets the next onResume run the one-time flow again.
        onResume = false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            String model = "1.3.0_#54_DR_19012024 Device: ";
            String manufacturer = Build.MANUFACTURER;
            String deviceModel = Build.MODEL;
            String androidOSVersion = Build.VERSION.RELEASE;
            // Any exception while building the device string is only logged, so view setup below
            // still runs.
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

        initializeViewComponents(view);
        populateDataInDashBoard();
        loadLastTripInformations();
        loadDynamicScoreOverViewMessages();
        populateAllScoresTaskWithExecutors();

        // "1" shows the popup and "2" hides it. Any other value, including the default "0", leaves
        // the visibility as the layout set it.
        isAppOpenedFirstTime = PrefManager.readPrefString(mContext, "isAppLaunchedFirstTime", "0");
        if (isAppOpenedFirstTime.equalsIgnoreCase("1")) {
            if (installTDPopupLayout.getVisibility() == View.GONE) {
                installTDPopupLayout.setVisibility(View.VISIBLE);
            }
        } else if (isAppOpenedFirstTime.equalsIgnoreCase("2")) {
            installTDPopupLayout.setVisibility(View.GONE);
        }
        String usertype = PrefManager.readPrefString("usertype_from_server");
        // Only a server user type equal to "TBB", ignoring case, counts as a trial user.
        isTrailUser = usertype.equalsIgnoreCase("TBB") ? true : false;
        if (isTrailUser) {
            llTrailAlertLayout.setVisibility(View.VISIBLE);
            llTrailAlertLayout.setOnClickListener(trialActivationClickListener);
            tdAnalytics.trackEvent(AnalyticsConstants.ScreenNameConstants.UBIMOBILE_DASHBOARD_NO_INTERNET_CONNECTION);
        }
    }

    private void resetSleepWakeTime() {
        PreferencesManager mPreferencesManager = new PreferencesManager(mContext);
        // Stored as the string "0", not as a number.
        mPreferencesManager.setStringValue("sleepWakeupTimeinMillis", "0");
    }

    private boolean isTravelInLasthour(long tripTimeInMillis, int period) {
        boolean isWithInHour = false;
        long currentTimeInMillis = System.currentTimeMillis();
        // The period is in hours. For example, period 1 gives 1 × 60 × 60 × 1000 = 3,600,000 ms. A
        // trip time in the future makes the difference negative, so the method returns true.
        if ((currentTimeInMillis - tripTimeInMillis) <= (period * 60 * 60 * 1000L)) {
            isWithInHour = true;
        }
        return isWithInHour;
    }

    @Override
    public void onClick(View v) {
        // Click instrumentation hooks; no click handling is done here
        ClickGuard.onClickEnter(v);
        // The try/finally keeps every onClickEnter paired with an onClickExit.
        try {
        } finally {
            ClickGuard.onClickExit();
        }
    }

    @Override
    public void setMenuVisibility(boolean visible) {

        super.setMenuVisibility(visible);
        // Runs when this page becomes visible. Badges are reloaded only when their stored language
        // differs from the current locale.
        if (visible) {
            startResumeFunctionality();
            PreferencesManager pref = new PreferencesManager(mContext);
            if (!pref.getStringValue("badges_language").equals(GSUtil.getCurrentLocale(mContext))) {
                Utils.loadBadges(mContext);
            }
        }
    }

    /**
     * Returns true when the app is exempt from battery optimizations.
     * isIgnoringBatteryOptimizations needs API 23 or later.
     */
    boolean checkBatteryOptimized() {
        PowerManager pwrm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
        String name = mContext.getPackageName();
        boolean isIgnoring = pwrm.isIgnoringBatteryOptimizations(name);
        return isIgnoring;
    }

}
