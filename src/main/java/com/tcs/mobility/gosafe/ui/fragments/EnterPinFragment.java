/*
 * Runs the PIN sign-in screen: it collects a PIN, sends it to the PIN authentication service, and
 * on success chains an auth-code request, an optional recent-trip restore, credential saving, and
 * tips, badges and FAQ loading. It then offers fingerprint enrolment before opening the home
 * screen or LinkPhoneFragment. The forgot-PIN link either dials support (user type "TBB") or,
 * within OTP limits read from preferences, sends an OTP and opens OTPFragment. mContext is set in
 * onAttach and is used by nearly every step, so the fragment must stay attached while callbacks
 * arrive. The pin field is set on submit and read again by saveCredentials and getAuthCode.
 */
package com.tcs.mobility.gosafe.ui.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.balysv.materialripple.MaterialRippleLayout;
import com.tcs.mobility.gosafe.analytics.AnalyticsConstants;
import com.tcs.mobility.gosafe.framework.database.DbEngine;
import com.tcs.mobility.gosafe.framework.datamodel.UserBean;
import com.tcs.mobility.gosafe.framework.utils.FrameworkUtils;
import com.tcs.mobility.gosafe.framework.webservices.AuthCodeService;
import com.tcs.mobility.gosafe.framework.webservices.GetRecentTripsIDsService;
import com.tcs.mobility.gosafe.framework.webservices.OTPSendService;
import com.tcs.mobility.gosafe.framework.webservices.PinauthenticateService;
import com.tcs.mobility.gosafe.framework.webservices.TipsGetAllService;
import com.tcs.mobility.gosafe.framework.webservices.requestmodels.OTPSendRequest;
import com.tcs.mobility.gosafe.framework.webservices.requestmodels.PinAuthenticateRequest;
import com.tcs.mobility.gosafe.framework.webservices.responsemodels.GenericResponse;
import com.tcs.mobility.gosafe.framework.webservices.responsemodels.PinAuthenticateResponse;
import com.tcs.mobility.gosafe.framework.webservices.responsemodels.TipsGetAllResponse;
import com.tcs.mobility.gosafe.logs.GSLogger;
import com.tcs.mobility.gosafe.ui.R;
import com.tcs.mobility.gosafe.ui.core.BaseFragment;
import com.tcs.mobility.gosafe.ui.customviews.CustomTextView;
import com.tcs.mobility.gosafe.ui.customviews.GSAlert;
import com.tcs.mobility.gosafe.ui.customviews.PinEntryView;
import com.tcs.mobility.gosafe.ui.ensighten.TDAnalytics;
import com.tcs.mobility.gosafe.ui.fingerscan.FingerPrintActivity;
import com.tcs.mobility.gosafe.ui.interfaces.AlertDialogInterFaceWithMultipleOption;
import com.tcs.mobility.gosafe.ui.interfaces.AlertDialogInterface;
import com.tcs.mobility.gosafe.ui.utils.BuildSettingsUtils;
import com.tcs.mobility.gosafe.ui.utils.GSBuildSettings;
import com.tcs.mobility.gosafe.ui.utils.GuiConstants;
import com.tcs.mobility.gosafe.ui.utils.GuiUtils;
import com.tcs.mobility.gosafe.ui.utils.PrefManager;
import com.tcs.mobility.gosafe.ui.utils.SessionManager;
import com.tcs.mobility.gosafe.ui.utils.Utils;
import com.tcs.mobility.gosafe.utilities.GSUtil;
import com.tcs.mobility.gosafe.utilities.PreferencesManager;

import instrumentation.ClickGuard;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * Network callbacks post back through mContext.runOnUiThread before touching views, and each path
 * that ends the flow calls hideProgressBar to undo the showProgressBar done before a request.
 */
public class EnterPinFragment extends BaseFragment {

    /**
     * Request code passed to startActivityForResult when FingerPrintActivity is opened from the
     * enrolment dialog.
     */
    private static final int FINGERPRINT_REQUESTCODE = 1000;
    private ImageView ivShowdigits;
    private TextView tvShowDigits;
    private PinEntryView evPin;
    /**
     * True while digits are visible; refreshPinEditText and the accessibility delegate both branch
     * on it.
     */
    private boolean bShownPassword;
    private MaterialRippleLayout continueBtn;
    private LinearLayout llPaaswordWrongLayout;
    private CustomTextView tvPaaswordWrongAlertText;
    /**
     * Host activity captured in onAttach; used for resources, preferences, dialogs and UI-thread
     * posting.
     */
    private Activity mContext;
    /**
     * Failed-attempt count reported by the server on error code LOG009, parsed from its string
     * form.
     */
    private int mNoOfAttempts;
    /**
     * OTP attempt count and limit are read once in onViewCreated; forgot-PIN shows the locked
     * alert when attempts >= total, so with both at their default 0 it is locked (0 >= 0).
     */
    private int mNoOfOTPAttempts;
    private int mOTPTotal;
    /**
     * Time of the last accepted continue tap, in elapsedRealtime milliseconds, for the 1300 ms
     * debounce.
     */
    private long mLastClickTime = 0;
    private TextView alreadyHaveOTP;
    /**
     * Resend count and limit work like the OTP pair; the count is incremented and persisted after
     * each successful OTP send.
     */
    private int mResendNoOfAttempts;
    private int mResendTotal;
    private TDAnalytics tdAnalytics;
    private int webServiceCount = 0;
    /**
     * PIN text from the latest submit; saveCredentials stores it and getAuthCode sends it as the
     * password.
     */
    String pin;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_enter_pin, container, false);
        tdAnalytics =new TDAnalytics();
        return getCompleteView(view);
    }

    /**
     * Digits start hidden; nothing here restores the flag from saved state.
     */
    public EnterPinFragment() {
        bShownPassword = false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        showNavigationUpIcon(true, false);
        // Needs mContext, which onAttach sets before this callback runs.
        setToolbarTitle(mContext.getResources().getString(R.string.enter_your_pin));

        evPin = (PinEntryView) view.findViewById(R.id.ev_enter_pin);
        // Fires when PinEntryView reports a finished entry and submits straight away, bypassing
        // the continue button's debounce.
        evPin.setOnPinEnteredListener(new PinEntryView.OnPinEnteredListener() {

            @Override
            public void onPinEntered(String str) {
                onContinueButtonClicked();
            }
        });

        tvShowDigits = (TextView) view.findViewById(R.id.tv_show_digits);
        ivShowdigits = (ImageView) view.findViewById(R.id.iv_showdigits);
        // Counters come from preferences with 0 as the default, so a missing limit makes the
        // matching check below treat the user as locked.
        mNoOfOTPAttempts = PrefManager.readPrefInt(mContext, "otp_pin_attempts", 0);
        mOTPTotal = PrefManager.readPrefInt(mContext, "otp_pin_total", 0);
        mResendNoOfAttempts = PrefManager.readPrefInt(mContext, "resend_otp_attempts", 0);
        mResendTotal = PrefManager.readPrefInt(mContext, "otp_resend_attempts", 0);
        // Each click handler pairs ClickGuard.guard with a release in finally, so the guard is
        // released even if the body throws.
        view.findViewById(R.id.lv_show_digits).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickGuard.guard(v);
                try {
                    bShownPassword = !bShownPassword;
                    refreshPinEditText();
                    // After the toggle, focus and selection events prompt accessibility services
                    // to re-read the node description, which now shows or hides the digits.
                    evPin.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
                    evPin.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED);
                } finally {
                    ClickGuard.release();
                }
            }
        });

        TextView forgotPin = (TextView) view.findViewById(R.id.forgot_pin);

        String userType = PrefManager.readPrefString("usertype_from_server");
        String emailMasked;
        // The alert text is built once with the masked stored email; a later change to the stored
        // email is not reflected until the view is recreated.
        emailMasked = formatEmail(new PreferencesManager(mContext).getStringValue("pref_email"));
        final String alertStringText = String.format(getResources().getString(R.string.otp_alert_dialog_desc), emailMasked);

        // Compared case-insensitively; every other user type, including an empty one, takes the
        // OTP branch below.
        if ("TBB".equalsIgnoreCase(userType)) {
            // API 24+ uses the flag-taking fromHtml overload and older releases use the
            // single-argument form; styling is the same in both branches.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                forgotPin.setText(Html.fromHtml(getResources().getString(R.string.forgot_pin), Html.FROM_HTML_MODE_LEGACY));
                forgotPin.setTextColor(ContextCompat.getColor(mContext,R.color.content_text_color));
                forgotPin.setGravity(Gravity.CENTER);
                forgotPin.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            }
            else
            {
                forgotPin.setText(Html.fromHtml(getResources().getString(R.string.forgot_pin)));
                forgotPin.setTextColor(ContextCompat.getColor(mContext,R.color.content_text_color));
                forgotPin.setGravity(Gravity.CENTER);
                forgotPin.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            }
            forgotPin.setMovementMethod(LinkMovementMethod.getInstance());
            forgotPin.setContentDescription(getResources().getString(R.string.forgot_pin_content_description));
            forgotPin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickGuard.guard(v);
                    try{
                    // ACTION_CALL places the call directly instead of opening the dialer, which is
                    // why CALL_PHONE is checked first.
                    Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + GuiConstants.CUSTOMER_SUPPORT_NUMBER));
                    callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // -1 equals PackageManager.PERMISSION_DENIED; in that case this tap only
                    // requests the permission with request code 5 and does not start the call.
                    if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) == -1) {
                        ActivityCompat.requestPermissions(mContext, new String[]{Manifest.permission.CALL_PHONE}, 5);
                    } else {
                        startActivity(callIntent);
                    }
                    }finally {
                        ClickGuard.release();
                    }
                }
            });

        } else {
            forgotPin.setText(mContext.getResources().getString(R.string.forgot_your_pin));
            forgotPin.setPaintFlags(forgotPin.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            forgotPin.setMovementMethod(LinkMovementMethod.getInstance());
            forgotPin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickGuard.guard(v);
                    try {
                        try {
                            // Worked case: attempts 3 and total 3 show the locked alert; attempts
                            // 2 and total 3 go on to the resend check.
                            if (mNoOfOTPAttempts >= mOTPTotal) {
                                GSAlert.showAlert(mContext, null, getResources().getString(R.string.account_locked_text)).show();
                            } else {

                                // Same comparison for resends; only when both limits have room is
                                // the confirmation dialog shown.
                                if (mResendNoOfAttempts >= mResendTotal) {
                                    GSAlert.showAlert(mContext, "",
                                            getResources().getString(R.string.account_resend_locked_text));
                                } else {
                                    GSAlert.showAlertWithCancelOption(mContext, "", alertStringText, new AlertDialogInterFaceWithMultipleOption() {
                                        @Override
                                        public void OkPressed() {
                                            // Clears both shared GuiConstants flags before the OTP
                                            // request is made.
                                            GuiConstants.FROM_SETTINGS_PAGE = GuiConstants.FROM_TRIPS_PIN_PAGE = false;
                                            OtpSendService();
                                        }

                                        @Override
                                        public void oncancelled() {
                                            // Cancelling the OTP confirmation leaves this screen
                                            // through the host's back handling.
                                            onBackPressed();
                                        }
                                    }).show();
                                }
                            }
                        } catch (Exception e) {
                            // Any exception while building the alerts is logged and swallowed so
                            // the tap cannot crash the screen; a null message gets a placeholder
                            // log line.
                            if (e.getMessage() != null) {
                                GSLogger.savePseudoLog("EnterPinFragment", "onViewCreated", "Forgot pin clicked Exception showAlertWithCancelable= " + e.getMessage(), false);
                            } else {
                                GSLogger.savePseudoLog("EnterPinFragment", "onViewCreated", "Forgot pin clicked Exception showAlertWithCancelable= null message", false);
                            }
                        }
                    } finally {
                        ClickGuard.release();
                    }
                }
            });
        }
        llPaaswordWrongLayout = (LinearLayout) view.findViewById(R.id.llPaaswordWrongLayout);
        tvPaaswordWrongAlertText = (CustomTextView) view.findViewById(R.id.tvPaaswordWrongAlertText);
        continueBtn = (MaterialRippleLayout) view.findViewById(R.id.lv_continue);
        continueBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickGuard.guard(v);
                try {
                    // Debounce example: with the last accepted tap at 10000 ms, a tap at 11000
                    // (gap 1000) is ignored and one at 11400 (gap 1400) is accepted; ignored taps
                    // do not move mLastClickTime.
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1300) {
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();
                    onContinueButtonClicked();
                } finally {
                    ClickGuard.release();
                }
            }

        });

        // The field is cleared on every view creation, and toggleSoftInput then flips the keyboard
        // state rather than forcing it open.
        evPin.setText("");
        showInputMethod();

        // Replaces the screen-reader description of the PIN field so it reports either the digit
        // count or the digits one by one, depending on bShownPassword.
        ViewCompat.setAccessibilityDelegate(evPin, new AccessibilityDelegateCompat() {


            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {

                super.onInitializeAccessibilityNodeInfo(host, info);
                // Removing the click action and clickability stops screen readers from announcing
                // the field as a button.
                info.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
                info.setClickable(false);
                String pinNumbers = evPin.getText().toString();
                if (pinNumbers != null) {
                    if (pinNumbers.length() > 0) {

                        String onePinNumber = "";
                        String twoPinNumber = "";
                        String threePinNumber = "";
                        String fourPinNumber = "";

                        // Copies at most the first four characters into separate slots; characters
                        // past the fourth are ignored and missing positions stay empty strings.
                        for (int i = 0; i < pinNumbers.length(); i++) {
                            if (i == 0) {
                                onePinNumber = String.valueOf(pinNumbers.charAt(0));
                            } else if (i == 1) {
                                twoPinNumber = String.valueOf(pinNumbers.charAt(1));
                            } else if (i == 2) {
                                threePinNumber = String.valueOf(pinNumbers.charAt(2));
                            } else if (i == 3) {
                                fourPinNumber = String.valueOf(pinNumbers.charAt(3));
                            }
                        }
                        // Hidden mode reports only the length, for example "12" gives "Pin is,  2
                        // digits entered".
                        if (!bShownPassword) {
                            String finalPinNumbers = "Pin is,  ";
                            finalPinNumbers += pinNumbers.length() + " digits entered";
                            info.setContentDescription(finalPinNumbers);
                        } else if (Build.MANUFACTURER.equalsIgnoreCase("samsung")) {

                            String finalPinNumbers = "Pin is,  ";
                            finalPinNumbers += onePinNumber + ", " + twoPinNumber + ", " + threePinNumber + ", " + fourPinNumber;
                            info.setContentDescription(finalPinNumbers);
                            GSLogger.savePseudoLog("EnterPinFragment", "onInitializeAccessibilityNodeInfo", "samsung", false);

                        } else {
                            String finalPinNumbers = "Pin is,  ";
                            finalPinNumbers += onePinNumber + ", " + twoPinNumber + ", " + threePinNumber + ", " + fourPinNumber;
                            info.setContentDescription(finalPinNumbers);
                        }

                    } else {
                        // An empty field gets hint text instead of a description.
                        info.setHintText(mContext.getString(R.string.pinEntry));
                    }
                } else {
                    info.setHintText(mContext.getString(R.string.pinEntry));
                }
            }

            // Both overrides pass through to the default delegate behaviour unchanged.
            public boolean performAccessibilityAction(View host, int action, Bundle args) {
                return super.performAccessibilityAction(host, action, args);
            }

            public void sendAccessibilityEvent(View host, int eventType) {
                super.sendAccessibilityEvent(host, eventType);
            }


        });
    }

    /**
     * Builds the authentication request before validating length, so a rejected short PIN still
     * updates the last-updated timestamp and the request is discarded.
     */
    public void onContinueButtonClicked() {
        this.updateDateTimeInPreference();
        PinAuthenticateRequest pinAuthenticateRequest = new PinAuthenticateRequest();
        pinAuthenticateRequest.setUniqueId((PrefManager.readPrefString("pref_email")));
        pinAuthenticateRequest.setLoginSource("android");
        // An empty stored push token is replaced by the literal "NoDeviceToken" so the request
        // always carries a value.
        if(PreferencesManager.getInstance().getStringValue("token").equals("")){
            pinAuthenticateRequest.setPushTokenId("NoDeviceToken");
        }
        else {
            pinAuthenticateRequest.setPushTokenId(PreferencesManager.getInstance().getStringValue("token"));
        }
        pinAuthenticateRequest.setLoginTime(GuiUtils.getCurrentTime());
        pinAuthenticateRequest.setPassword(evPin.getText().toString());
        // Device-update flag comes from the "accepted" preference, false when absent.
        pinAuthenticateRequest.setUpdateDevice(PrefManager.readPrefBoolean("accepted", false));
        pinAuthenticateRequest.setDeviceId(FrameworkUtils.getAndroidId(mContext));
        // Stored in the field before validation; later steps read it after this method returns.
        pin = evPin.getText().toString();
        // Only a minimum of four characters is enforced here; a shorter entry shows an alert and
        // sends nothing.
        if (pin.length() < 4) {
            GSAlert.showAlert(mContext, "", getResources().getString(R.string.message_pin_length));
        } else {
            // Keyboard is hidden and progress shown before the call; every result path of the
            // service is expected to hide it again.
            hideKeyboard();
            showProgressBar();
            executePinAuthenticateService(pinAuthenticateRequest);
        }
    }


    public void hideKeyboard() {
        GuiUtils.hideSoftKeyboard(mContext);
    }

    /**
     * Leaves the screen through the host activity's back handling; used when the server reports
     * the PIN as locked.
     */
    public void invokeLoginActivity() {
        mContext.onBackPressed();
    }

    public void showInputMethod() {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stores the hosting activity rather than the context argument, since later code needs
        // Activity methods such as runOnUiThread and finish.
        mContext = getActivity();
    }

    /**
     * Sends the PIN request and routes its three outcomes: success starts the auth-code chain, a
     * server error shows attempt or lock messages, and a transport failure shows a generic alert.
     */
    private void executePinAuthenticateService(PinAuthenticateRequest request) {

        PinauthenticateService service = new PinauthenticateService(mContext, new PinauthenticateService.PinauthenticateInterface() {

            @Override
            public void onPinAuthenticateComplete(final PinAuthenticateResponse bean) {
                try {
                    // A null response only clears the PIN field; no further step of the sign-in
                    // chain runs.
                    if (bean != null && !bean.equals("")) {
                        new TDAnalytics().trackEvent(AnalyticsConstants.sendSuccessPinTags(true));
                        Context context = mContext.getApplicationContext();
                        // The response is mapped to a UserBean with the application context so the
                        // bean does not hold the activity.
                        UserBean userBean = Utils.getUserBeanFromResponseBean(context, bean);
                        GSBuildSettings.initializeAppSettings(context);
                        boolean isEnrolled = false;
                        DbEngine dbEngine = DbEngine.getInstance(context);
                        // Enrolment decides later whether the user row is inserted and whether
                        // recent trip IDs are fetched.
                        isEnrolled = dbEngine.checkIfUserIsEnrolled(userBean.getMembershipId());

                        // EULA version fetch and store
                        String eulaVersionFromPinResponse = bean.getConfigDetails().getGenericDetails().getEulaVersion();
                        PreferencesManager mPreferencesManager = new PreferencesManager(mContext);
                        // Current App version
                        mPreferencesManager.setStringValue("currentAppVersion", bean.getConfigDetails().getGenericDetails().getAppVersion());
                        PreferencesManager preferencesManager = new PreferencesManager(mContext);

                        // EULA handling: if the stored accepted version is "3" and the response
                        // says "4", the latest version becomes "4" and eulaAccepted is reset to 0;
                        // a response of "3" changes nothing.
                        if (eulaVersionFromPinResponse != null && eulaVersionFromPinResponse.length() > 0) {

                            GSLogger.savePseudoLog("Terms and Conditions acceptance service ", "", "Received Terms and Condition version " + eulaVersionFromPinResponse, false);

                            String eulaLatestAcceptedVersion = preferencesManager.getStringValue("eulaLatestAcceptedVersion");
                            if (!eulaVersionFromPinResponse.equals(eulaLatestAcceptedVersion)) {
                                preferencesManager.setStringValue("eulaLatestVersion", eulaVersionFromPinResponse);
                                preferencesManager.setValue("eulaAccepted", 0L);
                                GSLogger.savePseudoLog("Terms and Conditions acceptance service ", "", "Accepted Terms and Condition version " + eulaVersionFromPinResponse, false);
                            }
                        }
                        // Any null along this getter chain throws NullPointerException, which the
                        // generic catch turns into a server-error alert.
                        bean.getConfigDetails().getDrivingEngineDetails();
                        final long expiryDate = bean.getExpiryDate();
                        // Hands off to the auth-code request, which continues the chain; the
                        // progress bar stays visible meanwhile.
                        getAuthCode(expiryDate, mContext, userBean, isEnrolled);
                    } else {
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                evPin.setText("");
                            }
                        });
                    }
                } catch (IllegalStateException e) {
                    // Both catch blocks recover the same way on the UI thread: hide progress,
                    // clear the field and show the server-error alert.
                    mContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideProgressBar();
                            evPin.setText("");
                            GSAlert.showAlert(mContext, "", evPin.getContext().getResources().
                                    getString(R.string.server_error));
                        }
                    });
                    GSLogger.savePseudoLog("EnterPinFragment ", "onTNCFetchComplete  ", "Inside onTNCFetchComplete() Exception method " + e.getMessage(), false);
                } catch (Exception e) {
                    mContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideProgressBar();
                            evPin.setText("");
                            GSAlert.showAlert(mContext, "", evPin.getContext().getResources().
                                    getString(R.string.server_error));
                        }
                    });
                    GSLogger.savePseudoLog("EnterPinFragment ", "onTNCFetchComplete  ", "Inside onTNCFetchComplete() Exception method e" + e.getMessage(), false);
                }
            }

            @Override
            public void onPinAuthenticateError(final String errorTitle, final String errorMessage, final String errorCode, final String numberOfAttemps, final PinAuthenticateResponse bean) {

                // UI work is posted to the main thread; the analytics and logging after this block
                // run on the calling thread.
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            hideProgressBar();
                            evPin.setText("");
                                new TDAnalytics().trackEvent(AnalyticsConstants.sendSuccessPinTags(false));

                            // LOG009 is treated as a wrong PIN; a non-numeric attempt count throws
                            // NumberFormatException, which the catch below handles by clearing the
                            // field.
                            if (errorCode != null && "LOG009".equalsIgnoreCase(errorCode)) {
                                mNoOfAttempts = Integer.parseInt(numberOfAttemps);
                                llPaaswordWrongLayout.setVisibility(View.VISIBLE);
                                // The message is formatted with the server's attempt count and a
                                // fixed total of 5, for example 3 and 5.
                                String text1 = String.format(
                                        EnterPinFragment.this.getResources().getString(
                                                R.string.layout_enter_pin_error_pin__alert_text), mNoOfAttempts,5);
                                tvPaaswordWrongAlertText.setText(text1);
                                tvPaaswordWrongAlertText.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);

                                // The exhausted alert appears when the Account_Lock preference is
                                // set or the count exceeds 4, so the fifth failure triggers it.
                                if (PrefManager.readPrefBoolean("Account_Lock", false) || mNoOfAttempts > 4) {
                                    hideKeyboard();
                                    GSAlert.showAlert(mContext, "",
                                            getResources().getString(R.string.pin_attempts_completed_text));
                                }

                                // Password status 1 marks the account locked; its dialog's OK
                                // leaves the screen via invokeLoginActivity.
                                if(bean.getPasswordStatus() == 1){
                                    GSAlert.showAlert(mContext, null, getResources().getString(R.string.account_locked), new AlertDialogInterface() {
                                        @Override
                                        public void OkPressed() {
                                            invokeLoginActivity();
                                        }
                                    }).show();
                                    GSLogger.savePseudoLog("PIN LOCKED FOR LOGIN", "PIN LOCKED FOR LOGIN","The pin got locked after 5 attempts",false);
                                }
                            } else {
                                // Any other error code shows the server's own message text.
                                GSAlert.showAlert(mContext, "", errorMessage);
                            }
                        } catch (Exception e) {
                            if (e.getMessage() != null) {
                                GSLogger.savePseudoLog("EnterPinFragment", "onTNCFetchError", "Exception = " + e.getMessage(), false);
                            } else {
                                GSLogger.savePseudoLog("EnterPinFragment", "onTNCFetchError", "Exception = is null or no message", false);
                            }
                            hideProgressBar();
                            evPin.setText("");
                        }
                    }
                });
                // A null error message is replaced by a fixed resource string for analytics.
                if(errorMessage != null) {
                    tdAnalytics.trackEvent(AnalyticsConstants.sendErrorTags(errorMessage));
                    GSLogger.savePseudoLog("ENTER PIN PAGE", "","Login Service Failed  " + errorMessage, false);
                }
                else{
                    tdAnalytics.trackEvent(AnalyticsConstants.sendErrorTags(getResources().getString(R.string.ensighten_error)));
                    GSLogger.savePseudoLog("ENTER PIN PAGE", "PIN AUTHENTICATION","Login Service Failed ", false);
                }

            }

            @Override
            public void  onFailed(final String msg) {
                // A non-empty failure message is shown as is; an empty or null one becomes the
                // generic server-error alert.
                if(msg!=null && msg.length()>0){
                    tdAnalytics.trackEvent(AnalyticsConstants.sendErrorTags(msg));
                try {
                    mContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideProgressBar();
                            GSAlert.showAlert(mContext, "", msg);
                            evPin.setText("");
                        }
                    });
                } catch (IllegalStateException e) {
                    if (e.getMessage() != null) {
                        GSLogger.savePseudoLog("EnterPinFragment", "onFailed", "Exception = " + e.getMessage(), false);
                    } else {
                        GSLogger.savePseudoLog("EnterPinFragment", "onFailed", "Exception = is null or no message", false);
                    }
                } catch (Exception e) {
                    if (e.getMessage() != null) {
                        GSLogger.savePseudoLog("EnterPinFragment", "onFailed", "Exception e= " + e.getMessage(), false);
                    } else {
                        GSLogger.savePseudoLog("EnterPinFragment", "onFailed", "Exception = is null or no message", false);
                    }
                }
                }
                else {
                    GSLogger.savePseudoLog("ENTER PIN PAGE", "PIN AUTHENTICATION","Login Service Failed ", false);
                    tdAnalytics.trackEvent(AnalyticsConstants.sendErrorTags(getResources().getString(R.string.ensighten_error)));
                    mContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideProgressBar();
                            GSAlert.showAlert(mContext, "", mContext.getResources().getString(R.string.server_error));
                            evPin.setText("");
                        }
                    });
                }

            }

        });
        // The offline check runs after the service object is built; with no network, progress is
        // hidden and an alert from the utilities GSAlert class is shown instead of sending.
        if (!FrameworkUtils.isNetworkAvailable(mContext)) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideProgressBar();
                }
            });
            com.tcs.mobility.gosafe.utilities.GSAlert.showAlert(mContext, mContext.getResources().getString(R.string.app_name), mContext.getResources().getString(R.string.no_network_message));
        } else {
            service.initService(request);
        }
    }

    /**
     * Syncs the toggle label, icon and PinEntryView masking with bShownPassword.
     */
    private void refreshPinEditText() {
        tvShowDigits.setText(bShownPassword ? R.string.hide_digits : R.string.show_digits);
        int drawable = bShownPassword ? R.drawable.icon_hide : R.drawable.icon_show;
        Drawable icon = ResourcesCompat
                .getDrawable(getResources(), drawable, null);
        ivShowdigits.setImageDrawable(icon);
        if (bShownPassword) {
            evPin.showDigits();
        } else {
            evPin.hideDigit();
        }
    }

    /**
     * Runs when FingerPrintActivity returns: it copies the fingerprint_authentication_used
     * preference into the linked and settings-enabled flags, clears the cancelled flag, then
     * navigates.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean("fingerprint_authentication_used", false)) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("fingerprint_authentication_linked", true);
            editor.putBoolean("fingerprint_enabled_for_settings", true);
            editor.commit();
        } else {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("fingerprint_authentication_linked", false);
            editor.putBoolean("fingerprint_enabled_for_settings", false);
            editor.commit();
        }
        SharedPreferences preferenceTurnOff = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor editorTurnOff = preferenceTurnOff.edit();
        editorTurnOff.putBoolean("fingerprint_authentication_cancelled", false);
        // commit writes synchronously, so the flags are stored before navigation below reads
        // preferences.
        editorTurnOff.commit();//commit for synchronously wait
        PreferencesManager preferencesManager = new PreferencesManager(mContext);
        // Navigation rule shared with validateFingerPrint and the dialog's No button: if
        // showLinkThisPhone is false, mark re-auth done, open home and finish this activity;
        // otherwise show LinkPhoneFragment.
        boolean isLinkingPageAccessed = preferencesManager.getBooleanValue("showLinkThisPhone");
        if (!isLinkingPageAccessed) {
            PreferencesManager.getInstance().setBooleanValue("IS_REAUTH_DONE", true);
            getBaseActivity().gotoHomeActivity();
            mContext.finish();
        } else {
            changeContentFragment(LinkPhoneFragment.class, null, true);
        }
    }

    /**
     * Path taken when the auth-code request fails: credentials are saved but trip restore and tips
     * loading are skipped before the fingerprint step.
     */
    public void savedataforAuthFailure(UserBean userBean, Boolean isEnrolled, long expiryDate) {
        saveCredentials(userBean, isEnrolled, expiryDate);
        validateFingerPrint();
    }

    /**
     * Horizontal shake: moves from 0 to 10 pixels along X over 500 ms, with CycleInterpolator(7)
     * turning this into seven back-and-forth cycles.
     */
    public TranslateAnimation shakeError() {
        TranslateAnimation shake = new TranslateAnimation(0, 10, 0, 0);
        shake.setDuration(500);
        shake.setInterpolator(new CycleInterpolator(7));
        return shake;
    }

    /**
     * Loads badges, stores the expiry date, refreshes tips, then starts FAQ loading right after
     * the tips request is issued, without waiting for it.
     */
    public void loadTipsAndBadges(final Context context,final long expiryDate) {
        Utils.loadBadges(context);
        PrefManager.savePrefLong(mContext, "expiry_date", expiryDate);
        new TipsGetAllService() {

            public void onResponseSuccess(TipsGetAllResponse response) {
                // On a status containing "Success", existing tips are deleted before the new list
                // is inserted, so the table holds only the latest set.
                if (response.getStatus().contains("Success")) {
                    ArrayList mTips = response.getTips();

                    DbEngine dbEngine = new DbEngine(context);
                    if (dbEngine.getTipsCount() > 0) {
                        dbEngine.truncateTipTable();
                    }
                    long tipsInsertedCount = dbEngine.insertTipList(mTips);

                    GSLogger.showLog("Tips insert Count : " + tipsInsertedCount);
                    PreferencesManager preferencesManager = new PreferencesManager(mContext);
                    preferencesManager.setStringValue("tips_language", GSUtil.getCurrentLocale(mContext));
                }
                // Every tips callback, whether success, error or flag result, continues to
                // validateFingerPrint, so a tips failure does not block sign-in.
                validateFingerPrint();
            }


            @Override
            public void onTipsGetAllError(String errorMessage) {
                validateFingerPrint();
            }

            @Override
            public void onTipsGetAllSuccess(boolean tipsSuccess) {

                validateFingerPrint();
            }
        }.tipsGetAll(context);

        //FAQ details update request
        String userType = new PreferencesManager(mContext).getStringValue
                ("usertype_from_server");
        Utils.loadFaq(mContext, userType);

    }

    /**
     * Shared tail of the success path: save credentials, then load tips and badges, which leads to
     * the fingerprint step.
     */
    public void commoncodeForDataLoading(UserBean userBean, Boolean isEnrolled, long expiryDate) {
        saveCredentials(userBean, isEnrolled, expiryDate);
        loadTipsAndBadges(mContext, expiryDate);
    }

    /**
     * Stores the sign-in attempt time as local "yyyy-MM-dd HH:mm:ss" text; formatting errors are
     * only logged.
     */
    private void updateDateTimeInPreference() {
        try {
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String lastUpdatedTime = sdf.format(calendar.getTime());
            PreferencesManager preferencesManager = new PreferencesManager(mContext);
            preferencesManager.setStringValue("pref_key_last_updated", lastUpdatedTime);
        } catch (Exception exception) {
            GSLogger.savePseudoLog("EnterPinFragment ", "updateDateTimeInPreference - Exception", "Exception - " + exception.getLocalizedMessage(), false);
        }
    }

    /**
     * Without a membership id the database writes are skipped, but the PIN, expiry date and a
     * login session keyed by that null id are still saved.
     */
    private void saveCredentials(UserBean userBean, Boolean isEnrolled, long expiryDate) {
        if (null != userBean.getMembershipId()) {
            DbEngine dbeng = DbEngine.getInstance(mContext);
            // Only users not yet enrolled are inserted; enrolled users just get a new last-update
            // time.
            if (!isEnrolled) {
                dbeng.insertUser(userBean);
            }

            long currentTimeMillis = System.currentTimeMillis();
            dbeng.insertLastUpdateTime(userBean.getMembershipId(), currentTimeMillis);
        }
        // The same PIN is written under two keys, one for later confirmation.
        PrefManager.savePrefString("pref_pin", pin);
        PrefManager.savePrefString("pref_pin_for_confirm", pin);
        PrefManager.savePrefLong(mContext, "expiry_date", expiryDate);

        new SessionManager(mContext).createLoginSession(userBean.getMembershipId());
    }

    /**
     * New users first fetch recent trip IDs, and both the success and error outcomes continue to
     * commoncodeForDataLoading; enrolled users continue directly.
     */
    private void loadData(final long expiryDate, final Context mContext, final UserBean userBean, final boolean isEnrolled) {
        if (!isEnrolled) {
            //Get RecentTripsIDs
            GetRecentTripsIDsService recentTripService = new GetRecentTripsIDsService() {

                @Override
                public void onResponseSuccess(boolean isLoadUp) {
                    userBean.setBackUpStatus(isLoadUp);
                    //trip restore status
                    PreferencesManager preferenceManager = new PreferencesManager(mContext);
                    // The backup-status preference is set to 1 only on a successful fetch; the
                    // error path only marks the bean.
                    preferenceManager.setValue("user_trip_backup_status", 1L);
                    commoncodeForDataLoading(userBean,isEnrolled,expiryDate);
                }

                @Override
                public void onResponseError(String errorMessage) {
                    userBean.setBackUpStatus(false);
                    commoncodeForDataLoading(userBean,isEnrolled,expiryDate);
                    GSLogger.savePseudoLog("TRIP RESTORE", "","Trip restore failed " + errorMessage, false);
                }
            };
            recentTripService.getRecentTripIdsByLimit(mContext, userBean.getMembershipId());
        } else {
            // Only the field clearing is posted to the UI thread; the data loading continues on
            // the current thread.
            EnterPinFragment.this.mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    evPin.setText("");
                }
            });
            commoncodeForDataLoading(userBean, isEnrolled, expiryDate);
        }
    }

    /**
     * If fingerprint authentication is available, shows the enrolment dialog on the UI thread;
     * otherwise clears the field, hides progress and navigates as onActivityResult does.
     */
    public void validateFingerPrint() {
        if (BuildSettingsUtils.isFingerprintAuthAvailable(mContext)) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    evPin.setText("");
                    hideProgressBar();
                    try {
                        callFingerPrintAuthenticationSetUp();
                    } catch (IllegalStateException e) {
                        if (e.getMessage() != null) {
                            GSLogger.savePseudoLog("EnterPinFragment", "validateFingerPrint", "Exception = " + e.getMessage(), false);
                        } else {
                            GSLogger.savePseudoLog("EnterPinFragment", "validateFingerPrint", "Exception = is null or no message", false);
                        }
                        GSLogger.showLog(e);
                    }
                }
            });
        } else {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    evPin.setText("");
                    hideProgressBar();
                }
            });
            PreferencesManager preferencesManager = new PreferencesManager(mContext);
            boolean isLinkingPageAccessed = preferencesManager.getBooleanValue("showLinkThisPhone");
            if (!isLinkingPageAccessed) {
                PreferencesManager.getInstance().setBooleanValue("IS_REAUTH_DONE", true);
                getBaseActivity().gotoHomeActivity();
                mContext.finish();
            } else {
                changeContentFragment(LinkPhoneFragment.class, null, true);
            }
        }
    }

    /**
     * Builds a non-cancelable Yes/No dialog, so the user must choose; Yes opens
     * FingerPrintActivity for a result and No records the fingerprint as not linked and navigates.
     */
    private void callFingerPrintAuthenticationSetUp() {
        try {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);

            final String Message = mContext.getResources().getString(R.string.fingerprint_subscription_text);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                alertDialog.setMessage(Html.fromHtml(Message, Html.FROM_HTML_MODE_LEGACY));
            } else {
                alertDialog.setMessage(Html.fromHtml(Message));
            }
            alertDialog.setCancelable(false);

            alertDialog.setPositiveButton(mContext.getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // The "Initial_Linking" extra tells FingerPrintActivity which area opened it.
                    Intent intent = new Intent(mContext, FingerPrintActivity.class)
                            .putExtra("fingerprint_accessed_area", "Initial_Linking");
                    startActivityForResult(intent, FINGERPRINT_REQUESTCODE);
                }
            });

            alertDialog.setNegativeButton(mContext.getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    // Commit the edits!
                    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
                    // No writes only the linked flag, leaving the settings-enabled flag as it was,
                    // then applies the shared navigation rule.
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putBoolean("fingerprint_authentication_linked", false);
                    editor.commit();
                    dialog.dismiss();
                    PreferencesManager preferencesManager = new PreferencesManager(mContext);
                    boolean isLinkingPageAccessed = preferencesManager.getBooleanValue("showLinkThisPhone");
                    if (!isLinkingPageAccessed) {
                        PreferencesManager.getInstance().setBooleanValue("IS_REAUTH_DONE", true);
                        getBaseActivity().gotoHomeActivity();
                        mContext.finish();
                    } else {
                        changeContentFragment(LinkPhoneFragment.class, null, true);
                    }
                }
            });
            alertDialog.setTitle(mContext.getResources().getString(R.string.app_name));
            AlertDialog fingerPrintAlert = alertDialog.create();
            fingerPrintAlert.show();

            // The font is applied after show, once the dialog's message view exists.
            TextView textView = (TextView) fingerPrintAlert.findViewById(android.R.id.message);
            textView.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/Roboto-Regular.ttf"));
        } catch (Exception e) {
            GSLogger.savePseudoLog("EnterPinFragment","Exception - callFingerPrintAuthenticationSetUp",e.getLocalizedMessage(),false);
        }

    }

    /**
     * Masks an email for display: local part "abc" becomes "a**" with the domain kept; text
     * without exactly one separator is returned unchanged.
     */
    private String formatEmail(String emailId) {
        // Keeps the first character of the local part and masks the rest with '*'
        String emailMasked = emailId;
        String splitStr[] = emailId.split("@");
        // split drops trailing empty parts, so input ending in '@' gives one part and is returned
        // as is; an empty local part would make substring(0, 1) throw.
        if (splitStr.length == 2) {
            String localPart = splitStr[0];
            String domain = splitStr[1];
            StringBuffer sb = new StringBuffer();
            sb.append(localPart.substring(0, 1));
            // A new char array is zero-filled, so replacing '\0' with '*' yields one star per
            // masked character.
            char c[] = new char[localPart.length() - 1];
            sb.append(new String(c).replace('\0', '*'));
            sb.append("@");
            sb.append(domain);
            emailMasked = sb.toString();
        }
        return emailMasked;

    }

    /**
     * Requests an OTP for the stored email as a first send, not a resend; success counts it
     * against the resend limit and opens OTPFragment.
     */
    private void OtpSendService() {
        showProgressBar();

        OTPSendRequest otpSendRequest = new OTPSendRequest();
        otpSendRequest.setEmailId(PrefManager.readPrefString("pref_email"));
        otpSendRequest.setResent(false);
        OTPSendService otpSendService = new OTPSendService() {
            @Override
            public void onResponseSuccess(GenericResponse genericResponse) {
                if (mContext != null)
                    mContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideProgressBar();
                            Bundle args = new Bundle();
                            args.putInt("bottomClicked", 1);

                            //Checking for user given otp limit
                            mResendNoOfAttempts += 1;
                            PrefManager.savePrefInt("resend_otp_attempts", mResendNoOfAttempts);
                            changeContentFragment(OTPFragment.class, args, true);
                            hideKeyboard();
                        }
                    });
            }

            @Override
            public void onResponseError(final String errorMessage) {
                if (mContext != null) {
                    mContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideProgressBar();
                            // Error texts are matched exactly; the resend case re-saves the
                            // unchanged counter and shows the resend-locked alert, and any
                            // unmatched text shows the server-error alert.
                            if (errorMessage.equals("resent attempts exceed")) {
                                PrefManager.savePrefInt("resend_otp_attempts", mResendNoOfAttempts);
                                GSAlert.showAlert(mContext, "",
                                        getResources().getString(R.string.account_resend_locked_text));
                                hideProgressBar();
                            } else if (errorMessage.equals("otp attempts exceed")) {
                                GSAlert.showAlert(mContext, "",
                                        mContext.getResources().getString(R.string.account_locked_text));
                                hideProgressBar();
                            } else {
                                GSAlert.showAlert(mContext, "", mContext.getResources().getString(R.string.server_error));
                            }
                        }
                    });
                }
            }
        };
        otpSendService.otpSendService(mContext, otpSendRequest);
    }

    /**
     * Requests an auth code with a password grant; any onAuthReceived continues to loadData
     * regardless of its flag, while an error sets the auth-failed flags and takes the reduced
     * savedataforAuthFailure path.
     */
    private void getAuthCode(final long expiryDate, final Context mContext, final UserBean userBean, final boolean isEnrolled) {
        showProgressBar();
        AuthCodeService authCodeService = new AuthCodeService() {
            @Override
            public void onAuthReceived(boolean isAuthRec) {
                loadData(expiryDate, mContext, userBean, isEnrolled);
            }

            @Override
            public void onReceivedError(String error) {
                EnterPinFragment.this.mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PreferencesManager.getInstance().setBooleanValue("isuserAuthFailed",true);
                        PreferencesManager.getInstance().setBooleanValue("isAuthFailedForReturningUser",true);
                        hideProgressBar();
                        savedataforAuthFailure(userBean, isEnrolled, expiryDate);
                    }
                });
            }
        };

        // Form parameters for the token request, with the stored email as username and the PIN
        // from the last submit as password.
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("grant_type", "password");
        paramsMap.put("client_id", "android");
        paramsMap.put("client_secret", "YOUR_CLIENT_SECRET");
        paramsMap.put("username", PrefManager.readPrefString("pref_email"));
        paramsMap.put("password",pin);
        authCodeService.getAuthCode(EnterPinFragment.this.mContext, paramsMap);
    }
}
