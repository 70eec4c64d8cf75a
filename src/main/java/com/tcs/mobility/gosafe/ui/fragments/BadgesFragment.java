/*
 * Shows the user's badges in three grids, one per level, drawn from the local database, and syncs
 * newly unlocked badges from a rewards service. onViewCreated decides whether to draw cached
 * badges at once or to reload them first, then getUserBadges calls the service. The service
 * callbacks write new unlocks to the database and redraw through updateUi. updateUi rebuilds
 * badgeArray1-3 and the grid adapters, and the click listener reads those same lists by position
 * to open a badge dialog.
 */
package com.tcs.mobility.gosafe.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.core.content.ContextCompat;

import com.tcs.mobility.gosafe.alerts.utils.AlertUtility;
import com.tcs.mobility.gosafe.analytics.AnalyticsConstants;
import com.tcs.mobility.gosafe.framework.database.DbEngine;
import com.tcs.mobility.gosafe.framework.datamodel.BadgeBean;
import com.tcs.mobility.gosafe.framework.webservices.IUpdateRewardsInterface;
import com.tcs.mobility.gosafe.framework.webservices.UpdateRewardsTipsService;
import com.tcs.mobility.gosafe.logs.GSLogger;
import com.tcs.mobility.gosafe.ui.GosafeApplication;
import com.tcs.mobility.gosafe.ui.R;
import com.tcs.mobility.gosafe.ui.core.BaseFragment;
import com.tcs.mobility.gosafe.ui.customviews.CustomGridViewAdapter;
import com.tcs.mobility.gosafe.ui.ensighten.TDAnalytics;
import com.tcs.mobility.gosafe.ui.utils.Utils;
import com.tcs.mobility.gosafe.utilities.GSUtil;
import com.tcs.mobility.gosafe.utilities.PreferencesManager;

import instrumentation.ClickGuard;
import app.listeners.NorlaVoHooks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class BadgesFragment extends BaseFragment {

    CustomGridViewAdapter customGridAdapter1;
    CustomGridViewAdapter customGridAdapter2;
    CustomGridViewAdapter customGridAdapter3;
    /**
     * Hold the badges of levels "1", "2" and "3". updateUi refills these lists, and the adapters
     * are built on these same list objects, so a grid position indexes straight into the matching
     * list.
     */
    ArrayList<BadgeBean> badgeArray1 = new ArrayList<BadgeBean>();
    ArrayList<BadgeBean> badgeArray2 = new ArrayList<BadgeBean>();
    ArrayList<BadgeBean> badgeArray3 = new ArrayList<BadgeBean>();
    private GridView gridView1;
    private GridView gridView2;
    private GridView gridView3;
    ScrollView badgeScroll;
    /**
     * The host activity, taken in onAttach. It serves as the context and is used to post service
     * callbacks onto the UI thread.
     */
    private Activity mContext;
    private ProgressBar progBarTips;
    /**
     * Static, so it is shared by every instance of this fragment. While it is true, grid clicks
     * open no dialog, and this class only ever sets it to true.
     */
    public static boolean isDialogVisible = false;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Runs before onCreateView, so setToolbar can rely on mContext being set.
        mContext = getActivity();

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setToolbar();
        return getCompleteView(inflater.inflate(R.layout.activity_badges, container, false));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        new TDAnalytics().trackEvent(AnalyticsConstants.ScreenNameConstants.UBIMOBILE_BADGES_SCREEN);
        gridView1 = (GridView) view.findViewById(R.id.gridView1);
        gridView1.setOnItemClickListener(itemClickListener);
        gridView2 = (GridView) view.findViewById(R.id.gridView2);
        gridView2.setOnItemClickListener(itemClickListener);
        gridView3 = (GridView) view.findViewById(R.id.gridView3);
        gridView3.setOnItemClickListener(itemClickListener);
        badgeScroll = (ScrollView) view.findViewById(R.id.view_badgeScroll);
        // Stays hidden until updateUi finds at least one badge to show.
        badgeScroll.setVisibility(View.GONE);

        progBarTips = (ProgressBar) view.findViewById(R.id.progressBarDriving);
        PreferencesManager preferencesManager = new PreferencesManager(mContext);
        String badgeLanguage = preferencesManager.getStringValue("badges_language");
        // If the stored badge language matches the current locale, cached badges are drawn at
        // once. Otherwise Utils.loadBadges runs first, and the grids stay hidden until a service
        // callback calls updateUi, or are drawn from the database at once when offline.
        if (badgeLanguage.equals(GSUtil.getCurrentLocale(mContext))) {
            updateUi();
            if (AlertUtility.isNetworkAvailable(mContext)) {
                // Asks the server for unlocked badges. The grids already drawn from the cache stay
                // on screen while the request runs.
                getUserBadges();
            }
        } else {
            Utils.loadBadges(mContext);
            if (AlertUtility.isNetworkAvailable(mContext)) {
                getUserBadges();
            } else {
                updateUi();
            }
        }
    }

    /**
     * Looks up the customer id and requests rewards for it. Every callback that touches views is
     * posted with runOnUiThread, and each of those hides the progress bar first. Only a badges
     * response writes to the database; failure and update-time responses redraw only when nothing
     * is drawn yet.
     */
    private void getUserBadges() {
        DbEngine dbEngine = DbEngine.getInstance(mContext);
        String driverId = dbEngine.getCustomerId();
        UpdateRewardsTipsService updateRwardsAndTips = new UpdateRewardsTipsService(mContext, new IUpdateRewardsInterface() {
            @Override
            public void onUpdateFailed() {

                String calid = "Badges page";
                String activityid = "";
                String activityname = "Unlocked badges list 0";
                GSLogger.savePseudoLog(calid, activityid, activityname, false);

                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progBarTips.setVisibility(View.GONE);
                        // Redraws only when all three lists are empty, for example when the
                        // language check skipped the first draw. A grid already shown is left as
                        // it is.
                        if (badgeArray1.size() == 0 && badgeArray2.size() == 0 && badgeArray3.size() == 0) {
                            updateUi();
                        }
                    }
                });
            }

            @Override
            public void onScoreRecieved(String score) {

            }

            @Override
            public void onBadgesRecieved(final String badges) {
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progBarTips.setVisibility(View.GONE);
                        DbEngine dbEngine = DbEngine.getInstance(mContext);
                        try {

                            // Each entry is split on "_" into an id and an unlock time. For
                            // example, "7_1500" gives badge id "7" and unlock time "1500".
                            JSONArray array = new JSONArray(badges);
                            DbEngine dbEngine1 = DbEngine.getInstance(mContext);
                            ArrayList<BadgeBean> badgeBeans = new ArrayList<BadgeBean>();
                            String badgeData = "";
                            for (int i = 0; i < array.length(); i++) {
                                String badge = array.getString(i).split("_")[0];
                                if (badge != null && badge.trim().length() > 0) {
                                    // Only badges that the database still marks as locked, with
                                    // status "0" or "false", are queued. A badge already unlocked
                                    // is not written again.
                                    if (DbEngine.getInstance(mContext).getBadgeById(badge).getUnlockStatus().equals("0") || DbEngine.getInstance(mContext).getBadgeById(badge).getUnlockStatus().equals("false")) {
                                        // Builds a text like "7, 9, " for the log line below.
                                        badgeData = badgeData + badge + ", ";
                                        BadgeBean newBadge = new BadgeBean();
                                        newBadge.setBadgeId(badge);
                                        newBadge.setDriverID(dbEngine.getCustomerId());
                                        newBadge.setUnlockStatus("true");
                                        newBadge.setIsShown("false");
                                        newBadge.setUnlockTime(array.getString(i).split("_")[1]);


                                        badgeBeans.add(newBadge);
                                    }
                                }
                            }
                            String calid = "Badges page";
                            String activityid = "";
                            String activityname = "Unlocked badges list " + badgeData;
                            GSLogger.savePseudoLog(calid, activityid, activityname, false);
                            // The database is written only when at least one new unlock was found.
                            if (badgeBeans.size() > 0) {
                                dbEngine1.updateUnlockedBadges(badgeBeans);
                            }
                        } catch (JSONException e) {
                            GSLogger.savePseudoLog("BadgesFragment", "onBadgesReceived", "Exception" + e.getLocalizedMessage(), false);
                        }
                        // Runs even after a JSON error, so the grids are redrawn from whatever the
                        // database holds.
                        updateUi();
                    }
                });
            }

            @Override
            public void onTipsRecieved(String tips) {

            }

            @Override
            public void onUpdateTimeRecieved(String lastUpdateTime) {
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progBarTips.setVisibility(View.GONE);
                        if (badgeArray1.size() == 0 && badgeArray2.size() == 0 && badgeArray3.size() == 0) {
                            updateUi();
                        }
                    }
                });
            }
        });
        // Starts the request. Its results arrive only through the callbacks above.
        updateRwardsAndTips.updateRewardsAndTips(driverId);
    }

    private void setToolbar() {
        String title = mContext.getResources().getString(R.string.badges_toolbar_title);
        showNavigationUpIcon(false, false);
        setToolbarTitle(title);
        setToolbarTitleColor(ContextCompat.getColor(mContext, (R.color.white)));
    }

    /**
     * Shared by all three grids. It finds the tapped badge, tracks a locked or unlocked analytics
     * event, and opens a ShowOldBadgeDialog for it. ClickGuard enter and exit wrap the whole
     * handler, including when no dialog opens.
     */
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            ClickGuard.enterItemClick(v, position);
            try {
                TDAnalytics tdAnalytics = new TDAnalytics();

                // The flag is raised before any checks, so it stays true even when the tapped grid
                // has no badges.
                if (!isDialogVisible) {
                    isDialogVisible = true;
                    ArrayList<BadgeBean> badgeArray = null;
                    // Picks the list behind the tapped grid by its view id. The list has the same
                    // order as that grid's adapter because both share one sorted list.
                    if (parent.getId() == gridView1.getId()) {
                        badgeArray = badgeArray1;
                    } else if (parent.getId() == gridView2.getId()) {
                        badgeArray = badgeArray2;
                    } else if (parent.getId() == gridView3.getId()) {
                        badgeArray = badgeArray3;
                    }
                    if (badgeArray != null && badgeArray.size() > 0) {
                        BadgeBean badgeBean = badgeArray.get(position);

                        boolean isUnlocked;
                        // Only the status "1" counts as unlocked here. Any other value, including
                        // "true", is passed to the dialog as locked.
                        if (badgeBean.getUnlockStatus().equals("1")) {
                            isUnlocked = true;
                        } else {
                            isUnlocked = false;
                        }
                        if (isUnlocked) {
                            tdAnalytics.trackEvent(AnalyticsConstants.ScreenNameConstants.UBIMOBILE_BADGE_UNLOCKED_SCREEN);
                        } else {
                            tdAnalytics.trackEvent(AnalyticsConstants.ScreenNameConstants.UBIMOBILE_BADGES_LOCKED_SCREEN);
                        }

                        GosafeApplication.isBadgeAlertVisible = true;
                        // Marks a badge alert as open application-wide before the dialog is shown.
                        new ShowOldBadgeDialog(mContext, badgeBean, isUnlocked).show();

                    }
                }
            } finally {
                ClickGuard.exitItemClick();
            }
        }
    };

    /**
     * Rebuilds all three grids from every badge in the database. The lists are cleared first, so
     * repeated calls do not duplicate badges. If the database returns null, the lists stay empty
     * and the adapters are not replaced.
     */
    private void updateUi() {
        List<BadgeBean> allBadges = DbEngine.getInstance(mContext).getAllBadges();
        badgeArray1.clear();
        badgeArray3.clear();
        badgeArray2.clear();
        if (allBadges != null) {
            for (BadgeBean badgeBean : allBadges) {
                // A badge with any other level id appears in none of the grids.
                if (badgeBean.getLevelId().equals("1")) {
                    badgeArray1.add(badgeBean);
                } else if (badgeBean.getLevelId().equals("2")) {
                    badgeArray2.add(badgeBean);
                } else if (badgeBean.getLevelId().equals("3")) {
                    badgeArray3.add(badgeBean);
                }
            }
            // getRecentsortedBadge sorts each list in place and returns that same list, or returns
            // null when the list is empty.
            customGridAdapter1 = new CustomGridViewAdapter(mContext, R.layout.row_badge_leveltwo_grid, getRecentsortedBadge(badgeArray1));
            customGridAdapter2 = new CustomGridViewAdapter(mContext, R.layout.row_badge_leveltwo_grid, getRecentsortedBadge(badgeArray2));
            customGridAdapter3 = new CustomGridViewAdapter(mContext, R.layout.row_badge_leveltwo_grid, getRecentsortedBadge(badgeArray3));
            // The scroll view is shown as soon as any level has a badge. It is never hidden again
            // here.
            if (badgeArray1.size() > 0 || badgeArray2.size() > 0 || badgeArray3.size() > 0) {
                badgeScroll.setVisibility(View.VISIBLE);
            }
            NorlaVoHooks.trackListAdapter(gridView1, customGridAdapter1);
            gridView1.setAdapter(customGridAdapter1);
            NorlaVoHooks.trackListAdapter(gridView2, customGridAdapter2);
            gridView2.setAdapter(customGridAdapter2);
            NorlaVoHooks.trackListAdapter(gridView3, customGridAdapter3);
            gridView3.setAdapter(customGridAdapter3);

            // After the next layout pass, this sets the grid's height to the bottom edge of its
            // last laid-out child, so the grid takes the height of its drawn rows inside the
            // scroll view. The listener removes itself first so that it fires only once, and each
            // call to updateUi adds a new listener.
            gridView1.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            gridView1.getViewTreeObserver()
                                    .removeGlobalOnLayoutListener(this);
                            View lastItem = gridView1.getChildAt(gridView1.getChildCount() - 1);

                            // With no child, as for an empty grid, the height is left unchanged.
                            if (lastItem != null) {
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT,
                                        lastItem.getBottom()
                                );
                                gridView1.setLayoutParams(params);
                            }
                        }
                    }
            );
            // Applies the same one-time height fix as for gridView1.
            gridView2.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            gridView2.getViewTreeObserver()
                                    .removeGlobalOnLayoutListener(this);
                            View lastItem = gridView2.getChildAt(gridView2.getChildCount() - 1);

                            if (lastItem != null) {
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT,
                                        lastItem.getBottom()
                                );
                                gridView2.setLayoutParams(params);
                            }
                        }
                    }
            );
            // Applies the same one-time height fix as for gridView1.
            gridView3.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            gridView3.getViewTreeObserver()
                                    .removeGlobalOnLayoutListener(this);
                            View lastItem = gridView3.getChildAt(gridView3.getChildCount() - 1);

                            if (lastItem != null) {
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT,
                                        lastItem.getBottom()
                                );
                                gridView3.setLayoutParams(params);
                            }
                        }
                    }
            );

        }
    }

    /**
     * Sorts the list in place by badge id, compared as plain strings, so "10" comes before "2". A
     * pair in which either id is null compares as equal. Returns the same list, or null for a null
     * or empty list.
     */
    public ArrayList<BadgeBean> getRecentsortedBadge(ArrayList<BadgeBean> badgeBeans) {
        if (badgeBeans != null && badgeBeans.size() > 0) {
            Collections.sort(badgeBeans, new Comparator<BadgeBean>() {
                @Override
                public int compare(final BadgeBean object1, final BadgeBean object2) {
                    if (object1.getBadgeId() != null && object2.getBadgeId() != null) {
                        return object1.getBadgeId().compareTo(object2.getBadgeId());
                    } else {
                        return 0;
                    }
                }
            });
        } else {
            return null;
        }
        return badgeBeans;
    }
}
