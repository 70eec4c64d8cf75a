/*
 * Shows the user's driving tips, where each row is a tip description from the local tip table with
 * a badge icon chosen by the tip id. On view creation, if the tips were stored in the current
 * locale and the table has rows, the saved tip-id list is shown at once and then refreshed from
 * the rewards service when online. Otherwise the full tip set is downloaded first (loadTips), and
 * that then fetches the user's tip ids. The user's ids are kept comma-joined in the "tipsList"
 * preference, which loadTipsFromCache reads back, and updateUi turns each list into rows. Service
 * callbacks post their view work through the host activity's runOnUiThread.
 */
package com.tcs.mobility.gosafe.ui.fragments;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import com.tcs.mobility.gosafe.alerts.utils.AlertUtility;
import com.tcs.mobility.gosafe.analytics.AnalyticsConstants;
import com.tcs.mobility.gosafe.framework.database.DbEngine;
import com.tcs.mobility.gosafe.framework.datamodel.TipBean;
import com.tcs.mobility.gosafe.framework.webservices.IUpdateRewardsInterface;
import com.tcs.mobility.gosafe.framework.webservices.TipsGetAllService;
import com.tcs.mobility.gosafe.framework.webservices.UpdateRewardsTipsService;
import com.tcs.mobility.gosafe.framework.webservices.responsemodels.TipsGetAllResponse;
import com.tcs.mobility.gosafe.logs.GSLogger;
import com.tcs.mobility.gosafe.ui.R;
import com.tcs.mobility.gosafe.ui.core.BaseFragment;
import com.tcs.mobility.gosafe.ui.customviews.CustomTextView;
import com.tcs.mobility.gosafe.ui.datamodel.DrivingTipsBean;
import com.tcs.mobility.gosafe.ui.ensighten.TDAnalytics;
import com.tcs.mobility.gosafe.utilities.GSUtil;
import com.tcs.mobility.gosafe.utilities.PreferencesManager;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

public class DrivingTipsFragment extends BaseFragment {

    private LinearLayout tipsLayout;
    private LinearLayout alertsLayout;
    /**
     * Maps a tip id to its badge drawable. A tip whose id has no entry here is left out of every
     * list. It is filled in onViewCreated before any load starts, so the lookups below always see
     * the full map.
     */
    private HashMap<String, Integer> hashmapimage = new HashMap<>();
    private ProgressBar progBarTips;
    private CustomTextView txtNoTips;
    String TAG = "Driving tips ";
    public static final String PSEUDO_LOG_DIR = "/.GoSafe/Log";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // mContext holds the host activity, and the service callbacks below call runOnUiThread on
        // it.
        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {

        // setToolbar reads resources through mContext, so it relies on onAttach having already
        // run.
        setToolbar();
        return getCompleteView(layoutInflater.inflate(R.layout.activity_driving_tips, container, false));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TDAnalytics dynatrace = new TDAnalytics();
        dynatrace.trackEvent(AnalyticsConstants.ScreenNameConstants.UBIMOBILE_TIPS_SCREEN);

        tipsLayout = (LinearLayout) view.findViewById(R.id.tips_layout);
        alertsLayout = (LinearLayout) view.findViewById(R.id.alerts_layout);
        progBarTips = (ProgressBar) view.findViewById(R.id.progressBarDriving);
        txtNoTips = (CustomTextView) view.findViewById(R.id.txtNoTips);
        // TG and TC ids share the same four badges. TF001 to TF012 map in groups of three to
        // acceleration, braking, cornering and speeding.
        hashmapimage.put("TG001", R.drawable.badge_acceleration);
        hashmapimage.put("TG002", R.drawable.badge_braking);
        hashmapimage.put("TG003", R.drawable.badge_cornering);
        hashmapimage.put("TG004", R.drawable.badge_speeding);
        hashmapimage.put("TC001", R.drawable.badge_acceleration);
        hashmapimage.put("TC002", R.drawable.badge_braking);
        hashmapimage.put("TC003", R.drawable.badge_cornering);
        hashmapimage.put("TC004", R.drawable.badge_speeding);
        hashmapimage.put("TF001", R.drawable.badge_acceleration);
        hashmapimage.put("TF002", R.drawable.badge_acceleration);
        hashmapimage.put("TF003", R.drawable.badge_acceleration);
        hashmapimage.put("TF004", R.drawable.badge_braking);
        hashmapimage.put("TF005", R.drawable.badge_braking);
        hashmapimage.put("TF006", R.drawable.badge_braking);
        hashmapimage.put("TF007", R.drawable.badge_cornering);
        hashmapimage.put("TF008", R.drawable.badge_cornering);
        hashmapimage.put("TF009", R.drawable.badge_cornering);
        hashmapimage.put("TF010", R.drawable.badge_speeding);
        hashmapimage.put("TF011", R.drawable.badge_speeding);
        hashmapimage.put("TF012", R.drawable.badge_speeding);

        PreferencesManager prefManager = new PreferencesManager(mContext);

        // The cache counts only when the stored language matches the current locale and the tip
        // table is not empty. For example, after a locale change this goes to the else branch and
        // downloads again. When offline with no usable cache, nothing loads and the views keep
        // their layout defaults.
        if (prefManager.getStringValue("tips_language").equals(GSUtil.getCurrentLocale(mContext)) &&
                new DbEngine(mContext).getTipsCount() > 0) {
            loadTipsFromCache();

            // Saved tips are drawn first so the screen is filled before the network refresh
            // replaces them.
            if (AlertUtility.isNetworkAvailable(mContext)) {
                getUserTips(hashmapimage);
            }
        } else {
            if (AlertUtility.isNetworkAvailable(mContext)) {
                // This is the only place the progress bar is shown, and each service callback
                // hides it.
                progBarTips.setVisibility(View.VISIBLE);
                loadTips(mContext);
            }
        }
    }

    /**
     * Asks the rewards service for the user's tip ids for the stored customer id. Only the tips
     * and failure callbacks act. The tips value is parsed as a JSON array of id strings.
     */
    private void getUserTips(final HashMap<String, Integer> hashmapimage) {
        new UpdateRewardsTipsService(mContext, new IUpdateRewardsInterface() {
            @Override
            public void onScoreRecieved(String value) {

            }

            @Override
            public void onBadgesRecieved(String value) {
            }

            @Override
            public void onTipsRecieved(final String value) {
                // Posted to the UI thread because the block changes views.
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progBarTips.setVisibility(View.GONE);
                        progBarTips.setVisibility(View.GONE);
                        ArrayList<DrivingTipsBean> list = new ArrayList<>();
                        try {
                            JSONArray tipsList = new JSONArray(value);
                            if (tipsList.length() > 0) {
                                int listSize = tipsList.length();
                                // tipsKeys keeps every id received, even ids that get no row. For
                                // example, ["TF001","X9"] gives one row but saves "TF001,X9".
                                String[] tipsKeys = new String[listSize];
                                for (int i = 0; i < tipsList.length(); i++) {
                                    String tipId = tipsList.getString(i);
                                    tipsKeys[i] = tipId;
                                    if (tipId != null && tipId.trim().length() > 0) {
                                        // Each id is looked up in the tip table, which loadTips
                                        // must already have filled in the current locale.
                                        TipBean tipBean = new DbEngine(mContext).getTipById(tipId);
                                        if (tipBean != null && tipBean.getDescription() != null && hashmapimage.get(tipId) != null && hashmapimage.get(tipId) > 0)
                                            list.add(new DrivingTipsBean(tipBean.getDescription(), hashmapimage.get(tipId)));
                                    }
                                }
                                if (tipsList.length() > 0) {
                                    if (listSize > 0) {
                                        GSLogger.savePseudoLog("Driving tips", "", "User's driving tips list " + TextUtils.join(",", tipsKeys), false);
                                    }
                                    // This saved list is what loadTipsFromCache reads on the next
                                    // visit or after a failure.
                                    new PreferencesManager(mContext).setStringValue("tipsList", TextUtils.join(",", tipsKeys));
                                }
                                updateUi(list);
                            } else {
                                // An empty array leaves the saved list untouched and shows it
                                // again instead of clearing the screen.
                                loadTipsFromCache();
                            }
                        } catch (JSONException exception) {
                            // Malformed JSON is only logged, so the screen keeps whatever it
                            // showed before.
                            if (exception.getMessage() != null)
                                GSLogger.savePseudoLog("DrivingTipsFragment", "onTipsRecieved", "Exception = " + exception.getMessage(), false);
                            else
                                GSLogger.savePseudoLog("DrivingTipsFragment", "onTipsRecieved", "Exception = is null or no message", false);
                        }
                    }
                });
            }

            @Override
            public void onUpdateTimeRecieved(String date) {
            }

            @Override
            public void onUpdateFailed() {
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progBarTips.setVisibility(View.GONE);
                        // When the service fails, the screen falls back to the last saved list.
                        loadTipsFromCache();
                        GSLogger.savePseudoLog("Driving tips", "", "User's driving tips list service failed", false);
                    }
                });
            }
        }).updateRewardsAndTips(DbEngine.getInstance(mContext).getCustomerId());
    }

    private void setToolbar() {
        String strPageTitle = mContext.getResources().getString(R.string.tips_alerts);
        showNavigationUpIcon(false, false);
        setToolbarTitle(strPageTitle);
        setToolbarTitleColor(ContextCompat.getColor(mContext, R.color.white));
    }

    /**
     * Downloads all tips, replaces the tip table, records the locale in "tips_language" and then
     * loads the user's tip ids. A status that does not contain "Success" is handled as an error.
     */
    public void loadTips(final Context context) {
        // onTipsGetAllSuccess does nothing. All the work happens in onResponseSuccess.
        final TipsGetAllService tipsGetAllService = new TipsGetAllService() {
            @Override
            public void onTipsGetAllSuccess(boolean isTipsInDiffLang) {
            }

            @Override
            public void onTipsGetAllError(String errorMsg) {
                // This touches views, so it is posted to the UI thread. It is also reached
                // directly from onResponseSuccess on a bad status.
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progBarTips.setVisibility(View.GONE);
                        tipsLayout.setVisibility(View.GONE);
                        txtNoTips.setVisibility(View.VISIBLE);
                    }
                });

            }

            @Override
            public void onResponseSuccess(final TipsGetAllResponse tipsResponse) {
                // This is a substring match, so any status text containing "Success" is accepted.
                if (tipsResponse.getStatus().contains("Success")) {
                    ArrayList<TipBean> list = tipsResponse.getTips();
                    DbEngine dbHelper = new DbEngine(context);
                    // The table is emptied before the insert, so it holds only the latest
                    // download.
                    if (dbHelper.getTipsCount() > 0)
                        dbHelper.truncateTipTable();
                    long tipsInsertCount = dbHelper.insertTipList(list);
                    GSLogger.showLog("Tips insert Count : " + tipsInsertCount);
                    // Recording the locale lets the next onViewCreated take the cached branch.
                    new PreferencesManager(context).setStringValue("tips_language", GSUtil.getCurrentLocale(context));
                    // The user's ids are fetched only after the table is filled, so getTipById can
                    // find their descriptions.
                    getUserTips(hashmapimage);
                } else {
                    onTipsGetAllError(tipsResponse.getStatus());
                }
            }
        };
        tipsGetAllService.tipsGetAll(context);
    }

    public void loadTipsFromCache() {
        // Without saved ids there is nothing to look up, so the no-tips text is shown.
        if (new PreferencesManager(mContext).getStringValue("tipsList").length() > 0) {
            String[] splitStr = new PreferencesManager(mContext).getStringValue("tipsList").split(",");
            ArrayList<DrivingTipsBean> list = new ArrayList<>();
            // This uses the same filter as onTipsRecieved. Blank ids, ids with no stored
            // description and ids with no badge entry are skipped.
            for (int i = 0; i < splitStr.length; i++) {
                String tipId = splitStr[i];
                if (tipId != null && tipId.trim().length() > 0) {
                    TipBean tipBean = new DbEngine(mContext).getTipById(tipId);
                    if (tipBean != null && tipBean.getDescription() != null && hashmapimage.get(tipId) != null && hashmapimage.get(tipId) > 0)
                        list.add(new DrivingTipsBean(tipBean.getDescription(), hashmapimage.get(tipId)));
                }
            }
            updateUi(list);
        } else {
            tipsLayout.setVisibility(View.GONE);
            txtNoTips.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rebuilds the tip rows. Removing all views first stops the saved list and the refreshed list
     * from stacking. An empty list hides the layout and shows the no-tips text. A non-empty list
     * shows the layout and hides the no-tips text.
     */
    public void updateUi(ArrayList<DrivingTipsBean> list) {
        LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        tipsLayout.removeAllViews();
        for (DrivingTipsBean drivingTipsBean : list) {

            // Each row is inflated without a parent and then appended to tipsLayout.
            View v = vi.inflate(R.layout.drivingtips_list_item, null);

            CustomTextView recipeTitle = (CustomTextView) v.findViewById(R.id.title);
            recipeTitle.setTypeface(getRobotoRegular());

            ImageView icon = (ImageView) v.findViewById(R.id.icon);
            // Descriptions are rendered as HTML. The mode flag is passed on API 24 and later, and
            // the one-argument form is used before that.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                recipeTitle.setText(Html.fromHtml(drivingTipsBean.getTitle(), Html.FROM_HTML_MODE_LEGACY));
            } else {
                recipeTitle.setText(Html.fromHtml(drivingTipsBean.getTitle()));
            }
            // getImageId holds the drawable resource id taken from hashmapimage.
            icon.setImageDrawable(ContextCompat.getDrawable(mContext, drivingTipsBean.getImageId()
            ));
            tipsLayout.addView(v);
        }
        if (list.size() == 0) {
            tipsLayout.setVisibility(View.GONE);
            txtNoTips.setVisibility(View.VISIBLE);
        } else {
            tipsLayout.setVisibility(View.VISIBLE);
            txtNoTips.setVisibility(View.GONE);
        }
    }
}
