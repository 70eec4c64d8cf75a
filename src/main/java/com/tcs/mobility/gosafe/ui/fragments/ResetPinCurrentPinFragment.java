/*
 * Checks the user's current PIN before letting them reset it. onViewCreated loads the attempt
 * counters from preferences and wires the listeners. onContinueButtonClicked then compares the
 * entry with the stored PIN. A match clears the wrong-PIN count and opens ResetPinNewPinFragment.
 * Each wrong entry is counted up to five, after which the screen sets a lock flag and calls the
 * lock service. The forgot-PIN label either dials support or sends an OTP email through
 * OtpSendService, whose success opens OTPFragment. mContext is the host activity captured in
 * onAttach and is used by every step, so none of them can run before attachment.
 */
package com.tcs.mobility.gosafe.ui.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.tcs.mobility.gosafe.analytics.AnalyticsConstants;
import com.tcs.mobility.gosafe.framework.webservices.OTPSendService;
import com.tcs.mobility.gosafe.framework.webservices.PinLockedService;
import com.tcs.mobility.gosafe.framework.webservices.requestmodels.OTPSendRequest;
import com.tcs.mobility.gosafe.framework.webservices.requestmodels.PinLockedRequest;
import com.tcs.mobility.gosafe.framework.webservices.responsemodels.GenericResponse;
import com.tcs.mobility.gosafe.framework.webservices.responsemodels.PinLockedResponse;
import com.tcs.mobility.gosafe.logs.GSLogger;
import com.tcs.mobility.gosafe.ui.R;
import com.tcs.mobility.gosafe.ui.core.BaseFragment;
import com.tcs.mobility.gosafe.ui.customviews.CustomTextView;
import com.tcs.mobility.gosafe.ui.customviews.GSAlert;
import com.tcs.mobility.gosafe.ui.customviews.PinEntryView;
import com.tcs.mobility.gosafe.ui.ensighten.TDAnalytics;
import com.tcs.mobility.gosafe.ui.interfaces.AlertDialogInterFaceWithMultipleOption;
import com.tcs.mobility.gosafe.ui.utils.GuiConstants;
import com.tcs.mobility.gosafe.ui.utils.GuiUtils;
import com.tcs.mobility.gosafe.ui.utils.PrefManager;
import com.tcs.mobility.gosafe.utilities.PreferencesManager;

import instrumentation.ClickGuard;

public class ResetPinCurrentPinFragment extends BaseFragment {
    private PinEntryView evPin;
    private TextView tvShowDigits;
    private ImageView ivShowdigits;
    /**
     * Last text read from the PIN field by onContinueButtonClicked.
     */
    private String pin;
    private CustomTextView pinText;
    private RelativeLayout ll_enterPinInside;
    /**
     * Whether digits are shown in clear. Both refreshPinEditText and the accessibility delegate
     * read it, so the spoken description follows the on-screen state.
     */
    private boolean bShownPassword = false;
    private Activity mContext;
    private LinearLayout llPaaswordWrongLayout;
    private CustomTextView tvPaaswordWrongAlertText;
    /**
     * Wrong-PIN count for this screen, kept in step with the "pin_attempts" preference so it
     * survives leaving the screen.
     */
    private int mNoOfAttempts;
    /**
     * These four OTP counters are read once in onViewCreated and compared by the forgot-PIN
     * handler; only the resend count is written back.
     */
    private int mNoOfOTPAttempts;
    private int mOTPTotal;
    private int mResendNoOfAttempts;
    private int mResendTotal;
    private Dialog dialog = null;
    private int FINGERPRINT_REQUESTCODE = 1001;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_enter_pin_inside, container, false);
        return getCompleteView(fragmentView);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Captured here so it is already set when onViewCreated runs, since every later step uses
        // mContext rather than getContext.
        mContext = getActivity();

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setToolbar();
        TDAnalytics tdAnalytics = new TDAnalytics();
        tdAnalytics.trackEvent(AnalyticsConstants.ScreenNameConstants.UBIMOBILE_RESET_PIN_STEP1_SCREEN);
        pinText = (CustomTextView) view.findViewById(R.id.enter_pin_text);
        CustomTextView forgotPinText = (CustomTextView) view.findViewById(R.id.cvForgotPinLabel);
        forgotPinText.setText(mContext.getResources().getString(R.string.forgot_your_pin));
        pinText.setText(getResources().getString(R.string.reset_pin_currentpin_text));
        ll_enterPinInside = (RelativeLayout) view.findViewById(R.id.ll_enterPinInside);
        ll_enterPinInside.setVisibility(View.VISIBLE);
        // Each counter defaults to 0 when its preference key has never been written.
        mNoOfAttempts = PrefManager.readPrefInt(mContext, "pin_attempts", 0);
        mNoOfOTPAttempts = PrefManager.readPrefInt(mContext, "otp_pin_attempts", 0);
        mOTPTotal = PrefManager.readPrefInt(mContext, "otp_pin_total", 0);
        mResendNoOfAttempts = PrefManager.readPrefInt(mContext, "resend_otp_attempts", 0);
        mResendTotal = PrefManager.readPrefInt(mContext, "otp_resend_attempts", 0);
        llPaaswordWrongLayout = (LinearLayout) view.findViewById(R.id.llPaaswordWrongLayout);
        tvPaaswordWrongAlertText = (CustomTextView) view.findViewById(R.id.tvPaaswordWrongAlertText);

        evPin = (PinEntryView) view.findViewById(R.id.ev_enter_pin);
        TextView tvForgotPinLabel = (TextView) view.findViewById(R.id.cvForgotPinLabel);
        final String USER_TYPE = PrefManager.readPrefString("usertype_from_server");
        String MaskedEmail = formatEmail(new PreferencesManager(mContext).getStringValue("pref_email"));
        // Built once, outside the click handler, so the dialog shows the masked email as it was
        // when the view was created.
        final String ALERTSTRINGTEXT = String.format(getResources().getString(R.string.otp_alert_dialog_desc), MaskedEmail);

        // TBB users get a forgot-pin link that calls support
        if ("TBB".equalsIgnoreCase(USER_TYPE)) {
            // Both branches render the same HTML; the two-argument fromHtml overload exists only
            // from API 24 (N), so older devices use the one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                tvForgotPinLabel.setText(Html.fromHtml(getResources().getString(R.string.forgot_pin), Html.FROM_HTML_MODE_LEGACY));
                tvForgotPinLabel.setTextColor(ContextCompat.getColor(mContext, R.color.content_text_color));
                tvForgotPinLabel.setGravity(Gravity.CENTER);
                tvForgotPinLabel.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            } else {
                tvForgotPinLabel.setText(Html.fromHtml(getResources().getString(R.string.forgot_pin)));
                tvForgotPinLabel.setTextColor(ContextCompat.getColor(mContext, R.color.content_text_color));
                tvForgotPinLabel.setGravity(Gravity.CENTER);
                tvForgotPinLabel.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            }
            // Lets link spans inside the HTML text react to taps instead of rendering as plain
            // text.
            tvForgotPinLabel.setMovementMethod(LinkMovementMethod.getInstance());
            tvForgotPinLabel.setContentDescription(getResources().getString(R.string.forgot_pin_content_description));
            tvForgotPinLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The enter/exit pair sits in try/finally so ClickGuard.exit runs even if the
                    // handler throws; the same pattern wraps every click handler here.
                    ClickGuard.enter(v);
                    try {
                        // ACTION_CALL places the call directly and needs CALL_PHONE. When that
                        // permission is denied, this tap only requests it with code 5 and no call
                        // is started.
                        final Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + GuiConstants.CUSTOMER_SUPPORT_NUMBER));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE)
                                == PackageManager.PERMISSION_DENIED) {
                            // get permission
                            ActivityCompat.requestPermissions(mContext,
                                    new String[]{Manifest.permission.CALL_PHONE}, 5);
                        } else {
                            // start call intent
                            startActivity(intent);
                        }
                    } finally {
                        ClickGuard.exit();
                    }
                }
            });
        } else {
            tvForgotPinLabel.setText(mContext.getResources().getString(R.string.forgot_your_pin));
            // Underlines the plain-text label by adding the flag to the existing paint flags
            // rather than replacing them.
            tvForgotPinLabel.setPaintFlags(tvForgotPinLabel.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            tvForgotPinLabel.setMovementMethod(LinkMovementMethod.getInstance());
            tvForgotPinLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickGuard.enter(v);
                    try {
                        try {

                            // OTP lockout is tested before resend lockout, and the confirm dialog
                            // appears only when both are under their totals. If neither total key
                            // was ever saved, both sides read 0, so 0 >= 0 shows the locked alert.
                            if (mNoOfOTPAttempts >= mOTPTotal) {
                                GSAlert.showAlert(
                                        mContext,
                                        null,
                                        getResources().getString(R.string.account_locked_text)).show();

                            } else if (mResendNoOfAttempts >= mResendTotal) {
                                GSAlert.showAlert(mContext, "",
                                        getResources().getString(R.string.account_resend_locked_text));
                            } else {
                                GSAlert.showAlertWithCancelOption(mContext, "", ALERTSTRINGTEXT,
                                        new AlertDialogInterFaceWithMultipleOption() {
                                            @Override
                                            public void OkPressed() {
                                                // These static flags are set before the request is
                                                // sent, marking the flow as coming from settings
                                                // rather than the trips PIN page.
                                                GuiConstants.FROM_TRIPS_PIN_PAGE = false;
                                                GuiConstants.FROM_SETTINGS_PAGE = true;
                                                OtpSendService();

                                            }

                                            @Override
                                            public void oncancelled() {
                                                // Declining the OTP offer leaves this screen
                                                // altogether instead of just closing the dialog.
                                                onBackPressed();
                                            }
                                        }).show();


                            }
                        } catch (Exception e) {
                            // getMessage can be null, so a fixed text is logged in that case.
                            if (e.getMessage() != null) {
                                GSLogger.savePseudoLog(ResetPinCurrentPinFragment.class.getSimpleName(), "onViewCreated", "Forgot pin clicked Exception showAlertWithCancelable= " + e.getMessage(), false);
                            } else {
                                GSLogger.savePseudoLog(ResetPinCurrentPinFragment.class.getSimpleName(), "onViewCreated", "Forgot pin clicked Exception showAlertWithCancelable= null message", false);
                            }
                        }
                    } finally {
                        ClickGuard.exit();
                    }
                }
            });
        }
        evPin.setOnPinEnteredListener(new PinEntryView.OnPinEnteredListener() {
            @Override
            public void onPinEntered(final String str) {

                // Waits one second before verifying, and proceeds only if the field still holds
                // the entered string. For example, if "1234" is entered and a digit is deleted
                // within the second, "123" no longer equals "1234" and nothing happens.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (str != null && str.equals(evPin.getText().toString())) {
                            onContinueButtonClicked();
                        }
                    }
                }, 1000);
            }
        });
        tvShowDigits = (TextView) view.findViewById(R.id.tv_show_digits);
        ivShowdigits = (ImageView) view.findViewById(R.id.iv_showdigits);

        view.findViewById(R.id.lv_show_digits).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickGuard.enter(v);
                try {
                    // Flips the flag first, so refreshPinEditText sees the new state.
                    bShownPassword = !bShownPassword;
                    refreshPinEditText();
                } finally {
                    ClickGuard.exit();
                }
            }
        });

        view.findViewById(R.id.lv_continue).setOnClickListener(new View.OnClickListener() {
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
        // Starts with an empty field and pops the keyboard up so the user can type right away.
        evPin.setText("");
        showInputMethod();

        // Makes the PIN field non-clickable for accessibility services and replaces its spoken
        // text. When digits are hidden it reports only how many are entered; when shown it reads
        // each digit; when empty it gives a hint.
        ViewCompat.setAccessibilityDelegate(evPin, new AccessibilityDelegateCompat() {

            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
                info.setClickable(false);
                String digits = evPin.getText().toString();

                if (digits != null && digits.length() > 0) {
                    String firstDigit = "";
                    String secondDigit = "";
                    String thirdDigit = "";
                    String fourthDigit = "";

                    // Only the first four characters are taken, and missing ones stay empty
                    // strings. For example, "12" with digits shown is read as "Pin is,  1, 2, , ".
                    for (int i = 0; i < digits.length(); i++) {
                        if (i == 0) {
                            firstDigit = String.valueOf(digits.charAt(0));
                        } else if (i == 1) {
                            secondDigit = String.valueOf(digits.charAt(1));
                        } else if (i == 2) {
                            thirdDigit = String.valueOf(digits.charAt(2));
                        } else if (i == 3) {
                            fourthDigit = String.valueOf(digits.charAt(3));
                        }
                    }

                    if (!bShownPassword) {
                        String oddDigitDescription = "Pin is,  " + digits.length() + " digits entered";
                        info.setContentDescription(oddDigitDescription);
                    } else {
                        // Both branches set the same description; the manufacturer match only adds
                        // a log entry.
                        if (android.os.Build.MANUFACTURER.equalsIgnoreCase("samsung")) {
                            info.setContentDescription("Pin is,  " + firstDigit + ", " + secondDigit + ", " + thirdDigit + ", " + fourthDigit);
                            GSLogger.savePseudoLog(ResetPinCurrentPinFragment.class.getSimpleName(), "onInitializeAccessibilityNodeInfo", "samsung", false);
                        } else {
                            info.setContentDescription("Pin is,  " + firstDigit + ", " + secondDigit + ", " + thirdDigit + ", " + fourthDigit);
                        }
                    }

                } else {
                    // An empty field has no description, so a hint tells the user what to type.
                    info.setHintText(mContext.getString(R.string.pinEntry));
                }
            }

            @Override
            public boolean performAccessibilityAction(View host, int action, Bundle args) {

                return super.performAccessibilityAction(host, action, args);
            }

            @Override
            public void sendAccessibilityEvent(View host, int eventType) {
                super.sendAccessibilityEvent(host, eventType);
            }
        });
    }

    /**
     * Called both by the continue button and by the delayed auto-submit after a full PIN is
     * entered.
     */
    public void onContinueButtonClicked() {
        pin = evPin.getText().toString();
        String storedPin = PrefManager.readPrefString("pref_pin");

        // Fewer than four characters is rejected before any attempt is counted, and the return
        // skips clearing the field so the partial entry stays.
        if (pin.length() < 4) {
            GSAlert.showAlert(mContext, "", mContext.getResources().getString(R.string.message_pin_length));
            return;
        }
        // A correct PIN counts only while no lock flag is set. Once Account_Lock is true, even the
        // right PIN falls through to the final locked branch.
        if (((!PrefManager.readPrefBoolean("Account_Lock", false)) && (pin.equals(storedPin)))) {
            // Requires arguments carrying "bottomClicked"; that value decides whether
            // switchToBottomFragment navigates at all.
            int bottomNavClicked = getArguments().getInt("bottomClicked");
            PrefManager.savePrefInt("pin_attempts", 0);
            mNoOfAttempts = 0;
            switchToBottomFragment(bottomNavClicked);
        } else if ((!PrefManager.readPrefBoolean("Account_Lock", false)) && mNoOfAttempts <= 4) {
            hideKeyboard();
            mNoOfAttempts = mNoOfAttempts + 1;
            PrefManager.savePrefInt("pin_attempts", mNoOfAttempts);
            llPaaswordWrongLayout.setVisibility(View.VISIBLE);
            // The message shows the failure number out of a fixed total of 5.
            String pinText = String.format(this.mContext.getResources().getString(R.string.layout_enter_pin_error_pin__alert_text), mNoOfAttempts, 5);

            tvPaaswordWrongAlertText.setText(pinText);
            tvPaaswordWrongAlertText.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
            // After the increment the count runs from 1 to 5, and the lock flag cannot be set here
            // because this branch needs it false. So only the fifth wrong entry (4 becomes 5)
            // triggers the lock, within the same call.
            if ((PrefManager.readPrefBoolean("Account_Lock", false)) || mNoOfAttempts > 4) {
                hideKeyboard();
                GSAlert.showAlert(mContext, "", mContext.getResources().getString(R.string.forget_pin));
                PrefManager.savePrefBoolean("Account_Lock", true);
                // The lock request is sent only until one call has succeeded, so repeated locked
                // entries do not resend it.
                if ((!PrefManager.readPrefBoolean("Account_Lock_Service_Success", false))) {
                    executeAccountLockService();
                }
            }
        } else {
            // Reached when the lock flag is already set, or when the count is already above four.
            hideKeyboard();
            GSAlert.showAlert(mContext, "", mContext.getResources().getString(R.string.forget_pin));
            PrefManager.savePrefBoolean("Account_Lock", true);
            if ((!PrefManager.readPrefBoolean("Account_Lock_Service_Success", false))) {
                executeAccountLockService();
            }
        }

        // Clears the field after every counted attempt, including a correct one.
        evPin.setText("");

    }

    /**
     * Sends the stored email as the unique id. The persisted success flag is what
     * onContinueButtonClicked checks: success stops further sends, while failure or error leaves
     * it false so the next locked entry retries.
     */
    private void executeAccountLockService() {
        PinLockedRequest pinLockedRequest = new PinLockedRequest();
        pinLockedRequest.setUniqueId(PrefManager.readPrefString("pref_email"));
        PinLockedService pinLockedService = new PinLockedService(mContext, new PinLockedService.PinLockedInterface() {
            @Override
            public void onServiceFetchComplete(PinLockedResponse pinLockedResponse) {
                PrefManager.savePrefBoolean("Account_Lock_Service_Success", true);
                TDAnalytics analytics = new TDAnalytics();
                analytics.trackEvent(AnalyticsConstants.sendErrorTags(getResources().getString(R.string.ensighten_pin_locked)));
            }

            @Override
            public void onFailed(String errorMessage) {
                PrefManager.savePrefBoolean("Account_Lock_Service_Success", false);
            }

            @Override
            public void onServiceFetchError(String errorDesc, String errorCode, String endpoint) {
                PrefManager.savePrefBoolean("Account_Lock_Service_Success", false);
            }
        });

        pinLockedService.initService(pinLockedRequest);
    }

    private String formatEmail(String email) {
        String[] parts = email.split("@");

        if (parts.length == 2) {
            String leftPart = parts[0];
            String rightPart = parts[1];

            String leftPartFirstChar = leftPart.substring(0, 1);
            // A new char array is filled with '\0', so replacing that character yields one
            // asterisk per remaining local-part character.
            String repeatAsterisk = new String(new char[leftPart.length() - 1]).replace('\0', '*');

            email = leftPartFirstChar + repeatAsterisk + "@" + rightPart;
        }
        return email;
    }

    private void setToolbar() {
        String title = mContext.getString(R.string.reset_pin);
        showNavigationUpIcon(true);
        setToolbarTitle(title);
        setToolbarTitleColor(ContextCompat.getColor(mContext, R.color.white));
    }

    /**
     * Keeps the label, the icon and the field's digit display in step with bShownPassword.
     */
    private void refreshPinEditText() {
        tvShowDigits.setText(bShownPassword ? R.string.hide_digits : R.string.show_digits);
        int pinVisibility = bShownPassword ? R.drawable.icon_hide : R.drawable.icon_show;
        Drawable imageDrawable = ResourcesCompat.getDrawable(getResources(), pinVisibility, null);
        ivShowdigits.setImageDrawable(imageDrawable);

        if (bShownPassword) {
            evPin.showDigits();
        } else {
            evPin.hideDigit();
        }
    }

    /**
     * Requests a first OTP (not a resend) for the stored email with a progress bar shown. Both
     * callbacks hop to the UI thread through the activity and do nothing if mContext is null.
     */
    private void OtpSendService() {
        showProgressBar();
        OTPSendRequest sendPatch = new OTPSendRequest();
        sendPatch.setEmailId(PrefManager.readPrefString("pref_email"));
        sendPatch.setResent(false);
        new OTPSendService() {
            @Override
            public void onResponseError(final String errorMsg) {
                if (mContext != null) {
                    mContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideProgressBar();
                            // Error texts are matched exactly. The resend-exceeded case stores the
                            // current count unchanged, and any other text gets a generic server
                            // error.
                            if (errorMsg.equals("resent attempts exceed")) {
                                PrefManager.savePrefInt("resend_otp_attempts", mResendNoOfAttempts);
                                GSAlert.showAlert(mContext, "",
                                        getResources().getString(R.string.account_resend_locked_text));
                                hideProgressBar();
                            } else if (errorMsg.equals("otp attempts exceed")) {
                                GSAlert.showAlert(mContext, "",
                                        mContext.getResources().getString(R.string.account_locked_text));
                                hideProgressBar();
                            } else {
                                GSAlert.showAlert(mContext, "",
                                        mContext.getResources().getString(R.string.server_error));
                            }
                        }
                    });
                }
            }

            @Override
            public void onResponseSuccess(GenericResponse genericResponse) {
                if (mContext != null) {
                    mContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideProgressBar();
                            Bundle bundle = new Bundle();
                            bundle.putInt("bottomClicked", 4);
                            // Only a successful send raises the resend count. It is saved before
                            // navigating, so the next visit reads the new value.
                            mResendNoOfAttempts = mResendNoOfAttempts + 1;
                            PrefManager.savePrefInt("resend_otp_attempts", mResendNoOfAttempts);
                            changeContentFragment(OTPFragment.class, bundle, true);
                            hideKeyboard();
                        }
                    });
                }

            }
        }.otpSendService(mContext, sendPatch);
    }

    /**
     * Performs the same navigation as a successful OTP send but without touching the resend
     * counter.
     */
    private void forceNextPage() {
        hideProgressBar();
        Bundle bundle = new Bundle();
        bundle.putInt("bottomClicked", 4);
        changeContentFragment(OTPFragment.class, bundle, true);
        hideKeyboard();
    }

    /**
     * Only position 1 opens the new-PIN screen and passes the same "bottomClicked" value on; any
     * other value leaves the user on this screen.
     */
    private void switchToBottomFragment(int position) {
        Bundle bundle = new Bundle();
        switch (position) {
            case 1:
                bundle.putInt("bottomClicked", getArguments().getInt("bottomClicked"));
                changeContentFragment(ResetPinNewPinFragment.class, bundle, true);
                break;
            default:
                break;
        }
    }

    public void hideKeyboard() {
        GuiUtils.hideSoftKeyboard(mContext);
    }

    public void showInputMethod() {
        InputMethodManager imm = (InputMethodManager)
                mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard state, so it opens the keyboard only if the keyboard
        // is currently hidden.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.SHOW_IMPLICIT);
    }


}
