/*
 * Guards a screen behind a four-digit PIN. It compares the digits typed into the PIN view with the
 * stored PIN, using a wrong-attempt count kept in preferences. On a match it records the unlock
 * time and moves to the trip list or back to the map details screen. Each wrong entry raises the
 * count, and the fifth miss sets an account-lock flag and calls a lock web service until that call
 * reports success. When fingerprint login is available and enabled, the fingerprint screen is
 * launched first and its outcome is read from preference flags; a forgot-PIN link either places a
 * phone call or requests an emailed OTP.
 */
package com.tcs.mobility.gosafe.ui.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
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
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import instrumentation.ClickGuard;

import androidx.core.content.res.ResourcesCompat;

import com.tcs.mobility.gosafe.analytics.AnalyticsConstants;
import com.tcs.mobility.gosafe.framework.webservices.OTPSendService;
import com.tcs.mobility.gosafe.framework.webservices.PinLockedService;
import com.tcs.mobility.gosafe.framework.webservices.requestmodels.OTPSendRequest;
import com.tcs.mobility.gosafe.framework.webservices.requestmodels.PinLockedRequest;
import com.tcs.mobility.gosafe.framework.webservices.responsemodels.GenericResponse;
import com.tcs.mobility.gosafe.framework.webservices.responsemodels.PinLockedResponse;
import com.tcs.mobility.gosafe.logs.GSLogger;
import com.tcs.mobility.gosafe.ui.R;
import com.tcs.mobility.gosafe.ui.core.BaseActivity;
import com.tcs.mobility.gosafe.ui.core.BaseFragment;
import com.tcs.mobility.gosafe.ui.customviews.CustomTextView;
import com.tcs.mobility.gosafe.ui.customviews.GSAlert;
import com.tcs.mobility.gosafe.ui.customviews.PinEntryView;
import com.tcs.mobility.gosafe.ui.ensighten.TDAnalytics;
import com.tcs.mobility.gosafe.ui.fingerscan.FingerPrintActivity;
import com.tcs.mobility.gosafe.ui.interfaces.AlertDialogInterFaceWithMultipleOption;
import com.tcs.mobility.gosafe.ui.utils.BuildSettingsUtils;
import com.tcs.mobility.gosafe.ui.utils.GuiConstants;
import com.tcs.mobility.gosafe.ui.utils.GuiUtils;
import com.tcs.mobility.gosafe.ui.utils.PrefManager;
import com.tcs.mobility.gosafe.utilities.PreferencesManager;

/**
 * Needs mContext, which onAttach sets, before any method reads resources or preferences through
 * it. Every counter field below is loaded from preferences in onViewCreated, so counts survive
 * leaving and reopening the screen.
 */
public class EnterPinInsideFragment extends BaseFragment {
    private TextView tvShowDigits;
    /**
     * PIN input whose text is read on each submit and cleared after every attempt that passes the
     * four-character length check.
     */
    private PinEntryView evPin;
    private String pin;
    /**
     * Host activity captured in onAttach; the OTP service callbacks check it for null before
     * posting work to the UI thread.
     */
    private Activity mContext;
    private TextView alreadyHaveOTP;
    private CustomTextView tvForgotPasswd;

    private LinearLayout llPaaswordWrongLayout;
    private CustomTextView tvPaaswordWrongAlertText;
    private ImageView ivShowdigits;
    /**
     * True while digits are shown in clear. The show-digits row toggles it, and the accessibility
     * delegate reads it to decide whether to announce only the digit count or the digits
     * themselves.
     */
    private boolean bShownPassword = false;
    /**
     * Wrong-PIN count mirrored in the "pin_attempts" preference. It is reset to 0 on a correct
     * PIN, and reaching 5 sets the account lock.
     */
    private int mNoOfAttempts;
    private Dialog dialog = null;
    /**
     * OTP verify count and its limit. The forgot-PIN link refuses to send a code once the count
     * reaches the limit; with neither preference saved, both read 0 and the check already counts
     * as exhausted.
     */
    private int mNoOfOTPAttempts;
    private int mOTPTotal;
    private RelativeLayout ll_enterPinInside;
    /**
     * Resend count and its limit. The count is raised and saved after each successful OTP send,
     * and the forgot-PIN link checks it second.
     */
    private int mResendNoOfAttempts;
    private int mResendTotal;
    /**
     * Request code for the fingerprint activity; onActivityResult returns early for any other
     * code.
     */
    private int FINGERPRINT_REQUESTCODE = 1001;
    /**
     * Simple class name of the caller, passed under "className". When it matches
     * MapDetailsViewFragment, an unlock pops back to that screen instead of opening the trip list.
     */
    private String mClassName = "";

    private TDAnalytics tdAnalytics;

    /**
     * Asks the OTP service to email a first (not resent) code to the stored address, showing the
     * progress bar until a callback hides it. Both callbacks post to the UI thread, because
     * fragment changes and dialogs must run there, and they skip everything when the activity is
     * gone.
     */
    private void OtpSendService() {
        showProgressBar();
        OTPSendRequest request = new OTPSendRequest();
        request.setEmailId(PrefManager.readPrefString("pref_email"));
        request.setResent(false);
        OTPSendService service = new OTPSendService() {
            @Override
            public void onResponseSuccess(GenericResponse genericResponse) {

                if (mContext != null)
                    mContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideProgressBar();
                            Bundle b = new Bundle();
                            b.putInt("bottomClicked", 1);
                            // Counts this send toward the resend limit checked by the forgot-PIN
                            // link; the field and the preference are kept equal.
                            mResendNoOfAttempts++;
                            PrefManager.savePrefInt("resend_otp_attempts", mResendNoOfAttempts);

                            changeContentFragment(OTPFragment.class, b, true);
                            hideKeyboard();
                        }
                    });
            }

            @Override
            public void onResponseError(final String errMsg) {
                if (mContext != null)
                    mContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideProgressBar();
                            // The error text is matched exactly against the two limit messages.
                            // Any other text, including a reworded limit message, falls through to
                            // the generic server-error alert.
                            if (errMsg.equals("resent attempts exceed")) {
                                PrefManager.savePrefInt("resend_otp_attempts", mResendNoOfAttempts);
                                GSAlert.showAlert(mContext, "", getResources().getString(R.string.account_resend_locked_text));
                                hideProgressBar();
                            } else if (errMsg.equals("otp attempts exceed")) {

                                GSAlert.showAlert(mContext, "", mContext.getResources().getString(R.string.account_locked_text));

                                hideProgressBar();
                            } else {
                                GSAlert.showAlert(mContext, "", mContext.getResources().getString(R.string.server_error));
                            }
                        }
                    });
            }
        };
        service.otpSendService(mContext, request);
    }


    /**
     * Reports the PIN lock to the server for the stored email. The outcome goes into
     * "Account_Lock_Service_Success", which onContinueButtonClicked reads: success stops further
     * reports, while failure lets the next wrong entry on a locked account try again. Every
     * callback sends an analytics error tag, and setup exceptions are logged rather than thrown.
     */
    private void executeAccountLockService() {

        try {
            PinLockedRequest request = new PinLockedRequest();
            request.setUniqueId(PrefManager.readPrefString("pref_email"));

            PinLockedService pinService = new PinLockedService(mContext, new PinLockedService.PinLockedInterface() {
                @Override
                public void onServiceFetchComplete(PinLockedResponse authResponse) {

                    Log.e("PIN LOCK", "Completed Pin Lock Service");
                    // Marks the lock as reported, so later wrong entries skip this service.
                    PrefManager.savePrefBoolean("Account_Lock_Service_Success", true);
                    TDAnalytics tdAnalytics = new TDAnalytics();
                    tdAnalytics.trackEvent(AnalyticsConstants.sendErrorTags(getResources().getString(R.string.ensighten_pin_locked)));

                }

                @Override
                public void onFailed(String errorMessage) {
                    // Leaves the flag false so the next wrong entry calls the service again.
                    PrefManager.savePrefBoolean("Account_Lock_Service_Success", false);
                    Log.e("PIN LOCK", "Completed Pin Lock Service");
                    // Falls back to the generic error tag when the service supplies no message.
                    if (errorMessage != null)
                        tdAnalytics.trackEvent(AnalyticsConstants.sendErrorTags(errorMessage));
                    else
                        tdAnalytics.trackEvent(AnalyticsConstants.sendErrorTags(getResources().getString(R.string.ensighten_error)));

                }

                @Override
                public void onServiceFetchError(String status_code, String errorMessage, String userMessage) {
                    PrefManager.savePrefBoolean("Account_Lock_Service_Success", false);
                    Log.e("PIN LOCK", "Completed Pin Lock Service");
                    if (errorMessage != null)
                        tdAnalytics.trackEvent(AnalyticsConstants.sendErrorTags(errorMessage));
                    else
                        tdAnalytics.trackEvent(AnalyticsConstants.sendErrorTags(getResources().getString(R.string.ensighten_error)));
                }
            });

            pinService.initService(request);

        } catch (IllegalStateException e) {
            if (e.getMessage() != null)
                GSLogger.savePseudoLog("EnterPinInsideFragment", "executeAccountLockService","Inside Catch : " + e.getMessage(),false);
            else
                GSLogger.savePseudoLog("EnterPinInsideFragment", "executeAccountLockService","Inside Catch : " + "null",false);
        } catch (Exception e) {
            if (e.getMessage() != null)
                GSLogger.savePseudoLog("EnterPinInsideFragment", "executeAccountLockService","Inside Catch : " + e.getMessage(),false);
            else
                GSLogger.savePseudoLog("EnterPinInsideFragment", "executeAccountLockService","Inside Catch : " + "null",false);
        }
    }

    // Masks every character of the local part except the first one
    private String formatEmail(String email) {
        // Returns the input unchanged unless it splits on "@" into exactly two parts. For example,
        // a five-letter local part keeps its first letter followed by four asterisks, while the
        // domain is untouched.
        String maskedEmail = email;

        String[] parts = email.split("@");

        if (parts.length == 2) {
            String username = parts[0];
            String domain = parts[1];

            char firstChar = username.charAt(0);
            int maskLength = username.length() - 1;
            // Builds maskLength NUL characters and replaces each with '*', giving exactly
            // username.length() - 1 asterisks.
            String maskedUsername = firstChar + new String(new char[maskLength]).replace('\0', '*');
            maskedEmail = maskedUsername + "@" + domain;
        }
        return maskedEmail;
    }

    /**
     * This method refreshes the pin View
     */
    private void refreshPinEditText() {
        // The label, icon and digit mode all follow bShownPassword, so the three agree after every
        // toggle.
        tvShowDigits.setText(bShownPassword ? R.string.hide_digits : R.string.show_digits);
        int imageID = bShownPassword ? R.drawable.icon_hide : R.drawable.icon_show;
        Drawable image = ResourcesCompat.getDrawable(getResources(), imageID, null);
        ivShowdigits.setImageDrawable(image);
        if (bShownPassword) {
            evPin.showDigits();
        } else {
            evPin.hideDigit();
        }
    }


    /**
     * Called from onCreateView, after onAttach has set mContext. It hides the up arrow and shows a
     * white title.
     */
    private void setToolbar() {
        String title = mContext.getResources().getString(R.string.enter_your_pin);
        showNavigationUpIcon(false, false);
        setToolbarTitle(title);
        setToolbarTitleColor(ContextCompat.getColor(mContext, R.color.white));
    }

    /**
     * Applies the unlock result. Only position 1 does anything, and both callers pass 1.
     */
    private void switchToBottomFragment(int position) {

        switch (position) {
            case 1:
                PreferencesManager manager = new PreferencesManager(mContext);
                // Stores the unlock moment as elapsedRealtime under "last_pin_unlocked_time". This
                // clock counts from boot and ignores changes to the wall clock.
                manager.setValue("last_pin_unlocked_time", SystemClock.elapsedRealtime());
                // A blank mClassName, the default when no argument was passed, does not match and
                // falls through to the trip list.
                if (mClassName.equalsIgnoreCase(MapDetailsViewFragment.class.getSimpleName())) {
                    // Pops this PIN screen off the activity's fragment back stack to reveal the
                    // map details screen, then tells the activity which fragment is now current.
                    mContext.getFragmentManager().popBackStack();
                    BaseActivity baseActivity = (BaseActivity) mContext;
                    baseActivity.setCurrentBaseFragment(MapDetailsViewFragment.class);
                } else {
                    changeContentFragment(MyTripsFragment.class, null, false);
                }
                break;
            default:
                break;
        }

    }

    /**
     * Hides the soft keyboard for the focused view. It does nothing when no view has focus, since
     * there is then no window token to pass.
     */
    public void hideKeyboard() {
        // Check if no view has focus:
        InputMethodManager inputManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        View focusedView = mContext.getCurrentFocus();
        if (focusedView != null) {
            inputManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
        }

    }

    /**
     * Completes the fingerprint flow started by callFingerPrintAuthenticationSetUp. The result
     * comes through two default shared preference flags, not the result intent: used and not
     * cancelled unlocks, and cancelled opens the keyboard for PIN entry. When neither flag is set,
     * the screen stays as it is.
     */
    @Override
    public void onActivityResult(final int requestCode, int resultCode, final Intent data) {

        try {
            super.onActivityResult(requestCode, resultCode, data);

            if (requestCode != FINGERPRINT_REQUESTCODE) {
                return;
            }

            boolean isValidFingerPrint = PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean("fingerprint_authentication_used", false);
            boolean isCancelled = PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean("fingerprint_authentication_cancelled", false);
            if (!isCancelled && isValidFingerPrint) {
                switchToBottomFragment(1);
            }
            if (isCancelled)
                showInputMethod();
            // Both flags are reset after every fingerprint result, so a stale success cannot
            // unlock on a later return. commit writes synchronously before the method ends.
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(mContext).edit();
            editor.putBoolean("fingerprint_authentication_cancelled", false);
            editor.putBoolean("fingerprint_authentication_used", false);

            editor.commit();

        } catch (Exception e) {
            GSLogger.savePseudoLog("EnterPinInsideFragment ", "Exception onActivityResult ", "Inside onActivityResult() Exception method " + e.getMessage(),false);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Keeps the activity rather than the passed context, because later code needs an Activity
        // for runOnUiThread, permission requests and getCurrentFocus.
        mContext = this.getActivity();
    }

    /**
     * Checks the typed PIN. Fewer than four characters shows an alert and returns without clearing
     * the view, and a match on an unlocked account resets the count and unlocks. Otherwise the
     * count rises, and the fifth miss sets the lock; once locked, even the correct PIN is refused.
     */
    public void onContinueButtonClicked() {
        TDAnalytics tdAnalytics = new TDAnalytics();
        pin = evPin.getText().toString();
        // Holds the PIN saved under "pref_pin", which the typed text is compared against.
        String enteredPin = PrefManager.readPrefString("pref_pin");

        if (pin.length() < 4) {
            GSAlert.showAlert(mContext, "", getResources().getString(R.string.message_pin_length));
            return;
        } else {
            if (!(PrefManager.readPrefBoolean("Account_Lock", false)) && pin.equals(enteredPin)) {
                tdAnalytics.trackEvent(AnalyticsConstants.sendSuccessPinTags(true));
                PrefManager.savePrefInt("pin_attempts", 0);
                PrefManager.savePrefBoolean("Account_Lock", false);
                mNoOfAttempts = 0;
                switchToBottomFragment(1);
            } else {
                tdAnalytics.trackEvent(AnalyticsConstants.sendSuccessPinTags(false));
                // For example, after 4 earlier misses the count becomes 5, the banner shows 5 of
                // 5, and because 5 > 4 the lock is set just below. Any further entry then goes to
                // the else branch.
                if (!(PrefManager.readPrefBoolean("Account_Lock", false)) && mNoOfAttempts <= 4) {
                    hideKeyboard();
                    // The pre-increment saves the new count, so the banner text and the preference
                    // agree.
                    PrefManager.savePrefInt("pin_attempts", ++mNoOfAttempts);
                    llPaaswordWrongLayout.setVisibility(View.VISIBLE);
                    String mText = String.format(getResources().getString(R.string.layout_enter_pin_error_pin__alert_text), mNoOfAttempts, 5);
                    tvPaaswordWrongAlertText.setText(mText);
                    // The focus event makes a screen reader announce the updated warning.
                    tvPaaswordWrongAlertText.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
                    // Account_Lock had to be false to enter this branch, so only the count passing
                    // 4 sets the lock here.
                    if ((PrefManager.readPrefBoolean("Account_Lock", false) || mNoOfAttempts > 4)) {
                        hideKeyboard();
                        PrefManager.savePrefBoolean("Account_Lock", true);
                        //Pin Locking service
                        if (!(PrefManager.readPrefBoolean("Account_Lock_Service_Success", false)))
                            executeAccountLockService();

                    }
                } else {
                    // Reached when the account is already locked or the count is above 4. It shows
                    // the exhausted-attempts alert, keeps the lock set, and retries the lock
                    // report if it has not yet succeeded.
                    hideKeyboard();
                    GSAlert.showAlert(mContext, "", getResources().getString(R.string.pin_attempts_completed_text));
                    PrefManager.savePrefBoolean("Account_Lock", true);
                    //Pin locking service
                    if (!(PrefManager.readPrefBoolean("Account_Lock_Service_Success", false)))
                        executeAccountLockService();
                }
            }
        }
        // Clears the entry after every checked attempt, right or wrong, so the next PIN starts
        // empty.
        evPin.setText("");


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The toolbar is set before inflation; mContext is already available because onAttach runs
        // first.
        setToolbar();
        View view = inflater.inflate(R.layout.fragment_enter_pin_inside, container, false);
        // This field is what the lock service's failure callbacks use for their analytics events.
        tdAnalytics = new TDAnalytics();
        return getCompleteView(view);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The keyboard is hidden on both pause and stop so it does not stay open over the next
        // screen.
        hideKeyboard();
    }

    @Override
    public void onResume() {
        super.onResume();

        GuiUtils.getScoresOfTrips(mContext);
    }


    @Override
    public void onStop() {
        super.onStop();
        hideKeyboard();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Arguments are optional; without them mClassName stays empty and an unlock goes to the
        // trip list.
        if (getArguments() != null) {
            mClassName = getArguments().getString("className", "");
        }
        // Each counter defaults to 0 when its preference was never saved.
        mNoOfAttempts = PrefManager.readPrefInt(mContext, "pin_attempts", 0);
        mOTPTotal = PrefManager.readPrefInt(mContext, "otp_pin_total", 0);
        mNoOfOTPAttempts = PrefManager.readPrefInt(mContext, "otp_pin_attempts", 0);
        mResendNoOfAttempts = PrefManager.readPrefInt(mContext, "resend_otp_attempts", 0);
        mResendTotal = PrefManager.readPrefInt(mContext, "otp_resend_attempts", 0);
        ll_enterPinInside = (RelativeLayout) view.findViewById(R.id.ll_enterPinInside);
        llPaaswordWrongLayout = (LinearLayout) view.findViewById(R.id.llPaaswordWrongLayout);
        tvPaaswordWrongAlertText = (CustomTextView) view.findViewById(R.id.tvPaaswordWrongAlertText);
        evPin = (PinEntryView) view.findViewById(R.id.ev_enter_pin);
        tvForgotPasswd = (CustomTextView) view.findViewById(R.id.cvForgotPinLabel);

        // Restores the wrong-attempt banner from the saved count, formatted against a fixed total
        // of 5.
        if (mNoOfAttempts > 0) {
            llPaaswordWrongLayout.setVisibility(View.VISIBLE);
            String mText = String.format(getResources().getString(R.string.layout_enter_pin_error_pin__alert_text), mNoOfAttempts, 5);
            tvPaaswordWrongAlertText.setText(mText);
            tvPaaswordWrongAlertText.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
        }
        int currentapiVersion = Build.VERSION.SDK_INT;
        // Fingerprint is offered only when the device supports it, the user enabled it in settings
        // and the account is not locked. If fingerprint is enabled but the account is locked,
        // neither the fingerprint screen nor the keyboard is shown. Every other case opens the
        // keyboard for PIN entry.
        if (BuildSettingsUtils.isFingerprintAuthAvailable(mContext)) {
            boolean isFingerPrintEnabled = PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean("fingerprint_enabled_for_settings", false);
            if (isFingerPrintEnabled) {
                if (!(PrefManager.readPrefBoolean("Account_Lock", false)))
                    callFingerPrintAuthenticationSetUp();
            } else {
                showInputMethod();
            }
        } else {
            showInputMethod();
        }

        ll_enterPinInside.setVisibility(View.VISIBLE);

        // Fires when the view reports a complete PIN. Submission waits one second and runs only if
        // the text still equals that PIN, so editing during the delay, or a manual continue that
        // already cleared the view, stops a second check.
        evPin.setOnPinEnteredListener(new PinEntryView.OnPinEnteredListener() {
            @Override
            public void onPinEntered(final String str) {

                // A Handler created without a looper binds to the current thread's looper, here
                // the main thread, so the delayed check runs on the UI thread.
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
                ClickGuard.onClickEnter(v);
                try {
                    // Flips the state and then redraws, so the label, icon and digits match the
                    // new value.
                    bShownPassword = !bShownPassword;
                    refreshPinEditText();

                } finally {
                    ClickGuard.onClickExit();
                }
            }
        });


        view.findViewById(R.id.lv_continue).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ClickGuard.onClickEnter(v);
                try {
                    onContinueButtonClicked();

                } finally {
                    ClickGuard.onClickExit();
                }
            }
        });

        evPin.setText("");
        // This is the same view as tvForgotPasswd; what it does depends on the user type read
        // next.
        TextView textView = (TextView) view.findViewById(R.id.cvForgotPinLabel);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        String user_type = PrefManager.readPrefString("usertype_from_server");
        String OtpEmailId = new PreferencesManager(mContext).getStringValue("pref_email");
        // The masked address is built once here, so the dialog shows the email saved when the
        // screen was created.
        String mEmail = formatEmail(OtpEmailId);
        String alertStringText = String.format(getResources().getString(R.string.otp_alert_dialog_desc), mEmail);
        // For the "TBB" user type the link places a phone call instead of offering an OTP reset;
        // every other type uses the OTP flow below.
        if ("TBB".equalsIgnoreCase(user_type)) {
            // Html.fromHtml with a mode flag exists from API 24 (N); older devices use the
            // single-argument form.
            if (currentapiVersion >= Build.VERSION_CODES.N) {
                textView.setText(Html.fromHtml(getResources().getString(R.string.forgot_pin), Html.FROM_HTML_MODE_LEGACY));
                textView.setTextColor(ContextCompat.getColor(mContext, R.color.content_text_color));
                textView.setGravity(Gravity.CENTER);
                textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);

            } else {
                textView.setText(Html.fromHtml(getResources().getString(R.string.forgot_pin)));
                textView.setTextColor(ContextCompat.getColor(mContext, R.color.content_text_color));
                textView.setGravity(Gravity.CENTER);
                textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            }
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setContentDescription(getResources().getString(R.string.forgot_pin_content_description));
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    ClickGuard.onClickEnter(v);
                    try {

                        // ACTION_CALL dials directly and needs CALL_PHONE. Without the grant, the
                        // code requests it with request code 5 and places no call, so the user
                        // must tap again after granting.
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:1-555-010-0100"));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_DENIED) {
                            //Get permission
                            ActivityCompat.requestPermissions(mContext, new String[]{Manifest.permission.CALL_PHONE}, 5);
                        } else {
                            //Already have permission
                            startActivity(intent);
                        }

                    } finally {
                        ClickGuard.onClickExit();
                    }
                }
            });

        } else {
            // Plain underlined text serves as the OTP reset link.
            textView.setText(mContext.getResources().getString(R.string.forgot_your_pin));
            textView.setPaintFlags(textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickGuard.onClickEnter(v);
                    try {

                        try {
                            // OTP verify attempts are checked before resend attempts, so when both
                            // are exhausted the verify-limit alert is the one shown.
                            if (mNoOfOTPAttempts >= (mOTPTotal)) {
                                GSAlert.showAlert(mContext, null, getResources().getString(R.string.account_locked_text)).show();
                            } else if (mResendNoOfAttempts >= (mResendTotal)) {
                                GSAlert.showAlert(mContext, "", getResources().getString(R.string.account_resend_locked_text));
                            } else {


                                // The confirmation shows the masked email. OK sets both navigation
                                // flags to mark that the OTP flow started from this PIN page and
                                // then sends the code; cancel leaves the screen through
                                // onBackPressed.
                                GSAlert.showAlertWithCancelOption(mContext, "", alertStringText, new AlertDialogInterFaceWithMultipleOption() {
                                    @Override
                                    public void OkPressed() {
                                        GuiConstants.FROM_TRIPS_PIN_PAGE = true;
                                        GuiConstants.FROM_SETTINGS_PAGE = false;
                                        OtpSendService();
                                    }

                                    @Override
                                    public void oncancelled() {

                                        onBackPressed();

                                    }
                                }).show();
                            }
                        } catch (Exception e) {
                            if (e.getMessage() != null)
                                GSLogger.savePseudoLog("EnterPinInsideFragment", "onViewCreated","Forgot pin clicked Exception showAlertWithCancelable= "+e.getMessage(),false);
                            else
                                GSLogger.savePseudoLog("EnterPinInsideFragment", "onViewCreated","Forgot pin clicked Exception showAlertWithCancelable= null message",false);
                        }
                    } finally {
                        ClickGuard.onClickExit();
                    }
                }
            });
        }


        // Reads the entered digits out to accessibility services when digits are shown
        ViewCompat.setAccessibilityDelegate(evPin, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                // Removing the click action and clickable state stops screen readers from
                // announcing the PIN view as a button.
                info.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
                info.setClickable(false);
                String pin = evPin.getText().toString();

                if (pin != null && pin.length() > 0) {
                    String p1 = "";
                    String p2 = "";
                    String p3 = "";
                    String p4 = "";
                    // Copies up to the first four characters into p1 to p4. Unfilled slots stay
                    // empty, and characters past the fourth are not announced; for example, "12"
                    // gives p1 "1", p2 "2" and two empty slots at the end of the description.
                    for (int iCont = 0; iCont < pin.length(); iCont++) {
                        if (iCont == 0) {
                            p1 = String.valueOf(pin.charAt(0));
                        } else if (iCont == 1) {
                            p2 = String.valueOf(pin.charAt(1));
                        } else if (iCont == 2) {
                            p3 = String.valueOf(pin.charAt(2));
                        } else if (iCont == 3) {
                            p4 = String.valueOf(pin.charAt(3));
                        }
                    }
                    // With digits hidden, only the count is announced, so three typed digits
                    // become "3 digits entered".
                    if (!bShownPassword) {
                        info.setContentDescription("Pin is,  " + pin.length() + " digits entered");
                    } else {
                        // Both branches set the same description; the Samsung branch also writes a
                        // log entry.
                        if (Build.MANUFACTURER.equalsIgnoreCase("samsung")) {
                            info.setContentDescription("Pin is,  " + p1 + ", " + p2 + ", " + p3 + ", " + p4);
                            GSLogger.savePseudoLog("EnterPinInsideFragment", "onInitializeAccessibilityNodeInfo","samsung",false);

                        } else {
                            info.setContentDescription("Pin is,  " + p1 + ", " + p2 + ", " + p3 + ", " + p4);
                        }
                    }

                } else {
                    // An empty PIN gets a hint string instead of a content description.
                    info.setHintText(mContext.getString(R.string.pinEntry));
                }

            }

            // This override and the next only pass through to the default delegate behaviour.
            @Override
            public boolean performAccessibilityAction(View v, int action, Bundle args) {
                return super.performAccessibilityAction(v, action, args);
            }

            @Override
            public void sendAccessibilityEvent(View host, int eventType) {
                super.sendAccessibilityEvent(host, eventType);
            }
        });
    }

    /**
     * Uses toggleSoftInput with SHOW_FORCED so the keyboard appears even when no editor has focus.
     * It is used whenever PIN entry is the active path.
     */
    public void showInputMethod() {
        InputMethodManager inputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                InputMethodManager.HIDE_IMPLICIT_ONLY);


    }

    /**
     * Launches the fingerprint screen, marking "Secured_area" as the accessed area; its result
     * comes back to onActivityResult under FINGERPRINT_REQUESTCODE.
     */
    private void callFingerPrintAuthenticationSetUp() {
        Intent intent = new Intent(mContext, FingerPrintActivity.class).putExtra("fingerprint_accessed_area", "Secured_area");
        startActivityForResult(intent, FINGERPRINT_REQUESTCODE);

    }

}
