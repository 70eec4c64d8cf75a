/*
 * Shows a bottom-anchored dialog with nine reason radio buttons and a Done button, and reports the
 * chosen reason to one of two listeners. Checking a button stores its index (0 to 8) in reasonCode
 * and tracks and logs its label; unchecking the recorded button puts back 100, the "no reason"
 * value. On Done, a chosen reason dismisses the dialog and goes to the host's onTripStop when no
 * trip ID was set. When setDeleteTripID gave a non-blank ID, it goes to the target fragment's
 * onTripDeleteConfirm instead. Without a reason, Done only dismisses the dialog and, in delete
 * mode, calls OnCancelled.
 */
package com.tcs.mobility.gosafe.ui.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import app.listeners.NorlaVoHooks;

import com.tcs.mobility.gosafe.analytics.AnalyticsConstants;
import com.tcs.mobility.gosafe.logs.GSLogger;
import com.tcs.mobility.gosafe.ui.R;
import com.tcs.mobility.gosafe.ui.activities.DashboardActivity;
import com.tcs.mobility.gosafe.ui.ensighten.TDAnalytics;
import com.tcs.mobility.gosafe.ui.interfaces.TripInProgressCallBacks;

import instrumentation.ClickGuard;

public class TripStopFragment extends DialogFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private static final int REASON_ONE = 0;
    private static final int REASON_TWO = 1;
    private static final int REASON_THREE = 2;
    private static final int REASON_FOUR = 3;
    private static final int REASON_FIVE = 4;
    private static final int REASON_SIX = 5;
    private static final int REASON_SEVEN = 6;
    private static final int REASON_EIGHT = 7;
    private static final int REASON_NINE = 8;
    private TripInProgressCallBacks callBacks;
    /**
     * Blank after trimming means stop-trip mode; any other text switches invokeCallback and
     * invokeGoback to the delete listener.
     */
    private String mTripID = "";
    /**
     * 100 is the "nothing selected" value that onClick compares against; valid reasons are 0 to 8.
     */
    private int reasonCode = 100;
    private RadioButton mRdSelectedReason = null;
    private TripDeleteCallBack tripDeleteCallback;
    /**
     * Replaced by getTag() in onCreateView and handed back in onTripDeleteConfirm.
     */
    private String mFragmentTag = "dialog_tag";
    /**
     * Set in onAttach and used later by onCreateDialog to build the Dialog and by onClick to reach
     * the notification service.
     */
    Activity mactivity;
    private String reason;

    /**
     * Maps the clicked button's id to a code and a label, for example reasonThree gives code 2 and
     * the option_subway string. An unknown id leaves both fields unchanged, so the event and log
     * repeat the previous label.
     */
    private void setReason(View view) {
        switch (view.getId()) {
            case R.id.reasonOne:
                reasonCode = REASON_ONE;
                reason = getResources().getString(R.string.option_bus);
                break;
            case R.id.reasonTwo:
                reasonCode = REASON_TWO;
                reason = getResources().getString(R.string.option_train);
                break;
            case R.id.reasonThree:
                reasonCode = REASON_THREE;
                reason = getResources().getString(R.string.option_subway);
                break;
            case R.id.reasonFour:
                reasonCode = REASON_FOUR;
                reason = getResources().getString(R.string.option_street_car);
                break;
            case R.id.reasonFive:
                reasonCode = REASON_FIVE;
                reason = getResources().getString(R.string.option_taxi);
                break;
            case R.id.reasonSix:
                reasonCode = REASON_SIX;
                reason = getResources().getString(R.string.option_bicycle);
                break;
            case R.id.reasonSeven:
                reasonCode = REASON_SEVEN;
                reason = getResources().getString(R.string.option_motor_cycle);
                break;
            case R.id.reasonEight:
                reasonCode = REASON_EIGHT;
                reason = getResources().getString(R.string.option_scooter);
                break;
            case R.id.reasonNine:
                reasonCode = REASON_NINE;
                reason = getResources().getString(R.string.option_other);
                break;
            default:
                break;
        }
        // Concatenating with "" turns a still-null reason into the text "null" instead of passing
        // null.
        new TDAnalytics().trackEvent(AnalyticsConstants.sendDeleteTripTags(reason + ""));
        GSLogger.savePseudoLog(TripStopFragment.class.getSimpleName(), "setReason", "Reason : " + reason, true);
    }

    public interface TripDeleteCallBack {
        void onTripDeleteConfirm(int reasonCode, String mTripID, String fragmentTag);
        void OnCancelled();
    }

    /**
     * Both branches dismiss first. In stop mode a missing host listener means the dialog only
     * closes; delete mode uses the listener taken from the target fragment in onAttach.
     */
    public void invokeCallback(int code) {
        if (mTripID.trim().equals("")) {
            getDialog().dismiss();
            if (callBacks != null) callBacks.onTripStop(code);
        } else {
            getDialog().dismiss();
            tripDeleteCallback.onTripDeleteConfirm(code, mTripID, mFragmentTag);
        }
    }

    public void invokeGoback() {
        if (mTripID.trim().equals("")) {
            getDialog().dismiss();
        } else {
            getDialog().dismiss();
            tripDeleteCallback.OnCancelled();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mactivity = getActivity();
        // The host check comes first, so a context that implements TripInProgressCallBacks never
        // gets the delete listener, even if it is a DashboardActivity. In the second branch the
        // target fragment must implement TripDeleteCallBack or the cast throws.
        if (context instanceof TripInProgressCallBacks) {
            callBacks = (TripInProgressCallBacks) context;
        }else if(context instanceof DashboardActivity){
            tripDeleteCallback = (TripDeleteCallBack) getTargetFragment();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            setReason(buttonView);
            mRdSelectedReason = (RadioButton) buttonView;
        } else {
            // The code is reset only when the button being unchecked is the one last recorded. An
            // uncheck event for an older button, arriving after a new one was chosen, keeps the
            // new code.
            if (mRdSelectedReason != null && buttonView.getId() == mRdSelectedReason.getId())
                reasonCode = 100;
        }
    }

    @Override
    public void onClick(View v) {
        ClickGuard.onClickEnter(v);
        try {
            // Order matters: a chosen reason is delivered, then notification 2000 is cancelled in
            // every case, and only then is the no-reason path taken. Exceptions from the cancel
            // are logged and swallowed, so the last step still runs.
            if (reasonCode != 100)
                invokeCallback(reasonCode);
            try {
                NotificationManager mNotificationManager = (NotificationManager) mactivity.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                mNotificationManager.cancel(2000);
            } catch (Exception e) {
                GSLogger.showLog(e.getMessage().toString());
            }
            if (reasonCode == 100)
                invokeGoback();
        } finally {
            ClickGuard.onClickExit();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = new Dialog(mactivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Touches outside the dialog do not close it, so Done is the way to reach either listener.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_stop_trip, container, false);
        // Pins the window to the bottom at full screen width. ColorDrawable(0) is fully
        // transparent, so only the inflated layout's own background shows.
        WindowManager.LayoutParams wmlp = getDialog().getWindow()
                .getAttributes();
        wmlp.gravity = Gravity.BOTTOM | Gravity.FILL_HORIZONTAL;

        wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getDialog().getWindow().setAttributes(wmlp);
        mFragmentTag = getTag();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // RadioButton for reason
        RadioButton rdReasonOne = view.findViewById(R.id.reasonOne);
        RadioButton rdReasonTwo = view.findViewById(R.id.reasonTwo);
        RadioButton rdReasonThree = view.findViewById(R.id.reasonThree);
        RadioButton rdReasonFour = view.findViewById(R.id.reasonFour);
        RadioButton rdReasonFive = view.findViewById(R.id.reasonFive);
        RadioButton rdReasonSix = view.findViewById(R.id.reasonSix);
        RadioButton rdReasonSeven = view.findViewById(R.id.reasonSeven);
        RadioButton rdReasonEight = view.findViewById(R.id.reasonEight);
        RadioButton rdReasonNine = view.findViewById(R.id.reasonNine);

        TextView btnDone = view.findViewById(R.id.btn_done);

        // Each button is passed together with this fragment, the OnCheckedChangeListener whose
        // onCheckedChanged records the reason.
        NorlaVoHooks.trackCheckedChanges(rdReasonOne, this);
        NorlaVoHooks.trackCheckedChanges(rdReasonTwo, this);
        NorlaVoHooks.trackCheckedChanges(rdReasonThree, this);
        NorlaVoHooks.trackCheckedChanges(rdReasonFour, this);
        NorlaVoHooks.trackCheckedChanges(rdReasonFive, this);
        NorlaVoHooks.trackCheckedChanges(rdReasonSix, this);
        NorlaVoHooks.trackCheckedChanges(rdReasonSeven, this);
        NorlaVoHooks.trackCheckedChanges(rdReasonEight, this);
        NorlaVoHooks.trackCheckedChanges(rdReasonNine, this);
        btnDone.setOnClickListener(this);
    }

    /**
     * Call before the user presses Done. A blank or whitespace-only ID keeps stop mode; a null ID
     * would make the trim in invokeCallback throw.
     */
    public void setDeleteTripID(String tripID) {
        mTripID = tripID;
    }
}
