/*
 * Confirms a re-entered new PIN against the one stored by the previous step, sends it to the PIN
 * reset service, and then sends the user on according to the "bottomClicked" argument kept in
 * ACTIVITY_FLAG. Flag 3 goes on into a full sign-in: PIN authentication, an auth-code request, a
 * local user record and session, badges, FAQ and tips, and then an optional fingerprint-linking
 * dialog before the home screen. The entered PIN is held in pinConfirm, which every later request
 * and saved preference reads. mContext, captured in onAttach, is used throughout. Service
 * callbacks hand view and dialog work to the UI thread with runOnUiThread.
 */
package com.tcs.mobility.gosafe.ui.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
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
import com.tcs.mobility.gosafe.framework.webservices.PinResetService;
import com.tcs.mobility.gosafe.framework.webservices.PinauthenticateService;
import com.tcs.mobility.gosafe.framework.webservices.TipsGetAllService;
import com.tcs.mobility.gosafe.framework.webservices.requestmodels.PinAuthenticateRequest;
import com.tcs.mobility.gosafe.framework.webservices.requestmodels.PinResetRequest;
import com.tcs.mobility.gosafe.framework.webservices.responsemodels.PinAuthenticateResponse;
import com.tcs.mobility.gosafe.framework.webservices.responsemodels.PinResetResponse;
import com.tcs.mobility.gosafe.framework.webservices.responsemodels.TipsGetAllResponse;
import com.tcs.mobility.gosafe.logs.GSLogger;
import com.tcs.mobility.gosafe.ui.R;
import com.tcs.mobility.gosafe.ui.core.BaseFragment;
import com.tcs.mobility.gosafe.ui.customviews.CustomTextView;
import com.tcs.mobility.gosafe.ui.customviews.GSAlert;
import com.tcs.mobility.gosafe.ui.customviews.PinEntryView;
import com.tcs.mobility.gosafe.ui.ensighten.TDAnalytics;
import com.tcs.mobility.gosafe.ui.fingerscan.FingerPrintActivity;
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

import java.util.ArrayList;
import java.util.HashMap;

public class ResetPinConfirmFragment extends BaseFragment {

    /**
     * Same value as the literal request code that callFingerPrintAuthenticationSetUp passes to
     * startActivityForResult.
     */
    private static final int FINGERPRINT_REQUESTCODE = 1000;
    /**
     * Toggled by the show-digits row; both refreshPinEditText and the accessibility description
     * read it, so the mask, label, icon and spoken text follow one state.
     */
    private boolean bShownPassword = false;
    private PinEntryView evPin;
    /**
     * Set only when a PIN of at least four characters is entered. It then serves as the new PIN in
     * the reset request, the password in authentication and auth-code requests, and the value
     * saved under pref_pin.
     */
    private String pinConfirm;
    /**
     * Read from the "bottomClicked" argument. Values 1 to 4 pick the exit after a successful
     * reset: 1 settings, 2 finish the activity, 3 the registration sign-in, 4 a PIN or settings
     * page. On failure only 1 and 2 navigate.
     */
    private int ACTIVITY_FLAG;
    private String oldPin;
    private TextView tvShowDigits;
    private ImageView ivShowdigits;
    private TDAnalytics tdAnalytics;
    /**
     * Host activity, typed as Activity so getWindow, runOnUiThread, finish and onBackPressed can
     * be called on it.
     */
    private Activity mContext;
    private MaterialRippleLayout materialRippleLayout;
    Dialog dialog;
    /**
     * Only enters and exits ClickGuard, so tapping the continue row does no other work; submission
     * happens through the PIN entry listener.
     */
    private View.OnClickListener materialRippleLayoutClickListener=new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            ClickGuard.onClickEnter(view);
            ClickGuard.onClickExit();
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Uses getActivity rather than the passed context so the field has the Activity type.
        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's view is added to the container by the
        // fragment machinery; BaseFragment's getCompleteView gives the view that is returned.
        View rootView = inflater.inflate(R.layout.fragment_pin_confirm, container, false);
        // Created here so that onViewCreated can track the screen event right away.
        tdAnalytics = new TDAnalytics();
        return getCompleteView(rootView);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tdAnalytics.trackEvent(AnalyticsConstants.ScreenNameConstants.UBIMOBILE_RESET_PIN_STEP3_SCREEN);
        // ADJUST_NOTHING keeps the layout from resizing when showInputMethod brings up the
        // keyboard below.
        mContext.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        showNavigationUpIcon(true, false);
        // getArguments must be non-null, or this line throws NullPointerException. A missing key
        // reads as 0, which matches no exit branch, so on success OK then only saves the PIN and
        // unlock flag.
        ACTIVITY_FLAG = getArguments().getInt("bottomClicked");

        // The layout is shared with the PIN-creation step, so the creation text is hidden and the
        // re-enter message is shown instead.
        view.findViewById(R.id.create_pin_text).setVisibility(View.GONE);
        final CustomTextView customTextView = (CustomTextView) view.findViewById(R.id.message_renter_pin_text);
        customTextView.setText(mContext.getResources().getString(R.string.re_enter_new_pin_text));

        evPin = (PinEntryView) view.findViewById(R.id.ev_pin_confirm);
        tvShowDigits = (TextView) view.findViewById(R.id.tv_show_digits);
        ivShowdigits = (ImageView) view.findViewById(R.id.iv_showdigits);
        showInputMethod();
        evPin.setOnPinEnteredListener(new PinEntryView.OnPinEnteredListener() {
            @Override
            public void onPinEntered(final String pin) {
                // Reads the field's current text rather than the listener's pin parameter.
                pinConfirm = evPin.getText().toString();
                // Shorter input is ignored and the listener waits; for example "12" does nothing.
                if (pinConfirm.length() >= 4) {

                    if (pinConfirm.length() >= 4) {
                        // Reads the PIN saved by the previous step. Example: stored "1234" and
                        // entered "1243" show the invalid alert and clear the field, while "1234"
                        // starts the reset.
                        oldPin = PrefManager
                                .readPrefString("pref_reset_pin_for_confirm");
                        if (!oldPin.equals(pinConfirm)) {
                            final String message = getString(R.string.message_pin_invalid);
                            // Tapping OK on the mismatch alert goes back to the previous step so
                            // the new PIN can be chosen again.
                            GSAlert.showAlert(mContext, null, message,  new AlertDialogInterface() {
                                @Override
                                public void OkPressed() {
                                    mContext.onBackPressed();
                                }
                            }).show();
                            // Cleared right after the alert is shown, so the field is empty behind
                            // the dialog.
                            evPin.clearText();
                            return;
                        } else {
                            // The progress bar is shown before the asynchronous request; each of
                            // the three reset callbacks hides it again.
                            showProgressBar();
                            executeResetPinService();
                        }
                    }
                }
            }
        });

        // Flips the show or hide state and redraws the field, label and icon.
        view.findViewById(R.id.lv_show_digits).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickGuard.onClickEnter(v);
                try {
                    bShownPassword = !bShownPassword;
                    refreshPinEditText();
                } finally {
                    ClickGuard.onClickExit();
                }
            }
        });

        materialRippleLayout=(MaterialRippleLayout)view.findViewById(R.id.lv_continue);
        materialRippleLayout.setOnClickListener(materialRippleLayoutClickListener);

        // Starting empty means the accessibility delegate first reports the pinEntry hint rather
        // than a digit count.
        evPin.setText("");

        // Removes the click action so screen readers do not offer to click the field, and builds a
        // spoken description from the current text on each node refresh.
        ViewCompat.setAccessibilityDelegate(evPin, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info)
            {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
                info.setClickable(false);
                String EditTextValue=evPin.getText().toString();
                if(EditTextValue!= null && EditTextValue.length() > 0){
                    String number1="";
                    String number2="";
                    String number3="";
                    String number4="";
                    // Copies up to the first four characters into number1 to number4; further
                    // characters are left out and missing ones stay empty. For example "12" gives
                    // "Pin is,  1, 2, , " when digits are shown.
                    for(int i=0;i<EditTextValue.length();i++){
                        if(i==0) {
                            number1=String.valueOf(EditTextValue.charAt(0));
                        }else if (i==1){
                            number2=String.valueOf(EditTextValue.charAt(1));
                        }else if (i==2){
                            number3=String.valueOf(EditTextValue.charAt(2));
                        }else if (i==3){
                            number4=String.valueOf(EditTextValue.charAt(3));
                        }
                    }
                    // Masked digits are read out only as a count. Shown digits build the same text
                    // on every device, and a Samsung device also writes a log entry.
                    if(!bShownPassword) {
                        info.setContentDescription("Pin is,  " + EditTextValue.length() + " digits entered");
                    }else {
                        if (Build.MANUFACTURER.equalsIgnoreCase("samsung")) {
                            info.setContentDescription("Pin is,  " + number1 + ", " + number2 + ", " + number3 + ", " + number4);
                            GSLogger.savePseudoLog("ResetPinConfirmFragment", "onInitializeAccessibilityNodeInfo", "samsung", false);
                        }
                        else
                        {
                            info.setContentDescription("Pin is,  " + number1 + ", " + number2 + ", " + number3 + ", " + number4);
                        }
                    }

                }else {
                    // With no text, only the pinEntry hint is given to accessibility services.
                    info.setHintText(mContext.getString(R.string.pinEntry));
                }
            }
            // These two overrides only call the superclass and add no behaviour.
            @Override
            public boolean performAccessibilityAction(View host, int action, Bundle args)
            {
                return super.performAccessibilityAction(host, action, args);
            }

            @Override
            public void sendAccessibilityEvent(View host, int eventType)
            {
                super.sendAccessibilityEvent(host, eventType);
            }

        });

    }

    /**
     * Label, icon and mask are all set from bShownPassword in one place, so one toggle keeps them
     * consistent.
     */
    private void refreshPinEditText() {
        tvShowDigits.setText(bShownPassword ? R.string.hide_digits : R.string.show_digits);
        int resourceId = (bShownPassword ? R.drawable.icon_hide : R.drawable.icon_show);
        Drawable img = ResourcesCompat.getDrawable(getResources(), resourceId, null);
        ivShowdigits.setImageDrawable(img);

        if (bShownPassword) {
            evPin.showDigits();
        } else {
            evPin.hideDigit();
        }
    }

    public void hideInputMethod() {
        GuiUtils.hideSoftKeyboard(mContext);
    }

    public void showInputMethod() {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the current keyboard state, so it shows the keyboard only when it
        // is hidden at that moment.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    private void executeResetPinService() {

        // Builds the reset request from the stored email and the confirmed PIN.
        final PinResetRequest request = new PinResetRequest();
        request.setEmailId(PrefManager.readPrefString("pref_email"));
        String oldPinForServer=PrefManager.readPrefString("pref_pin");
        // The old PIN is included only when pref_pin holds a non-empty value; otherwise the
        // request carries just the email and new PIN.
        if(!oldPinForServer.isEmpty()) {
            request.setOldPin(oldPinForServer);
        }
        request.setNewPin(pinConfirm);

        // Every callback below posts its work with runOnUiThread before it touches the progress
        // bar or dialogs.
        new PinResetService(mContext, new PinResetService.PinResetInterface() {
            @Override
            public void onFailed(final String title) {
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgressBar();

                        // A false result tag is sent for this failure path and for the
                        // service-error path alike.
                        tdAnalytics.trackEvent(AnalyticsConstants.sendSuccessPinResetTags(false));
                        GSAlert.showAlert(mContext, null, title, new AlertDialogInterface() {
                                    @Override
                                    public void OkPressed() {
                                        // Only flags 1 and 2 leave this screen after a failure
                                        // alert; with other flags the user stays here after
                                        // tapping OK.
                                        if(ACTIVITY_FLAG==1) {
                                            changeContentFragment(SettingsFragment.class, null, false);
                                        }else if (ACTIVITY_FLAG==2){
                                            mContext.finish();
                                        }

                                    }
                        }).show();
                    }
                });
            }

            @Override
            public void onServiceFetchComplete(PinResetResponse pinResetResponseBean) {
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgressBar();
                        tdAnalytics.trackEvent(AnalyticsConstants.sendSuccessPinResetTags(true));
                        // A successful reset zeroes the PIN, OTP and OTP-resend attempt counters
                        // at once, before the alert is shown.
                        PrefManager.savePrefInt("pin_attempts", 0);
                        PrefManager.savePrefInt("otp_pin_attempts", 0);
                        PrefManager.savePrefInt("resend_otp_attempts", 0);

                        GSAlert.showAlert(mContext, null, mContext.getResources().getString(R.string.pin_updated_successfully), new AlertDialogInterface() {
                            @Override
                            public void OkPressed() {
                                // The new PIN and the unlocked state are saved inside OkPressed,
                                // so they are written only when the user taps OK on the success
                                // alert.
                                PrefManager.savePrefString("pref_pin", pinConfirm);
                                PrefManager.savePrefBoolean("Account_Lock",false);

                                if (ACTIVITY_FLAG==1) {
                                    changeContentFragment(SettingsFragment.class, null, false);
                                } else if (ACTIVITY_FLAG==2){
                                    mContext.finish();
                                } else if(ACTIVITY_FLAG==3){
                                    // Flag 3 goes on into the sign-in chain, using pinConfirm as
                                    // the password.
                                    handleRegistrationFlow();
                                } else if (ACTIVITY_FLAG==4) {
                                    // Flag 4 defaults to EnterPinFragment with an empty bundle.
                                    // The trips flag is checked before the settings flag, so when
                                    // both are set the trips PIN page wins with bottomClicked 1.
                                    Bundle bundlePIN = new Bundle();
                                    Class changeClass = EnterPinFragment.class;

                                    if (GuiConstants.FROM_TRIPS_PIN_PAGE) {
                                        bundlePIN.putInt("bottomClicked", 1);
                                        changeClass = EnterPinInsideFragment.class;

                                    } else if (GuiConstants.FROM_SETTINGS_PAGE) {
                                        bundlePIN.putInt("bottomClicked", 4);
                                        changeClass = SettingsFragment.class;
                                    }
                                    changeContentFragment(changeClass, bundlePIN, true);
                                }
                            }
                        }).show();
                    }
                });
            }

            @Override
            public void onServiceFetchError(final String code, final String errorMessage, String returnedTime) {
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgressBar();

                        // Same false tag as onFailed; only flags 1 and 2 navigate after the error
                        // alert.
                        tdAnalytics.trackEvent(AnalyticsConstants.sendSuccessPinResetTags(false));
                        GSAlert.showAlert(mContext, null, errorMessage, new AlertDialogInterface() {
                                    @Override
                                    public void OkPressed() {
                                        if(ACTIVITY_FLAG==1) {
                                            changeContentFragment(SettingsFragment.class, null, false);
                                        }else if (ACTIVITY_FLAG==2){
                                            mContext.finish();
                                        }
                                    }
                                }
                        ).show();

                    }
                });
            }
        }).initService(request);
    }


    /**
     * Builds the authentication request from the stored email, the push token, the current time,
     * the new PIN, the "accepted" flag and the device id, then sends it.
     */
    private void handleRegistrationFlow() {
        showProgressBar();
        PinAuthenticateRequest request = new PinAuthenticateRequest();
        request.setUniqueId(PrefManager.readPrefString("pref_email"));
        request.setLoginSource("android");
        // An empty "token" preference is replaced by "NoDeviceToken"; otherwise the stored token
        // is sent.
        request.setPushTokenId((PreferencesManager.getInstance().getStringValue("token").equals("")) ? "NoDeviceToken" : PreferencesManager.getInstance().getStringValue("token"));
        request.setLoginTime(GuiUtils.getCurrentTime());
        request.setPassword(pinConfirm);
        request.setUpdateDevice(PrefManager.readPrefBoolean("accepted", false));
        request.setDeviceId(FrameworkUtils.getAndroidId(mContext));

        showProgressBar();
        executePinAuthenticateService(request);
    }
    /**
     * The service and its callbacks are built first, and the request is sent only if a network is
     * available.
     */
    private void executePinAuthenticateService(final PinAuthenticateRequest request) {
        PinauthenticateService pinAuthenticateV2Service = new PinauthenticateService(mContext, new PinauthenticateService.PinauthenticateInterface() {
                    @Override
                    public void onFailed(final String title) {
                        // The analytics error tag uses the given title, or the ensighten_error
                        // string when the title is null.
                        if (title != null) {
                            tdAnalytics.trackEvent(AnalyticsConstants.sendErrorTags(title));
                        } else {
                            tdAnalytics.trackEvent(AnalyticsConstants.sendErrorTags(mContext.getResources().getString(R.string.ensighten_error)));
                        }

                        try {
                            // hideProgressBar runs on the callback's own thread here. If it or the
                            // post throws, the exception is logged with its message or a fixed
                            // text, and no alert is shown.
                            hideProgressBar();
                            mContext.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    GSAlert.showAlert(mContext, "", title);
                                    // The field is cleared after the failure alert so the user can
                                    // enter the PIN again.
                                    evPin.setText("");
                                }
                            });
                        } catch (IllegalStateException ex) {
                            if (ex.getMessage() != null) {
                                GSLogger.savePseudoLog("ResetPinConfirmFragment", "onFailed", "Exception = " + ex.getMessage(), false);
                            } else {
                                GSLogger.savePseudoLog("ResetPinConfirmFragment", "onFailed", "Exception = " + "is null or no message", false);
                            }

                        } catch (Exception e) {
                            if (e.getMessage() != null) {
                                GSLogger.savePseudoLog("ResetPinConfirmFragment", "onFailed", "Exception = " + "e" + e.getMessage(), false);
                            } else {
                                GSLogger.savePseudoLog("ResetPinConfirmFragment", "onFailed", "Exception = " + "is null or no message", false);
                            }
                        }
                    }

                    @Override
                    public void onPinAuthenticateComplete(PinAuthenticateResponse pinAuthenticateResponse) {

                        // A null response, or a driver id equal to a single space, skips the whole
                        // sign-in chain; only the UI reset at the end of this method runs.
                        if (pinAuthenticateResponse != null) {
                            if (!pinAuthenticateResponse.getDriverId().equals(" ")) {

                                Context context = mContext.getApplicationContext();
                                // Builds the UserBean from the response and applies app settings
                                // before the enrolment lookup and auth-code request use that bean.
                                UserBean userBean = Utils.getUserBeanFromResponseBean(context, pinAuthenticateResponse);

                                GSBuildSettings.initializeAppSettings(context);

                                DbEngine engine = DbEngine.getInstance(context);
                                // Whether this membership id is already enrolled decides, inside
                                // getAuthCode, whether to fetch the trip backup status and insert
                                // the user.
                                boolean preExisitingUser = engine.checkIfUserIsEnrolled(userBean.getMembershipId());

                                if ((pinAuthenticateResponse.getConfigDetails() != null) &&
                                        (pinAuthenticateResponse.getConfigDetails().getGenericDetails() != null)) {
                                    //If the eula version differs from the accepted one, save it and reset the accepted flag
                                    String eulaVersion = pinAuthenticateResponse.getConfigDetails().getGenericDetails().getEulaVersion();
                                    if ((eulaVersion != null) && (eulaVersion.length()>0)) {
                                        PreferencesManager preferencesManager = new PreferencesManager(mContext);
                                        // The check is against eulaLatestAcceptedVersion; when the
                                        // server version equals it, both preferences stay as they
                                        // are.
                                        if (!preferencesManager.getStringValue("eulaLatestAcceptedVersion").equals(eulaVersion)) {
                                            preferencesManager.setStringValue("eulaLatestVersion", eulaVersion);
                                            preferencesManager.setValue("eulaAccepted", 0L);
                                       }

                                    }
                                }

                                // Goes on asynchronously; the rest of the chain (user record,
                                // session, tips, fingerprint) runs from the auth-code callbacks.
                                getAuthCode(pinAuthenticateResponse.getExpiryDate(), mContext,
                                        userBean, preExisitingUser);

                            }
                        }

                        // Runs for every completed response, including those whose chain was
                        // skipped, so the progress bar is hidden and the field cleared in each
                        // case.
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideProgressBar();
                                evPin.setText("");
                            }
                        });
                    }

                    @Override
                    public void onPinAuthenticateError(String errorCode, final String errorMessage, String title, String errorDetails, PinAuthenticateResponse pinAuthenticateResponse) {
                        // Same tag rule as onFailed, but keyed on errorMessage; the error alert
                        // shows that message.
                        if (errorMessage != null) {
                            tdAnalytics.trackEvent(AnalyticsConstants.sendErrorTags(errorMessage));
                        } else {
                            tdAnalytics.trackEvent(AnalyticsConstants.sendErrorTags(mContext.getResources().getString(R.string.ensighten_error)));
                        }

                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideProgressBar();
                                GSAlert.showAlert(mContext, "", errorMessage);
                            }
                        });
                    }
                }
        );

        // Without a network the progress bar is hidden and the utilities GSAlert shows the
        // no-network message; the service is never started.
        if (!FrameworkUtils.isNetworkAvailable(mContext)) {
            hideProgressBar();

            com.tcs.mobility.gosafe.utilities.GSAlert.showAlert(
                    mContext,
                    mContext.getResources().getString(R.string.app_name),
                    mContext.getResources().getString(R.string.no_network_message)
            );
        } else {
            pinAuthenticateV2Service.initService(request);
        }

    }

    /**
     * Both auth-code callbacks end in loadTipsAndBadges, so the flow goes on to tips and
     * fingerprint setup even when the auth code fails; isSuccess is not read.
     */
    private void getAuthCode(final long expiryDate, final Context context,
                             final UserBean userBean, final boolean preExisitingUser) {
        AuthCodeService service = new AuthCodeService() {
            @Override
            public void onAuthReceived(boolean isSuccess) {
                //getting User Backup Status
                if (!preExisitingUser) {
                    // For a user not yet enrolled, the trip backup status is fetched. Success
                    // stores it on the bean and sets user_trip_backup_status to 1; an error stores
                    // false on the bean.
                    new GetRecentTripsIDsService() {
                        @Override
                        public void onResponseSuccess(boolean backupStatus) {
                            userBean.setBackUpStatus(backupStatus);
                            PreferencesManager preferencesManager = new PreferencesManager(context);
                            preferencesManager.setValue("user_trip_backup_status", 1L);
                        }

                        @Override
                        public void onResponseError(String errorMessage) {
                            userBean.setBackUpStatus(false);
                        }
                    }.getRecentTripIdsByLimit(context, userBean.getMembershipId());
                }

                // A null membership id skips both database writes, though createLoginSession below
                // still receives that id.
                if (userBean.getMembershipId() != null) {
                    DbEngine engine = DbEngine.getInstance(context);
                    if (!preExisitingUser) {
                        // Only new users are inserted, so an enrolled user is never added twice.
                        engine.insertUser(userBean);
                    }

                    long currentTimeStamp = System.currentTimeMillis();
                    // The last-update time is recorded for both new and existing users.
                    engine.insertLastUpdateTime(userBean.getMembershipId(), currentTimeStamp);
                }

                //downloading the tips
                loadTipsAndBadges(context, expiryDate);

                SessionManager sessionManager = new SessionManager(context);
                sessionManager.createLoginSession(userBean.getMembershipId());
            }

            @Override
            public void onReceivedError(String errorMessage) {
                loadTipsAndBadges(context, expiryDate);
            }
        };

        // Password-grant form parameters: the stored email as username and the confirmed PIN as
        // password.
        HashMap<String, String> params = new HashMap<>();
        params.put("grant_type", "password");
        params.put("client_id", "android");
        params.put("client_secret", "YOUR_CLIENT_SECRET");
        params.put("username", PrefManager.readPrefString("pref_email"));
        params.put("password", pinConfirm);

        service.getAuthCode(context, params);
    }


    /**
     * Opens TermsFragment as a new user with isEulaUpdated false and clears the PIN field.
     */
    public void switchFragment() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isEulaUpdated", false);
        bundle.putBoolean("isNewUser", true);
        changeContentFragment(TermsFragment.class, bundle, true);
        evPin.clearText();
    }

    /**
     * Saves the expiry date and the new PIN under two keys, then starts badge and FAQ loading and
     * the tips request. Each of the three tips callbacks ends in validateFingerPrint, so the
     * sign-in always reaches the fingerprint step.
     */
    public void loadTipsAndBadges(final Context context, final long expiryDate) {
        PrefManager.savePrefLong(mContext, "expiry_date", expiryDate);
        PrefManager.savePrefString("pref_pin", pinConfirm);
        PrefManager.savePrefString("pref_pin_for_confirm", pinConfirm);
        //to load the badges
        Utils.loadBadges(context);

        //to load the FAQ for the user type
        PreferencesManager manager = new PreferencesManager(mContext);
        // The FAQ is chosen by the user type the server stored under usertype_from_server.
        Utils.loadFaq(mContext, manager.getStringValue("usertype_from_server"));

        new TipsGetAllService() {
            @Override
            public void onTipsGetAllSuccess(boolean isUpdate) {
                validateFingerPrint();
            }

            @Override
            public void onTipsGetAllError(String errorMessage) {
                validateFingerPrint();
            }

            @Override
            public void onResponseSuccess(TipsGetAllResponse response) {
                // Only a status containing "Success" replaces the tips. The table is emptied first
                // when it has rows, so the new list replaces the old one rather than adding to it,
                // and tips_language records the locale used.
                if (response.getStatus().contains("Success")) {
                    ArrayList tipsList = response.getTips();
                    DbEngine dbEngine = new DbEngine(context);
                    if (dbEngine.getTipsCount() > 0) {
                        dbEngine.truncateTipTable();
                    }
                    long ret = dbEngine.insertTipList(tipsList);

                    GSLogger.showLog("Tips insert Count : " + ret);
                    new PreferencesManager(mContext).setStringValue("tips_language", GSUtil.getCurrentLocale(mContext));
                }
                validateFingerPrint();
            }

        }.tipsGetAll(context);
    }

    /**
     * Reads neither requestCode nor resultCode. fingerprint_authentication_linked is set from
     * fingerprint_authentication_used, the cancelled flag is cleared, and the user is sent home.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean("fingerprint_authentication_used", false)) {
            SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(mContext).edit();
            edit.putBoolean("fingerprint_authentication_linked", true);
            // commit writes synchronously, so each flag is stored before the activity is finished
            // below.
            edit.commit();
        } else {
            SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(mContext).edit();
            edit.putBoolean("fingerprint_authentication_linked", false);
            edit.commit();
        }

        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(mContext).edit();
        edit.putBoolean("fingerprint_authentication_cancelled", false);
        edit.commit();

        getBaseActivity().gotoHomeActivity();
        // Finishing after gotoHomeActivity takes this sign-in screen off the back stack.
        mContext.finish();
    }

    /**
     * With fingerprint hardware available, the linking dialog is posted to the UI thread;
     * otherwise the user goes home straight away on the calling thread. Any exception is only
     * logged, and the flow stops there.
     */
    public void validateFingerPrint() {


        try {
            if (BuildSettingsUtils.isFingerprintAuthAvailable(mContext)) {
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callFingerPrintAuthenticationSetUp();
                    }
                });
            } else {
                getBaseActivity().gotoHomeActivity();
                mContext.finish();
            }
        } catch (IllegalStateException e) {
            GSLogger.savePseudoLog("ResetPinConfirmFragment", "validateFingerPrint() -  "+"Exception e", e.getLocalizedMessage(), false);
        } catch (Exception e) {
            GSLogger.savePseudoLog("ResetPinConfirmFragment", "validateFingerPrint() -  "+"Exception ", e.getLocalizedMessage(), false);
        }
    }

    /**
     * The dialog cannot be cancelled, so the user must choose. OK opens FingerPrintActivity for
     * initial linking, and its result comes back to onActivityResult; Cancel stores linked as
     * false and goes home.
     */
    private void callFingerPrintAuthenticationSetUp() {

        AlertDialog.Builder ad_builder = new AlertDialog.Builder(mContext);
        String message1 = mContext.getResources().getString(R.string.fingerprint_subscription_text);
        // The two-argument Html.fromHtml exists from API 24 (N); older versions use the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ad_builder.setMessage(Html.fromHtml(message1, Html.FROM_HTML_MODE_LEGACY));
        } else {
            ad_builder.setMessage(Html.fromHtml(message1));
        }
        ad_builder.setCancelable(false);
        ad_builder.setPositiveButton(mContext.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(mContext, FingerPrintActivity.class);
                intent.putExtra("fingerprint_accessed_area", "Initial_Linking");
                startActivityForResult(intent, 1000);
            }
        });
        ad_builder.setNegativeButton(mContext.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(mContext).edit();
                edit.putBoolean("fingerprint_authentication_linked", false);
                edit.commit();

                dialog.dismiss();
                getBaseActivity().gotoHomeActivity();
                mContext.finish();
            }
        });
        ad_builder.setTitle(mContext.getResources().getString(R.string.app_name));
        ad_builder.create().show();
    }
}
