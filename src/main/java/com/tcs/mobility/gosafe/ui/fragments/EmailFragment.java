/*
 * Collects an email address, checks its format, fetches an auth token and then posts the email to
 * the email validation service, routing the user according to the reply. A Continue click runs
 * onContinueButtonClicked, which debounces, validates and saves the email before calling
 * getAuthCode. When the token arrives, onAuthReceived builds an EmailValiationRequest and passes
 * it to emailValidationService. That service's callback, on the UI thread, stores OTP limits, the
 * EULA version and the server endpoint. It then compares the server's user type and statuses with
 * the locally stored pref_usertype and pref_user, and either shows a message in the inline error
 * banner or replaces the content with a PIN, activation or reset fragment. Preferences are the
 * shared state, and the views found in onViewCreated must exist before onResume and any service
 * callback touch them.
 */
package com.tcs.mobility.gosafe.ui.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.balysv.materialripple.MaterialRippleLayout;
import com.tcs.mobility.gosafe.analytics.AnalyticsConstants;
import com.tcs.mobility.gosafe.framework.utils.FrameworkBuildSettings;
import com.tcs.mobility.gosafe.framework.utils.FrameworkUtils;
import com.tcs.mobility.gosafe.framework.webservices.AuthCodeService;
import com.tcs.mobility.gosafe.framework.webservices.EmailValidationService;
import com.tcs.mobility.gosafe.framework.webservices.requestmodels.EmailValiationRequest;
import com.tcs.mobility.gosafe.framework.webservices.responsemodels.EmailVaidationResponse;
import com.tcs.mobility.gosafe.logs.GSLogger;
import com.tcs.mobility.gosafe.ui.R;
import com.tcs.mobility.gosafe.ui.core.BaseFragment;
import com.tcs.mobility.gosafe.ui.customviews.GSAlert;
import com.tcs.mobility.gosafe.ui.ensighten.TDAnalytics;
import com.tcs.mobility.gosafe.ui.interfaces.AlertDialogInterface;
import com.tcs.mobility.gosafe.ui.utils.GuiConstants;
import com.tcs.mobility.gosafe.ui.utils.GuiUtils;
import com.tcs.mobility.gosafe.ui.utils.PrefManager;
import com.tcs.mobility.gosafe.utilities.PreferencesManager;

import instrumentation.ClickGuard;

import java.util.HashMap;
import java.util.Locale;

import static android.text.Html.FROM_HTML_MODE_LEGACY;

/**
 * Fragment screen whose view references are filled in onViewCreated and then read by click
 * listeners, the keyboard listener and the asynchronous service callbacks, so those paths assume
 * the view has been created.
 */
public class EmailFragment extends BaseFragment
{

    /**
     * Text view inside the error banner; the empty-email, invalid-format, server-error, failure
     * and status-based messages all write into this one view and then request accessibility focus
     * on it.
     */
    private TextView mTxtRegError;
    /**
     * Analytics tracker built in onCreateView; the error branches send a tag through it, using a
     * string resource or the server's error text.
     */
    private TDAnalytics tdAnalytics;
    /**
     * Email input. It is read in onContinueButtonClicked and read again in onAuthReceived when the
     * request is built, so an edit made while the token call is in flight changes the address that
     * is sent.
     */
    private EditText evEmail;
    /**
     * Host activity captured in onAttach; used for resources, preference managers and
     * runOnUiThread, which moves service callback work onto the main thread.
     */
    private Activity mHostActivity;
    /**
     * Banner container for error messages. It is set to GONE only in onViewCreated, so once an
     * error makes it visible it stays visible, with its text replaced by later errors, until the
     * view is recreated.
     */
    private LinearLayout mlLayoutRegError;
    /**
     * Continue button wrapper; its click listener starts the flow and the global layout listener
     * hides it while the soft keyboard covers a large share of the screen.
     */
    private MaterialRippleLayout materialRippleLayout;
    private boolean mCheckReturning = false;
    /**
     * Elapsed-realtime timestamp in milliseconds of the last Continue press that got past the
     * debounce. Starting at 0 lets the first press through once the device has been up for more
     * than 500 ms.
     */
    private long mLastClickTime = 0;

    @Override
    public void onAttach(Context context) {
        // The base class attaches first so that getActivity on the next line returns the host
        // rather than null.
        super.onAttach(context);
        mHostActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false so the container only supplies layout parameters; the
        // fragment framework adds the view itself.
        View view = inflater.inflate(R.layout.fragment_email, container, false);
        tdAnalytics = new TDAnalytics();
        // The inflated layout is handed to the base class helper getCompleteView, and whatever
        // that returns becomes the fragment's root view.
        return getCompleteView(view);
    }

    @Override
    public void onViewCreated(View mView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(mView, savedInstanceState);
        // Toolbar title is set on every view creation, because the base fragment owns the toolbar
        // shared by screens.
        setToolbarTitle(getResources().getString(R.string.layout_welcome_getting_started));

        Typeface typeFace = getRobotoRegular();
        TextView txtEmailTitle = mView.findViewById(R.id.email_tv_welcome);
        TextView txtEmailDesc = mView.findViewById(R.id.email_tv_sub_desc);
        mlLayoutRegError = mView.findViewById(R.id.llRegisterError);
        mTxtRegError = mView.findViewById(R.id.tvRegError);
        // The banner starts hidden so that no stale message from the layout shows before the user
        // presses Continue.
        mlLayoutRegError.setVisibility(View.GONE);

        // Texts are customised only when the stored user type equals TDI, ignoring case. For any
        // other value the title and descriptions keep their layout defaults apart from the
        // typeface set below.
        if ("TDI".equalsIgnoreCase(PrefManager.readPrefString("pref_usertype"))) {
            TextView email_tv_desc = mView.findViewById(R.id.email_tv_desc);
            txtEmailDesc.setVisibility(View.VISIBLE);
            // Html.fromHtml with a flags argument exists from API 24 (N). Older releases use the
            // one-argument form, which parses in the same legacy mode, so both branches render the
            // same markup.
            if (VERSION.SDK_INT >= VERSION_CODES.N) {
                txtEmailDesc.setText(Html.fromHtml(getResources().getString(R.string.email_desc_sub_active), FROM_HTML_MODE_LEGACY));
            } else {
                txtEmailDesc.setText(Html.fromHtml(getResources().getString(R.string.email_desc_sub_active)));
            }
            // LinkMovementMethod makes the links inside the parsed HTML respond to taps instead of
            // being drawn as plain styled text.
            txtEmailDesc.setMovementMethod(LinkMovementMethod.getInstance());

            if (VERSION.SDK_INT >= VERSION_CODES.N) {
                email_tv_desc.setText(Html.fromHtml(getResources().getString(R.string.email_desc_active), FROM_HTML_MODE_LEGACY));
            } else {
                email_tv_desc.setText(Html.fromHtml(getResources().getString(R.string.email_desc_active)));

            }
            // The screen reader reads this description in place of the HTML text, which would
            // otherwise be announced with its link markup flattened.
            txtEmailDesc.setContentDescription(getResources().getString(R.string.email_desc_sub_active_content_description));
            // Tapping anywhere on the sub-description dials the customer support number, in
            // addition to any links inside the HTML.
            txtEmailDesc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ClickGuard enter and exit bracket the handler; the exit sits in finally so
                    // it still runs if startActivity throws.
                    ClickGuard.onClickEnter(v);
                    try {
                        // ACTION_CALL places the call directly rather than opening the dialer,
                        // which is why the CALL_PHONE permission check follows.
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + GuiConstants.CUSTOMER_SUPPORT_NUMBER));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // -1 is PackageManager.PERMISSION_DENIED. When the permission is denied
                        // the handler only asks for it and does not place the call in this same
                        // tap.
                        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) == -1) {
                            ActivityCompat.requestPermissions(mContext, new String[]{Manifest.permission.CALL_PHONE}, 5);
                        } else {
                            startActivity(intent);
                        }
                    } finally {
                        ClickGuard.onClickExit();
                    }
                }
            });
            // READY_TO_ACTIVATE replaces the title and both descriptions with the activate
            // variants, overriding the active texts set just above. RETURN changes only the title,
            // and any other pref_user value keeps the active texts.
            if (PrefManager.readPrefString("pref_user").equals("READY_TO_ACTIVATE")) {
                txtEmailTitle.setText(R.string.activated_user_email_title);
                if (VERSION.SDK_INT >= VERSION_CODES.N) {
                    txtEmailDesc.setText(Html.fromHtml(getResources().getString(R.string.email_desc_sub_activate),FROM_HTML_MODE_LEGACY));
                } else {
                    txtEmailDesc.setText(Html.fromHtml(getResources().getString(R.string.email_desc_sub_activate)));
                }
                txtEmailDesc.setContentDescription(getResources().getString(R.string.email_desc_sub_activate_content_description));
                if (VERSION.SDK_INT >= VERSION_CODES.N) {
                    email_tv_desc.setText(Html.fromHtml(getResources().getString(R.string.email_desc_activate),FROM_HTML_MODE_LEGACY));
                } else {
                    email_tv_desc.setText(Html.fromHtml(getResources().getString(R.string.email_desc_activate)));
                }
                txtEmailDesc.setMovementMethod(LinkMovementMethod.getInstance());
            }else if(PrefManager.readPrefString("pref_user").equals("RETURN")){
                txtEmailTitle.setText(R.string.welcome_back_text);
            }
        }

        // Applied after the branches above because setText does not reset the typeface, so the
        // title gets Roboto Regular whichever text was chosen.
        txtEmailTitle.setTypeface(typeFace, Typeface.NORMAL);

        // The up icon in the toolbar lets the user go back from this screen.
        showNavigationUpIcon(true, false);

        evEmail = mView.findViewById(R.id.ev_email);

        // The font is loaded from the app assets on each view creation; this needs mHostActivity,
        // which onAttach has already set.
        evEmail.setTypeface(Typeface.createFromAsset(mHostActivity.getAssets(), "fonts/Roboto-Regular.ttf"));
        evEmail.setFocusable(true);
        // Focus is requested so that the keyboard forced open in onResume types into this field.
        evEmail.requestFocus();
        // Prefilled from pref_email. The TextWatcher that clears that preference is only added in
        // onResume, which runs after this, so this prefill does not wipe the stored value.
        evEmail.setText(PrefManager.readPrefString("pref_email"));
        // mutate gives this field its own background drawable, so the line colour filter does not
        // tint other views that share the same drawable state.
        evEmail.getBackground().mutate().setColorFilter(ContextCompat.getColor(mContext.getApplicationContext(), R.color.editview_line_color), PorterDuff.Mode.SRC_ATOP);
        materialRippleLayout = mView.findViewById(R.id.lv_continue);
        materialRippleLayout.setOnClickListener(materialRippleLayoutClickListener);

        final View contentView = mView;
        // The listener is kept in mLayoutListener, a field this class does not declare, and runs
        // after every layout pass of the window.
        mView.getViewTreeObserver().addOnGlobalLayoutListener(mLayoutListener = new OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                contentView.getWindowVisibleDisplayFrame(r);
                int screenHeight = contentView.getRootView().getHeight();
                // The keyboard height is estimated as the root view height minus the bottom of the
                // visible frame. With a root of 2000 px and a visible bottom of 1200 px, 800 px is
                // greater than 300 px, which is 15 percent of 2000, so the button is hidden.
                int keypadHeight = screenHeight - r.bottom;
                // The 15 percent threshold keeps small insets from counting as a keyboard; a 100
                // px navigation bar on a 2000 px screen stays below 300 px and the button remains
                // visible.
                if (keypadHeight > screenHeight * 0.15) {
                    materialRippleLayout.setVisibility(View.GONE);
                } else {
                    materialRippleLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Continue handler. Input that is empty after trimming, including spaces only, shows the
     * empty-address message; anything else goes on to onContinueButtonClicked, which reads the
     * text again without trimming.
     */
    private View.OnClickListener materialRippleLayoutClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ClickGuard.onClickEnter(v);
            try {
                if ((evEmail.getText().toString().trim()).length() > 0) {
                    onContinueButtonClicked();
                } else {
                    mlLayoutRegError.setVisibility(View.VISIBLE);
                    mTxtRegError.setText(mHostActivity.getResources().getString(R.string.alert_email_address_empty));
                    // Sending accessibility focus makes screen readers announce the new error text
                    // at once.
                    mTxtRegError.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
                }
            } finally {
                ClickGuard.onClickExit();
            }
        }
    };

    @Override
    public void onResume() {

        // The keyboard is shown on each resume, before the base class resume runs, so the user can
        // type straight into the focused email field.
        showKeyboard();
        super.onResume();
        // A TextWatcher is attached on each resume. Any edit, even one character, clears the saved
        // pref_email, so a stored address survives only if the user presses Continue again and it
        // is re-saved.
        evEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                s.length();
                PrefManager.savePrefString("pref_email", "");
            }
        });
    }


    public void onContinueButtonClicked() {

        // Presses within 500 ms of the last accepted one are dropped. If the last press was at
        // 10000 ms, a press at 10300 ms (300 ms later) returns here, and one at 10600 ms proceeds.
        if ((SystemClock.elapsedRealtime() - mLastClickTime) < 500) {
            return;
        }
        // The timestamp is updated before the format check, so a rejected address also starts a
        // new 500 ms window.
        mLastClickTime = SystemClock.elapsedRealtime();
        // Lowercased here and again in onAuthReceived, so the saved address and the one sent to
        // the server take the same form.
        final String email = evEmail.getText().toString().toLowerCase();

        // Reset on every accepted press; the status 3, 4 or 5 branch sets it back to true just
        // before opening ActivationFragment.
        PrefManager.savePrefBoolean(mContext, "upgraded_cta_clicked", false);


        // A failed format check shows the message and returns before any preference is written or
        // any network call is made.
        if (!GuiUtils.isEmailValid(email)) {
            mlLayoutRegError.setVisibility(View.VISIBLE);
            try {


                // The message is read through the banner's own context; any exception is logged
                // rather than thrown, and the accessibility event below is still sent.
                mTxtRegError.setText(mlLayoutRegError.getContext().getResources().getString(R.string.err_invalid_email));
            } catch (Exception e) {
                GSLogger.savePseudoLog("EmailFragment", " Exception - onContinueButtonClicked", e.getLocalizedMessage(), false);
            }
            mTxtRegError.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
            return;
        }


        // Saved only after the format check passes, and before the network chain starts, so a
        // later server error still leaves this address stored.
        PrefManager.savePrefString("pref_email", email);


        // Starts the two-step network chain: auth token first, then email validation from the
        // token callback.
        getAuthCode();

    }

    /**
     * Turns a server string into an Integer, or null when parsing fails. For example "7" gives 7,
     * while null, "", "7a" or a number beyond the int range log the exception and give null, and
     * the callers then store a fixed default instead.
     */
    public Integer ParserUtils(String strServerStatus) {
        try {
            return Integer.parseInt(strServerStatus);
        } catch (Exception e) {
            GSLogger.showLog(TAG, "Exception " + e.getLocalizedMessage());
            GSLogger.savePseudoLog(TAG, "ParserUtils", "Exception " + e.getLocalizedMessage(), false);
            return null;
        }
    }

    private static final String TAG = "EmailFragment";

    /**
     * Shows the progress bar, builds the service with the anonymous callback below and sends the
     * request through initService; the results arrive later through one of the three callback
     * methods.
     */
    private void emailValidationService(EmailValiationRequest emailValiationRequest) {
        showProgressBar();
        EmailValidationService emailValidationSerive = new EmailValidationService(mContext, new EmailValidationService.EmailVaidationInterface() {
            @Override
            public void onEmailVaidationComplete(final EmailVaidationResponse emailVaidationResponse) {
                // A null response leaves the screen and preferences as they are.
                if (emailVaidationResponse == null || emailVaidationResponse.equals("")) {
                    return;
                }
                // Work that touches views or navigation is posted to the main thread with
                // runOnUiThread.
                mHostActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String strUserType = emailVaidationResponse.getUserType();
                        int intPasswordStatus = emailVaidationResponse.getPasswordStatus();
                        int intUserStatus = emailVaidationResponse.getUserStatus();
                        hideProgressBar();
                        // A null or empty user type from the server skips all of the storing and
                        // routing below, so only the progress bar is hidden.
                        if (strUserType != null && strUserType.length() > 0) {
                            // A TDI user type from the server turns off the static trial flag in
                            // AnalyticsConstants.
                            if ("TDI".equalsIgnoreCase(strUserType)) {
                                AnalyticsConstants.USER_TYPE_TRIAL = false;
                            }
                            PreferencesManager mPrefManager = new PreferencesManager(mHostActivity);
                            // OTP limits are stored only when the server sends them. A field that
                            // is present but does not parse falls back to 5 total PINs, 4 resends,
                            // 180 expiry, and 0 used PINs and resends. A field that is null leaves
                            // its existing preference untouched.
                            if (emailVaidationResponse.getConfigDetails() != null) {
                                if (emailVaidationResponse.getOtpDetailsConfig() != null) {
                                    if (emailVaidationResponse.getOtpDetailsConfig().getOtpAttempts() != null) {
                                        String strServerStatus = emailVaidationResponse.getOtpDetailsConfig().getOtpAttempts();
                                        Integer intServerStatus = ParserUtils(strServerStatus);
                                        if (intServerStatus != null) {
                                            // The parsed server value is stored as it is, with no
                                            // range check, so a value of 0 or a negative value is
                                            // also kept.
                                            PrefManager.savePrefInt("otp_pin_total", intServerStatus);
                                        } else {
                                            PrefManager.savePrefInt("otp_pin_total", 5);
                                        }
                                    }
                                    if (emailVaidationResponse.getOtpDetailsConfig().getResentAttempts() != null) {
                                        String strServerStatus = emailVaidationResponse.getOtpDetailsConfig().getResentAttempts();
                                        Integer intServerStatus = ParserUtils(strServerStatus);
                                        if (intServerStatus != null) {
                                            PrefManager.savePrefInt("otp_resend_attempts", intServerStatus);
                                        } else {
                                            PrefManager.savePrefInt("otp_resend_attempts", 4);
                                        }
                                    }
                                    if (emailVaidationResponse.getOtpDetailsConfig().getOtpExpiry() != null) {
                                        String strServerStatus = emailVaidationResponse.getOtpDetailsConfig().getOtpExpiry();
                                        Integer intServerStatus = ParserUtils(strServerStatus);
                                        if (intServerStatus != null) {
                                            PrefManager.savePrefInt("otp_expiry", intServerStatus);

                                        } else {
                                            PrefManager.savePrefInt("otp_expiry", 180);

                                        }

                                    }
                                    if (emailVaidationResponse.getOtpDetailsConfig().getCurrentOtp() != null) {
                                        String strServerStatus = emailVaidationResponse.getOtpDetailsConfig().getCurrentOtp();
                                        Integer intServerStatus = ParserUtils(strServerStatus);
                                        if (intServerStatus != null) {
                                            PrefManager.savePrefInt("otp_pin_attempts", intServerStatus);
                                        } else {
                                            PrefManager.savePrefInt("otp_pin_attempts", 0);
                                        }
                                    }
                                    if (emailVaidationResponse.getOtpDetailsConfig().getCurrentResents() != null) {
                                        String strServerStatus = emailVaidationResponse.getOtpDetailsConfig().getCurrentResents();
                                        Integer intServerStatus = ParserUtils(strServerStatus);
                                        if (intServerStatus != null) {
                                            PrefManager.savePrefInt("resend_otp_attempts", intServerStatus);
                                        } else {
                                            PrefManager.savePrefInt("resend_otp_attempts", 0);
                                        }
                                    }
                                } else {
                                    // Config details are present but the OTP section is missing,
                                    // so all five counters are reset to their defaults.
                                    PrefManager.savePrefInt("otp_pin_total", 5);
                                    PrefManager.savePrefInt("otp_resend_attempts", 4);
                                    PrefManager.savePrefInt("otp_expiry", 180);
                                    PrefManager.savePrefInt("otp_pin_attempts", 0);
                                    PrefManager.savePrefInt("resend_otp_attempts", 0);
                                }
                            } else {
                                // No config details at all also resets the five counters to the
                                // same defaults.
                                PrefManager.savePrefInt("otp_pin_total", 5);
                                PrefManager.savePrefInt("otp_resend_attempts", 4);
                                PrefManager.savePrefInt("otp_expiry", 180);
                                PrefManager.savePrefInt("otp_pin_attempts", 0);
                                PrefManager.savePrefInt("resend_otp_attempts", 0);
                            }
                            // The server's EULA version is stored; a missing or empty value stores
                            // "0".
                            if (emailVaidationResponse.getVersion() != null && emailVaidationResponse.getVersion().length() > 0) {
                                mPrefManager.setStringValue("eulaLatestAcceptedVersion", emailVaidationResponse.getVersion());
                            } else {
                                mPrefManager.setStringValue("eulaLatestAcceptedVersion", "0");
                            }
                            // When the server supplies an endpoint, a trailing slash is ensured
                            // and "gosafeservices" is appended. For example "x/api" and "x/api/"
                            // both become "x/api/gosafeservices", which is written to the static
                            // FrameworkBuildSettings.GOSAFE_DOMAIN that later code reads.
                            if (emailVaidationResponse.getConfigDetails() != null) {
                                if (emailVaidationResponse.getConfigDetails().getBackendDetails() != null) {
                                    if (emailVaidationResponse.getConfigDetails().getBackendDetails().getServerEndPoint() != null) {
                                        String endPoint = emailVaidationResponse.getConfigDetails().getBackendDetails().getServerEndPoint();
                                        if (endPoint.charAt(endPoint.length() - 1) != '/') {
                                            endPoint = endPoint + "/";
                                        }
                                        FrameworkBuildSettings.GOSAFE_DOMAIN = endPoint + "gosafeservices";

                                    }
                                }
                            }


                            // Server type TBB: the server type is recorded and a first-launch
                            // marker of "0" (the default when unset) is changed to "1".
                            if ("TBB".equalsIgnoreCase(strUserType)) {
                                PrefManager.savePrefString("usertype_from_server", strUserType);

                                if (PrefManager.readPrefString(mContext, "isAppLaunchedFirstTime", "0").equalsIgnoreCase("0")) {
                                    PrefManager.savePrefString("isAppLaunchedFirstTime", "1");
                                }

                                // Server status 8. A locally stored TDI type gets the
                                // not-registered message with a support call link. Another local
                                // type that differs from TBB gets the invalid-email message and
                                // returns. A matching type clears pref_pin and opens PinFragment.
                                // Status values not handled by any branch here leave the screen
                                // unchanged apart from the hidden progress bar.
                                if (intUserStatus == 8) {
                                    if ("TDI".equalsIgnoreCase(PrefManager.readPrefString("pref_usertype"))) {
                                        mlLayoutRegError.setVisibility(View.VISIBLE);
                                        if (VERSION.SDK_INT >= VERSION_CODES.N) {
                                            mTxtRegError.setText(Html.fromHtml(mHostActivity.getResources().getString(R.string.email_id_not_registered), FROM_HTML_MODE_LEGACY));
                                        } else {
                                            mTxtRegError.setText(Html.fromHtml(mHostActivity.getResources().getString(R.string.email_id_not_registered)));
                                        }
                                        tdAnalytics.trackEvent(AnalyticsConstants.sendErrorTags(mHostActivity.getResources().getString(R.string.ensighten_user_not_registered)));
                                        mTxtRegError.setMovementMethod(LinkMovementMethod.getInstance());
                                        mTxtRegError.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
                                        // The whole error text is made tappable to call support,
                                        // with the same permission check as the description
                                        // listener in onViewCreated.
                                        mTxtRegError.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                ClickGuard.onClickEnter(view);
                                                try {
                                                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + GuiConstants.CUSTOMER_SUPPORT_NUMBER));
                                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                    if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) == -1) {
                                                        ActivityCompat.requestPermissions(mContext, new String[]{Manifest.permission.CALL_PHONE}, 5);
                                                    } else {
                                                        startActivity(intent);
                                                    }
                                                } finally {
                                                    ClickGuard.onClickExit();
                                                }
                                            }
                                        });
                                    } else {
                                        if (!strUserType.equalsIgnoreCase(PrefManager.readPrefString("pref_usertype"))) {
                                            //Navigate to Invalid email error message
                                            mlLayoutRegError.setVisibility(View.VISIBLE);
                                            mTxtRegError.setText(mHostActivity.getResources().getString(R.string.err_invalid_email));
                                            mTxtRegError.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
                                            // Making the text unclickable stops a call listener
                                            // attached by an earlier error from firing on this
                                            // message.
                                            mTxtRegError.setClickable(false);
                                            return;
                                        } else {
                                            // Both user types match
                                            PrefManager.savePrefString("pref_pin", "");
                                            // The stored PIN is cleared first so that PinFragment
                                            // starts from an empty PIN.
                                            changeContentFragment(PinFragment.class, null, true);
                                        }
                                    }
                                } else if (intUserStatus == 2 || intUserStatus == 6) {
                                    // Status 2 or 6 while the local state is READY_TO_ACTIVATE
                                    // shows not-registered with the call link. Otherwise an alert
                                    // shows the trial-ended text for status 2 or the delete-app
                                    // text for status 6.
                                    if (PrefManager.readPrefString("pref_user").equalsIgnoreCase("READY_TO_ACTIVATE")) {
                                        mlLayoutRegError.setVisibility(View.VISIBLE);
                                        if (VERSION.SDK_INT >= VERSION_CODES.N) {
                                            mTxtRegError.setText(Html.fromHtml(mHostActivity.getResources().getString(R.string.email_id_not_registered), FROM_HTML_MODE_LEGACY));
                                        } else {
                                            mTxtRegError.setText(Html.fromHtml(mHostActivity.getResources().getString(R.string.email_id_not_registered)));
                                        }
                                        tdAnalytics.trackEvent(AnalyticsConstants.sendErrorTags(mHostActivity.getResources().getString(R.string.ensighten_user_not_registered)));
                                        mTxtRegError.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
                                        mTxtRegError.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                ClickGuard.onClickEnter(view);
                                                try {
                                                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + GuiConstants.CUSTOMER_SUPPORT_NUMBER));
                                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                    if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) == -1) {
                                                        ActivityCompat.requestPermissions(mContext, new String[]{Manifest.permission.CALL_PHONE}, 5);
                                                    } else {
                                                        startActivity(intent);
                                                    }
                                                } finally {
                                                    ClickGuard.onClickExit();
                                                }
                                            }
                                        });
                                    } else {
                                        String message = "";
                                        if (intUserStatus == 2) {
                                            message = mHostActivity.getResources().getString(R.string.trail_ended_message);
                                            Log.d("UserSatus", "User status expired");
                                            GSLogger.savePseudoLog("EmailFragment ", "emailValidationService - onEmailVaidationComplete ", "User status expired", false);
                                        } else if (intUserStatus == 6) {
                                            message = mHostActivity.getResources().getString(R.string.delete_app);
                                            Log.d("UserSatus", "User status cancelled");
                                            GSLogger.savePseudoLog("EmailFragment ", "emailValidationService - onEmailVaidationComplete ", "User status cancelled", false);
                                        }
                                        // The OK callback posts a runnable that does nothing, so
                                        // dismissing the alert leaves the user on this screen.
                                        GSAlert.showAlert(mContext, null, message, new AlertDialogInterface() {
                                            @Override
                                            public void OkPressed() {
                                                mHostActivity.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                    }
                                                });
                                            }
                                        });
                                    }
                                } else if (intUserStatus == 1) {

                                    // Status 1 with password status 1 shows the locked alert, and
                                    // password status 2 goes to PIN reset; both take priority over
                                    // the user type comparisons below.
                                    if (intPasswordStatus == 1) {
                                        GSAlert.showAlert(mContext, "", getResources().getString(R.string.account_locked));
                                        Log.d("PasswordSatus", "password blocked");
                                    } else if (intPasswordStatus == 2) {
                                        handlePasswordReset(emailVaidationResponse);

                                    } else if (PrefManager.readPrefString("pref_usertype").equalsIgnoreCase(strUserType)) {
                                        // The local type matches TBB. USER_TRIAL gets
                                        // already-registered and READY_TO_ACTIVATE gets
                                        // not-registered; any other pref_user value falls through
                                        // with no message and no navigation.
                                        if (PrefManager.readPrefString("pref_user").equalsIgnoreCase("USER_TRIAL")) {
                                            mlLayoutRegError.setVisibility(View.VISIBLE);
                                            if (VERSION.SDK_INT >= VERSION_CODES.N) {
                                                mTxtRegError.setText(Html.fromHtml(mHostActivity.getResources().getString(R.string.auth_already_registered_user), FROM_HTML_MODE_LEGACY));
                                            } else {
                                                mTxtRegError.setText(Html.fromHtml(mHostActivity.getResources().getString(R.string.auth_already_registered_user)));
                                            }
                                            tdAnalytics.trackEvent(AnalyticsConstants.sendErrorTags(mHostActivity.getResources().getString(R.string.ensighten_auth_already_registered)));
                                            mTxtRegError.setMovementMethod(LinkMovementMethod.getInstance());
                                            mTxtRegError.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
                                            mTxtRegError.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    ClickGuard.onClickEnter(view);
                                                    try {
                                                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + GuiConstants.CUSTOMER_SUPPORT_NUMBER));
                                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) == -1) {
                                                            ActivityCompat.requestPermissions(mContext, new String[]{Manifest.permission.CALL_PHONE}, 5);
                                                        } else {
                                                            startActivity(intent);

                                                        }
                                                    } finally {
                                                        ClickGuard.onClickExit();
                                                    }
                                                }
                                            });

                                        } else if (PrefManager.readPrefString("pref_user").equalsIgnoreCase("READY_TO_ACTIVATE")) {
                                            mlLayoutRegError.setVisibility(View.VISIBLE);
                                            if (VERSION.SDK_INT >= VERSION_CODES.N) {
                                                mTxtRegError.setText(Html.fromHtml(mHostActivity.getResources().getString(R.string.email_id_not_registered), FROM_HTML_MODE_LEGACY));
                                            } else {
                                                mTxtRegError.setText(Html.fromHtml(mHostActivity.getResources().getString(R.string.email_id_not_registered)));
                                            }
                                            tdAnalytics.trackEvent(AnalyticsConstants.sendErrorTags(getResources().getString(R.string.ensighten_user_not_registered)));
                                            mTxtRegError.setMovementMethod(LinkMovementMethod.getInstance());
                                            mTxtRegError.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
                                            mTxtRegError.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    ClickGuard.onClickEnter(view);
                                                    try {
                                                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + GuiConstants.CUSTOMER_SUPPORT_NUMBER));
                                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) == -1) {
                                                            ActivityCompat.requestPermissions(mContext, new String[]{Manifest.permission.CALL_PHONE}, 5);
                                                        } else {
                                                            startActivity(intent);
                                                        }
                                                    } finally {
                                                        ClickGuard.onClickExit();
                                                    }
                                                }
                                            });

                                        }

                                    } else if ("TBB".equalsIgnoreCase(strUserType) && !"RETURN".equalsIgnoreCase(PrefManager.readPrefString("pref_user"))) {
                                        //Navigate to NOT REGISTERED error message
                                        mlLayoutRegError.setVisibility(View.VISIBLE);
                                        // Reached when the local type differs from the server's
                                        // TBB and pref_user is not RETURN, ignoring case; the
                                        // not-registered message is shown with the call link.
                                        if (VERSION.SDK_INT >= VERSION_CODES.N) {
                                            mTxtRegError.setText(Html.fromHtml(mHostActivity.getResources().getString(R.string.email_id_not_registered), FROM_HTML_MODE_LEGACY));
                                        } else {
                                            mTxtRegError.setText(Html.fromHtml(mHostActivity.getResources().getString(R.string.email_id_not_registered)));
                                        }
                                        tdAnalytics.trackEvent(AnalyticsConstants.sendErrorTags(mHostActivity.getResources().getString(R.string.ensighten_user_not_registered)));
                                        mTxtRegError.setMovementMethod(LinkMovementMethod.getInstance());
                                        mTxtRegError.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
                                        mTxtRegError.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                ClickGuard.onClickEnter(view);
                                                try {
                                                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + GuiConstants.CUSTOMER_SUPPORT_NUMBER));
                                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                    if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) == -1) {
                                                        ActivityCompat.requestPermissions(mContext, new String[]{Manifest.permission.CALL_PHONE}, 5);
                                                    } else {
                                                        startActivity(intent);

                                                    }
                                                } finally {
                                                    ClickGuard.onClickExit();
                                                }
                                            }
                                        });

                                    } else {
                                        // Remaining case (the local type differs and pref_user is
                                        // RETURN): both paths open EnterPinFragment. "New Device",
                                        // compared ignoring case, first sets showLinkThisPhone to
                                        // true and is_reset_pin to false.
                                        if (null != emailVaidationResponse.getDeviceStatus() &&
                                                emailVaidationResponse.getDeviceStatus().equalsIgnoreCase("New Device")) {
                                            PreferencesManager mPreferencesManager = new PreferencesManager(mHostActivity);
                                            mPreferencesManager.setBooleanValue("showLinkThisPhone", true);
                                            mPreferencesManager.setBooleanValue("is_reset_pin", false);
                                            changeContentFragment(EnterPinFragment.class, null, true);
                                        } else {
                                            changeContentFragment(EnterPinFragment.class, null, true);
                                        }
                                    }
                                } else if (intUserStatus == 3 || intUserStatus == 4 || intUserStatus == 5) {
                                    // Check whether the user is a trial user
                                    if ("USER_TRIAL".equalsIgnoreCase(PrefManager.readPrefString("pref_user"))) {
                                        // Status 3, 4 or 5 for a trial user shows
                                        // already-registered and does not navigate.
                                        mlLayoutRegError.setVisibility(View.VISIBLE);
                                        if (VERSION.SDK_INT >= VERSION_CODES.N) {
                                            mTxtRegError.setText(Html.fromHtml(mHostActivity.getResources().getString(R.string.user_already_registered), FROM_HTML_MODE_LEGACY));
                                        } else {
                                            mTxtRegError.setText(Html.fromHtml(mHostActivity.getResources().getString(R.string.user_already_registered)));
                                        }
                                        tdAnalytics.trackEvent(AnalyticsConstants.sendErrorTags(mHostActivity.getResources().getString(R.string.ensighten_user_already_registered)));
                                        mTxtRegError.setMovementMethod(LinkMovementMethod.getInstance());
                                        mTxtRegError.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
                                        mTxtRegError.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                ClickGuard.onClickEnter(view);
                                                try {
                                                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + GuiConstants.CUSTOMER_SUPPORT_NUMBER));
                                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                    if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) == -1) {
                                                        ActivityCompat.requestPermissions(mContext, new String[]{Manifest.permission.CALL_PHONE}, 5);
                                                    } else {
                                                        startActivity(intent);
                                                    }
                                                } finally {
                                                    ClickGuard.onClickExit();
                                                }
                                            }
                                        });

                                    } else {
                                        // The flag is set just before ActivationFragment opens,
                                        // undoing the reset made in onContinueButtonClicked.
                                        PrefManager.savePrefBoolean(mContext, "upgraded_cta_clicked", true);
                                        changeContentFragment(ActivationFragment.class, null, true);
                                    }
                                }
                            } else {
                                // Among non-TBB types only TDI is routed; any other type stops
                                // after the OTP, EULA and endpoint values are stored.
                                if (strUserType.equalsIgnoreCase("TDI")) {

                                    PrefManager.savePrefString("usertype_from_server", strUserType);


                                    if (PrefManager.readPrefString(mContext, "isAppLaunchedFirstTime", "0").equalsIgnoreCase("0")) {
                                        PrefManager.savePrefString("isAppLaunchedFirstTime", "1");
                                    }


                                    // TDI status 1: the password statuses are handled as in the
                                    // TBB branch. A differing local type shows already-registered
                                    // for USER_TRIAL or RETURN and does nothing for other
                                    // pref_user values.
                                    if (intUserStatus == 1) {

                                        if (intPasswordStatus == 1) {  //password blocked
                                            GSAlert.showAlert(mContext, "", getResources().getString(R.string.account_locked));
                                            Log.d("PasswordSatus", "password blocked");
                                        } else if (intPasswordStatus == 2) {
                                            handlePasswordReset(emailVaidationResponse);
                                        } else if (!PrefManager.readPrefString("pref_usertype").equalsIgnoreCase(strUserType)) {
                                            if ("USER_TRIAL".equalsIgnoreCase(PrefManager.readPrefString("pref_user"))) {
                                                mlLayoutRegError.setVisibility(View.VISIBLE);
                                                if (VERSION.SDK_INT >= VERSION_CODES.N) {
                                                    mTxtRegError.setText(Html.fromHtml(mHostActivity.getResources().getString(R.string.user_already_registered), FROM_HTML_MODE_LEGACY));
                                                } else {
                                                    mTxtRegError.setText(Html.fromHtml(mHostActivity.getResources().getString(R.string.user_already_registered)));
                                                }
                                                tdAnalytics.trackEvent(AnalyticsConstants.sendErrorTags(getResources().getString(R.string.ensighten_user_already_registered)));
                                                mTxtRegError.setMovementMethod(LinkMovementMethod.getInstance());
                                                mTxtRegError.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
                                                mTxtRegError.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        ClickGuard.onClickEnter(view);
                                                        try {
                                                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + GuiConstants.CUSTOMER_SUPPORT_NUMBER));
                                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) == -1) {
                                                                ActivityCompat.requestPermissions(mContext, new String[]{Manifest.permission.CALL_PHONE}, 5);
                                                            } else {
                                                                startActivity(intent);
                                                            }
                                                        } finally {
                                                            ClickGuard.onClickExit();
                                                        }
                                                    }
                                                });

                                            } else if ("RETURN".equalsIgnoreCase(PrefManager.readPrefString("pref_user"))) {
                                                mlLayoutRegError.setVisibility(View.VISIBLE);
                                                if (VERSION.SDK_INT >= VERSION_CODES.N) {
                                                    mTxtRegError.setText(Html.fromHtml(mHostActivity.getResources().getString(R.string.user_already_registered), FROM_HTML_MODE_LEGACY));
                                                } else {
                                                    mTxtRegError.setText(Html.fromHtml(mHostActivity.getResources().getString(R.string.user_already_registered)));
                                                }
                                                tdAnalytics.trackEvent(AnalyticsConstants.sendErrorTags(getResources().getString(R.string.ensighten_user_already_registered)));
                                                mTxtRegError.setMovementMethod(LinkMovementMethod.getInstance());
                                                mTxtRegError.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
                                                mTxtRegError.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        ClickGuard.onClickEnter(view);
                                                        try {
                                                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + GuiConstants.CUSTOMER_SUPPORT_NUMBER));
                                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) == -1) {
                                                                ActivityCompat.requestPermissions(mContext, new String[]{Manifest.permission.CALL_PHONE}, 5);
                                                            } else {
                                                                startActivity(intent);
                                                            }
                                                        } finally {
                                                            ClickGuard.onClickExit();
                                                        }
                                                    }
                                                });

                                            }
                                        } else {
                                            // The local type matches TDI. READY_TO_ACTIVATE shows
                                            // already-registered; otherwise the user goes to
                                            // EnterPinFragment, with the new-device flags set as
                                            // in the TBB branch.
                                            if ("READY_TO_ACTIVATE".equalsIgnoreCase(PrefManager.readPrefString("pref_user"))) {
                                                mlLayoutRegError.setVisibility(View.VISIBLE);
                                                if (VERSION.SDK_INT >= VERSION_CODES.N) {
                                                    mTxtRegError.setText(Html.fromHtml(mHostActivity.getResources().getString(R.string.user_already_registered), FROM_HTML_MODE_LEGACY));
                                                } else {
                                                    mTxtRegError.setText(Html.fromHtml(mHostActivity.getResources().getString(R.string.user_already_registered)));
                                                }
                                                tdAnalytics.trackEvent(AnalyticsConstants.sendErrorTags(mHostActivity.getResources().getString(R.string.ensighten_user_already_registered)));
                                                mTxtRegError.setMovementMethod(LinkMovementMethod.getInstance());
                                                mTxtRegError.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
                                                mTxtRegError.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        ClickGuard.onClickEnter(view);
                                                        try {
                                                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + GuiConstants.CUSTOMER_SUPPORT_NUMBER));
                                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) == -1) {
                                                                ActivityCompat.requestPermissions(mContext, new String[]{Manifest.permission.CALL_PHONE}, 5);
                                                            } else {
                                                                startActivity(intent);

                                                            }
                                                        } finally {
                                                            ClickGuard.onClickExit();
                                                        }
                                                    }
                                                });

                                            } else {
                                                if (null != emailVaidationResponse.getDeviceStatus() &&
                                                        emailVaidationResponse.getDeviceStatus().equalsIgnoreCase("New Device")) {
                                                    PreferencesManager mPreferencesManager = new PreferencesManager(mHostActivity);
                                                    mPreferencesManager.setBooleanValue("showLinkThisPhone", true);
                                                    mPreferencesManager.setBooleanValue("is_reset_pin", false);
                                                    changeContentFragment(EnterPinFragment.class, null, true);
                                                } else {
                                                    changeContentFragment(EnterPinFragment.class, null, true);
                                                }
                                            }
                                        }
                                    } else if (intUserStatus == 4 || intUserStatus == 5) {

                                        // TDI status 4 or 5 opens ActivationFragment when the
                                        // local type matches and shows already-registered
                                        // otherwise; unlike the TBB branch, status 3 is not
                                        // handled here.
                                        if (PrefManager.readPrefString("pref_usertype").equalsIgnoreCase(strUserType)) {

                                            changeContentFragment(ActivationFragment.class, null, true);

                                        } else {
                                            mlLayoutRegError.setVisibility(View.VISIBLE);
                                            if (VERSION.SDK_INT >= VERSION_CODES.N) {
                                                mTxtRegError.setText(Html.fromHtml(mHostActivity.getResources().getString(R.string.user_already_registered), FROM_HTML_MODE_LEGACY));
                                            } else {
                                                mTxtRegError.setText(Html.fromHtml(mHostActivity.getResources().getString(R.string.user_already_registered)));
                                            }
                                            tdAnalytics.trackEvent(AnalyticsConstants.sendErrorTags(mHostActivity.getResources().getString(R.string.ensighten_user_already_registered)));
                                            mTxtRegError.setMovementMethod(LinkMovementMethod.getInstance());
                                            mTxtRegError.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
                                            mTxtRegError.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    ClickGuard.onClickEnter(view);
                                                    try {
                                                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + GuiConstants.CUSTOMER_SUPPORT_NUMBER));
                                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) == -1) {
                                                            ActivityCompat.requestPermissions(mContext, new String[]{Manifest.permission.CALL_PHONE}, 5);
                                                        } else {
                                                            startActivity(intent);

                                                        }
                                                    } finally {
                                                        ClickGuard.onClickExit();
                                                    }
                                                }
                                            });

                                        }
                                    } else if (intUserStatus == 2 || intUserStatus == 6) {
                                        // For TDI, status 2 and status 6 both show the delete-app
                                        // text, whereas the TBB branch shows a separate
                                        // trial-ended text for status 2.
                                        GSAlert.showAlert(mContext, null, mHostActivity.getResources().getString(R.string.delete_app), new AlertDialogInterface() {
                                            @Override
                                            public void OkPressed() {
                                                mHostActivity.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                    }
                                                });
                                            }
                                        });
                                        Log.d("UserSatus", "User status expired/cancelled");
                                        GSLogger.savePseudoLog("EmailFragment ", "emailValidationService - onEmailVaidationComplete ", "User status expired/cancelled", false);
                                    }
                                }
                            }
                        }
                    }
                });
            }

            // Server-reported error: the server's description is shown in the banner. The
            // analytics tag is sent from the calling thread and uses a fixed resource string when
            // the description is null.
            @Override
            public void onEmailVaidationError(String error, String error_description, String statusCode) {
                mHostActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgressBar();
                        mlLayoutRegError.setVisibility(View.VISIBLE);
                        mTxtRegError.setText(error_description);
                        mTxtRegError.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
                    }
                });
                if(error_description != null){
                    tdAnalytics.trackEvent(AnalyticsConstants.sendErrorTags(error_description));
                }
                else{
                    tdAnalytics.trackEvent(AnalyticsConstants.sendErrorTags(getResources().getString(R.string.ensighten_error)));
                }
            }

            @Override
            public void onFailed(String message) {
                // Transport failure: a generic resource text is shown rather than the message, and
                // any exception raised while posting to the UI thread is logged instead of
                // propagating.
                try {
                    mHostActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideProgressBar();
                            mlLayoutRegError.setVisibility(View.VISIBLE);
                            mTxtRegError.setText(mContext.getResources().getString(R.string.ensighten_error));
                            mTxtRegError.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
                        }
                    });
                } catch (Exception e) {
                    GSLogger.savePseudoLog("EmailFragment", "onFailed", "Exception" + e.getLocalizedMessage(), false);
                }
                // The raw failure message goes to analytics, falling back to the fixed error
                // string when it is null.
                if(message != null){
                    tdAnalytics.trackEvent(AnalyticsConstants.sendErrorTags(message));
                }
                else{
                    tdAnalytics.trackEvent(AnalyticsConstants.sendErrorTags(getResources().getString(R.string.ensighten_error)));
                }
            }
        });
        // Sends the request; the progress bar shown above stays up until a callback hides it.
        emailValidationSerive.initService(emailValiationRequest);
    }

    /**
     * Password status 2 route. Only an exact, case-sensitive "New Device" sets showLinkThisPhone
     * and sets is_reset_pin to true, the opposite of the enter-PIN path. The bundle passes
     * bottomClicked as 3 to ResetPinNewPinFragment.
     */
    private void handlePasswordReset(EmailVaidationResponse emailVaidationResponse) {
        if (null != emailVaidationResponse.getDeviceStatus() &&
                emailVaidationResponse.getDeviceStatus().equals("New Device")) {
            PreferencesManager mPreferencesManager = new PreferencesManager(mHostActivity);
            mPreferencesManager.setBooleanValue("showLinkThisPhone", true);
            mPreferencesManager.setBooleanValue("is_reset_pin", true);
        }
        Bundle mMenuSelected = new Bundle();
        mMenuSelected.putInt("bottomClicked", 3);
        changeContentFragment(ResetPinNewPinFragment.class, mMenuSelected, true);
    }


    @Override
    public void onPause() {
        super.onPause();
    }


    /**
     * Records the device language, then requests an auth token when the network is available; the
     * progress bar is hidden in each callback or straight away when offline.
     */
    private void getAuthCode() {

        Locale defLocale;
        if (VERSION.SDK_INT >= VERSION_CODES.N) {
            // From API 24 the first locale in the resource configuration is used; older releases
            // use the JVM default locale.
            defLocale = mHostActivity.getResources().getConfiguration().getLocales().get(0);
        } else {
            //noinspection deprecation
            defLocale = Locale.getDefault();
        }
        String langVal;
        // Only the exact tag "fr-CA" maps to CNF. "fr-FR", "fr" or "en-CA" all give EN.
        if ((defLocale.toLanguageTag()).equals("fr-CA")) {
            langVal = "CNF"; // CNF for canadian_french
        } else {
            langVal = "EN";
        }
        // Stored before the token request, so later requests can read the language even if the
        // token call fails.
        new PreferencesManager(mHostActivity).setStringValue("deviceLanguageValue", langVal);
        showProgressBar();
        AuthCodeService authCodeService = new AuthCodeService() {
            @Override
            public void onAuthReceived(boolean success) {
                mHostActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The progress bar is hidden between the two calls, and
                        // emailValidationService shows it again straight away.
                        hideProgressBar();
                        final EmailValiationRequest emailValiationRequest = new EmailValiationRequest();
                        // The address is taken from the field at this moment and lowercased to
                        // match the value saved to pref_email.
                        emailValiationRequest.setUniqueId(evEmail.getText().toString().toLowerCase());

                        // An empty stored push token is sent as the literal "NoDeviceToken" so
                        // that the field always carries a value.
                        if (PreferencesManager.getInstance().getStringValue("token").equals("")) {
                            emailValiationRequest.setPushTokenId("NoDeviceToken");
                        } else {
                            emailValiationRequest.setPushTokenId(PreferencesManager.getInstance().getStringValue("token"));
                        }
                        emailValiationRequest.setDeviceId(FrameworkUtils.getAndroidId(mHostActivity));
                        // Chains into the validation call on the main thread; the routing
                        // described above starts only when that service replies.
                        emailValidationService(emailValiationRequest);
                    }
                });

            }

            @Override
            public void onReceivedError(String error) {
                mHostActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgressBar();
                        GSAlert.showAlert(mHostActivity, mHostActivity.getResources().getString(R.string.app_name), mHostActivity.getResources().getString(R.string.error_occurred));
                    }
                });

            }
        };

        // Form parameters for a client-credentials token grant, passed unchanged to
        // AuthCodeService.
        final HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put("grant_type", "client_credentials");
        requestParams.put("client_id", "YOUR_CLIENT_ID");
        requestParams.put("client_secret", "YOUR_CLIENT_SECRET");

        // When offline, no request is made: the progress bar is hidden and a no-network alert is
        // shown through the utilities GSAlert class rather than the customviews one used elsewhere
        // in this class.
        if (FrameworkUtils.isNetworkAvailable(mHostActivity)) {
            authCodeService.getAuthCode(mHostActivity, requestParams);
        } else {
            mHostActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideProgressBar();
                }
            });
            com.tcs.mobility.gosafe.utilities.GSAlert.showAlert(mHostActivity, mHostActivity.getResources().getString(R.string.app_name), mHostActivity.getResources().getString(R.string.no_network_message));
        }


    }


    /**
     * Hides the keyboard using the email field's window token, so it needs the view to have been
     * created.
     */
    public void hideKeyboard() {
        InputMethodManager mgr = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        mgr.hideSoftInputFromWindow(evEmail.getWindowToken(), 0);
    }


    /**
     * toggleSoftInput flips the keyboard state, so calling it while the keyboard is already up can
     * close it rather than keep it open.
     */
    public void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1);
    }

    /**
     * Builds a horizontal shake of 10 px over 500 ms. CycleInterpolator(7) swings it back and
     * forth seven times and returns it to the start. The animation is returned unstarted, so the
     * caller must pass it to startAnimation on a view.
     */
    public TranslateAnimation shakeError() {
        TranslateAnimation shake = new TranslateAnimation(0, 10, 0, 0);
        shake.setDuration(500);
        shake.setInterpolator(new CycleInterpolator(7));
        return shake;
    }
}
