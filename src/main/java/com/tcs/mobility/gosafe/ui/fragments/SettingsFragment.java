/*
 * Runs the settings screen. On view creation it reads stored settings to set the voice-alert,
 * fingerprint and upload-over-Wi-Fi switches, and it sends row taps to other screens. Switch
 * changes go back to AppSettings or the default SharedPreferences. Turning fingerprint on starts
 * FingerPrintActivity, and onActivityResult then sets the stored flags and the switch from what
 * that activity left in preferences. A lockout broadcast receiver may be registered there, and
 * onDestroy unregisters it. Two private helpers copy a file to a timestamped name and build a view
 * intent with a package id query.
 */
package com.tcs.mobility.gosafe.ui.fragments;

import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import app.listeners.NorlaVoHooks;

import com.tcs.mobility.gosafe.analytics.AnalyticsConstants;
import com.tcs.mobility.gosafe.framework.AppSettings;
import com.tcs.mobility.gosafe.framework.database.DbEngine;
import com.tcs.mobility.gosafe.logs.GSLogger;
import com.tcs.mobility.gosafe.notifications.audioplayer.TonePlayer;
import com.tcs.mobility.gosafe.ui.R;
import com.tcs.mobility.gosafe.ui.activities.AppWalkFragment;
import com.tcs.mobility.gosafe.ui.core.BaseFragment;
import com.tcs.mobility.gosafe.ui.customviews.GSAlert;
import com.tcs.mobility.gosafe.ui.ensighten.TDAnalytics;
import com.tcs.mobility.gosafe.ui.fingerscan.FingerPrintActivity;
import com.tcs.mobility.gosafe.ui.interfaces.SettingsCallbackListener;
import com.tcs.mobility.gosafe.ui.utils.BuildSettingsUtils;
import com.tcs.mobility.gosafe.ui.utils.PrefManager;
import com.tcs.mobility.gosafe.utilities.PreferencesManager;

import instrumentation.ClickGuard;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SettingsFragment extends BaseFragment implements View.OnClickListener, SettingsCallbackListener,
        CompoundButton.OnCheckedChangeListener {

    /**
     * Broadcast action the lockout receiver listens for; it is registered in onActivityResult once
     * fingerprint use is locked or disabled.
     */
    private static final String ACTION_LOCKOUT_RESET = "com.android.server.fingerprint.ACTION_LOCKOUT_RESET";
    private RelativeLayout contactUsLayout;
    private TextView mFingerprintStatus;
    private TextView mPauseTime;
    private TextView mVoiceAlertStatus;
    private SwitchCompat mVoiceAlertSwitch;
    private ReviewManager reviewManager;
    private SwitchCompat mFingerPrintSwitch;
    private TextView wifiUploadStatus;
    private SwitchCompat mWiFiAlertSwitch;
    private TDAnalytics tdAnalytics;
    private Button logBtn;
    /**
     * Request code passed with the FingerPrintActivity launch; onActivityResult does not check it
     * and handles every result the same way.
     */
    private int FINGERPRINT_REQUESTCODE = 1001;
    /**
     * Set when mLockoutReceiver is registered, so it is registered at most once and onDestroy only
     * unregisters it when it really is registered, since unregistering an unknown receiver throws
     * IllegalArgumentException.
     */
    private boolean mLockoutReceiverRegistered = false;


    private final BroadcastReceiver mLockoutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ACTION_LOCKOUT_RESET.equals(action)) {
                PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean("fingerprint_locked", false);
            }
        }
    };

    /**
     * Sets the toolbar before inflating, then returns whatever getCompleteView builds around the
     * inflated settings layout instead of the raw layout.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setToolbar();
        View mView = inflater.inflate(R.layout.fragment_settings, container, false);
        logBtn = (Button) mView.findViewById(R.id.log_button);
        return getCompleteView(mView);
    }


    /**
     * Wires every clickable row to onClick, applies the condensed font to labels, and sets each
     * switch from stored values. The switches are handed to NorlaVoHooks.trackCheckedChanges with
     * this fragment as listener before their first setChecked calls.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Typeface mFontRobotoCondensedRegular = getRobotoRegular();
        tdAnalytics = new TDAnalytics();
        tdAnalytics.trackEvent(AnalyticsConstants.ScreenNameConstants.UBIMOBILE_SETTINGS_SCREEN);

        contactUsLayout = view.findViewById(R.id.contactUs);
        contactUsLayout.setOnClickListener(this);
        view.findViewById(R.id.pauseApp_tracking_lyt).setOnClickListener(this);
        view.findViewById(R.id.bluetooth_lyt).setOnClickListener(this);
        view.findViewById(R.id.layout_eula).setOnClickListener(this);
        view.findViewById(R.id.layout_faqs).setOnClickListener(this);
        view.findViewById(R.id.sendFeedback).setOnClickListener(this);
        view.findViewById(R.id.tour).setOnClickListener(this);
        view.findViewById(R.id.layout_reset_pin).setOnClickListener(this);
        view.findViewById(R.id.layout_td_insurance).setOnClickListener(this);
        mFingerprintStatus = view.findViewById(R.id.fingerprint_status);
        mPauseTime = view.findViewById(R.id.pause_time);

        mVoiceAlertStatus = view.findViewById(R.id.txt_voiceAlertStatus);
        mVoiceAlertStatus.setTypeface(mFontRobotoCondensedRegular);
        mPauseTime.setTypeface(mFontRobotoCondensedRegular);
        ((TextView) view.findViewById(R.id.txt_upload_over_wifi)).setTypeface(mFontRobotoCondensedRegular);
        ((TextView) view.findViewById(R.id.txt_bluetooth)).setTypeface(mFontRobotoCondensedRegular);
        ((TextView) view.findViewById(R.id.pause_head)).setTypeface(mFontRobotoCondensedRegular);
        ((TextView) view.findViewById(R.id.txt_reset_pin)).setTypeface(mFontRobotoCondensedRegular);
        ((TextView) view.findViewById(R.id.tour_head)).setTypeface(mFontRobotoCondensedRegular);
        ((TextView) view.findViewById(R.id.txt_faq)).setTypeface(mFontRobotoCondensedRegular);
        ((TextView) view.findViewById(R.id.contact_head)).setTypeface(mFontRobotoCondensedRegular);
        ((TextView) view.findViewById(R.id.send_feedback)).setTypeface(mFontRobotoCondensedRegular);
        ((TextView) view.findViewById(R.id.txt_eula)).setTypeface(mFontRobotoCondensedRegular);
        ((TextView) view.findViewById(R.id.txt_td_insurance)).setTypeface(mFontRobotoCondensedRegular);
        NorlaVoHooks.trackCheckedChanges((SwitchCompat) view.findViewById(R.id.switch_voiceAlert), this);
        mVoiceAlertSwitch = view.findViewById(R.id.switch_voiceAlert);
        NorlaVoHooks.trackCheckedChanges(mVoiceAlertSwitch, this);

        mFingerPrintSwitch = view.findViewById(R.id.switch_fingerprint_enable);
        NorlaVoHooks.trackCheckedChanges(mFingerPrintSwitch, this);
        // The fingerprint row is shown only when the device supports fingerprint auth; otherwise
        // both the row and the divider above it are hidden, and the switch keeps its layout state.
        if (BuildSettingsUtils.isFingerprintAuthAvailable(mContext)) {
            view.findViewById(R.id.fingerprint_toggle).setVisibility(View.VISIBLE);
            // The switch follows "fingerprint_enabled_for_settings", which defaults to false, so a
            // fresh install shows it off.
            boolean fingerprintEnabled = PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean("fingerprint_enabled_for_settings", false);
            if (fingerprintEnabled) {
                mFingerPrintSwitch.setChecked(true);
            } else {
                mFingerPrintSwitch.setChecked(false);
            }

        } else {
            view.findViewById(R.id.view_above).setVisibility(View.GONE);
            view.findViewById(R.id.fingerprint_toggle).setVisibility(View.GONE);
        }

        if (AppSettings.getRealTimeNotification(mContext)) {
            mVoiceAlertSwitch.setChecked(true);
        } else {
            mVoiceAlertSwitch.setChecked(false);
        }


        PreferencesManager manager = new PreferencesManager(mContext);
        String appPauseTimeText = manager.getStringValue("app_track_pause_time_text");
        // A stored text of "0" means no pause is set, and the pause-time label is then hidden; any
        // other text is shown as is.
        if (!appPauseTimeText.equals("0")) {
            mPauseTime.setText(appPauseTimeText);
        } else {
            mPauseTime.setVisibility(View.GONE);
        }


        wifiUploadStatus = view.findViewById(R.id.upload_over_wifiStatus);
        mWiFiAlertSwitch = view.findViewById(R.id.switch_upload_overwifiAlert);
        NorlaVoHooks.trackCheckedChanges(mWiFiAlertSwitch, this);
        if (AppSettings.getUploadOverWifi(mContext)) {

            mWiFiAlertSwitch.setChecked(true);
        } else {
            mWiFiAlertSwitch.setChecked(false);
        }

        reviewManager = ReviewManagerFactory.create(mContext);
    }

    /**
     * Title, navigation icon state and a white title colour for the toolbar; called from
     * onCreateView, so mContext must already be set at that point.
     */
    private void setToolbar() {
        String title = mContext.getString(R.string.nav_drawer_menu_settings);
        showNavigationUpIcon(false, false);
        setToolbarTitle(title);

        setToolbarTitleColor(androidx.core.content.ContextCompat.getColor(mContext, R.color.white));
    }

    /**
     * Maps each row id to a destination; ids not listed do nothing. ClickGuard.onClickExit sits in
     * finally so it runs even if the navigation call throws.
     */
    @Override
    public void onClick(View v) {
        ClickGuard.onClickEnter(v);
        try{
            switch (v.getId()) {
                case R.id.contactUs:

                    changeContentFragment(ContactUsFragment_1.class, null, true);
                    break;

                case R.id.pauseApp_tracking_lyt:
                    // The fragment built here is not the one shown; changeContentFragment gets
                    // only the class, with no arguments.
                    PauseTripFragment pauseTripFragment = new PauseTripFragment();
                    pauseTripFragment.setTargetFragment(this, 0);
                    changeContentFragment(PauseTripFragment.class, null, true);
                    break;

                case R.id.bluetooth_lyt:
                    // The stored customer id is passed to the scan screen under the key
                    // "DriverID".
                    String driverId = DbEngine.getInstance(mContext).getCustomerId();
                    Bundle bundle = new Bundle();
                    bundle.putString("DriverID", driverId);
                    changeContentFragment(CarInfoScanVehicleFragment.class, bundle, true);
                    break;

                case R.id.layout_eula:
                    tdAnalytics.trackEvent(AnalyticsConstants.ScreenNameConstants.UBIMOBILE_TERMS_SCREEN);
                    // For a user type of "TBB", compared ignoring case, opening the terms also
                    // clears the upgraded_cta_clicked flag.
                    if ("TBB".equalsIgnoreCase(PrefManager.readPrefString("usertype_from_server"))) {
                        PrefManager.savePrefBoolean("upgraded_cta_clicked", false);
                    }
                    // Opens the terms in read-only mode as an existing user who has no pending
                    // terms update.
                    Bundle args = new Bundle();
                    args.putBoolean("isEulaUpdated", false);
                    args.putBoolean("isNewUser", false);
                    args.putBoolean("readOnlyEula", true);
                    changeContentFragment(TermsFragment.class, args, true);
                    break;

                case R.id.layout_td_insurance:
                    tdAnalytics.trackEvent(AnalyticsConstants.ScreenNameConstants.UBIMOBILE_SETTINGS__TDINSURANCE);
                    changeContentFragment(TDInsuranceFragment.class, null, true);
                    break;
                case R.id.layout_faqs:
                    changeContentFragment(FaqsFragment.class, null, true);
                    break;
                case R.id.sendFeedback:
                    // Stored as the string "true", not a boolean, so the feedback screen knows it
                    // was opened from settings.
                    PreferencesManager.getInstance().setStringValue("FeedbackFromSettings", "true");
                    changeContentFragment(FeedbackFragment.class, null, true);
                    break;
                case R.id.tour:
                    Bundle tourBundle = new Bundle();
                    tourBundle.putBoolean("from_Settings", true);
                    // The walkthrough is started as an activity with from_Settings set, unlike the
                    // other rows, which swap fragments inside this screen.
                    startActivity(new Intent(mContext, AppWalkFragment.class).putExtras(tourBundle));
                    break;
                case R.id.layout_reset_pin:
                    Bundle resetPinBundle = new Bundle();
                    // bottomClicked = 1 is the only argument handed to the PIN reset screen.
                    resetPinBundle.putInt("bottomClicked", 1);
                    changeContentFragment(ResetPinCurrentPinFragment.class, resetPinBundle, true);
                    break;
            }
        }finally {
            ClickGuard.onClickExit();
        }
    }

    /**
     * Runs for each of the three switches, whether the user or setChecked changed them; the new
     * state picks the branch, then the view id picks the setting.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        if (isChecked) {
            switch (buttonView.getId()) {
                case R.id.switch_voiceAlert:
                    tdAnalytics.trackEvent(AnalyticsConstants.ScreenNameConstants.UBIMOBILE_SETTINGS_SCREEN_VOICE_ALERT);
                    // Tone and alert dialog come only when real-time notification was stored as
                    // off, so turning on an already-on setting makes no sound; the setting is
                    // saved as true, with the customer id, in every case.
                    if (!AppSettings.getRealTimeNotification(mContext))
                    {
                        tdAnalytics.trackEvent(AnalyticsConstants.ScreenNameConstants.UBIMOBILE_SETTINGS_REALTIME_SPEED_ALERT_ON);
                        TonePlayer player = new TonePlayer();
                        // The tone resource is given by a fixed numeric id inside this app's
                        // package; TonePlayer is called with true as its third argument.
                        player.play(mContext, Uri.parse("android.resource://" + mContext.getPackageName() + "/2131689473"), true);
                        GSAlert.showAlert(mContext, "", mContext.getResources().getString(R.string.voice_alert_string));
                    }
                    AppSettings.setRealTimeNotification(mContext.getApplicationContext(), true, DbEngine.getInstance(mContext).getCustomerId());
                    break;
                case R.id.switch_fingerprint_enable:
                    // Authentication is started only when settings did not already record
                    // fingerprint as enabled.
                    boolean fingerPrintPreviouslyEnabled = PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean("fingerprint_enabled_for_settings", false);
                    if (!fingerPrintPreviouslyEnabled) {
                        tdAnalytics.trackEvent(AnalyticsConstants.ScreenNameConstants.UBIMOBILE_SETTINGS_SCREEN_TOUCH_ID_CLICK);
                        callFingerPrintAuthenticationSetUp();
                        // This read happens right after the activity is launched, before it
                        // returns a result, so the switch shows the flag's earlier value;
                        // onActivityResult sets it again once the activity finishes.
                        boolean fingerPrintEnabled =PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean("fingerprint_authentication_used", false);
                        if (fingerPrintEnabled) {
                            mFingerPrintSwitch.setChecked(true);
                        } else {
                            mFingerPrintSwitch.setChecked(false);
                        }
                    }
                    break;
                case R.id.switch_upload_overwifiAlert:
                    AppSettings.setUploadOverWifi(mContext.getApplicationContext(), true);
                    break;


            }

        } else {
            // Turning off only tracks the analytics event if the setting was on before, then
            // always stores false.
            switch (buttonView.getId()) {
                case R.id.switch_voiceAlert:
                    if (AppSettings.getRealTimeNotification(mContext))
                    {
                        tdAnalytics.trackEvent(AnalyticsConstants.ScreenNameConstants.UBIMOBILE_SETTINGS_REALTIME_SPEED_ALERT_OFF);
                    }
                    AppSettings.setRealTimeNotification(mContext.getApplicationContext(), false, DbEngine.getInstance(mContext).getCustomerId());
                    break;
                case R.id.switch_fingerprint_enable:
                    // Both the enabled and the authentication-used flags are cleared; commit
                    // writes synchronously, so onActivityResult and the next view creation read
                    // the cleared values.
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(mContext).edit();
                    editor.putBoolean("fingerprint_enabled_for_settings", false);
                    editor.putBoolean("fingerprint_authentication_used", false);
                    editor.commit();
                    break;


                case R.id.switch_upload_overwifiAlert:

                    AppSettings.setUploadOverWifi(mContext.getApplicationContext(), false);
                    break;
            }
        }

    }

    /**
     * Launches FingerPrintActivity for a result, tagged with the access area "Initial_Linking";
     * the outcome comes back through preferences read in onActivityResult.
     */
    private void callFingerPrintAuthenticationSetUp() {
        String accessed_area = "Initial_Linking";
        Intent fingerPrintIntent = new Intent(mContext, FingerPrintActivity.class);
        fingerPrintIntent.putExtra("fingerprint_accessed_area", accessed_area);
        startActivityForResult(fingerPrintIntent, FINGERPRINT_REQUESTCODE);
    }



    /**
     * Shows the pause text picked on the pause screen; the label's visibility is left as it is.
     */
    @Override
    public void onPauseAppSelected(String text, int pausePosition) {
        mPauseTime.setText(text);
    }

    /**
     * Reacts to any returning activity, whatever its request or result code, and reads only shared
     * preferences. Order matters: the lockout check may uncheck the switch, then the
     * authentication-used flag sets the final switch state and the linked and enabled flags
     * together, then the cancelled flag is reset to false.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A "fingerprint_locked" or "FINGERPRINT DISABLED" flag starts listening for the
        // lockout-reset broadcast; with null permission and scheduler, onReceive runs on the main
        // thread.
        if (PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean("fingerprint_locked", false) || PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean("FINGERPRINT DISABLED", false)) {
            if (!mLockoutReceiverRegistered) {
                getContext().registerReceiver(mLockoutReceiver, new IntentFilter(ACTION_LOCKOUT_RESET), null , null);
                mLockoutReceiverRegistered = true;
            }
            mFingerPrintSwitch.setChecked(false);
        }
        // The authentication-used flag is copied into both "fingerprint_authentication_linked" and
        // "fingerprint_enabled_for_settings", so the three stay equal after this runs, and the
        // switch is set to match.
        if (PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean("fingerprint_authentication_used",false)) {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(mContext).edit();
            editor.putBoolean("fingerprint_authentication_linked", true);
            editor.putBoolean("fingerprint_enabled_for_settings", true);
            editor.commit();
            GSLogger.savePseudoLog("SETTINGS","fingerprint","Fingerprint enabled true", false);
            mFingerPrintSwitch.setChecked(true);
        } else {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(mContext).edit();
            editor.putBoolean("fingerprint_authentication_linked", false);
            editor.putBoolean("fingerprint_enabled_for_settings", false);
            editor.commit();
            mFingerPrintSwitch.setChecked(false);
        }
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(mContext).edit();
        editor.putBoolean("fingerprint_authentication_cancelled", false);
        editor.commit();
    }

    /**
     * Unregisters the lockout receiver only if onActivityResult registered it, then clears the
     * flag before the normal teardown.
     */
    @Override
    public void onDestroy() {
        if (mLockoutReceiverRegistered) {
            getContext().unregisterReceiver(mLockoutReceiver);
            mLockoutReceiverRegistered = false;
        }
        super.onDestroy();
    }

    /**
     * Copies src into dst under a name made from the current local time, year down to second, plus
     * ".txt". It returns null only when dst is missing and mkdir, which makes a single level,
     * fails. A copy failure is logged, and the target File is still returned.
     */
    private File exportFile(File src, File dst) {
        if (!dst.exists()) {
            if (dst.mkdir()) {

            } else {
                return null;
            }
        }
        // Two copies in the same second get the same name, and the second opening of the output
        // stream truncates the first.
        String timeDate = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date());
        final File file = new File(dst.getPath() + "/" + timeDate + ".txt");
        // Both channels are in try-with-resources, so they close even when the copy throws;
        // opening the output stream creates the file if it is absent.
        try (FileChannel inPerform = new FileInputStream(src).getChannel();
             FileChannel outPerform = new FileOutputStream(file).getChannel()) {
            if (!file.exists()) {
                try {
                    File parent = file.getParentFile();
                    parent.mkdirs();
                    boolean fileCreated = file.createNewFile();
                    if (fileCreated) {
                        GSLogger.savePseudoLog("SettingsFragment", "exportFile", "fileCreated", false);
                    }
                }catch (IOException exp){
                    // The log records the exception message, or a fixed text when the message is
                    // null.
                    if(exp.getMessage() != null){
                        GSLogger.savePseudoLog("SettingsFragment", "exportFile", "Exception = " + exp.getMessage(),false);
                    }else{
                        GSLogger.savePseudoLog("SettingsFragment", "exportFile", "Exception = is null or no message",false);
                    }
                }
            }
            if(inPerform != null) {
                // Copies from position 0 for the channel's full size, measured when the call
                // starts.
                inPerform.transferTo(0, inPerform.size(), outPerform);
            }
        }catch (IOException exp) {
            if(exp.getMessage() != null){
                GSLogger.savePseudoLog("SettingsFragment", "exportFile", "Exception = " + exp.getMessage(),false);
            }else{
                GSLogger.savePseudoLog("SettingsFragment", "exportFile", "Exception = is null or no message",false);
            }
        }
        return file;
    }

    /**
     * Part of the listener interface; this screen has no ride filter, so the call does nothing.
     */
    @Override
    public void onFilteredRide(String filterString, int filterSelected) {

    }

    /**
     * Part of the listener interface; metric changes are not handled here.
     */
    @Override
    public void onMetricSelected(String metricString, int metricSelected) {

    }

    /**
     * Appends the package id as an "id" query: a base url U becomes "U?id=com.example.drivingapp".
     */
    private Intent rateIntentForUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("%s?id=%s", url, "com.example.drivingapp")));

        // NO_HISTORY keeps the opened screen off the back stack once the user leaves it, and
        // NEW_DOCUMENT with MULTIPLE_TASK opens it in a fresh task each time rather than reusing
        // one.
        int flags = Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT;
        intent.addFlags(flags);
        return intent;
    }
}
