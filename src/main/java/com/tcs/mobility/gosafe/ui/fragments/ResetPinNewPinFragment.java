/*
 * Collects a new PIN during the PIN reset flow, has the server validate it, then runs local
 * pattern checks before moving to the confirm screen. Tapping continue shows a progress bar and
 * calls checkIfPinIsValid, which sends the stored e-mail and the typed PIN. Its success callback
 * runs onContinueButtonClicked on the UI thread, and its error callback turns the response into an
 * alert. onContinueButtonClicked rejects short PINs, straight ascending or descending runs and
 * all-same digits. Otherwise it stores the PIN under pref_reset_pin_for_confirm and opens
 * ResetPinConfirmFragment with the bottomClicked flag passed through. A show-digits toggle and a
 * custom accessibility delegate decide how the PIN is displayed and spoken.
 */
package com.tcs.mobility.gosafe.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.balysv.materialripple.MaterialRippleLayout;
import com.tcs.mobility.gosafe.analytics.AnalyticsConstants;
import com.tcs.mobility.gosafe.framework.webservices.ResetPinValidationService;
import com.tcs.mobility.gosafe.framework.webservices.requestmodels.PinResetRequest;
import com.tcs.mobility.gosafe.framework.webservices.responsemodels.GenericResponse;
import com.tcs.mobility.gosafe.logs.GSLogger;
import com.tcs.mobility.gosafe.ui.R;
import com.tcs.mobility.gosafe.ui.core.BaseFragment;
import com.tcs.mobility.gosafe.ui.customviews.CustomTextView;
import com.tcs.mobility.gosafe.ui.customviews.GSAlert;
import com.tcs.mobility.gosafe.ui.customviews.PinEntryView;
import com.tcs.mobility.gosafe.ui.ensighten.TDAnalytics;
import com.tcs.mobility.gosafe.ui.utils.PrefManager;
import com.tcs.mobility.gosafe.utilities.PreferencesManager;

import instrumentation.ClickGuard;

public class ResetPinNewPinFragment extends BaseFragment {

    private PinEntryView evPin;

    /**
     * Last PIN read by onContinueButtonClicked; this is the value saved for the confirm step.
     */
    String pin;
    private LinearLayout llPaaswordWrongLayout;
    private CustomTextView tvPaaswordWrongAlertText;
    private MaterialRippleLayout materialRippleLayout;
    private TDAnalytics tdAnalytics;

    /**
     * Whether PIN digits are visible; flipped by the show-digits row and read both by
     * refreshPinEditText and by the accessibility delegate when it builds the spoken text.
     */
    private boolean bShownPassword = false;
    private TextView tvShowDigits;
    private ImageView ivShowdigits;
    /**
     * Refreshed from the field each time the PIN entry view reports a completed PIN; the request
     * in checkIfPinIsValid reads the field directly.
     */
    private String newPin;
    /**
     * Host activity captured in onAttach; used for the UI-thread hop in the service callbacks,
     * alerts, preferences and the window soft-input mode.
     */
    private Activity mContext;
    /**
     * bottomClicked value from the fragment arguments, forwarded unchanged to the confirm
     * fragment.
     */
    private int ACTIVITY_FLAG;
    /**
     * elapsedRealtime of the last accepted pass through onContinueButtonClicked, used for its 500
     * ms repeat guard.
     */
    private long mLastClickTime = 0;

    /**
     * Keeps the label, icon and the PIN view's masking in step with bShownPassword; runs after
     * each toggle of the show-digits row.
     */
    private void refreshPinEditText() {
        tvShowDigits.setText(bShownPassword ? R.string.hide_digits : R.string.show_digits);
        int resDrawable = bShownPassword ? R.drawable.icon_hide : R.drawable.icon_show;
        Drawable drawable = ResourcesCompat.getDrawable(getResources(), resDrawable, null);
        ivShowdigits.setImageDrawable(drawable);
        if (bShownPassword) {
            evPin.showDigits();
        } else {
            evPin.hideDigit();
        }
    }


    /**
     * The local pattern checks run only after a success response, because that callback calls
     * onContinueButtonClicked. Both callbacks post their work to the UI thread through the
     * activity before touching views.
     */
    public void checkIfPinIsValid() {
        ResetPinValidationService resetPinValidationService = new ResetPinValidationService() {
            @Override
            public void onResponseError(GenericResponse errMsg) {

                mContext.runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            hideProgressBar();
                            // A null status message goes to the status code branch below, which
                            // shows an alert and clears the PIN field. The progress bar is
                            // already hidden by this point.
                            if ("failed".equals(errMsg.getStatusMessage())) {
                                GSAlert.showAlert(mContext, "",
                                        mContext.getResources().getString(R.string.server_error));
                                tdAnalytics.trackEvent(AnalyticsConstants.sendErrorTags(mContext.getResources().getString(R.string.server_error)));

                            } else {
                                // Status code REG030 gets the repeat-PIN message; any other code,
                                // including a null one, gets the generic server error.
                                if (errMsg.getStatusCode() != null && errMsg.getStatusCode().equalsIgnoreCase("REG030")){
                                    GSAlert.showAlert(mContext, "",
                                            mContext.getResources().getString(R.string.err_pin_repeat));
                                    tdAnalytics.trackEvent(AnalyticsConstants.sendErrorTags(mContext.getResources().getString(R.string.err_pin_repeat)));
                                }else {

                                    GSAlert.showAlert(mContext, "",
                                            mContext.getResources().getString(R.string.server_error));
                                    tdAnalytics.trackEvent(AnalyticsConstants.sendErrorTags(mContext.getResources().getString(R.string.server_error)));
                                }
                            }
                            // After either alert the field is emptied so a new PIN must be typed.
                            evPin.setText("");
                        } catch (NullPointerException np) {
                            if (np.getMessage() != null) {
                                GSLogger.savePseudoLog("ResetPinNewPinFragment", "run", np.getMessage(), false);
                            } else {
                                GSLogger.savePseudoLog("ResetPinNewPinFragment", "run", "Exception null", false);
                            }
                        } catch (Exception ex) {
                            if (ex.getMessage() != null) {
                                GSLogger.savePseudoLog("ResetPinNewPinFragment", "run", ex.getMessage(), false);
                            } else {
                                GSLogger.savePseudoLog("ResetPinNewPinFragment", "run", "Exception - no message", false);
                            }
                        }
                    }
                });

            }

            @Override
            public void onResponseSuccess(GenericResponse spinResponse) {
                mContext.runOnUiThread(new Runnable() {
                    public void run() {
                        // A PIN the server accepted still passes through the local checks before
                        // navigation.
                        onContinueButtonClicked();

                    }
                });

            }
        };

        PinResetRequest pinResetRequest = new PinResetRequest();
        PreferencesManager mPreferencesManager = new PreferencesManager(mContext);
        // The account is identified by the e-mail stored under pref_email.
        pinResetRequest.setEmailId(mPreferencesManager.getStringValue("pref_email"));
        pinResetRequest.setNewPin(evPin.getText().toString());

        resetPinValidationService.callService(mContext, pinResetRequest);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The activity is stored rather than the passed context because runOnUiThread and
        // getWindow need an Activity.
        mContext = getActivity();
    }

    /**
     * A call within 500 ms of the last accepted one only hides the progress bar and returns. This
     * drops a repeated call, for example from a quick double tap, before it can navigate a second
     * time.
     */
    public void onContinueButtonClicked() {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500L) {
            hideProgressBar();
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        boolean passwordWrong = false;
        pin = evPin.getText().toString();
        String msg = "";
        // Fewer than four characters: shows the length message inline, moves accessibility focus
        // to it and empties the field.
        if (pin.length() < 4) {
            passwordWrong = true;
            llPaaswordWrongLayout.setVisibility(View.VISIBLE);
            msg = getResources().getString(R.string.message_pin_length);
            tvPaaswordWrongAlertText.setText(msg);
            tvPaaswordWrongAlertText.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
            hideProgressBar();
            evPin.setText("");
        } else {

            // One digit per position; the fourth element takes the whole remainder from index 3.
            int[] nums = {Integer.valueOf(pin.substring(0, 1)), Integer.valueOf(pin.substring(1, 2)), Integer.valueOf(pin.substring(2, 3)), Integer.valueOf(pin.substring(3))};
            // Straight runs are rejected: 1234 gives 1+1=2, 2+1=3 and 3+1=4, so it fails the
            // ascending test, and 4321 fails the descending test. 1243 passes both, since 2+1 is
            // not 4.
            if ((nums[0] + 1 == nums[1] && nums[1] + 1 == nums[2] && nums[2] + 1 == nums[3]) || (nums[0] - 1 == nums[1] && nums[1] - 1 == nums[2] && nums[2] - 1 == nums[3])) {
                passwordWrong = true;
                llPaaswordWrongLayout.setVisibility(View.VISIBLE);
                msg = getResources().getString(R.string.pin_repeat_error);
                tvPaaswordWrongAlertText.setText(msg);
                tvPaaswordWrongAlertText.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
                hideProgressBar();
                evPin.setText("");
            } else if (nums[0] == nums[1] && nums[1] == nums[2] && nums[2] == nums[3]) {
                passwordWrong = true;
                llPaaswordWrongLayout.setVisibility(View.VISIBLE);
                msg = getResources().getString(R.string.pin_repeat_error);
                tvPaaswordWrongAlertText.setText(msg);
                tvPaaswordWrongAlertText.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
                evPin.setText("");
                hideProgressBar();
            }
        }
        // Only a PIN that passed every check is saved for the confirm fragment and navigated
        // onward.
        if (!passwordWrong) {
            PrefManager.savePrefString("pref_reset_pin_for_confirm", pin);
            Bundle bundle = new Bundle();
            bundle.putInt("bottomClicked", ACTIVITY_FLAG);
            changeContentFragment(ResetPinConfirmFragment.class, bundle, true);
            hideProgressBar();
            // The entered digits are cleared once they are stored.
            evPin.clearText();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return getCompleteView(inflater.inflate(R.layout.fragment_pin, container,
                false));

    }

    @Override
    public void onViewCreated(final View mView, Bundle savedInstanceState) {
        super.onViewCreated(mView, savedInstanceState);
        tdAnalytics = new TDAnalytics();
        tdAnalytics.trackEvent(AnalyticsConstants.ScreenNameConstants.UBIMOBILE_RESET_PIN_STEP2_SCREEN);
        // ADJUST_NOTHING stops the window from resizing for the keyboard; the layout listener
        // below hides the continue button instead.
        mContext.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        showNavigationUpIcon(false, false);
        setToolbarTitle(mContext.getResources().getString(R.string.reset_pin));
        // The bottomClicked flag read here is later forwarded to the confirm step.
        ACTIVITY_FLAG = getArguments().getInt("bottomClicked");
        // The shared fragment_pin layout is reused, so its info text and title are hidden and its
        // message text is replaced and resized.
        mView.findViewById(R.id.pin_info_text).setVisibility(View.GONE);
        mView.findViewById(R.id.enter_pin_title).setVisibility(View.GONE);
        ((CustomTextView) mView.findViewById(R.id.pin_message_text)).setText(getResources().getString(R.string.enter_new_pin_text));
        ((CustomTextView) mView.findViewById(R.id.pin_message_text)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.title_text_size));
        evPin = (PinEntryView) mView.findViewById(R.id.ev_pin);
        llPaaswordWrongLayout = (LinearLayout) mView.findViewById(R.id.llPaaswordWrongLayout);
        tvPaaswordWrongAlertText = (CustomTextView) mView.findViewById(R.id.tvPaaswordWrongAlertText);
        materialRippleLayout = (MaterialRippleLayout) mView.findViewById(R.id.lv_continue);
        evPin.setOnPinEnteredListener(new PinEntryView.OnPinEnteredListener() {

            @Override
            public void onPinEntered(String str) {
                newPin = evPin.getText().toString();

            }
        });
        tvShowDigits = (TextView) mView.findViewById(R.id.tv_show_digits);
        ivShowdigits = (ImageView) mView.findViewById(R.id.iv_showdigits);
        mView.findViewById(R.id.lv_show_digits).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Each click handler sits between ClickGuard enter and exit; exit is in finally so
                // it runs even if the handler throws.
                ClickGuard.onClickEnter(view);
                try {
                    bShownPassword = !bShownPassword;
                    refreshPinEditText();
                } finally {
                    ClickGuard.onClickExit();
                }
            }
        });
        mView.findViewById(R.id.lv_continue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickGuard.onClickEnter(view);
                try {
                    // The progress bar shown here is hidden again by the response callbacks or by
                    // onContinueButtonClicked.
                    showProgressBar();
                    checkIfPinIsValid();
                } finally {
                    ClickGuard.onClickExit();
                }
            }
        });
        evPin.setText("");
        // Hide the continue button while the soft keyboard takes up the screen
        mView.getViewTreeObserver().addOnGlobalLayoutListener(mLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                mView.getWindowVisibleDisplayFrame(r);
                // The keyboard counts as open when the visible frame ends more than 15% of the
                // root height above the root's bottom. For example, a 2000 px root with a visible
                // bottom at 1200 gives 800, which is more than 300, so continue is hidden.
                int heightDiff = mView.getRootView().getHeight() - r.bottom;
                if (heightDiff > mView.getRootView().getHeight() * 0.15) {
                    materialRippleLayout.setVisibility(View.GONE);
                } else {
                    materialRippleLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        // Opens the keyboard right away so the user can start typing.
        showInputMethod();
        ViewCompat.setAccessibilityDelegate(evPin, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                // Without the click action and clickable flag, accessibility services offer no tap
                // action on the PIN view.
                info.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
                info.setClickable(false);
                // Builds the spoken text from at most the first four characters and leaves missing
                // positions blank. With "12" entered and shown, the text is "Pin is,  1, 2, , ".
                String tempPass = evPin.getText().toString();
                String pin0 = "";
                String pin1 = "";
                String pin2 = "";
                String pin3 = "";
                if (tempPass != null && tempPass.length() > 0) {
                    for (int i = 0; i < tempPass.length(); i++) {
                        if (i == 0) {
                            pin0 = String.valueOf(tempPass.charAt(0));
                        } else if (i == 1) {
                            pin1 = String.valueOf(tempPass.charAt(1));
                        } else if (i == 2) {
                            pin2 = String.valueOf(tempPass.charAt(2));
                        } else if (i == 3) {
                            pin3 = String.valueOf(tempPass.charAt(3));
                        }
                    }
                    // With digits hidden only the count is spoken, for example "Pin is,  3 digits
                    // entered".
                    if (!bShownPassword) {
                        info.setContentDescription("Pin is,  " + tempPass.length() + " digits entered");
                    } else {

                        // Samsung devices get the same description as other devices, plus a log
                        // entry.
                        if (Build.MANUFACTURER.equalsIgnoreCase("samsung")) {
                            info.setContentDescription("Pin is,  " + pin0 + ", " + pin1 + ", " + pin2 + ", " + pin3);
                            GSLogger.savePseudoLog("ResetPinNewPinFragment", "onInitializeAccessibilityNodeInfo", "samsung", false);
                        } else {
                            info.setContentDescription("Pin is,  " + pin0 + ", " + pin1 + ", " + pin2 + ", " + pin3);
                        }
                    }
                } else {
                    // An empty field gets only the hint text and no content description.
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

    public void showInputMethod() {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED opens the keyboard whatever has focus; the second argument is the hideFlags
        // value.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1);
    }
}
