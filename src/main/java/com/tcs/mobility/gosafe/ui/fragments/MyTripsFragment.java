/*
 * Lists the user's undeleted trips from the database in a sticky-header list and marks as public
 * transport those whose ids appear in a saved comma-separated preference. The list loads first in
 * onViewCreated and again whenever a local TRIP_UPDATE broadcast arrives while the fragment is
 * resumed; both paths show a progress dialog that populateTask closes. A delete starts from the
 * toolbar menu or a static helper, opens TripStopFragment, and returns through
 * onTripDeleteConfirm. That method sends the web request, flags the trip in the database, drops it
 * from the list and broadcasts TRIP_UPDATE, which reloads the list. Positions, the delete menu
 * item and the adapter are static, so they outlive any single fragment instance and are reachable
 * through public static methods.
 */
package com.tcs.mobility.gosafe.ui.fragments;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.tcs.mobility.gosafe.analytics.AnalyticsConstants;
import com.tcs.mobility.gosafe.framework.database.DbEngine;
import com.tcs.mobility.gosafe.framework.datamodel.TripBean;
import com.tcs.mobility.gosafe.framework.webservices.AnomalousTripsUpdateDriverFeedback;
import com.tcs.mobility.gosafe.logs.GSLogger;
import com.tcs.mobility.gosafe.ui.R;
import com.tcs.mobility.gosafe.ui.activities.DashboardActivity;
import com.tcs.mobility.gosafe.ui.adapter.MyTripListAdapter;
import com.tcs.mobility.gosafe.ui.core.BaseFragment;
import com.tcs.mobility.gosafe.ui.customviews.CustomTextView;
import com.tcs.mobility.gosafe.ui.ensighten.TDAnalytics;
import com.tcs.mobility.gosafe.ui.utils.GuiConstants;
import com.tcs.mobility.gosafe.utilities.PreferencesManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * Implements TripDeleteCallBack so the TripStopFragment dialog, which has this fragment as its
 * target, can report a confirmed delete or a cancel.
 */
public class MyTripsFragment extends BaseFragment implements TripStopFragment.TripDeleteCallBack {
    /**
     * The same action string is sent by refreshAllTripsOnDelete and matched by the receiver, so a
     * delete here triggers a reload here through LocalBroadcastManager.
     */
    private static final String TRIP_UPDATE = "TRIP_UPDATE";
    /**
     * Static, so it keeps its value across fragment instances; onCreate resets it to -1.
     */
    private static int mExpandedPosition = -1;
    /**
     * Assigned in onPrepareOptionsMenu and stays null until the menu has been prepared;
     * showHideDeleteMenu checks for null before using it.
     */
    private static MenuItem mMenuDelete;
    private static int mMapPosition = -1;
    private static boolean OnPause = false;
    private static boolean OnResume = false;
    /**
     * Replaced by a new adapter on each populateTask that finds trips; when the list is empty, the
     * previous adapter object remains.
     */
    private static MyTripListAdapter mAdapter;
    /**
     * Set to true in onCreate and false in onPause.
     */
    private static boolean onCreateTriggered = false;
    /**
     * Set to true in onCreate, to PowerManager.isInteractive() in onPause, and to false in onStop.
     */
    private static boolean isScreenOn = true;
    private StickyListHeadersListView mListView;
    private LinearLayoutManager mLayoutManager;
    private AnomalousTripsUpdateDriverFeedback mTripDelete;
    private CustomTextView noDataText;
    private TDAnalytics tdAnalytics;
    private List<TripBean> allTripDataList = new ArrayList<>();
    private ProgressDialog loadingPD;
    /**
     * Registered in onResume and unregistered in onPause, so broadcasts reload the list only while
     * the fragment is resumed.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TRIP_UPDATE.equals(intent.getAction())) {
                try {
                    // Creates a new dialog only when none is showing, so repeated broadcasts do
                    // not stack dialogs; populateTask cancels the one shown here.
                    if (loadingPD == null || (loadingPD != null && !loadingPD.isShowing())) {
                        loadingPD = showProgress("Loading Trip Summary");
                        loadingPD.show();
                    }
                    // LocalBroadcastManager delivers on the main thread, so the database read and
                    // the adapter rebuild in populateTask both run on the UI thread.
                    populateTask();

                } catch (Exception e) {
                    if (e.getLocalizedMessage() != null)
                        GSLogger.savePseudoLog("MyTripsFragment", "onReceive", "Exception = " + e.getLocalizedMessage(), false);
                    else
                        GSLogger.savePseudoLog("MyTripsFragment", "onReceive", "Exception = null message", false);
                }
            }
        }
    };

    /**
     * Returns the stored position, which is -1 until setExapandedPosition is called after
     * onCreate.
     */
    public static int getExapandedPosition() {
        int exapandedPosition = -1;
        try {
            exapandedPosition = mExpandedPosition;
        } catch (IllegalStateException e) {

        } catch (Exception e) {
            GSLogger.savePseudoLog("MyTrips", "getExapandedPosition", "Exception" + e, false);
        }
        return exapandedPosition;
    }

    /**
     * Linear scan for the first trip whose id equals tripID, returning -1 when none matches; for
     * example, ids [A, B, C] and "B" give 1.
     */
    private int getIndexById(String tripID) {
        int index = -1;
        for (TripBean trip : allTripDataList) {
            if (trip.getTripId().equals(tripID))
                return allTripDataList.indexOf(trip);
        }
        return index;
    }

    public static int getMapPosition() {
        int mapPosition = -1;
        try {
            mapPosition = mMapPosition;
        } catch (IllegalStateException e) {

        } catch (Exception e) {
            GSLogger.savePseudoLog("MyTrips", "getMapPosition", "Exception" + e, false);
        }

        return mapPosition;
    }

    
    /**
     * Uses the default-locale Calendar, whose first day of week and minimal days in the first week
     * can give the same date a different week number in another locale.
     */
    protected static int getWeekOfYear(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return (cal.get(Calendar.WEEK_OF_YEAR));
    }

    /**
     * Works in two phases: reload the list from the database and set public-transport flags, then
     * bind it to the views. Each phase has its own catch, so a failed load still reaches the view
     * update.
     */
    private void populateTask() {
        int size = 0;
        if (allTripDataList != null)
            size = allTripDataList.size();
        try {
            // Empties the old list before the reference is replaced with the new database result.
            if (null != allTripDataList && allTripDataList.size() > 0) allTripDataList.clear();
            allTripDataList = DbEngine.getInstance(mContext.getApplicationContext()).getUnDeletedTrips();
            setPublicTransportTrips(allTripDataList);
            // Resets the adapter's shared selection so that no row stays selected after a reload.
            MyTripListAdapter.mSelectedPosition = -1;
        } catch (Exception e) {
            if (e.getMessage() != null) {
                GSLogger.savePseudoLog("TDMyAdvantage", "Error", "Inside Catch : " + e.getMessage(), false);
            } else {
                GSLogger.savePseudoLog("TDMyAdvantage", "Error", "Inside Catch : null", false);
            }

        }

        try {
            // A null or empty result takes the else branch, which shows the "no data" text instead
            // of the list.
            if (null != allTripDataList && allTripDataList.size() > 0) {
                GSLogger.savePseudoLog("MyTripsFragment", " onpostexecute ", " trip list at present " + allTripDataList.size(), false);
                // Passes this fragment to the adapter along with the list view and the data.
                mAdapter = new MyTripListAdapter(mListView, this, allTripDataList);
                mListView.setAdapter(mAdapter);
                // The footer is added only when none exists, because mListView survives reloads
                // and would otherwise gain one footer per load.
                if (mListView.getFooterViewsCount() <= 0) {
                    LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View v = inflater.inflate(R.layout.layout_mytrips_footer_view, null, false);
                    mListView.addFooterView(v);
                }
                noDataText.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);

            } else {
                noDataText.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.GONE);
            }
            // Closes the loading dialog on both the data and the no-data outcome.
            if (null != loadingPD && loadingPD.isShowing()) {
                loadingPD.cancel();
            }

        } catch (Exception e) {

            // On a binding failure only the empty-text view is shown; the list's visibility is
            // left as it was, and the dialog is still cancelled.
            noDataText.setVisibility(View.VISIBLE);
            if (null != loadingPD && loadingPD.isShowing()) {
                loadingPD.cancel();
            }
        }
    }

    /**
     * Uses the application context's LocalBroadcastManager, the same instance onPause unregisters
     * from.
     */
    private void registerListener() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(TRIP_UPDATE);
        LocalBroadcastManager.getInstance(mContext.getApplicationContext()).registerReceiver(receiver, filter);

    }

    public static void setExapandedPosition(int position) {
        try {
            mExpandedPosition = position;
        } catch (IllegalStateException e) {
            mExpandedPosition = -1;
        } catch (Exception e) {
            GSLogger.savePseudoLog("MyTrips", "setExapandedPosition", "Exception" + e, false);
            mExpandedPosition = -1;
        }
    }

    public static void setMapPosition(int position) {
        try {
            mMapPosition = position;
        } catch (IllegalStateException e) {
            mMapPosition = -1;
        } catch (Exception e) {
            GSLogger.savePseudoLog("MyTrips", "setMapPosition", "Exception" + e, false);
            mMapPosition = -1;
        }

    }

    /**
     * Static so that it can be called with any fragment. setTargetFragment routes
     * TripStopFragment's result callbacks to mFragment, and setDeleteTripID passes the trip chosen
     * for deletion.
     */
    public static void showDeleteTripReasonDialog(Fragment mFragment, String tripID) {
        TDAnalytics tdAnalyticsDot = new TDAnalytics();
        tdAnalyticsDot.trackEvent(AnalyticsConstants.ScreenNameConstants.UBIMOBILE_MY_TRIPS_SCREEN_DELETE_TRIP_CLICK);
        TripStopFragment mTripStopFragment = new TripStopFragment();
        mTripStopFragment.setTargetFragment(mFragment, 0);
        mTripStopFragment.setDeleteTripID(tripID);
        mTripStopFragment.show(mFragment.getFragmentManager(), "delete");
    }

    /**
     * Does nothing until onPrepareOptionsMenu has stored the menu item.
     */
    public static void showHideDeleteMenu(boolean show) {
        if (null != mMenuDelete) {
            mMenuDelete.setVisible(show);
        }
    }

    /**
     * Builds the progress dialog shown while the trip
     * summary list loads.
     */

    private ProgressDialog showProgress(String mMessage) {
        // Returns null if building the dialog throws; onViewCreated checks for null before calling
        // show().
        ProgressDialog mProgressDialog = null;
        try {
            mProgressDialog = new ProgressDialog(mContext);
            mProgressDialog.setCancelable(false);
            mProgressDialog.setTitle(getResources().getText(R.string.app_name));
            mProgressDialog.setMessage(mMessage);

        } catch (Exception e) {
            if (e.getMessage() != null) {
                GSLogger.savePseudoLog("TDMyAdvantage", "Error", "Inside Catch : " + e.getMessage(), false);
            } else {
                GSLogger.savePseudoLog("TDMyAdvantage", "Error", "Inside Catch : null", false);
            }
            return null;
        }
        return mProgressDialog;
    }

    /**
     * Strips one pair of surrounding brackets only when both are present, then splits on commas
     * without trimming. For example, "[12, 15]" becomes "12, 15" and then ["12", " 15"], and "[]"
     * yields [""]. An empty string throws at charAt(0), which is why setPublicTransportTrips skips
     * empty values.
     */
    public String[] convertStringArray(String mString) {
        if ("[".equals(String.valueOf(mString.charAt(0))) && "]".equals(String.valueOf(mString.charAt(mString.length() - 1)))) {
            mString = mString.substring(1, mString.length() - 1);
        }
        return mString.split(",");
    }

    /**
     * Records the removal flag with the list index stored as a string.
     */
    protected void notifyTripRemovalToDb(String tripId, int mListIndex) {

        DbEngine.getInstance(mContext).updateTripRemovalStatus(true, tripId, Integer.toString(mListIndex));
    }

    @Override
    public boolean onBackPressed() {
        // A visible delete item marks selection mode. Back leaves that mode by restoring the
        // title, hiding the item, setting the adapter selection to -2 and redrawing, and does not
        // delegate to super.
        if (mMenuDelete.isVisible()) {
            setBackPressOverride(true);
            setToolbar();
            mMenuDelete.setVisible(false);
            MyTripListAdapter.mSelectedPosition = -2;
            mAdapter.notifyDataSetChanged();
            mListView.invalidate();
            return false;
        }

        // Outside selection mode the override flag is cleared and BaseFragment handles the back
        // press.
        setBackPressOverride(false);
        return super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These statics outlive fragment instances, so each new instance resets them here.
        onCreateTriggered = true;
        mExpandedPosition = -1;
        mMapPosition = -1;
        isScreenOn = true;
        tdAnalytics = new TDAnalytics();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The delete item is inflated here; onPrepareOptionsMenu decides its initial visibility.
        inflater.inflate(R.menu.menu_delete, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_my_trips_list, container, false);
        // The toolbar title is set before the view is returned.
        setToolbar();
        return getCompleteView(view);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_delete) {
            tdAnalytics.trackEvent(AnalyticsConstants.ScreenNameConstants.UBIMOBILE_MY_TRIPS_SCREEN_DELETE_TRIP_CLICK);
            setToolbarTitle(mContext.getResources().getString(R.string.trip_delete));
            // The trip id comes from the adapter's static selection rather than from this
            // fragment's state.
            showDeleteTripReasonDialog(this, MyTripListAdapter.getSelectedTripID());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        // Pairs with registerListener in onResume, so TRIP_UPDATE broadcasts sent while paused do
        // not reload the list.
        LocalBroadcastManager.getInstance(mContext.getApplicationContext()).unregisterReceiver(receiver);
        onCreateTriggered = false;
        PowerManager powerManager = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
        isScreenOn = powerManager.isInteractive();
        super.onPause();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Each menu preparation hides the item again; only showHideDeleteMenu makes it visible.
        mMenuDelete = menu.findItem(R.id.menu_delete);
        mMenuDelete.setVisible(false);
        super.onPrepareOptionsMenu(menu);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reselects the trips tab when no unlock time is stored (value 0 or less) or when more
        // than TIME_DELAY_FOR_LOCK seconds have passed. The stored value is subtracted from
        // elapsedRealtime; a value saved before a reboot is later than now and also reselects.
        long lastPinUnlockedTime = new PreferencesManager(mContext).getValue("last_pin_unlocked_time");
        if (lastPinUnlockedTime > 0) {
            long timeDiff = (SystemClock.elapsedRealtime() - lastPinUnlockedTime) / 1000;
            if (timeDiff < 0 || timeDiff > GuiConstants.TIME_DELAY_FOR_LOCK) {
                DashboardActivity.bottomNavigationView.setSelectedItemId(R.id.nav_trips);
            }
        } else {
            DashboardActivity.bottomNavigationView.setSelectedItemId(R.id.nav_trips);
        }
        // Registration happens on every resume because onPause always unregisters.
        registerListener();
    }

    @Override
    public void onStop() {
        isScreenOn = false;
        super.onStop();
    }

    @Override
    public void onTripDeleteConfirm(int listIndex, String tripID, String value) {

        try {
            // The callback hides the delete item and restores the toolbar whatever
            // tripResponseStatus is.
            mTripDelete = new AnomalousTripsUpdateDriverFeedback(mContext, true) {
                @Override
                public void onAnomalousTripResponseUpdate(String tripResponseStatus) {
                    if ("true".equals(tripResponseStatus)) {
                    }
                    showHideDeleteMenu(false);
                    setToolbar();
                }
            };

            // The two calls differ only in the last flag, which is true when value is "anomalous".
            if (value.equals("anomalous"))
                mTripDelete.anomalousTipDelete("", tripID, Boolean.TRUE, listIndex, false, true);
            else
                mTripDelete.anomalousTipDelete("", tripID, Boolean.TRUE, listIndex, false, false);
            setToolbar();
            // The local and database removal runs right after the request call returns and does
            // not wait for tripResponseStatus.
            refreshAllTripsOnDelete(tripID, listIndex);
            Calendar c = Calendar.getInstance();
            // Formats the current time in the device's default time zone and stores it under
            // pref_key_last_updated.
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String formattedDate = df.format(c.getTime());
            PreferencesManager prefMgr = new PreferencesManager(mContext);
            prefMgr.setStringValue("pref_key_last_updated", formattedDate);
        } catch (Exception e) {
            GSLogger.savePseudoLog("MyTripsFragment ", "onTripDeleteConfirm - Exception", "Exception - " + e.getLocalizedMessage(), false);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        noDataText = (CustomTextView) view.findViewById(R.id.noDataText);
        noDataText.setTypeface(getSansRegular());
        mLayoutManager = new LinearLayoutManager(mContext);
        mListView = (StickyListHeadersListView) view.findViewById(R.id.lv_trips);
        // Single-choice mode lets the list keep at most one checked row.
        mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        tdAnalytics.trackEvent(AnalyticsConstants.ScreenNameConstants.UBIMOBILE_MY_TRIPS_SCREEN);

        setHasOptionsMenu(true);
        try {
            // The list loads only when no dialog is already showing; if one is, populateTask is
            // not called here.
            if (null == loadingPD || (loadingPD != null && !loadingPD.isShowing())) {
                loadingPD = showProgress(getResources().getString(R.string.trip_summery_loading));
                if (null != loadingPD) {
                    try {
                        loadingPD.show();
                    } catch (Exception e) {
                        GSLogger.savePseudoLog("MyTrips", "onViewCreated", "Exception" + e.getLocalizedMessage(), false);
                    }

                }
                populateTask();
            }

        } catch (Exception e) {
            GSLogger.savePseudoLog("MyTrips", "onViewCreated", "Exception" + e.getLocalizedMessage(), false);
        }
    }


    /**
     * Flags the removal in the database, removes the trip from the in-memory list and broadcasts
     * TRIP_UPDATE so the receiver reloads from the database. When the id is absent, mIndex is -1,
     * the size check passes and remove(-1) throws; the catch then resets the selection and
     * refreshes the adapter.
     */
    public void refreshAllTripsOnDelete(String tripId, int listIndex) {
        int mIndex;

        notifyTripRemovalToDb(tripId, listIndex);
        mIndex = getIndexById(tripId);
        try {
            if (allTripDataList.size() > mIndex) {
                allTripDataList.remove(mIndex);
                Intent intent = new Intent(TRIP_UPDATE);
                // The receiver handles this broadcast only while it is registered, that is,
                // between onResume and onPause.
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                if (allTripDataList.size() == 0) {
                    noDataText.setVisibility(View.VISIBLE);

                }
                // Clears the selection so the adapter does not keep pointing at a shifted row.
                MyTripListAdapter.mSelectedPosition = -1;
                mAdapter.notifyDataSetChanged();
            }

        } catch (Exception e) {
            MyTripListAdapter.mSelectedPosition = -1;
            mAdapter.notifyDataSetChanged();
            GSLogger.savePseudoLog("MyTripsFragment", "Exception - refreshAllTripsOnDelete", e.getLocalizedMessage(), false);
        }
    }

    /**
     * Reads the comma list stored under publicTripsValue and flags each trip whose id equals a
     * trimmed entry. Flags are only set, never cleared, and the inner loop stops at the first
     * match; for example, "[12, 15]" flags trips 12 and 15.
     */
    public void setPublicTransportTrips(List<TripBean> mTripList) {
        if (null != mTripList) {
            try {
                String[] mTripsArray = null;
                SharedPreferences sharedPreferences = mContext.getSharedPreferences("publicTrips", Context.MODE_PRIVATE);
                String value = sharedPreferences.getString("publicTripsValue", "");
                if (!value.isEmpty()) {
                    mTripsArray = convertStringArray(value);
                }
                for (TripBean mTripBean : mTripList) {
                    if (mTripsArray != null) {
                        for (int i = 0; i < mTripsArray.length; i++) {
                            if (mTripBean.getTripId().equals(mTripsArray[i].trim())) {
                                mTripBean.setPublicTransport(true);
                                break;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                GSLogger.savePseudoLog("MyTrips", "setPublicTransportTrips", "Exception" + e, false);
            }

        }
    }

    /**
     * Restores the default "My Trips" title, hides the up icon and colors the title white; the
     * delete dialog, its callback and back handling all return here.
     */
    public void setToolbar() {
        String title = mContext.getString(R.string.my_trips);
        showNavigationUpIcon(false, false);
        setToolbarTitle(title);
        setToolbarTitleColor(ContextCompat.getColor(mContext, R.color.white));
    }

    /**
     * Unlike the no-argument version, this overload leaves the navigation icon unchanged.
     */
    public void setToolbar(String title) {
        setToolbarTitle(title);
        setToolbarTitleColor(ContextCompat.getColor(mContext, R.color.white));
    }

    /**
     * Replaces the content with MapDetailsViewFragment and passes mCurrentState to it.
     */
    public void switchFragment(Bundle mCurrentState) {
        changeContentFragment(MapDetailsViewFragment.class, mCurrentState, true);
    }

    /**
     * Cancelling the delete dialog replaces the delete title set in onOptionsItemSelected with the
     * default one.
     */
    @Override
    public void OnCancelled() {
        setToolbar();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
