/*
 * Screen where the user types a one-time code sent to their stored email, checks it with
 * OTPValidationService and lets them ask for a new code through OTPSendService once a countdown
 * ends. onViewCreated wires the views, reads the attempt counters and limits from PrefManager, and
 * starts a CountDownTimer that keeps the resend link disabled until it finishes. The service
 * callbacks post their work to the UI thread through mContext, which exists only between onAttach
 * and onDetach. A valid code moves on to ResetPinNewPinFragment. A successful resend swaps in a
 * new OTPFragment, which reads the saved counters again and restarts the countdown.
 */
package com.tcs.mobility.gosafe.ui.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.accessibility.AccessibilityEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.tcs.mobility.gosafe.framework.webservices.OTPSendService;
import com.tcs.mobility.gosafe.framework.webservices.OTPValidationService;
import com.tcs.mobility.gosafe.framework.webservices.requestmodels.OTPSendRequest;
import com.tcs.mobility.gosafe.framework.webservices.requestmodels.OTPValidateRequest;
import com.tcs.mobility.gosafe.framework.webservices.responsemodels.GenericResponse;
import com.tcs.mobility.gosafe.logs.GSLogger;
import com.tcs.mobility.gosafe.ui.R;
import com.tcs.mobility.gosafe.ui.activities.DashboardActivity;
import com.tcs.mobility.gosafe.ui.core.BaseFragment;
import com.tcs.mobility.gosafe.ui.customviews.CustomTextView;
import com.tcs.mobility.gosafe.ui.customviews.GSAlert;
import com.tcs.mobility.gosafe.ui.customviews.PinEntryView;
import com.tcs.mobility.gosafe.ui.ensighten.TDAnalytics;
import com.tcs.mobility.gosafe.ui.interfaces.AlertDialogInterFaceWithMultipleOption;
import com.tcs.mobility.gosafe.ui.utils.GuiUtils;
import com.tcs.mobility.gosafe.ui.utils.PrefManager;
import com.tcs.mobility.gosafe.utilities.PreferencesManager;

import instrumentation.ClickGuard;

import java.text.DecimalFormat;
import java.util.concurrent.TimeUnit;

public class OTPFragment extends BaseFragment {

    private Activity mContext;
    private PinEntryView evPin;
    private RelativeLayout ll_enterPinInside;
    /**
     * When true the digits are shown in plain text. Read by refreshPinEditText and by the
     * accessibility delegate when it builds the spoken text.
     */
    private boolean bShownPassword = false;
    private CustomTextView pinText;
    private Dialog dialog = null;
    private int FINGERPRINT_REQUESTCODE = 1001;
    private String otp;
    /**
     * Wrong-code count and its limit, loaded from "otp_pin_attempts" and "otp_pin_total" in
     * onViewCreated. They gate validation, the resend click and the wrong-code message.
     */
    private int mNoOfAttempts, mOTPTotal;
    private LinearLayout llPaaswordWrongLayout;
    private CustomTextView tvPaaswordWrongAlertText;
    private String pin;
    private TextView resendOtp, tvShowDigits;
    private TextView countDownTimer;
    private int timerValue;
    private ImageView ivShowdigits;
    private boolean isTimerRunning = false;
    private TDAnalytics tdAnalytics;
    /**
     * Resend count and its limit, loaded from "resend_otp_attempts" and "otp_resend_attempts". The
     * resend click compares them to choose between the confirmation dialog and the locked alert.
     */
    private int mResendNoOfAttempts, mResendTotal;

    /**
     * Created and started in onViewCreated and cancelled in onDestroyView, so each view lifetime
     * has its own countdown.
     */
    private CountDownTimer timer;

    /**
     * Requests a new code for the stored email, passing the "resend" flag (default true). On
     * success it raises and saves the resend count, then replaces this screen with a fresh
     * OTPFragment. On failure it shows an alert chosen by the server message.
     */
    private void OtpSendService() {
        showProgressBar();
        final OTPSendRequest request = new OTPSendRequest();
        request.setEmailId(PrefManager.readPrefString("pref_email"));

        request.setResent(PrefManager.readPrefBoolean("resend", true));
        new OTPSendService() {
            @Override
            public void onResponseSuccess(@NonNull final GenericResponse responseModel) {
                if (mContext != null) {
                    mContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The count is raised before it is saved so the replacement fragment
                            // reads the new value in its onViewCreated, for example 0 becomes 1.
                            mResendNoOfAttempts++;
                            PrefManager.savePrefBoolean("resend", true);
                            PrefManager.savePrefInt("resend_otp_attempts", mResendNoOfAttempts);
                            PreferencesManager.getInstance().setBooleanValue("false", false);
                            Bundle bundle = new Bundle();
                            bundle.putInt("bottomClicked", 1);
                            changeContentFragment(OTPFragment.class, bundle, true);
                            hideKeyboard();
                        }
                    });
                }
            }

            @Override
            public void onResponseError(final String errMsg) {
                if (mContext != null) {
                    mContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Messages are matched exactly. Only the resend-limit message also
                            // disables the resend link and greys it out.
                            if (errMsg.equals("resent attempts exceed")) {
                                PrefManager.savePrefInt("resend_otp_attempts", mResendNoOfAttempts);
                                GSAlert.showAlert(mContext, "", getResources().getString(R.string.account_resend_locked_text));
                                hideProgressBar();
                                resendOtp.setEnabled(false);
                                resendOtp.setTextColor(ContextCompat.getColor(mContext, R.color.content_text_color));
                            } else if (errMsg.equals("otp attempts exceed")) {
                                GSAlert.showAlert(mContext, "", getResources().getString(R.string.account_locked_text));
                                hideProgressBar();
                            } else {

                                GSAlert.showAlert(mContext, "", getResources().getString(R.string.server_error));
                                hideProgressBar();
                            }
                        }
                    });
                }
            }
        }.otpSendService(mContext, request);
    }

    private String formatEmail(String email) {
        String[] parts = email.split("@");
        if (parts.length == 2) {
            String localPart = parts[0];
            String domain = parts[1];
            String maskedLocalPart = localPart.substring(0, 1) + new String(new char[localPart.length() - 1]).replace('\0', '*');
            return maskedLocalPart + "@" + domain;
        }
        return email; // If "@" is not found or there are multiple "@" symbols, return the original email.
    }

    /**
     * Brings the label, the eye icon and the PinEntryView display mode in line with
     * bShownPassword. The show-digits click calls it after flipping the flag.
     */
    private void refreshPinEditText() {
        tvShowDigits.setText(bShownPassword ? R.string.hide_digits : R.string.show_digits);
        final Drawable mDrawable;
        int maps = bShownPassword ? R.drawable.icon_hide : R.drawable.icon_show;
        mDrawable = ResourcesCompat.getDrawable(getResources(), maps, null);
        ivShowdigits.setImageDrawable(mDrawable);
        if (bShownPassword) {
            evPin.showDigits();
        } else {
            evPin.hideDigit();
        }
    }

    /**
     * set top title, its color and the up navigation icon
     */
    private void setToolbar() {
        String title = mContext.getString(R.string.enter_otp);
        showNavigationUpIcon(true);
        setToolbarTitle(title);
        setToolbarTitleColor(ContextCompat.getColor(mContext, R.color.white));
    }

    /**
     * Only position 1 navigates, and it forwards the "bottomClicked" value this fragment received
     * in its arguments.
     */
    private void switchToBottomFragment(int position) {
        if (position == 1){
            Bundle bundle = new Bundle();
            bundle.putInt("bottomClicked", getArguments().getInt("bottomClicked"));
            changeContentFragment(ResetPinNewPinFragment.class, bundle, true);
        }
    }

    public void hideKeyboard() {
        GuiUtils.hideSoftKeyboard(mContext);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // mContext is the host activity and is cleared in onDetach. The service
        // callbacks check it for null before posting to the UI thread.
        mContext = getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mContext = null;
    }

    /**
     * Validates the typed code. The length check comes first, then the wrong-code limit, and only
     * then is the server called. The result is handled on the UI thread in the callbacks below.
     */
    public void onContinueButtonClicked() {
        final OTPValidateRequest request = new OTPValidateRequest();
        PreferencesManager preferencesManager = new PreferencesManager(mContext);
        request.setEmailId(preferencesManager.getStringValue("pref_email"));
        request.setOTP(evPin.getText().toString());
        pin = evPin.getText().toString();
        showProgressBar();
        // Fewer than four characters, such as "123", only shows an alert. The return skips the
        // clearing at the end, so the typed digits stay in the field.
        if (pin.length() < 4) {
            GSAlert.showAlert(mContext, "", getResources().getString(R.string.message_pin_length));
            hideProgressBar();
            return;
        } else if (mNoOfAttempts > mOTPTotal) {
            hideKeyboard();
            hideProgressBar();
            GSAlert.showAlert(mContext, "", getResources().getString(R.string.account_locked_text));
        } else {
            new OTPValidationService() {
                @Override
                public void onResponseSuccess(@NonNull final GenericResponse responseModel) {
                    if (mContext != null) {
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideProgressBar();
                                Bundle bundle = new Bundle();
                                bundle.putInt("bottomClicked", 4);
                                // Success passes bottomClicked 4 to the next screen. The resend
                                // path passes 1 when it recreates this one.
                                changeContentFragment(ResetPinNewPinFragment.class, bundle, true);
                            }
                        });
                    }
                }

                @Override
                public void onResponseError(final GenericResponse errorResponse) {

                    if (mContext != null) {
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideProgressBar();
                                // Server messages are matched exactly and are case sensitive. Any
                                // other message shows the generic server error alert.
                                if ("OTP Expired".equals(errorResponse.getStatusMessage())) {
                                    String expired = getResources().getString(R.string.otp_expired);
                                    tvPaaswordWrongAlertText.setText(expired);
                                    llPaaswordWrongLayout.setVisibility(View.VISIBLE);
                                    // Both events are sent so a screen reader moves to the inline
                                    // message and reads it.
                                    tvPaaswordWrongAlertText.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
                                    tvPaaswordWrongAlertText.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED);
                                } else if ("Invalid OTP".equals(errorResponse.getStatusMessage())) {

                                    // An "Invalid OTP" while already past the limit shows the
                                    // alert text without counting. Otherwise the count goes up and
                                    // is saved, for example from 2 to 3 with a limit of 3, so the
                                    // next invalid answer takes the first branch.
                                    if (mNoOfAttempts > mOTPTotal) {
                                        String incorrect = getResources().getString(R.string.layout_enter_otp_incorrect_alert_text);
                                        tvPaaswordWrongAlertText.setText(incorrect);
                                        llPaaswordWrongLayout.setVisibility(View.VISIBLE);
                                        tvPaaswordWrongAlertText.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
                                        tvPaaswordWrongAlertText.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED);

                                    } else {
                                        String incorrect = getResources().getString(R.string.layout_enter_otp_incorrect_text);
                                        tvPaaswordWrongAlertText.setText(incorrect);
                                        llPaaswordWrongLayout.setVisibility(View.VISIBLE);
                                        tvPaaswordWrongAlertText.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
                                        tvPaaswordWrongAlertText.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED);
                                        mNoOfAttempts = mNoOfAttempts + 1;
                                        PrefManager.savePrefInt("otp_pin_attempts", mNoOfAttempts);
                                    }
                                } else if ("otp already used".equals(errorResponse.getStatusMessage())) {

                                    GSAlert.showAlert(mContext, "", getResources().getString(R.string.otp_already_used));
                                } else if ("otp attempts exceed".equals(errorResponse.getStatusMessage())) {

                                    GSAlert.showAlert(mContext, "", getResources().getString(R.string.account_locked_text));
                                } else {
                                    GSAlert.showAlert(mContext, "", getResources().getString(R.string.server_error));
                                }
                            }
                        });
                    }
                }
            }.callService(mContext, request);
        }
        // Clears the field after the lockout alert or after the validation request is handed to
        // the service.
        evPin.setText("");


    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_o_t_p, container, false);
        tdAnalytics = new TDAnalytics();
        return getCompleteView(v);

    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setToolbar();
        pinText = view.findViewById(R.id.enter_pin_text);
        evPin = view.findViewById(R.id.ev_pin);
        evPin.setVisibility(View.VISIBLE);
        resendOtp = view.findViewById(R.id.resend_otp);
        countDownTimer = view.findViewById(R.id.count_down_timer);
        // The counters are read from preferences every time the view is built, so values saved
        // before the screen was replaced carry over to the new instance.
        mNoOfAttempts = PrefManager.readPrefInt(mContext, "otp_pin_attempts", 0);
        mOTPTotal = PrefManager.readPrefInt(mContext, "otp_pin_total", 0);
        mResendNoOfAttempts = PrefManager.readPrefInt(mContext, "resend_otp_attempts", 0);
        mResendTotal = PrefManager.readPrefInt(mContext, "otp_resend_attempts", 0);
        llPaaswordWrongLayout = view.findViewById(R.id.llPaaswordWrongLayout);
        tvPaaswordWrongAlertText = view.findViewById(R.id.tvPaaswordWrongAlertText);
        tvShowDigits = view.findViewById(R.id.tv_show_digits);
        ivShowdigits = view.findViewById(R.id.iv_showdigits);
        // Entering with the count at or above the limit shows the lock alert at once. The rest of
        // the setup still runs.
        if (mNoOfAttempts >= mOTPTotal) {
            GSAlert.showAlert(mContext, null, getResources().getString(R.string.account_locked_text)).show();
        }
        // Keeps the last completed entry in otp, but validation reads evPin directly.
        evPin.setOnPinEnteredListener(new PinEntryView.OnPinEnteredListener() {
            @Override
            public void onPinEntered(String str) {
                // Handle the entered pin code here
                otp = evPin.getText().toString();
            }
        });

        try {
            evPin.setOnKeyboardActionListener(new PinEntryView.OnKeyboardActionListener() {
                @Override
                public void onActionDone() {
                    // Handle the keyboard "DONE" button action here
                    GSLogger.showLog("onActionDone");

                    // After a 500 ms delay on the main thread, accessibility focus is cleared and
                    // then set on the continue button, so the keyboard's Done hands a screen
                    // reader to that button.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            view.findViewById(R.id.otp_continue_button).performAccessibilityAction(AccessibilityNodeInfoCompat.ACTION_CLEAR_ACCESSIBILITY_FOCUS, null);
                            view.findViewById(R.id.otp_continue_button).performAccessibilityAction(AccessibilityNodeInfoCompat.ACTION_ACCESSIBILITY_FOCUS, null);
                            view.findViewById(R.id.otp_continue_button).sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
                        }
                    }, 500);

                }
            });
        } catch (Exception e) {
            GSLogger.showLog(e);
        }


        view.findViewById(R.id.lv_show_digits).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // release sits in finally so the guard is lifted even if the handler throws.
                ClickGuard.guard(view);
                try {
                    bShownPassword = !bShownPassword;
                    refreshPinEditText();
                } finally {
                    ClickGuard.release();
                }
            }
        });


        view.findViewById(R.id.lv_continue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickGuard.guard(v);
                try {
                    onContinueButtonClicked();
                } finally {
                    ClickGuard.release();
                }
            }
        });

        // Starts each view lifetime with an empty field.
        evPin.setText("");

        // Detects the soft keyboard from the visible window frame and hides the continue row while
        // it is open. For example, with a root height of 2000 and r.bottom at 1300 the keypad is
        // 700, which is above 300 (15%), so the row is hidden. With r.bottom at 1950 the gap is 50
        // and the row shows.
        view.getViewTreeObserver().addOnGlobalLayoutListener(mLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                view.getWindowVisibleDisplayFrame(r);
                int screenHeight = view.getRootView().getHeight();

                // r.bottom is the position above soft keypad or device button.
                // if keypad is shown, the r.bottom is smaller than that before.
                int keypadHeight = screenHeight - r.bottom;

                if (keypadHeight > screenHeight * 0.15) {
                    // keyboard is opened
                    view.findViewById(R.id.lv_continue).setVisibility(View.GONE);
                } else {
                    // keyboard is closed
                    view.findViewById(R.id.lv_continue).setVisibility(View.VISIBLE);

                }
            }
        });


        // Forces the soft keyboard open so the user can type the code right away.
        showInputMethod();

        // Replaces how the PIN field is announced. The click action is removed, and the
        // description depends on whether the digits are shown.
        ViewCompat.setAccessibilityDelegate(evPin, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                GSLogger.showLog("inside onInitializeAccessibilityNodeInfo");
                super.onInitializeAccessibilityNodeInfo(host, info);
                AccessibilityNodeInfoCompat.AccessibilityActionCompat action = AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK;
                info.removeAction(action);
                info.setClickable(false);
                String enteredPin1 = evPin.getText().toString();
                if (enteredPin1 != null && enteredPin1.length() > 0) {
                    String first = "", second = "", third = "", fourth = "";
                    // Only the first four characters fill slots. Later ones are ignored, and a
                    // shorter code leaves the trailing slots empty, so the spoken text for shown
                    // digits always lists four positions.
                    for (int i = 0; i < enteredPin1.length(); i++) {
                        if (i == 0) {
                            first = String.valueOf(enteredPin1.charAt(0));
                        } else if (i == 1) {
                            second = String.valueOf(enteredPin1.charAt(1));
                        } else if (i == 2) {
                            third = String.valueOf(enteredPin1.charAt(2));
                        } else if (i == 3) {
                            fourth = String.valueOf(enteredPin1.charAt(3));
                        }
                    }
                    // With digits hidden only the count is spoken, for example "Pin is,  3 digits
                    // entered". With digits shown, "123" is read as "Pin is,  1, 2, 3, " because
                    // the fourth slot is still empty.
                    if (!bShownPassword) {
                        info.setContentDescription("Pin is,  " + enteredPin1.length() + " digits entered");
                    } else {
                        // Both branches set the same text. The Samsung branch also writes a pseudo
                        // log entry.
                        if (Build.MANUFACTURER.equalsIgnoreCase("samsung")) {
                            info.setContentDescription("Pin is,  " + first + ", " + second + ", " + third + ", " + fourth);
                            GSLogger.savePseudoLog("ResetPinCurrentPinFragment", "onInitializeAccessibilityNodeInfo", "samsung", false);
                        } else {
                            info.setContentDescription("Pin is,  " + first + ", " + second + ", " + third + ", " + fourth);
                        }
                    }
                } else {
                    // With nothing entered there is no description, only the hint string.
                    info.setHintText(mContext.getString(R.string.pinEntry));
                }
            }

            @Override
            public boolean performAccessibilityAction(View host, int action, Bundle args) {
                GSLogger.showLog("inside performAccessibilityAction " + action);
                return super.performAccessibilityAction(host, action, args);
            }

            @Override
            public void sendAccessibilityEvent(View host, int eventType) {
                GSLogger.showLog("inside sendAccessibilityEvent " + eventType);
                super.sendAccessibilityEvent(host, eventType);
            }
        });

        // The "false" key is set to false while a countdown is running, and onFinish sets it to
        // true.
        PreferencesManager.getInstance().setBooleanValue("false", false);
        // The expiry is read from preferences each time the view is created, so a recreated screen
        // starts a full new countdown.
        timerValue = PrefManager.readPrefInt(mContext, "otp_expiry", 0);
        // otp_expiry is read in seconds and converted to milliseconds. For example, 150 becomes
        // 150000 ms. A value of 0 gives 0 ms, and CountDownTimer then calls onFinish at once, so
        // resend is enabled immediately.
        // The 1000L keeps the multiplication in long.
        timer = new CountDownTimer((timerValue * 1000L), 1000) {

            // Shows minutes without padding and seconds with two digits. For example, 150000 ms
            // left shows "2:30" and 65000 ms shows "1:05".
            public void onTick(long millisUntilFinished) {
                DecimalFormat df = new DecimalFormat("0");
                DecimalFormat dd = new DecimalFormat("00");

                long minute = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) % 60;
                long second = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % 60;
                countDownTimer.setText(df.format(minute) + ":" + dd.format(second));
                isTimerRunning = true;
                // Disabling on every tick keeps the link off for the whole countdown, even after
                // the resend-limit branches below.
                resendOtp.setEnabled(false);
            }

            // Once the countdown ends the timer text is hidden and the resend link becomes active
            // and green. onDestroyView cancels the timer so this does not run after the views are
            // gone.
            public void onFinish() {
                countDownTimer.setVisibility(View.GONE);
                isTimerRunning = false;
                resendOtp.setEnabled(true);
                resendOtp.setTextColor(ContextCompat.getColor(mContext, R.color.light_green_text));
                PreferencesManager.getInstance().setBooleanValue("false", true);
            }
        }.start();


        // The masked address is built once here and inserted into the confirmation text that the
        // resend dialog shows.
        final String email = formatEmail(new PreferencesManager(mContext).getStringValue("pref_email"));

        final String alertStringText = String.format(getResources().getString(R.string.otp_alert_dialog_desc), email);


        resendOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickGuard.guard(v);
                try {
                    showProgressBar();
                    // Checks run in order: the wrong-code limit, then a resend count over its
                    // limit, then a count under it, which gets the confirmation dialog. With a
                    // resend limit of 3, counts 0 to 2 are prompted, 3 lands in the final branch
                    // and 4 or more in the second. Both of those show the locked alert and grey
                    // out the link.
                    if (mNoOfAttempts > mOTPTotal) {
                        GSAlert.showAlert(mContext, "", getResources().getString(R.string.account_locked_text));
                        hideProgressBar();
                    } else if (mResendNoOfAttempts > mResendTotal) {
                        resendOtp.setTextColor(ContextCompat.getColor(mContext, R.color.content_text_color));
                        GSAlert.showAlert(mContext, "", getResources().getString(R.string.account_resend_locked_text));
                        hideProgressBar();
                    } else if (mResendNoOfAttempts < mResendTotal) {
                        GSAlert.showAlertWithCancelOption(mContext, "", alertStringText,
                                new AlertDialogInterFaceWithMultipleOption() {
                                    @Override
                                    public void OkPressed() {
                                        // Confirming sends a new code, and cancelling leaves the
                                        // screen through onBackPressed.
                                        OtpSendService();
                                    }

                                    @Override
                                    public void oncancelled() {
                                        onBackPressed();
                                    }
                                }).show();
                    } else {

                        resendOtp.setTextColor(ContextCompat.getColor(mContext, R.color.content_text_color));
                        GSAlert.showAlert(mContext, "", getResources().getString(R.string.account_resend_locked_text));
                        // Unlike the over-limit branch, this equal-to-limit branch also disables
                        // the link.
                        resendOtp.setEnabled(false);
                        hideProgressBar();
                    }
                } finally {
                    ClickGuard.release();
                }
            }
        });
    }

    /**
     * Uses SHOW_FORCED so the keyboard opens even though no input field was tapped.
     */
    public void showInputMethod() {
        ((InputMethodManager) mContext.getSystemService(
                Activity.INPUT_METHOD_SERVICE))
                .toggleSoftInput(
                        InputMethodManager.SHOW_FORCED,
                        InputMethodManager.HIDE_IMPLICIT_ONLY);

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The timer callbacks update views and use mContext, so the timer is stopped with the view
        // and its reference is dropped.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }


}
