/*
 * Abstract countdown timer that turns each tick into display text and hides a sleep view when it
 * finishes. Subclasses receive the text through onTimeTicked, either as an HH:MM:SS string or as a
 * day count, and onFinish calls their hideSleepView. The format depends on the pause label given
 * at construction, the isTimeDelayDay flag and the current clock.
 */
package com.tcs.mobility.gosafe.ui.customviews;

import android.os.CountDownTimer;

import com.tcs.mobility.gosafe.framework.utils.FrameworkBuildSettings;

import java.util.concurrent.TimeUnit;

/**
 * Custom Countdowntimer for starting end for snooze time
 */
public abstract class GSCountDownTimer extends CountDownTimer {

    private static final String TAG = "GSCountDownTimer";

    private final long millisInFuture;

    /**
     * Boolean to enable or disable the feature of showing weeks with time and days.
     */
    private boolean isTimeDelayDay;

    /**
     * Label searched in onTick for week words. It must be non-null, or every tick throws
     * NullPointerException.
     */
    private String mPauseDays;

    /**
     * Counter snooze time, initialised from {@link FrameworkBuildSettings#SNOOZE}.
     **/
    public static long COUNTER_SNOOZE_TIME = FrameworkBuildSettings.SNOOZE;

    /***
     * Constructs the GSCountDownTimer class.
     * @param days
     * @param millisInFuture
     * @param countDownInterval
     * @param isTimeDelayDay
     */
    public GSCountDownTimer(String days, long millisInFuture, long countDownInterval, boolean isTimeDelayDay) {
        super(millisInFuture, countDownInterval);
        this.millisInFuture = millisInFuture;
        this.isTimeDelayDay = isTimeDelayDay;
        this.mPauseDays = days;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // A negative remainder calls onFinish, but execution continues and the value is still
        // formatted below.
        if (millisUntilFinished < 0) {
            onFinish();
        }

        System.currentTimeMillis();


        // HH:MM:SS is used when the label has none of "week", "semaines" or "semaine", when
        // isTimeDelayDay is false, or when millisUntilFinished * 1000 is at or before the current
        // clock. Hours wrap at 24, so 90,061,000 ms (25h 1m 1s) shows as 01:01:01.
        if (!(mPauseDays.contains("week")|| mPauseDays.contains("semaines") || mPauseDays.contains("semaine")) || !isTimeDelayDay || millisUntilFinished * 1000 <= System.currentTimeMillis()) {
            int seconds = (int) (millisUntilFinished / 1000) % 60;
            int minutes = (int) ((millisUntilFinished / (1000 * 60)) % 60);
            int hours = (int) ((millisUntilFinished / (1000 * 60 * 60)) % 24);

            onTimeTicked(String.format("%02d", hours) + ":" + String.format("%02d", minutes) + ":" + String.format("%02d", seconds));

        } else {
            // Otherwise the remaining value is compared with the current clock, and the absolute
            // difference, truncated to whole days, is passed on with " Days.".
            millisUntilFinished = millisUntilFinished < System.currentTimeMillis() ? TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - millisUntilFinished) : TimeUnit.MILLISECONDS.toDays(millisUntilFinished - System.currentTimeMillis());
            onTimeTicked(millisUntilFinished + " Days.");
        }
    }


    public abstract void hideSleepView();

    @Override
    public void onFinish() {
        hideSleepView();
    }

    public abstract void onTimeTicked(String time);

}
