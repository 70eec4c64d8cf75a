/*
 * Shows a screen of radio buttons for choosing how long trip tracking stays paused, restores which
 * button is checked from saved preferences, and saves a new choice when one is tapped. When the
 * view is created and again on every resume, setCurrentAppPauseTime reads the stored choice label
 * and wake-up time, maps them to one of the PAUSE_ codes, and setRideType checks the matching
 * button. A tap in onClick stores the chosen label and sends an analytics event. It then either
 * clears the pause through stopResumeFunctionality for the never option or starts one through
 * onTripStop with the duration in milliseconds. All of these paths read and write the shared code
 * in mRideType.
 */
package com.tcs.mobility.gosafe.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.tcs.mobility.gosafe.analytics.AnalyticsConstants;
import com.tcs.mobility.gosafe.constants.UtilConstants;
import com.tcs.mobility.gosafe.logs.GSLogger;
import com.tcs.mobility.gosafe.ui.GosafeApplication;
import com.tcs.mobility.gosafe.ui.R;
import com.tcs.mobility.gosafe.ui.core.BaseFragment;
import com.tcs.mobility.gosafe.ui.customviews.GSCountDownTimer;
import com.tcs.mobility.gosafe.ui.ensighten.TDAnalytics;
import com.tcs.mobility.gosafe.utilities.PreferencesManager;

import instrumentation.ClickGuard;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.concurrent.TimeUnit;

public class PauseTripFragment extends BaseFragment implements View.OnClickListener {

    /**
     * One code per pause choice. setRideType switches on the same literal values 1 to 7, so
     * renumbering these means changing that switch too, and setCurrentAppPauseTime treats only
     * values above zero as a selection.
     */
    public static final int PAUSE_1_HOUR = 1;
    public static final int PAUSE_6_HOURS = 2;
    public static final int PAUSE_12_HOURS = 3;
    public static final int PAUSE_24_HOURS = 4;
    public static final int PAUSE_1_WEEK = 5;
    public static final int PAUSE_3_WEEKS = 6;
    public static final int PAUSE_NEVER = 7;

    private RadioButton mPause1Hour,mPause6Hour,mPause24Hours,mPause12Hours,mPause1Weeks,mPause3Weeks,mPauseNever;
    private boolean isSelected;

    /**
     * Static, so every instance of this fragment shares the value. 0 means no choice has been
     * resolved yet.
     */
    private static int mRideType;

    private TDAnalytics tdAnalytics;

    public PauseTripFragment() {
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onCreateView and onViewCreated read mContext for strings, assets and preferences, so it
        // has to be set here, before they run.
        mContext = getActivity();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false leaves attaching the view to the fragment framework, which adds the
        // returned view itself.
        View view = inflater.inflate(R.layout.dialog_pause_app_tracking, container, false);
        showNavigationUpIcon(true, true);
        setToolbarTitle(mContext.getResources().getString(R.string.layout_settings_pause_app_tracking_title));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reading preferences on each resume lets the checked button follow a pause that
        // expired while the screen was hidden. Once the stored wake-up time is in the past, the
        // never button is checked.
        setCurrentAppPauseTime();
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tdAnalytics = new TDAnalytics();
        tdAnalytics.trackEvent(AnalyticsConstants.ScreenNameConstants.UBIMOBILE_SLEEP_MODE_SCREEN);
        Typeface mRobotoRegularTextFont = getRobotoRegular();
        Typeface.createFromAsset(mContext.getAssets(),
                "fonts/OpenSans-Regular.ttf");
        // The buttons must be looked up before setCurrentAppPauseTime runs below, because
        // setRideType calls setChecked on them.
        mPause1Hour = (RadioButton) view.findViewById(R.id.one_hour);
        mPause6Hour = (RadioButton) view.findViewById(R.id.six_hours);
        mPause24Hours = (RadioButton) view.findViewById(R.id.twenty_four_hours);
        mPause12Hours = (RadioButton) view.findViewById(R.id.twelve_hours);
        mPause1Weeks = (RadioButton) view.findViewById(R.id.one_week);
        mPause3Weeks = (RadioButton) view.findViewById(R.id.three_weeks);
        mPauseNever = (RadioButton) view.findViewById(R.id.never);

        mPause1Hour.setTypeface(mRobotoRegularTextFont);
        mPause6Hour.setTypeface(mRobotoRegularTextFont);
        mPause1Weeks.setTypeface(mRobotoRegularTextFont);
        mPause12Hours.setTypeface(mRobotoRegularTextFont);
        mPause24Hours.setTypeface(mRobotoRegularTextFont);
        mPause3Weeks.setTypeface(mRobotoRegularTextFont);
        mPauseNever.setTypeface(mRobotoRegularTextFont);

        // All seven buttons share this fragment as their listener, and onClick tells them apart by
        // view id.
        mPause1Hour.setOnClickListener(this);
        mPause6Hour.setOnClickListener(this);
        mPause1Weeks.setOnClickListener(this);
        mPause12Hours.setOnClickListener(this);
        mPause24Hours.setOnClickListener(this);
        mPause3Weeks.setOnClickListener(this);
        mPauseNever.setOnClickListener(this);

        // Because the field is static, resetting it stops a code left by an earlier instance from
        // being applied when the stored label matches none of the known texts.
        mRideType = 0;
        setCurrentAppPauseTime();
    }

    public void setCurrentAppPauseTime() {
        // Both values are read as strings. The wake-up time is kept as decimal millisecond text.
        String pauseApptime = new PreferencesManager(mContext).getStringValue("app_track_pause_time_text");
        String sleepWakeUpTimeinStringMillis = new PreferencesManager(mContext).getStringValue("sleepWakeupTimeinMillis");
        // -1 stands for a missing wake-up time and is always below the current time, so the first
        // branch below picks never.
        long sleepWakeUpTimeinMillis = -1;
        // Null or empty text keeps -1. Text that is not a decimal number makes Long.parseLong
        // throw NumberFormatException.
        if (sleepWakeUpTimeinStringMillis != null && sleepWakeUpTimeinStringMillis.length() > 0) {
            sleepWakeUpTimeinMillis = Long.parseLong(sleepWakeUpTimeinStringMillis);
        }
        // A missing label or a wake-up time that has passed resolves to never, whatever the label
        // says. For example, the "0" written by stopResumeFunctionality parses to 0 ms, which is
        // at or before now.
        if (pauseApptime == null || pauseApptime.length() <= 0 || sleepWakeUpTimeinMillis <= System.currentTimeMillis()) {
            this.mRideType = PAUSE_NEVER;
        } else if (pauseApptime.equals(mContext.getString(R.string.pause_1_hour)) || pauseApptime.equals(mContext.getString(R.string.pause_1_hour_fr)) || pauseApptime.equals(mContext.getString(R.string.pause_1_hour_en))) {
            this.mRideType = PAUSE_1_HOUR;
        } else if (pauseApptime.equals(mContext.getString(R.string.pause_6_hours)) || pauseApptime.equals(mContext.getString(R.string.pause_6_hours_fr)) || pauseApptime.equals(mContext.getString(R.string.pause_6_hours_en))) {
            this.mRideType = PAUSE_6_HOURS;
        } else if (pauseApptime.equals(mContext.getString(R.string.pause_12_hours)) || pauseApptime.equals(mContext.getString(R.string.pause_12_hours_fr)) || pauseApptime.equals(mContext.getString(R.string.pause_12_hours_en))) {
            this.mRideType = PAUSE_12_HOURS;
        } else if (pauseApptime.equals(mContext.getString(R.string.pause_24_hours)) || pauseApptime.equals(mContext.getString(R.string.pause_24_hours_fr)) || pauseApptime.equals(mContext.getString(R.string.pause_24_hours_en))) {
            this.mRideType = PAUSE_24_HOURS;
        } else if (pauseApptime.equals(mContext.getString(R.string.pause_1_weeks)) || pauseApptime.equals(mContext.getString(R.string.pause_1_weeks_fr)) || pauseApptime.equals(mContext.getString(R.string.pause_1_weeks_en))) {
            this.mRideType = PAUSE_1_WEEK;
        } else if (pauseApptime.equals(mContext.getString(R.string.pause_3_weeks)) || pauseApptime.equals(mContext.getString(R.string.pause_3_weeks_fr)) || pauseApptime.equals(mContext.getString(R.string.pause_3_weeks_en))) {
            this.mRideType = PAUSE_3_WEEKS;
        } else if (pauseApptime.equals(mContext.getString(R.string.pause_1_never)) || pauseApptime.equals("0") || pauseApptime.equals(mContext.getString(R.string.pause_1_never_fr)) || pauseApptime.equals(mContext.getString(R.string.pause_1_never_en))) {
            this.mRideType = PAUSE_NEVER;
        }
        // When the label matches no branch, mRideType keeps its earlier value, which is 0 after
        // onViewCreated's reset, and no button is checked.
        if (this.mRideType > 0) {
            setRideType(this.mRideType);
        }
        // With code 3 this logs "Sleep mode turned on true, option selected :3". The never code 7
        // also logs true, since only 0 gives false.
        GSLogger.savePseudoLog("Settings", "", new StringBuilder().append("Sleep mode turned on ").append(this.mRideType > 0 ? "true, option selected :" + this.mRideType : "false").toString(), false);
    }

    private void setRideType(int ridetype) {
        // Values outside 1 to 7 match no case and leave every button unchanged.
        switch (ridetype) {
            case 1:
                this.mPause1Hour.setChecked(true);

                break;
            case 2:
                this.mPause6Hour.setChecked(true);

                break;
            case 3:
                this.mPause12Hours.setChecked(true);

                break;
            case 4:
                this.mPause24Hours.setChecked(true);

                break;
            case 5:
                this.mPause1Weeks.setChecked(true);

                break;
            case 6:
                this.mPause3Weeks.setChecked(true);

                break;
            case 7:
                this.mPauseNever.setChecked(true);
                break;
        }
    }
    @Override
    public void onClick(View view) {
        // The matching exit call sits in the finally block, so it runs even when the body throws.
        ClickGuard.enter(view);
        try {

            // Holds the pause length in minutes. It stays 0 for never, whose branch below does not
            // use it.
            long i = 0;
            this.isSelected = true;
            // Only the default resource text is saved, which setCurrentAppPauseTime accepts among
            // its alternatives. An id not listed here leaves mRideType and i unchanged, so the
            // step after the switch acts on the previous code.
            switch (view.getId()) {
                case R.id.one_hour:
                    mRideType = PAUSE_1_HOUR;
                    // 1 hour gives 60 minutes, which becomes 3,600,000 ms below.
                    i = TimeUnit.MINUTES.convert(1, TimeUnit.HOURS);
                    new PreferencesManager(mContext).setStringValue("app_track_pause_time_text", mContext.getString(R.string.pause_1_hour));
                    tdAnalytics.trackEvent(AnalyticsConstants.sendSleepModeTags(mContext.getString(R.string.pause_1_hour)));
                    break;
                case R.id.six_hours:
                    mRideType = PAUSE_6_HOURS;
                    i = TimeUnit.MINUTES.convert(6, TimeUnit.HOURS);
                    new PreferencesManager(mContext).setStringValue("app_track_pause_time_text", mContext.getString(R.string.pause_6_hours));
                    tdAnalytics.trackEvent(AnalyticsConstants.sendSleepModeTags(mContext.getString(R.string.pause_6_hours)));
                    break;
                case R.id.twelve_hours:
                    mRideType = PAUSE_12_HOURS;
                    i = TimeUnit.MINUTES.convert(12, TimeUnit.HOURS);
                    new PreferencesManager(mContext).setStringValue("app_track_pause_time_text", mContext.getString(R.string.pause_12_hours));
                    tdAnalytics.trackEvent(AnalyticsConstants.sendSleepModeTags(mContext.getString(R.string.pause_12_hours)));
                    break;
                case R.id.twenty_four_hours:
                    mRideType = PAUSE_24_HOURS;
                    // 24 hours gives 1,440 minutes, which becomes 86,400,000 ms below.
                    i = TimeUnit.MINUTES.convert(24, TimeUnit.HOURS);
                    new PreferencesManager(mContext).setStringValue("app_track_pause_time_text", mContext.getString(R.string.pause_24_hours));
                    tdAnalytics.trackEvent(AnalyticsConstants.sendSleepModeTags(mContext.getString(R.string.pause_24_hours)));
                    break;
                case R.id.one_week:
                    mRideType = PAUSE_1_WEEK;
                    // 7 days converts to 10,080 minutes, which is 604,800,000 ms.
                    i = TimeUnit.MINUTES.convert(7, TimeUnit.DAYS);
                    new PreferencesManager(mContext).setStringValue("app_track_pause_time_text", mContext.getString(R.string.pause_1_weeks));
                    tdAnalytics.trackEvent(AnalyticsConstants.sendSleepModeTags(mContext.getString(R.string.pause_1_weeks)));
                    break;
                case R.id.three_weeks:
                    mRideType = PAUSE_3_WEEKS;
                    // 21 days converts to 30,240 minutes, which is 1,814,400,000 ms.
                    i = TimeUnit.MINUTES.convert(21, TimeUnit.DAYS);
                    new PreferencesManager(mContext).setStringValue("app_track_pause_time_text", mContext.getString(R.string.pause_3_weeks));
                    tdAnalytics.trackEvent(AnalyticsConstants.sendSleepModeTags(mContext.getString(R.string.pause_3_weeks)));
                    break;
                case R.id.never:
                    mRideType = PAUSE_NEVER;
                    new PreferencesManager(mContext).setStringValue("app_track_pause_time_text", mContext.getString(R.string.pause_1_never));
                    tdAnalytics.trackEvent(AnalyticsConstants.sendSleepModeTags(mContext.getString(R.string.pause_1_never)));
                    break;
            }
            // The never choice clears any stored pause and sets the stopped flag to false instead
            // of starting a countdown.
            if (mRideType == PAUSE_NEVER) {
                UtilConstants.setTripStopped(false);
                stopResumeFunctionality();
            } else {
                // minutes to milliseconds
                long snoozeTime = i * 60 * 1000;
                // For 6 hours, 360 × 60 × 1000 gives 21,600,000 ms. The largest option, 3 weeks,
                // gives 1,814,400,000 ms, well within long range. The value is placed in
                // GSCountDownTimer's static field before onTripStop runs.
                GSCountDownTimer.COUNTER_SNOOZE_TIME = snoozeTime;
               // -1 is passed as the stop reason for a pause chosen on this screen.
               onTripStop(-1, snoozeTime);
            }
        } finally {
            ClickGuard.exit();
        }
    }

    private void stopResumeFunctionality() {
        // A wake-up time of "0" is in the past, so the next setCurrentAppPauseTime call resolves
        // to never. "0" under stopTrip is the counterpart of the "1" written by onTripStop.
        new PreferencesManager(mContext).setStringValue("sleepWakeupTimeinMillis", "0");
        new PreferencesManager(mContext).setStringValue("stopTrip", "0");
        // The broadcast is sent only after both values have been written.
        broadcastTripIntiation();
    }


    /**
     * Marks the trip stopped, records the reason and persists the pause. For example, with now at
     * 1,000,000 ms and a 12-hour pause of 43,200,000 ms, the stored wake-up time is 44,200,000.
     * The raw duration is also saved under snooze_time.
     */
    public void onTripStop(int stopReason, long millisInFuture) {
        UtilConstants.setTripStopped(true);
        UtilConstants.setStopReason(stopReason);
        GSLogger.showLog("Trip In Progress,Stop Trip called!!!");
        ((GosafeApplication) mContext.getApplication()).onSnoozePressed(mContext, false);
        // Persist when sleep mode ends
        new PreferencesManager(mContext).setStringValue("sleepWakeupTimeinMillis", String.valueOf(System.currentTimeMillis() + millisInFuture));
        // "1" marks the trip as stopped, and stopResumeFunctionality resets it to "0".
        new PreferencesManager(mContext).setStringValue("stopTrip", String.valueOf(1));
        new PreferencesManager(mContext).setValue("snooze_time", millisInFuture);
    }


    private void broadcastTripIntiation() {
        // LocalBroadcastManager delivers this intent only to receivers registered within this
        // app's process.
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("com.tcs.mobility.gosafe.resume"));
    }
}
