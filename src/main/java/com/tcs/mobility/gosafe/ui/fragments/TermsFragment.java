/*
 * Shows the license terms fetched from a server in a web view and records whether the user agrees
 * or declines. onViewCreated sets up the screen from its arguments (isEulaUpdated, isNewUser,
 * readOnlyEula), then callEULAService loads the HTML, saves the eula id to preferences and keeps
 * the server version in newEulaVersion. Agree and cancel taps branch on isEulaUpdated: in update
 * mode they post an acceptance status through updateEulaAcceptedStatus and go back; otherwise they
 * build an encrypted registration or upgradation request, chosen by the "upgraded_cta_clicked"
 * preference. An accepting request that succeeds goes on to getAuthCode and saveuserdata, which
 * store the user, open a session and start the next activity. Service callbacks can arrive off the
 * UI thread, so view changes are posted through runOnUiThread on the host activity.
 */
package com.tcs.mobility.gosafe.ui.fragments;

import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.balysv.materialripple.MaterialRippleLayout;
import com.tcs.mobility.gosafe.analytics.AnalyticsConstants;
import com.tcs.mobility.gosafe.framework.database.DbEngine;
import com.tcs.mobility.gosafe.framework.datamodel.UserBean;
import com.tcs.mobility.gosafe.framework.utils.AES256;
import com.tcs.mobility.gosafe.framework.utils.FrameworkUtils;
import com.tcs.mobility.gosafe.framework.webservices.AuthCodeService;
import com.tcs.mobility.gosafe.framework.webservices.EulaAcceptanceUpdate;
import com.tcs.mobility.gosafe.framework.webservices.TNCService;
import com.tcs.mobility.gosafe.framework.webservices.UserRegistrationService;
import com.tcs.mobility.gosafe.framework.webservices.UserUpgradationService;
import com.tcs.mobility.gosafe.framework.webservices.requestmodels.DriverDetails;
import com.tcs.mobility.gosafe.framework.webservices.requestmodels.DriverDetailsEula;
import com.tcs.mobility.gosafe.framework.webservices.requestmodels.EulaDetails;
import com.tcs.mobility.gosafe.framework.webservices.requestmodels.EulaUpdateStatusRequest;
import com.tcs.mobility.gosafe.framework.webservices.requestmodels.TCRequest;
import com.tcs.mobility.gosafe.framework.webservices.requestmodels.UserRegistrationRequest;
import com.tcs.mobility.gosafe.framework.webservices.responsemodels.GenericResponse;
import com.tcs.mobility.gosafe.framework.webservices.responsemodels.TCResponse;
import com.tcs.mobility.gosafe.framework.webservices.responsemodels.UserRegistrationResponse;
import com.tcs.mobility.gosafe.logs.GSLogger;
import com.tcs.mobility.gosafe.ui.GosafeApplication;
import com.tcs.mobility.gosafe.ui.R;
import com.tcs.mobility.gosafe.ui.activities.AppWalkActivity;
import com.tcs.mobility.gosafe.ui.activities.DashboardActivity;
import com.tcs.mobility.gosafe.ui.core.BaseActivity;
import com.tcs.mobility.gosafe.ui.core.BaseFragment;
import com.tcs.mobility.gosafe.ui.customviews.CustomButton;
import com.tcs.mobility.gosafe.ui.customviews.CustomTextView;
import com.tcs.mobility.gosafe.ui.customviews.EulaWebView;
import com.tcs.mobility.gosafe.ui.customviews.GSAlert;
import com.tcs.mobility.gosafe.ui.ensighten.TDAnalytics;
import com.tcs.mobility.gosafe.ui.interfaces.AlertDialogInterface;
import com.tcs.mobility.gosafe.ui.utils.GSBuildSettings;
import com.tcs.mobility.gosafe.ui.utils.GuiConstants;
import com.tcs.mobility.gosafe.ui.utils.GuiUtils;
import com.tcs.mobility.gosafe.ui.utils.PrefManager;
import com.tcs.mobility.gosafe.ui.utils.SessionManager;
import com.tcs.mobility.gosafe.ui.utils.Utils;
import com.tcs.mobility.gosafe.utilities.GSUtil;
import com.tcs.mobility.gosafe.utilities.PreferencesManager;

import instrumentation.ClickGuard;

import java.util.HashMap;
import java.util.Locale;

/**
 * The fragment's own onScroll has an empty body. The scroll handling that enables the agree button
 * is the anonymous callback registered on the web view in onViewCreated.
 */
public class TermsFragment extends BaseFragment implements EulaWebView.OnScrollChangedCallback {

    /**
     * Web view that shows the license HTML. Its scroll callback decides when the agree button
     * becomes enabled.
     */
    private EulaWebView termsConditions;
    private CustomTextView tvAcceptText;
    /**
     * Last successful fetch result, assigned on the UI thread in onTNCFetchComplete.
     */
    TCResponse mBean;
    private LinearLayout llTermsCondn;
    /**
     * Set to true when the fetch fails or returns an empty eula id, and set to false once the HTML
     * has been loaded.
     */
    private Boolean retry = true;
    private TDAnalytics tdAnalytics;
    ProgressDialog prgsDialog;
    private MaterialRippleLayout lvAgreeButton;
    private CustomButton tvAgreeButton;
    private MaterialRippleLayout lvCancelButton;
    LinearLayout acceptButtonLayout;
    private LinearLayout acceptTextLayout;
    private LinearLayout readCareFul;
    /**
     * Holds "1" after an agree tap and "0" after a decline. It is sent as the acceptance status
     * inside EulaDetails of the registration and upgradation requests, and is null until one of
     * the buttons is tapped.
     */
    private String acceptOrDecline;

    /**
     * Copied from the "isEulaUpdated" argument. It chooses between posting a status update for a
     * changed license and the registration or upgradation flow.
     */
    private boolean isEulaUpdated = false;
    /**
     * Starts as "0" and is replaced by the server's version when the fetch returns a non-null one.
     * Every accept and decline request carries it, and it is written to the version preferences.
     */
    private String newEulaVersion = "0";
    /**
     * The raw context passed to onAttach. The upgradation success path uses it to build the
     * UserBean, while other calls use the activity held in mContext.
     */
    protected Context mCntxt;
    /**
     * Set to true by the WebChromeClient when loading reaches 100. onResume consumes it by hiding
     * the loading view and clearing the flag.
     */
    private boolean stopProgress = false;
    /**
     * Static, so all instances share it. It mirrors isEulaUpdated of whichever instance ran
     * onViewCreated last.
     */
    public static boolean isEulaUpdate = false;
    /**
     * elapsedRealtime of the last agree tap that was let through, used for the one-second
     * debounce. It starts at 0, so the first tap always passes.
     */
    private long mLastClickTime;

    /**
     * mContext is set to the host activity, which supplies runOnUiThread, finish and onBackPressed
     * for the callbacks below. mCntxt keeps the context that was passed in.
     */
    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        mContext = getActivity();
        this.mCntxt = context;
    }

    /**
     * In update mode, leaving the screen clears the global flag that isVersionUpgraded checks
     * before it shows the license alert, so that alert can be raised again later.
     */
    @Override
    public boolean onBackPressed() {
        if (isEulaUpdated) {
            if (GosafeApplication.isEulaAlertVisible) {
                GosafeApplication.isEulaAlertVisible = false;
            }
        }
        return super.onBackPressed();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return getCompleteView(inflater.inflate(R.layout.fragment_terms, container, false));
    }

    /**
     * The page can finish loading while the fragment is paused. The WebChromeClient only records
     * that in stopProgress, and the loading view is hidden here when the fragment resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (stopProgress) {
            if (mLoadingView != null)
                mLoadingView.setVisibility(View.GONE);
            stopProgress = false;
        }
    }

    /**
     * Order matters. The web view is configured first, then the controls are looked up, their
     * visibility is set by mode, the listeners are attached, and the fetch starts last so its
     * callbacks find every view field already assigned.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tdAnalytics = new TDAnalytics();
        stopProgress = false;
        tdAnalytics.trackEvent(AnalyticsConstants.ScreenNameConstants.UBIMOBILE_TERMS_AND_CONDITIONS_SCREEN);
        termsConditions = (EulaWebView) view.findViewById(R.id.termsConditions);
        // Asks the host activity to show its window progress bar while the terms load.
        mContext.setProgressBarVisibility(true);
        WebSettings webSettings = termsConditions.getSettings();
        // JavaScript is enabled for the HTML returned by the server.
        webSettings.setJavaScriptEnabled(true);
        try {
            // Mode 0 is the value of WebSettings.MIXED_CONTENT_ALWAYS_ALLOW. Any exception from
            // these two calls is only logged, and setup continues.
            webSettings.setMixedContentMode(0);
            termsConditions.setLayerType(View.LAYER_TYPE_NONE, null);
        } catch (Exception e) {
            if (e.getMessage() != null) {
                GSLogger.savePseudoLog("TermsFragment", "onViewCreated - setLayerType", "Exception e= " + e.getMessage(), false);
            } else {
                GSLogger.savePseudoLog("TermsFragment", "onViewCreated - setLayerType", "Exception = null message", false);
            }
        }
        termsConditions.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        // Each scroll event hides the progress bar. When the first value is greater than or equal
        // to the second (for example 1200 and 1200), the agree button is enabled and recoloured.
        // Nothing here disables it again.
        termsConditions.setOnScrollChangedCallback(new EulaWebView.OnScrollChangedCallback() {
            public void onScroll(int l, int t) {
                hideProgressBar();
                if (l >= t) {
                    tvAgreeButton.setEnabled(true);
                    lvAgreeButton.setBackgroundColor(ContextCompat.getColor(mContext, R.color.buttonlightGreen_opc95));
                }
            }
        });
        // Progress values are only logged here. On reaching 100 it just sets stopProgress; the
        // loading view itself is hidden later in onResume.
        termsConditions.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
                Log.e("progress", "" + progress);
                if (progress == 100)
                    stopProgress = true;
            }
        });
        readCareFul = (LinearLayout) view.findViewById(R.id.ll_readcareful);
        acceptButtonLayout = (LinearLayout) view.findViewById(R.id.ll_tc_emptyblock2);
        acceptTextLayout = (LinearLayout) view.findViewById(R.id.tv_accept_text_layout);
        lvAgreeButton = (MaterialRippleLayout) view.findViewById(R.id.lv_agree);
        tvAgreeButton = (CustomButton) view.findViewById(R.id.tv_agree);
        lvCancelButton = (MaterialRippleLayout) view.findViewById(R.id.lv_cancel);
        tvAcceptText = (CustomTextView) view.findViewById(R.id.tv_accept_text);
        // Arguments must be present; getArguments() is dereferenced here and again below without a
        // null check.
        isEulaUpdated = getArguments().getBoolean("isEulaUpdated", false);
        isEulaUpdate = isEulaUpdated;
        // When the screen is neither an update nor for a new user, it is read-only viewing. The
        // agree and decline controls and the accept text are hidden, and the up icon is shown.
        if (!isEulaUpdated && !getArguments().getBoolean("isNewUser")) {
            view.findViewById(R.id.ll_tc_emptyblock2).setVisibility(View.GONE);
            acceptButtonLayout.setVisibility(View.GONE);
            lvAgreeButton.setVisibility(View.GONE);
            tvAgreeButton.setVisibility(View.GONE);
            lvCancelButton.setVisibility(View.GONE);
            tvAcceptText.setVisibility(View.GONE);
            acceptTextLayout.setVisibility(View.GONE);
            showNavigationUpIcon(true, false);
        } else {
            view.findViewById(R.id.ll_tc_emptyblock2).setVisibility(View.VISIBLE);

            // In update mode the first argument to showNavigationUpIcon is false, unlike the
            // read-only and new-user branches, which pass true.
            if (isEulaUpdated) {
                showNavigationUpIcon(false, false);
            } else if (getArguments().getBoolean("isNewUser"))
                showNavigationUpIcon(true, false);

        }
        setToolbarTitle(getResources().getString(R.string.terms_conditions));
        // Independent of the branch above: "readOnlyEula" only toggles the read-carefully block.
        if (getArguments().getBoolean("readOnlyEula", false))
            readCareFul.setVisibility(View.GONE);
        else
            readCareFul.setVisibility(View.VISIBLE);
        lvAgreeButton.setOnClickListener(agreeButtonClickListener);
        lvCancelButton = (MaterialRippleLayout) view.findViewById(R.id.lv_cancel);
        lvCancelButton.setBackgroundColor(ContextCompat.getColor(mContext.getApplicationContext(), R.color.buttondarkGreen_opc95));
        // The cancel button disables itself on tap. The registration and upgradation failure
        // callbacks, and the registration decline-success path, re-enable it.
        lvCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickGuard.onClickStart(v);
                try {
                    lvCancelButton.setEnabled(false);
                    GosafeApplication.isEulaAlertVisible = false;
                    // Outside update mode, a decline is recorded as "0" and sent through the same
                    // registration or upgradation request as an agreement, with flag false.
                    if (!isEulaUpdated) {
                        setAcceptOrDecline("0");
                        if (PrefManager.readPrefBoolean(mContext, "upgraded_cta_clicked", false))
                            setRequestBeanParameterForUserUPgradationService(false);
                        else
                            setRequestBeanParameterForUserRegistationService(false);
                    } else {
                        // In update mode, eulaAccepted is set to -1 locally before the status 0
                        // request is posted, and the new version is stored as the latest.
                        new PreferencesManager(mContext).setValue("eulaAccepted", -1L);
                        new PreferencesManager(mContext).setStringValue("eulaLatestVersion", newEulaVersion);

                        EulaUpdateStatusRequest request = new EulaUpdateStatusRequest();
                        DbEngine dbEngine = new DbEngine(mContext);
                        request.setDriverId(dbEngine.getCustomerId());
                        request.setAcceptanceStatus(0);
                        request.setEmailId(PrefManager.readPrefString("pref_email"));
                        // Requires the stored "eula_id" to be numeric. It is saved when a fetch
                        // succeeds; if it is empty or not a number, parseInt throws out of onClick
                        // once the finally block has run.
                        request.setEulaId(Integer.parseInt(PrefManager.readPrefString("eula_id")));
                        request.setVersion(newEulaVersion);
                        updateEulaAcceptedStatus(request);
                    }
                } finally {
                    ClickGuard.onClickEnd();
                }
            }
        });
        llTermsCondn = (LinearLayout) view.findViewById(R.id.ll_termsconditions);
        llTermsCondn.measure(0, 0);
        llTermsCondn.getMeasuredHeight();

        // Builds the request from locale and preferences and starts the fetch, which shows the
        // progress bar.
        callEULAService(getRequestInfoForTnC());
    }

    /**
     * Returns the request for the license text. "fr_CA" maps to "CAN" and every other locale maps
     * to "EN" (for example "fr_FR" gives "EN"). That code is only written synchronously to the
     * "deviceLanguage" preferences, not set on the request. The region is always "CAN". The user
     * type is the server's stored value, unless "upgraded_cta_clicked" is set or that value equals
     * "TDI" ignoring case; then "TDI" is sent. For example, a stored "TBB" with no click gives
     * "TBB", and the same value after a click gives "TDI".
     */
    public TCRequest getRequestInfoForTnC() {
        String locale = Locale.getDefault().toString();
        String deviceLanguage = "EN";
        if ("fr_CA".equals(locale)) {
            deviceLanguage = "CAN";
        }
        SharedPreferences sheredPreferences = mContext.getSharedPreferences("deviceLanguage", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sheredPreferences.edit();
        editor.putString("deviceLanguageValue", deviceLanguage);
        editor.commit();
        TCRequest tcRequest = new TCRequest();
        tcRequest.setRegionCode("CAN");
        if (!PrefManager.readPrefBoolean("upgraded_cta_clicked", false) && !"TDI".equalsIgnoreCase(PrefManager.readPrefString("usertype_from_server"))) {
            tcRequest.setUserType(PrefManager.readPrefString("usertype_from_server"));
        } else {
            tcRequest.setUserType("TDI");
        }
        return tcRequest;
    }

    /**
     * Shows the progress bar and builds the service with its callbacks, then either starts the
     * request or, when offline, skips it and alerts. Every callback hides the progress bar on the
     * UI thread, except the empty-detail fetch-error path.
     */
    private void callEULAService(TCRequest requestInfoForTnC) {
        showProgressBar();

        TNCService tncService = new TNCService(mContext, new TNCService.ITNCInterface() {
            @Override
            public void onTNCFetchComplete(final TCResponse tcResponse) {
                // getEulaId must not be null. An empty id counts as no EULA: retry is set, the
                // progress bar is hidden and an error alert is shown.
                if (tcResponse != null && !tcResponse.getEulaId().equals("")) {
                    // On the UI thread this loads the HTML, saves the eula id, adopts the server
                    // version when present and clears retry. So newEulaVersion changes only after
                    // this runnable runs.
                    mContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideProgressBar();

                            mBean = tcResponse;
                            llTermsCondn.setVisibility(View.VISIBLE);
                            // With a null base URL, relative links in the HTML resolve against
                            // about:blank.
                            termsConditions.loadDataWithBaseURL(null, mBean.getWebView(), "text/html", "utf-8", null);
                            PrefManager.savePrefString("eula_id",mBean.getEulaId());
                            if (tcResponse.getVersion() != null) {
                                newEulaVersion = tcResponse.getVersion();
                            }
                            retry = false;
                        }
                    });

                    // Runs on the callback's thread, not inside the runnable, and only in
                    // read-only viewing mode. It reads the version straight from tcResponse, so it
                    // does not depend on newEulaVersion having been updated yet.
                    if (!isEulaUpdated && !getArguments().getBoolean("isNewUser")) {
                        isVersionUpgraded(tcResponse);
                    }
                } else {
                    retry = true;
                    mContext.runOnUiThread(new Runnable() {
                        public void run() {
                            hideProgressBar();
                            GSAlert.showAlert(mContext, mContext.getResources().getString(R.string.app_name), mContext.getResources().getString(R.string.error_occurred));
                        }
                    });
                }
            }

            @Override
            public void onFailed(String errorDetail) {
                GSLogger.savePseudoLog("Terms and Conditions", "", "Terms and condition service failed", false);
                tdAnalytics.trackEvent(AnalyticsConstants.sendErrorTags(mContext.getResources().getString(R.string.ensighten_error)));
                try {
                    mContext.runOnUiThread(new Runnable() {
                        public void run() {
                            hideProgressBar();
                            GSAlert.showAlert(mContext, mContext.getResources().getString(R.string.app_name), mContext.getResources().getString(R.string.error_occurred));
                        }
                    });
                } catch (Exception e) {
                    if (e.getMessage() != null) {
                        GSLogger.savePseudoLog("TermsFragment", "onFailed", "Exception e= " + e.getMessage(), false);
                    } else {
                        GSLogger.savePseudoLog("TermsFragment", "onFailed", "Exception = is null or no message", false);
                    }
                }
            }

            @Override
            public void onTNCFetchError(final String title, final String errorDetail, final String errorCode) {
                if (errorDetail != null && !errorDetail.isEmpty()) {
                    mContext.runOnUiThread(new Runnable() {
                        public void run() {
                            hideProgressBar();
                            GSAlert alert = new GSAlert(mContext, title, mContext.getResources().getString(R.string.error_occurred));
                            alert.show();
                        }
                    });
                } else {
                    retry = true;
                }
                if (errorDetail != null) {
                    GSLogger.savePseudoLog("Terms and Conditions", "", "Terms and condition service failed " + errorDetail, false);
                    tdAnalytics.trackEvent(AnalyticsConstants.sendErrorTags(errorDetail));
                } else {
                    GSLogger.savePseudoLog("Terms and Conditions", "", "Terms and condition service failed", false);
                    tdAnalytics.trackEvent(AnalyticsConstants.sendErrorTags(getResources().getString(R.string.ensighten_error)));
                }

            }
        });

        // The network check runs after the service is built but before initService. When offline,
        // no request is sent, the agree button is re-enabled and the no-network alert is shown.
        if (!FrameworkUtils.isNetworkAvailable(mContext)) {
            hideProgressBar();
            if (lvAgreeButton != null)
                lvAgreeButton.setEnabled(true);
            try {
                com.tcs.mobility.gosafe.utilities.GSAlert.showAlert(mContext, mContext.getResources().getString(R.string.app_name), mContext.getResources().getString(
                        R.string.no_network_message));
            } catch (Exception e) {
                if (e.getMessage() != null) {
                    GSLogger.savePseudoLog("TermsFragment", "onFailed", "Exception e= " + e.getMessage(), false);
                } else {
                    GSLogger.savePseudoLog("TermsFragment", "onFailed", "Exception = is null or no message", false);
                }
            }
        } else {
            tncService.initService(requestInfoForTnC);
        }
    }

    /**
     * Compares the server version with the last accepted version stored in preferences. A stored
     * "0" means nothing has been accepted, and no comparison is made. When GSUtil.versionCompare
     * returns a positive value, the new version is stored, eulaAccepted is reset to 0 (pending),
     * and the license alert is shown unless another one is already visible. It returns true only
     * in that last case.
     */
    private boolean isVersionUpgraded(TCResponse tcResponse) {
        String tempEulaversion = tcResponse.getVersion();
        PreferencesManager pm = new PreferencesManager(mContext);
        String eulaLatestAcceptedVersion = pm.getStringValue("eulaLatestAcceptedVersion");
        if (tempEulaversion != null && tempEulaversion.length() > 0) {
            if (!eulaLatestAcceptedVersion.equals("0")) {
                GSLogger.savePseudoLog("Terms and Conditions acceptance service ", "", "Received Terms and Condition version " + tempEulaversion, false);
                int isUpgraded = GSUtil.versionCompare(tempEulaversion, pm.getStringValue("eulaLatestAcceptedVersion"));
                // The server version is stored as latest and acceptance is reset before the alert
                // is shown, so declining the alert still leaves the pending state recorded.
                if (isUpgraded > 0) {
                    pm.setStringValue("eulaLatestVersion", tempEulaversion);
                    pm.setValue("eulaAccepted", 0L);
                    GSLogger.savePseudoLog("Terms and Conditions acceptance service ", "", "Accepted Terms and Condition version " + tempEulaversion, false);
                    if ((new PreferencesManager(mContext).getValue("eulaAccepted") == -1 ||
                            new PreferencesManager(mContext).getValue("eulaAccepted") == 0)
                            && !GosafeApplication.isEulaAlertVisible) {
                        BaseActivity.showalertForEula(mContext);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Handles agreement. Taps less than 1000 ms after the last accepted tap are dropped. For
     * example, taps at 5000 and 5600 ms keep only the first; since the dropped tap does not update
     * mLastClickTime, a tap at 6100 ms passes (1100 ms gap).
     */
    private View.OnClickListener agreeButtonClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            ClickGuard.onClickStart(v);
            try {
                // ignore repeated taps within one second
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                setAcceptOrDecline("1");
                GosafeApplication.isEulaAlertVisible = false;
                lvAgreeButton.setEnabled(false);
                // Outside update mode, acceptance is written to local preferences before the
                // server call: eulaAccepted is 1, and both the latest and last-accepted versions
                // become newEulaVersion. Then the registration or upgradation request is sent with
                // flag true.
                if (!isEulaUpdated) {
                    PreferencesManager.getInstance().setBooleanValue("IS_REAUTH_DONE", true);
                    new PreferencesManager(mContext).setValue("eulaAccepted", 1L);
                    new PreferencesManager(mContext).setStringValue("eulaLatestVersion", newEulaVersion);
                    new PreferencesManager(mContext).setStringValue("eulaLatestAcceptedVersion", newEulaVersion);
                    if (PrefManager.readPrefBoolean(mContext, "upgraded_cta_clicked", false))
                        setRequestBeanParameterForUserUPgradationService(true);
                    else
                        setRequestBeanParameterForUserRegistationService(true);
                } else {
                    // In update mode, notification id 2 is cancelled. Any failure is logged and
                    // does not stop the status request that follows.
                    try {
                        NotificationManager mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
                        mNotificationManager.cancel(2);
                    } catch (Exception e) {
                        if (e.getLocalizedMessage() != null) {
                            GSLogger.savePseudoLog("TermsFragment", "isVersionUpgraded", "Exception e= " + e.getLocalizedMessage(), false);
                        } else {
                            GSLogger.savePseudoLog("TermsFragment", "isVersionUpgraded", "Exception = null message", false);
                        }
                    }
                    // Same request shape as the decline path, but with acceptance status 1.
                    EulaUpdateStatusRequest request = new EulaUpdateStatusRequest();
                    DbEngine dbEngine = new DbEngine(mContext);
                    request.setDriverId(dbEngine.getCustomerId());
                    request.setAcceptanceStatus(1);
                    request.setEmailId(PrefManager.readPrefString("pref_email"));
                    request.setEulaId(Integer.parseInt(PrefManager.readPrefString("eula_id")));
                    request.setVersion(newEulaVersion);
                    updateEulaAcceptedStatus(request);
                }

            } finally {
                ClickGuard.onClickEnd();
            }
        }
    };


    /**
     * Posts the acceptance status. On success, only status 1 stores eulaAccepted 1 and the
     * accepted version, which isVersionUpgraded later compares against. Both statuses set
     * GuiConstants.EULA_DISAGREE to "true" and press back. On error an alert is shown and the
     * screen is also backed out of, so it closes whatever the outcome.
     */
    private void updateEulaAcceptedStatus(final EulaUpdateStatusRequest request) {
        EulaAcceptanceUpdate eulaBgThread = new EulaAcceptanceUpdate() {

            @Override
            public void onResponseSuccess(GenericResponse bean) {
                if (request.getAcceptanceStatus() == 1) {
                    PreferencesManager pm = new PreferencesManager(mContext);
                    pm.setValue("eulaAccepted", 1L);
                    pm.setStringValue("eulaLatestAcceptedVersion", newEulaVersion);
                }
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        GuiConstants.EULA_DISAGREE = "true";
                        mContext.onBackPressed();
                    }
                });

            }

            @Override
            public void onResponseError(final String errorMessage) {
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The literal "Failure" is replaced with the generic server-error
                            // text. Any other message is shown as received.
                            if ("Failure".equals(errorMessage)) {
                                GSLogger.savePseudoLog("Terms and Conditions", "", "Terms and condition accept service failed", false);
                                GSAlert.showAlert(mContext, mContext.getResources().getString(R.string.terms_conditions), mContext.getResources().getString(
                                        R.string.server_error));

                            } else {
                                GSAlert.showAlert(mContext, mContext.getResources().getString(R.string.terms_conditions), errorMessage);
                                GSLogger.savePseudoLog("Terms and Conditions", "", "Terms and condition accept service failed " + errorMessage, false);

                            }
                            mContext.onBackPressed();
                        } catch (Exception e) {
                            GSLogger.savePseudoLog("TermsFragment", "onResponseError", "Exception -- " + e.getLocalizedMessage(), false);
                        }
                    }
                });
            }
        };
        eulaBgThread.updateEulaStatus(mContext, request);
    }

    /**
     * Checks for Terms & Conditions Flag and Registers User Accordingly
     *
     * @param flag denotes the Terms & Conditions Flag
     */
    private void setRequestBeanParameterForUserRegistationService(
            final boolean flag) {
        // Builds the request from three parts: EulaDetails (version, accept or decline, id,
        // encrypted email), DriverDetailsEula (encrypted email and pin, push token, device id,
        // source) and DriverDetails (OS and model). The flag is passed through to the service
        // callbacks.
        UserRegistrationRequest userRegistrationRequest = new UserRegistrationRequest();
        EulaDetails eulaDetails = new EulaDetails();
        eulaDetails.setVersion(newEulaVersion);
        eulaDetails.setAcceptanceStatus(getAcceptOrDecline());
        eulaDetails.setEulaId(PrefManager.readPrefString("eula_id"));

        DriverDetailsEula driverDetails = new DriverDetailsEula();
        AES256 aes256 = new AES256();
        DbEngine mdbengine = new DbEngine(mContext);
        // The AES key is the access token in the stored auth details, so those details must
        // already exist.
        String key = mdbengine.getAuthDetails().getAccess_token();
        // If encryption throws, the failure is only logged. The fields it would have set stay
        // unset, and the request is still sent.
        try {
            eulaDetails.setEmailId(aes256.encrypt(PrefManager.readPrefString("pref_email"), key));
            driverDetails.setUniqueId(aes256.encrypt(PrefManager.readPrefString("pref_email"), key));
            driverDetails.setPassword(aes256.encrypt(PrefManager.readPrefString("pref_pin"), key));
        } catch (Exception e) {
            if (e.getMessage() != null) {
                GSLogger.savePseudoLog("TermsFragment", "setRequestBeanParameterForUserRegistationService", "Exception = " + e.getMessage(), false);
            } else {
                GSLogger.savePseudoLog("TermsFragment", "setRequestBeanParameterForUserRegistationService", "Exception = is null or no message", false);
            }
        }

        // An empty push token from PrefManager is sent as the literal "NoDeviceToken".
        if (PrefManager.readPrefString("token").equals("")) {
            driverDetails.setPushTokenId("NoDeviceToken");
        } else {
            driverDetails.setPushTokenId(PrefManager.readPrefString("token"));
        }
        driverDetails.setDeviceId(FrameworkUtils.getAndroidId(mContext));
        driverDetails.setLoginSource("android");
        DriverDetails details = new DriverDetails();
        details.setPhoneOs("android");
        details.setPhoneModel(GuiUtils.getPhoneModel());

        userRegistrationRequest.setEulaDetails(eulaDetails);
        userRegistrationRequest.setDriverDetails(details);
        userRegistrationRequest.setDriverDetailsEula(driverDetails);
        userRegistrationServiceCall(userRegistrationRequest, flag);
    }

    /**
     * Checks for Terms & Conditions Flag and sends the user upgradation request accordingly
     *
     * @param flag denotes the Terms & Conditions Flag
     */
    private void setRequestBeanParameterForUserUPgradationService(
            final boolean flag) {
        // Same request as the registration builder. The one difference is that the push token is
        // read through PreferencesManager.getInstance() rather than PrefManager.
        UserRegistrationRequest userRegistrationRequest = new UserRegistrationRequest();
        EulaDetails eulaDetails = new EulaDetails();
        eulaDetails.setAcceptanceStatus(getAcceptOrDecline());
        eulaDetails.setVersion(newEulaVersion);
        eulaDetails.setEulaId(PrefManager.readPrefString("eula_id"));

        DriverDetailsEula driverDetails = new DriverDetailsEula();

        AES256 aes256 = new AES256();
        DbEngine mdbengine = new DbEngine(mContext);
        String key = mdbengine.getAuthDetails().getAccess_token();

        try {
            eulaDetails.setEmailId(aes256.encrypt(PrefManager.readPrefString("pref_email"), key));
            driverDetails.setUniqueId(aes256.encrypt(PrefManager.readPrefString("pref_email"), key));
            driverDetails.setPassword(aes256.encrypt(PrefManager.readPrefString("pref_pin"), key));
        } catch (Exception e) {
            if (e.getMessage() != null) {
                GSLogger.savePseudoLog("TermsFragment", "setRequestBeanParameterForUserUPgradationService", "Exception e = " + e.getMessage(), false);
            } else {
                GSLogger.savePseudoLog("TermsFragment", "setRequestBeanParameterForUserUPgradationService", "Exception = is null or no message", false);
            }
        }
        // An empty token read from PreferencesManager is again replaced by "NoDeviceToken".
        if (PreferencesManager.getInstance().getStringValue("token").equals("")) {
            driverDetails.setPushTokenId("NoDeviceToken");
        } else {
            driverDetails.setPushTokenId(PreferencesManager.getInstance().getStringValue("token"));
        }
        driverDetails.setDeviceId(FrameworkUtils.getAndroidId(mContext));
        driverDetails.setLoginSource("android");
        userRegistrationRequest.setDriverDetailsEula(driverDetails);
        DriverDetails details = new DriverDetails();
        details.setPhoneOs("android");
        details.setPhoneModel(GuiUtils.getPhoneModel());

        userRegistrationRequest.setDriverDetails(details);
        userRegistrationRequest.setEulaDetails(eulaDetails);
        UserUpgradationServiceCall(userRegistrationRequest, flag);
    }

    /**
     * Checks for Terms & Conditions Flag and updates the details to Server
     * Accordingly
     *
     * @param userReg the user registration request
     * @param flag    denotes the Terms & Conditions Flag
     */
    private void userRegistrationServiceCall(UserRegistrationRequest userReg, final boolean flag) {
        // Shows the progress bar, then sends the request, or alerts when offline. The flag decides
        // what each callback does: true is an agreement and false is a decline.
        showProgressBar();

        UserRegistrationService userRegistrationService = new UserRegistrationService(mContext, new UserRegistrationService.UserRegistrationInterface() {
            @Override
            public void onFailed(final String title) {
                try {
                    mContext.runOnUiThread(new Runnable() {
                        public void run() {
                            hideProgressBar();
                            lvAgreeButton.setEnabled(true);
                            lvCancelButton.setEnabled(true);
                            if (flag) {
                                GSAlert.showAlert(mContext, "", title);
                                GSLogger.savePseudoLog("Terms and Conditions", "", "Terms and condition accept service failed " + title, false);
                            } else {
                                GSAlert.showAlert(mContext, mContext.getResources()
                                        .getString(R.string.terms_conditions), mContext.getResources().getString(
                                        R.string.eula_version_disagree), new AlertDialogInterface() {
                                    @Override
                                    public void OkPressed() {
                                        getBaseActivity().gotoSplashActivity();
                                        mContext.finish();
                                    }
                                });
                            }
                        }
                    });
                } catch (Exception e) {
                    if (e.getMessage() != null) {
                        GSLogger.savePseudoLog("TermsFragment", "onFailed", "Exception e = " + e.getMessage(), false);
                    } else {
                        GSLogger.savePseudoLog("TermsFragment", "onFailed", "Exception = is null or no message", false);
                    }
                }
            }

            @Override
            public void onUserRegistrationComplete(final UserRegistrationResponse userRegistrationResponse) {
                if (userRegistrationResponse != null && !userRegistrationResponse.equals("")) {
                    // An agreement without a login DTO is treated as an error. It is routed
                    // through onUserRegistrationError with the server-error text and a null title.
                    if (flag && userRegistrationResponse.getLoginResponseDTO() == null) {
                        onUserRegistrationError(null, mContext.getResources().getString(R.string.server_error), null);
                        return;
                    }
                    // After a successful agreement, the user bean is built, app settings are
                    // initialised, enrolment is checked and the expiry date is saved, all on the
                    // callback's thread. The progress bar is not hidden here; saveuserdata
                    // finishes the activity after navigating.
                    if (flag) {
                        UserBean userBean = Utils.getUserBeanFromResponseBean(mContext, userRegistrationResponse);
                        GSBuildSettings.initializeAppSettings(mContext);
                        DbEngine dbEngine = DbEngine.getInstance(mContext);
                        boolean isUserAlreadyEnrolled = dbEngine.checkIfUserIsEnrolled(userBean.getMembershipId());
                        if (userRegistrationResponse.getLoginResponseDTO() != null){
                            userRegistrationResponse.getLoginResponseDTO().getConfigDetails().getDrivingEngineDetails();
                            Long expiryDate = userRegistrationResponse.getLoginResponseDTO().getExpiryDate();
                            PrefManager.savePrefLong(mContext,"expiry_date",expiryDate);
                        }

                        getAuthCode(true, isUserAlreadyEnrolled, userBean);
                    } else {
                        mContext.runOnUiThread(new Runnable() {
                            public void run() {
                                try {
                                    lvCancelButton.setEnabled(true);
                                    GSAlert.showAlert(mContext, mContext.getResources()
                                            .getString(R.string.terms_conditions), mContext.getResources().getString(
                                            R.string.eula_version_disagree), new AlertDialogInterface() {
                                        @Override
                                        public void OkPressed() {
                                            getBaseActivity().gotoSplashActivity();
                                            mContext.finish();
                                        }
                                    });
                                }catch(IllegalStateException e){
                                    GSLogger.savePseudoLog("TermsFragment", "runOnUiThread -- 2", "Exception -- " + e.getLocalizedMessage(), false);
                                }catch (Exception e) {
                                    GSLogger.savePseudoLog("TermsFragment", "runOnUiThread -- 2e", "Exception -- " + e.getLocalizedMessage(), false);
                                }
                            }
                        });

                    }
                }
            }

            @Override
            public void onUserRegistrationError(final String title, final String errorDetail, String errorCode) {
                try {
                    mContext.runOnUiThread(new Runnable() {
                        public void run() {
                            hideProgressBar();
                            lvAgreeButton.setEnabled(true);
                            lvCancelButton.setEnabled(true);
                            if (flag) {
                                GSAlert.showAlert(mContext, "", errorDetail);
                                GSLogger.savePseudoLog("Terms and Conditions", "", "Terms and condition accept service failed " + title, false);

                            } else {
                                GSAlert.showAlert(mContext, mContext.getResources()
                                        .getString(R.string.terms_conditions), mContext.getResources().getString(
                                        R.string.eula_version_disagree), new AlertDialogInterface() {
                                    @Override
                                    public void OkPressed() {
                                        getBaseActivity().gotoSplashActivity();
                                        mContext.finish();
                                    }
                                });
                            }

                        }
                    });
                } catch (Exception e) {
                    if (e.getMessage() != null) {
                        GSLogger.savePseudoLog("TermsFragment", "onTNCFetchError", "Exception e = " + e.getMessage(), false);
                    } else {
                        GSLogger.savePseudoLog("TermsFragment", "onTNCFetchError", "Exception = is null or no message", false);
                    }
                }
            }
        });
        if (!FrameworkUtils.isNetworkAvailable(mContext)) {
            if (lvAgreeButton != null)
                lvAgreeButton.setEnabled(true);
            hideProgressBar();
            com.tcs.mobility.gosafe.utilities.GSAlert.showAlert(mContext, mContext.getResources().getString(R.string.app_name), mContext.getResources().getString(
                    R.string.no_network_message));
        } else {
            userRegistrationService.initService(userReg);
        }
    }

    /**
     * Checks for Terms & Conditions Flag and updates the details to Server
     * Accordingly
     *
     * @param userReg the user upgradation request
     * @param flag    denotes the Terms & Conditions Flag
     */
    private void UserUpgradationServiceCall(UserRegistrationRequest userReg, final boolean flag) {
        // Mirrors userRegistrationServiceCall, with these differences. onFailed re-enables only
        // the agree button. On success, all work runs on the UI thread. "usertype_from_server" is
        // set to "TDI" after agreeing or "TBB" after declining, and getRequestInfoForTnC reads it
        // for the next fetch.
        showProgressBar();

        UserUpgradationService userRegistrationService = new UserUpgradationService(mContext, new UserUpgradationService.UserUpgradationInterface() {
            @Override
            public void onFailed(final String title) {
                try {
                    mContext.runOnUiThread(new Runnable() {
                        public void run() {
                            lvAgreeButton.setEnabled(true);
                            hideProgressBar();
                            if (flag) {
                                GSAlert.showAlert(mContext, "", title);
                                GSLogger.savePseudoLog("Terms and Conditions", "", "Terms and condition accept service failed " + title, false);
                            } else {
                                GSAlert.showAlert(mContext, mContext.getResources()
                                        .getString(R.string.terms_conditions), mContext.getResources().getString(
                                        R.string.eula_version_disagree), new AlertDialogInterface() {
                                    @Override
                                    public void OkPressed() {
                                        getBaseActivity().gotoSplashActivity();
                                        mContext.finish();
                                    }
                                });
                            }
                        }
                    });
                } catch (Exception e) {
                    if (e.getMessage() != null) {
                        GSLogger.savePseudoLog("TermsFragment", "onFailed", "Exception e= " + e.getMessage(), false);
                    } else {
                        GSLogger.savePseudoLog("TermsFragment", "onFailed", "Exception = is null or no message", false);
                    }
                }
            }

            @Override
            public void onUserUpgradationComplete(final UserRegistrationResponse userRegistrationResponse) {
                if (userRegistrationResponse != null && !userRegistrationResponse.equals("")) {
                    if (flag && userRegistrationResponse.getLoginResponseDTO() == null) {
                        onUserUpgradationError(null, mContext.getResources().getString(R.string.server_error), null);
                        return;
                    }
                    mContext.runOnUiThread(new Runnable() {
                        public void run() {
                            lvAgreeButton.setEnabled(true);
                            hideProgressBar();
                            if (flag) {
                                // The user bean is built with the context from onAttach, not the
                                // activity.
                                UserBean userBean = Utils.getUserBeanFromResponseBean(mCntxt, userRegistrationResponse);
                                GSBuildSettings.initializeAppSettings(mContext);
                                DbEngine dbEngine = DbEngine.getInstance(mContext);
                                boolean isUserAlreadyEnrolled = dbEngine.checkIfUserIsEnrolled(userBean.getMembershipId());

                                // The login DTO cannot be null here, because an agreement without
                                // it already returned through onUserUpgradationError.
                                userRegistrationResponse.getLoginResponseDTO().getConfigDetails().getDrivingEngineDetails();
                                PrefManager.savePrefString(mContext, "usertype_from_server", "TDI");
                                getAuthCode(true, isUserAlreadyEnrolled, userBean);

                            } else {
                                lvCancelButton.setEnabled(true);
                                PrefManager.savePrefString(mContext, "usertype_from_server", "TBB");
                                // This already runs on the UI thread, where Activity.runOnUiThread
                                // executes the action at once instead of queueing it.
                                mContext.runOnUiThread(new Runnable() {
                                    public void run() {
                                        try {
                                            hideProgressBar();
                                            GSAlert.showAlert(mContext, mContext.getResources()
                                                    .getString(R.string.terms_conditions), mContext.getResources().getString(
                                                    R.string.eula_version_disagree), new AlertDialogInterface() {
                                                @Override
                                                public void OkPressed() {
                                                    getBaseActivity().gotoSplashActivity();
                                                    mContext.finish();
                                                }
                                            });
                                        } catch (Exception e) {
                                            GSLogger.savePseudoLog("TermsFragment", "runOnUiThread", "Exception -- " + e.getLocalizedMessage(), false);
                                        }
                                    }
                                });
                            }

                        }
                    });

                }

            }

            @Override
            public void onUserUpgradationError(String title, final String errorDetail, String errorCode) {

                try {
                    mContext.runOnUiThread(new Runnable() {
                        public void run() {
                            lvAgreeButton.setEnabled(true);
                            hideProgressBar();
                            if (flag) {
                                GSAlert.showAlert(mContext, "", errorDetail);
                                GSLogger.savePseudoLog("Terms and Conditions", "", "Terms and condition accept service failed " + errorDetail, false);

                            } else {
                                GSAlert.showAlert(mContext, mContext.getResources()
                                        .getString(R.string.terms_conditions), mContext.getResources().getString(
                                        R.string.eula_version_disagree), new AlertDialogInterface() {
                                    @Override
                                    public void OkPressed() {
                                        getBaseActivity().gotoSplashActivity();
                                        mContext.finish();
                                    }
                                });
                            }
                        }

                    });
                } catch (Exception e) {
                    if (e.getMessage() != null) {
                        GSLogger.savePseudoLog("TermsFragment", "onTNCFetchError", "Exception e= " + e.getMessage(), false);
                    } else {
                        GSLogger.savePseudoLog("TermsFragment", "onTNCFetchError", "Exception = is null or no message", false);
                    }
                }

            }
        });

        // When offline, the request is not sent. Exceptions raised while updating the button or
        // showing the alert are logged and swallowed.
        if (!FrameworkUtils.isNetworkAvailable(mContext)) {
            try {
                if (lvAgreeButton != null)
                    lvAgreeButton.setEnabled(true);
                hideProgressBar();
                com.tcs.mobility.gosafe.utilities.GSAlert.showAlert(mContext, mContext.getResources().getString(R.string.app_name), mContext.getResources().getString(
                        R.string.no_network_message));
            } catch (IllegalStateException e) {
                GSLogger.savePseudoLog("TermsFragment", "isNetworkAvailable", "Exception -- " + e.getLocalizedMessage(), false);
            } catch (Exception e) {
                GSLogger.savePseudoLog("TermsFragment", "isNetworkAvailable", "Exception e -- " + e.getLocalizedMessage(), false);
            }
        } else {
            userRegistrationService.initService(userReg);
        }
    }

    /**
     * Requests an auth code with a password grant built from the stored email and pin. Both the
     * success and the error callback go on to saveuserdata, so navigation happens even when auth
     * fails; the error path first sets "isuserAuthFailed" to true on the UI thread. Both callers
     * in this class pass isNewUser as true.
     */
    private void getAuthCode(final boolean isNewUser, final boolean isEnrolled, final UserBean userBean) {
        AuthCodeService authService = new AuthCodeService() {
            @Override
            public void onAuthReceived(boolean authStatus) {
                {
                    // On success, user data is saved and navigation is scheduled before badges,
                    // tips and FAQ are loaded. The FAQ load uses the user type currently held in
                    // preferences.
                    saveuserdata(isNewUser, isEnrolled, userBean);
                    Utils.loadBadges(mContext);
                    Utils.loadTips(mContext);
                    Utils.loadFaq(mContext, new PreferencesManager(mContext).getStringValue("usertype_from_server"));
                }
            }

            @Override
            public void onReceivedError(String errorMessage) {
                try {
                    mContext.runOnUiThread(new Runnable() {
                        public void run() {
                            PreferencesManager.getInstance().setBooleanValue("isuserAuthFailed", true);
                            saveuserdata(isNewUser, isEnrolled, userBean);
                        }
                    });
                } catch (Exception e) {
                    GSLogger.savePseudoLog("TermsFragment", "OnReceivedError -- 3", "Exception -- " + e.getLocalizedMessage(), false);
                }

            }
        };
        // Standard OAuth password-grant fields. username and password are the raw stored email and
        // pin, not the encrypted forms used in the registration requests.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("grant_type", "password");
        params.put("client_id", "android");
        params.put("client_secret", "YOUR_CLIENT_SECRET");
        params.put("username", PrefManager.readPrefString("pref_email"));
        params.put("password", PrefManager.readPrefString("pref_pin"));
        authService.getAuthCode(mContext, params);
    }

    /**
     * When the membership id is non-null, trial data is cleared, the user is inserted unless
     * already enrolled, and the current time is recorded as the last update. The session is
     * created with the membership id even when it is null. Navigation is then posted to the UI
     * thread.
     */
    private void saveuserdata(final boolean isNewUser, final boolean isEnrolled, UserBean userBean) {
        if (userBean.getMembershipId() != null) {
            DbEngine dbEngine = DbEngine.getInstance(mContext);
            dbEngine.clearTrialUserData();
            if (!isEnrolled) {
                dbEngine.insertUser(userBean);
            }
            long lastUpdBeforeAuth = System.currentTimeMillis();
            dbEngine.insertLastUpdateTime(userBean.getMembershipId(), lastUpdBeforeAuth);
        }
        SessionManager session = new SessionManager(mContext);
        session.createLoginSession(userBean.getMembershipId());
        mContext.runOnUiThread(new Runnable() {
            public void run() {

                Intent intent;
                Bundle bundle = new Bundle();
                bundle.putBoolean("from_Settings", false);
                // A new user goes to AppWalkActivity with "from_Settings" false. Anyone else goes
                // to DashboardActivity.
                if (isNewUser) {
                    intent = new Intent(mContext, AppWalkActivity.class);
                    intent.putExtra("from_Settings", false);
                } else {
                    intent = new Intent(mContext, DashboardActivity.class);
                }
                // The activity is only started and finished while the fragment is still attached,
                // because Fragment.startActivity throws IllegalStateException once detached. If it
                // is detached, nothing happens.
                if (isAdded()) {
                    TermsFragment.this.startActivity(intent);
                    mContext.finish();
                }
            }
        });

    }

    /**
     * Required by EulaWebView.OnScrollChangedCallback. The web view is given a separate anonymous
     * callback instead.
     */
    @Override
    public void onScroll(int l, int t) {
    }

    /**
     * Returns "1", "0" or null, as set by the last agree or cancel tap. The two request builders
     * read it.
     */
    public String getAcceptOrDecline() {
        return acceptOrDecline;
    }

    public void setAcceptOrDecline(String acceptOrDecline) {
        this.acceptOrDecline = acceptOrDecline;
    }

}
