/*
 * Builds the trip score card from the trip_score_view layout and fills it in two separate steps.
 * The constructor inflates the layout once and caches its views. getView writes the four
 * sub-scores as text and returns that same view on every call. animScores animates the four
 * circular views, each coloured by Utils.getColorBasedOnScore. getScoreView returns one circular
 * view by its layout id, and tripBean is read only by animScores.
 */
package com.tcs.mobility.gosafe.ui.tripinformationcards;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tcs.mobility.gosafe.drivingengine.AppNotificationSettings;
import com.tcs.mobility.gosafe.framework.datamodel.TripBean;
import com.tcs.mobility.gosafe.ui.R;
import com.tcs.mobility.gosafe.ui.customviews.CustomCircularScoreView;
import com.tcs.mobility.gosafe.ui.customviews.CustomTextView;
import com.tcs.mobility.gosafe.ui.utils.Utils;

/**
 * Creates the score cards view of a trip.
 */

public class TripScoreCard {

    private final View mView;
    private final Context mContext;
    private final TripBean tripBean;
    CustomCircularScoreView speedingScoreView;
    CustomCircularScoreView handlingScoreView;
    CustomCircularScoreView accelerationScoreView;
    CustomCircularScoreView brakingScoreView;
    TextView mSpeedingScore;
    TextView mCorneringScore;
    TextView mAccelerationScore;
    TextView mBrakingScore;
    CustomTextView textViewNightDrive;
    ProgressBar mSpeedingPB;
    private final LinearLayout mLayoutOuter;

    /**
     * All views are looked up once here, so every later call works on this single inflated layout;
     * tripBean may be null.
     */
    public TripScoreCard(Context context, TripBean tripBean) {

        mContext = context;
        this.tripBean = tripBean;
        mView = LayoutInflater.from(mContext).inflate(R.layout.trip_score_view, null);
        mLayoutOuter = mView.findViewById(R.id.llayout_trip_score_card_outer);
        speedingScoreView = mView.findViewById(R.id.speedScoreView);
        handlingScoreView = mView.findViewById(R.id.corneringScoreView);
        accelerationScoreView = mView.findViewById(R.id.accelerationScoreView);
        brakingScoreView = mView.findViewById(R.id.brakingScoreView);
        mSpeedingScore = mView.findViewById(R.id.speedingScore);
        mCorneringScore = mView.findViewById(R.id.corneringScore);
        mAccelerationScore = mView.findViewById(R.id.acceleration_score);
        mBrakingScore = mView.findViewById(R.id.braking_score);
        textViewNightDrive = mView.findViewById(R.id.text_night_drive_kms);
        mSpeedingPB = mView.findViewById(R.id.speedingPB);

    }

    /**
     * Braking, cornering and acceleration always animate to their own values, and only the
     * speeding circle depends on settings and the trip. Each double is narrowed to float, both for
     * setPercent and for choosing the colour.
     */
    public void animScores(double brakingValue, double speedingValue, double accelerationValue, double corneringValue) {


        handlingScoreView.setPercent((float) corneringValue, true, 3, Utils.getColorBasedOnScore((float) corneringValue), mContext, 3);

        accelerationScoreView.setPercent((float) accelerationValue, true, 3, Utils.getColorBasedOnScore((float) accelerationValue), mContext, 3);

        brakingScoreView.setPercent((float) brakingValue, true, 3, Utils.getColorBasedOnScore((float) brakingValue), mContext, 3);


        // Speeding is drawn as 0 only when local scoring is off, the trip's posted speed limit
        // status is true and its received status is not 1. Example: speedingValue 72, local
        // scoring off, status true and received status 0 give an arc of 0, still in the colour for
        // 72. Every other case, including a null tripBean, shows the real value.
        if (!AppNotificationSettings.getLocalScoringStatus(mContext)) {
            if (tripBean != null && tripBean.getPostedSpeedLimitStatus()) {
                if (tripBean != null && tripBean.getPostedSpeedLimitReceivedStatus() == 1) {
                    speedingScoreView.setPercent((float) speedingValue, true, 3, Utils.getColorBasedOnScore((float) speedingValue), mContext, 3);
                } else {
                    speedingScoreView.setPercent(0.0F, true, 3, Utils.getColorBasedOnScore((float) speedingValue), mContext, 3);
                }
            } else {
                speedingScoreView.setPercent((float) speedingValue, true, 3, Utils.getColorBasedOnScore((float) speedingValue), mContext, 3);
            }
        } else {
            speedingScoreView.setPercent((float) speedingValue, true, 3, Utils.getColorBasedOnScore((float) speedingValue), mContext, 3);
        }
    }

    /**
     * Sets text only and animates nothing, so animScores must be called for the circles. A value
     * at or below 0 shows "00", and a positive value is cut to its integer part: 87.9 shows "87"
     * and 0.5 shows "0".
     */
    public View getView(float brakingValue, float speedingValue, float accelerationValue, float corneringValue) {

        postedSpeedValidation(speedingValue);
        mBrakingScore.setText(brakingValue > 0 ? String.valueOf((int) brakingValue) : "00");
        mAccelerationScore.setText(accelerationValue > 0 ? String.valueOf((int) accelerationValue) : "00");
        mCorneringScore.setText(corneringValue > 0 ? String.valueOf((int) corneringValue) : "00");

        return mView;

    }

    /**
     * Maps a circular view's layout id to its cached instance; any other id returns null, so
     * callers must check the result.
     */
    public CustomCircularScoreView getScoreView(int viewId) {
        switch (viewId) {
            case R.id.accelerationScoreView:
                return accelerationScoreView;
            case R.id.brakingScoreView:
                return brakingScoreView;
            case R.id.corneringScoreView:
                return (handlingScoreView);
            case R.id.speedScoreView:
                return speedingScoreView;
            default:
                return null;
        }
    }


    /**
     * Hides the speeding progress bar and shows the speeding score text in its place, using the
     * same "00" rule as getView.
     */
    public void postedSpeedValidation(float valueSpeeding) {
        mSpeedingPB.setVisibility(View.GONE);
        mSpeedingScore.setVisibility(View.VISIBLE);
        mSpeedingScore.setText(valueSpeeding > 0 ? String.valueOf((int) valueSpeeding) : "00");
    }

}
