/*
 * Shows the link-phone screen with Cancel and Continue controls. Continue records an analytics
 * event and queues a background getSettings request carrying the device token, device id and
 * version details. It then either opens the new-PIN screen when the stored is_reset_pin flag is
 * set, or marks re-authentication done and goes home. The request runs on a single-thread executor
 * held in a fragment field, created on first use and shut down in onDestroy. Its completion step
 * is posted back to the main looper, which stamps the last-updated time. onViewCreated must run
 * before Continue is clicked, because it sets tdAnalytics and isResetPin.
 */
package com.tcs.mobility.gosafe.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.balysv.materialripple.MaterialRippleLayout;
import com.tcs.mobility.gosafe.analytics.AnalyticsConstants;
import com.tcs.mobility.gosafe.framework.database.DbEngine;
import com.tcs.mobility.gosafe.framework.network.NetworkConnector;
import com.tcs.mobility.gosafe.framework.utils.FrameworkBuildSettings;
import com.tcs.mobility.gosafe.framework.utils.FrameworkUtils;
import com.tcs.mobility.gosafe.framework.webservices.AuthCodeUtil;
import com.tcs.mobility.gosafe.logs.GSLogger;
import com.tcs.mobility.gosafe.ui.R;
import com.tcs.mobility.gosafe.ui.core.BaseFragment;
import com.tcs.mobility.gosafe.ui.ensighten.TDAnalytics;
import com.tcs.mobility.gosafe.utilities.PreferencesManager;

import instrumentation.ClickGuard;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class LinkPhoneFragment extends BaseFragment {

    /**
     * Holds the host activity set in onAttach; the background runnable reads it for the package
     * manager and database, and the main-thread callback calls finish() on it.
     */
    private Activity mContext;
    /**
     * Read once in onViewCreated; it chooses both the Continue navigation and whether the
     * completion step finishes the activity.
     */
    private boolean isResetPin;
    private TDAnalytics tdAnalytics;
    private MaterialRippleLayout mCancelLayout, mContinueLayout;
    /**
     * Null until the first Continue click, then reused, so repeated clicks queue their requests to
     * run one after another in click order.
     */
    private ExecutorService checkTokenExpiryTaskService;

    /**
     * Stores the current time in the default locale and time zone, as year-month-day then 24-hour
     * hours:minutes:seconds, under pref_key_last_updated. Any exception is logged and swallowed,
     * so the caller still reaches its finish check.
     */
    private void updateDateTimeInPreference() {
        try {
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String formatted = formatter.format(calendar.getTime());

            PreferencesManager preferencesManager = new PreferencesManager(mContext);
            preferencesManager.setStringValue("pref_key_last_updated", formatted);
        } catch (Exception e) {
            GSLogger.savePseudoLog("LinkPhoneFragment ", "updateDateTimeInPreference - Exception", "Exception - " + e.getLocalizedMessage(), false);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Keeps the Activity rather than the passed Context, because the completion step needs
        // finish().
        mContext = getActivity();
    }

    /**
     * <P>This method is called when Continue 'Button' is clicked<P/>
     */
    public void onContinueButtonClicked() {
        // tdAnalytics is only created in onViewCreated, so this handler depends on the view
        // already existing.
        tdAnalytics.trackEvent(AnalyticsConstants.ScreenNameConstants.UBIMOBILE_LINK_PHONE_SCREEN_CLICK);

        //Call getSettings service
        new CheckTokenExpiryTask().checkTokenExpiryTaskWithExecutors();

        if (isResetPin) {
            Bundle bundle = new Bundle();
            bundle.putInt("bottomClicked", 3);
            changeContentFragment(ResetPinNewPinFragment.class, bundle, true);
        } else {
            // Set on the shared PreferencesManager instance just before leaving for the home
            // screen.
            PreferencesManager.getInstance().setBooleanValue("IS_REAUTH_DONE", true);
            getBaseActivity().gotoHomeActivity();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setToolbarTitle(getResources().getString(R.string.link_phone));
        tdAnalytics = new TDAnalytics();
        tdAnalytics.trackEvent(AnalyticsConstants.ScreenNameConstants.UBIMOBILE_LINK_PHONE_SCREEN);
        PreferencesManager preferencesManager = new PreferencesManager(mContext);
        // Later changes to this preference are not seen until the view is created again.
        isResetPin = preferencesManager.getBooleanValue("is_reset_pin");
        showNavigationUpIcon(true, false);
        mCancelLayout = view.findViewById(R.id.lv_cancel);
        mCancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both listeners bracket their handler with ClickGuard.enter and exit, with exit
                // in finally, so exit still runs when the handler throws.
                ClickGuard.enter(v);
                try {
                    onCancelButtonClicked();
                } finally {
                    ClickGuard.exit();
                }
            }
        });

        mContinueLayout = view.findViewById(R.id.lv_continue);
        mContinueLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickGuard.enter(v);
                try {
                    onContinueButtonClicked();
                } finally {
                    ClickGuard.exit();
                }
            }
        });
    }

    /**
     * This method is invoked when Cancel 'Button' is clicked.
     */
    public void onCancelButtonClicked() {
        invokeWelcomeActivity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The executor exists only after Continue has been clicked. shutdown() still lets queued
        // work finish, so a completion step can be posted after this point and still use mContext.
        if (null != checkTokenExpiryTaskService) {
            checkTokenExpiryTaskService.shutdown();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_linkphone, container, false);
        return view;
    }

    /**
     * Sends getSettings with the device token and version details off the main thread, then stamps
     * the last-updated time and, outside the reset-PIN flow, finishes the activity.
     */
    class CheckTokenExpiryTask {

        /**
         * Written by authorizationSuccess on the executor thread.
         */
        String response = null;

        private void checkTokenExpiryTaskWithExecutors() {
            // Created lazily from the click handler on the main thread, so only that thread
            // assigns the field.
            if (null == checkTokenExpiryTaskService) {
                checkTokenExpiryTaskService = Executors.newSingleThreadExecutor();
            }
            // Bound to the main looper so the completion step runs on the UI thread, where
            // preferences are written and the activity is finished.
            Handler handler = new Handler(Looper.getMainLooper());
            checkTokenExpiryTaskService.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // These "6" defaults are overwritten below. If getAndroidVersion throws,
                        // osVersion keeps "6". A failed package lookup instead leaves appVersion
                        // as the empty PackageInfo's versionName.
                        String appVersion = "" + 6;
                        String deviceOsVersion = "" + 6;
                        PackageManager manager = mContext.getPackageManager();

                        // The fresh PackageInfo is a fallback, so info is never null when
                        // versionName is read after a NameNotFoundException.
                        PackageInfo info = new PackageInfo();
                        try {
                            info = manager.getPackageInfo(mContext.getPackageName(), 0);
                        } catch (PackageManager.NameNotFoundException e) {
                            if (null != e.getLocalizedMessage()) {
                                GSLogger.savePseudoLog("LinkPhoneFragment", "CheckTokenExpiryTask", "Exception" + " = " + e.getLocalizedMessage(), false);
                            } else {
                                GSLogger.savePseudoLog("LinkPhoneFragment", "CheckTokenExpiryTask", "Exception" + " = " + "null message", false);
                            }
                        }
                        appVersion = info.versionName;
                        try {
                            deviceOsVersion = FrameworkUtils.getAndroidVersion();
                        } catch (IllegalStateException ise) {
                            if (null != ise.getLocalizedMessage()) {
                                GSLogger.savePseudoLog("LinkPhoneFragment", "CheckTokenExpiryTask", "Exception" + " = " + ise.getLocalizedMessage(), false);
                            } else {
                                GSLogger.savePseudoLog("LinkPhoneFragment", "CheckTokenExpiryTask", "Exception" + " = " + "null message", false);
                            }
                        } catch (Exception e) {
                            if (null != e.getLocalizedMessage()) {
                                GSLogger.savePseudoLog("LinkPhoneFragment", "CheckTokenExpiryTask", "Exception" + " = " + e.getLocalizedMessage(), false);
                            } else {
                                GSLogger.savePseudoLog("LinkPhoneFragment", "CheckTokenExpiryTask", "Exception" + " = " + "null message", false);
                            }
                        }
                        JSONObject obj = new JSONObject();
                        obj.put("driverId", new DbEngine(mContext).getCustomerId());
                        obj.put("key", "deviceToken");
                        obj.put("forceLogOut", "true");
                        obj.put("loginSource", "android");
                        // An empty stored token is sent as the literal "NoDeviceToken" rather than
                        // an empty value.
                        if (PreferencesManager.getInstance().getStringValue("token").equals("")) {
                            obj.put("value", "NoDeviceToken");
                        } else {
                            obj.put("value", PreferencesManager.getInstance().getStringValue("token"));
                        }
                        obj.put("deviceId", FrameworkUtils.getAndroidId(mContext));
                        obj.put("isAndroidId", "true");
                        obj.put("appVersion", appVersion);
                        // Appending "" turns a null version into the string "null" instead of
                        // dropping the key.
                        obj.put("osVersion", deviceOsVersion + "");
                        GSLogger.savePseudoLog("LinkPhoneFragemnt", "AppVersion & Device OS details - ", "AppVersion = " + appVersion + " OS Version = " + deviceOsVersion, true);

                        // On authorization failure it requests a new auth code with an empty
                        // onSuccess, so this request is not retried here. Server errors are
                        // ignored, and a success only stores the body in response.
                        NetworkConnector connector = new NetworkConnector() {
                            @Override
                            public void authorizationFailed() {
                                new AuthCodeUtil() {
                                    @Override
                                    public void onSuccess() {
                                    }
                                }.getAuthCodeOnExpire(mContext);
                            }

                            @Override
                            public void authorizationSuccess(StringBuffer data) {
                                response = data.toString();
                            }

                            @Override
                            public void serverError() {
                            }
                        };
                        // Runs synchronously on the executor thread, posting the JSON body to the
                        // domain's /getSettings path.
                        connector.connectionCall(mContext, FrameworkBuildSettings.GOSAFE_DOMAIN + "/getSettings", obj.toString());
                    } catch (JSONException e) {
                        if (null != e.getLocalizedMessage()) {
                            GSLogger.savePseudoLog("LinkPhoneFragment", "doInBackground", "Exception" + " = " + e.getLocalizedMessage(), false);
                        } else {
                            GSLogger.savePseudoLog("LinkPhoneFragment", "doInBackground", "Exception" + " = " + "null message", false);
                        }
                    } catch (Exception e) {
                        if (null != e.getLocalizedMessage()) {
                            GSLogger.savePseudoLog("LinkPhoneFragment", "doInBackground", "Exception" + " = " + e.getLocalizedMessage(), false);
                        } else {
                            GSLogger.savePseudoLog("LinkPhoneFragment", "doInBackground", "Exception" + " = " + "null message", false);
                        }
                    }
                    // Posted after every run, however the request ended.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            updateDateTimeInPreference();
                            // This runs after every request, whether it succeeded, failed or
                            // threw, so outside the reset-PIN flow the host activity is finished
                            // once the background call ends, even after Continue has already
                            // navigated away.
                            if (!isResetPin) {
                                mContext.finish();
                            }
                        }
                    });
                }
            });
        }
    }
}
