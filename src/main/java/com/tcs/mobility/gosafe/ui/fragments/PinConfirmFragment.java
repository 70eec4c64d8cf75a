/*
 * Confirms a PIN chosen on the previous screen, then sends a new user onward. When the
 * PinEntryView reports a finished entry of at least four characters, the text is compared with the
 * "pref_pin" value read through PrefManager. A mismatch shows an alert whose OK can trigger back
 * handling. A match either offers fingerprint linking or goes straight to TermsFragment, and in
 * both cases saves a timestamp. Fingerprint linking runs through a dialog, FingerPrintActivity and
 * onActivityResult, which writes the fingerprint flags in default SharedPreferences before opening
 * TermsFragment. A custom accessibility delegate controls what screen readers announce for the PIN
 * field.
 */
package com.tcs.mobility.gosafe.ui.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.balysv.materialripple.MaterialRippleLayout;
import com.tcs.mobility.gosafe.analytics.AnalyticsConstants;
import com.tcs.mobility.gosafe.logs.GSLogger;
import com.tcs.mobility.gosafe.ui.R;
import com.tcs.mobility.gosafe.ui.activities.RegisterActivity;
import com.tcs.mobility.gosafe.ui.core.BaseFragment;
import com.tcs.mobility.gosafe.ui.customviews.GSAlert;
import com.tcs.mobility.gosafe.ui.customviews.PinEntryView;
import com.tcs.mobility.gosafe.ui.ensighten.TDAnalytics;
import com.tcs.mobility.gosafe.ui.fingerscan.FingerPrintActivity;
import com.tcs.mobility.gosafe.ui.interfaces.AlertDialogInterface;
import com.tcs.mobility.gosafe.ui.utils.BuildSettingsUtils;
import com.tcs.mobility.gosafe.ui.utils.GuiUtils;
import com.tcs.mobility.gosafe.ui.utils.PrefManager;
import com.tcs.mobility.gosafe.utilities.PreferencesManager;

import instrumentation.ClickGuard;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class PinConfirmFragment extends BaseFragment {

	private PinEntryView evPin;
	private TextView tvShowDigits;
	/**
	 * True while the PIN digits are displayed. The show-digits row toggles it, and both
	 * refreshPinEditText and the accessibility delegate read it to decide what to reveal.
	 */
	private boolean bShownPassword = false;
	private ImageView ivShowdigits;
	private String pinConfirm;
	private String oldPin;
	Dialog dialog;
	/**
	 * Host context captured in onAttach, which runs before onViewCreated, so it is set by the time
	 * the toolbar title and the fingerprint dialog read resources from it.
	 */
	private Context mContextActivity;
	/**
	 * Elapsed-realtime stamp of the last accepted continue call. Starting at 0 lets the first call
	 * through.
	 */
	private long mLastClickTime = 0L;


	/**
	 * Request code passed to startActivityForResult when FingerPrintActivity is launched.
	 */
	private int FINGERPRINT_REQUESTCODE = 1001;

	private MaterialRippleLayout materialRippleLayout;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_pin_confirm, container,
				false);
		return v;
	}

	@Override
	public void onViewCreated(View mView, Bundle savedInstanceState) {
		super.onViewCreated(mView, savedInstanceState);
		showNavigationUpIcon(true, false);
		setToolbarTitle(mContextActivity.getResources().getString(
				R.string.reenter_pin_title));

		new TDAnalytics()
				.trackEvent(AnalyticsConstants.ScreenNameConstants.UBIMOBILE_CONFIRM_PIN_SCREEN);
		evPin = mView.findViewById(R.id.ev_pin_confirm);
		tvShowDigits = mView.findViewById(R.id.tv_show_digits);
		ivShowdigits = mView.findViewById(R.id.iv_showdigits);
		showInputMethod();
		// Fires when the entry view reports a finished PIN. The text is re-read from the view
		// rather than taken from the callback argument.
		evPin.setOnPinEnteredListener(new PinEntryView.OnPinEnteredListener() {


			@Override
			public void onPinEntered(String s) {
				pinConfirm = evPin.getText().toString();
				// Entries shorter than four characters are ignored without any message.
				if (pinConfirm.length() >= 4) {
					oldPin = PrefManager.readPrefString("pref_pin");
					// Exact string equality, so "1234" and "12340" count as different PINs.
					if (oldPin.equals(pinConfirm)) {

						// With fingerprint hardware available, the dialog decides the next screen.
						// Otherwise the user goes straight to the terms screen as a new user.
						if (BuildSettingsUtils.isFingerprintAuthAvailable(mContextActivity)) {

							callFingerPrintAuthenticationSetUp();
							hideInputMethod();

						} else {

							// Clears the typed PIN before navigating away.
							evPin.clearText();
							Bundle bundle = new Bundle();
							bundle.putBoolean("isEulaUpdated", false);
							bundle.putBoolean("isNewUser", true);
							changeContentFragment(TermsFragment.class, bundle, false);

						}

						// Runs after either branch has started its dialog or navigation, so the
						// timestamp is saved for every matching PIN, whether or not fingerprint
						// linking is offered.
						updateDateTimeInPreference();

					} else {
						// On mismatch, the alert's OK calls onBackPressed only when the host is a
						// RegisterActivity. With any other host, pressing OK just closes the
						// alert.
						String message = PinConfirmFragment.this.getString(R.string.message_pin_invalid);
						GSAlert.showAlert(PinConfirmFragment.this.mContext,
								null, message, new AlertDialogInterface() {

									@Override
									public void OkPressed() {

										if (mContextActivity != null && mContextActivity instanceof RegisterActivity) {
											((RegisterActivity) mContextActivity).onBackPressed();
										}
									}
								}).show();
					}
				}
			}
		});

		// Toggles digit visibility. ClickGuard exit sits in finally, so it runs even if
		// refreshPinEditText throws.
		mView.findViewById(R.id.lv_show_digits).setOnClickListener(new View.OnClickListener() {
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
		materialRippleLayout = (MaterialRippleLayout) mView.findViewById(R.id.lv_continue);
		materialRippleLayout.setOnClickListener(materialRippleLayoutClickListener);
		evPin.setText("");

		// Replaces the PIN field's accessibility announcement. The click action is removed, and
		// the description depends on bShownPassword.
		ViewCompat.setAccessibilityDelegate(evPin, new AccessibilityDelegateCompat() {
			@Override
			public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
				super.onInitializeAccessibilityNodeInfo(host, info);
				info.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
				info.setClickable(false);
				String entredPin= evPin.getText().toString();
				if (entredPin != null && entredPin.length() > 0) {
					String one = "";
					String two = "";
					String three = "";
					String four = "";
					// Copies at most the first four characters into one to four. Slots past the
					// entered length stay empty, so a shown "12" reads "Pin is,  1, 2, , " and a
					// fifth character is never spoken.
					for (int i = 0; i < entredPin.length(); i++) {
						if (i == 0) {
							one = String.valueOf(entredPin.charAt(0));
						} else if (i == 1) {
							two = String.valueOf(entredPin.charAt(1));
						} else if (i == 2) {
							three = String.valueOf(entredPin.charAt(2));
						} else if (i == 3) {
							four = String.valueOf(entredPin.charAt(3));
						}
					}
					// While masked, only the count is read; for example, three digits give "Pin
					// is,  3 digits entered".
					if (!bShownPassword) {
						info.setContentDescription("Pin is,  " + entredPin.length() + " digits entered");
					} else {
						// Both branches set the same description. On Samsung devices a pseudo-log
						// entry is saved as well.
						if(Build.MANUFACTURER.equalsIgnoreCase("samsung")){
							info.setContentDescription("Pin is,  " + one + ", " + two + ", " + three + ", " + four);
							GSLogger.savePseudoLog("PinConfirmFragment", "onInitializeAccessibilityNodeInfo", "samsung", false);
						}
						else{
							info.setContentDescription("Pin is,  " + one + ", " + two + ", " + three + ", " + four);
						}
					}
				} else {
					// With an empty field, the hint string is offered instead of a description.
					info.setHintText(mContext.getString(R.string.pinEntry));
				}
			}

			@Override
			public boolean performAccessibilityAction(View host, int i, Bundle args) {
				return super.performAccessibilityAction(host, i, args);
			}

			@Override
			public void sendAccessibilityEvent(View host, int eventType) {
				super.sendAccessibilityEvent(host, eventType);
			}

		});
	}



	private View.OnClickListener materialRippleLayoutClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			ClickGuard.onClickEnter(v);
			ClickGuard.onClickExit();
		}
	};


	/**
	 * Brings the toggle label, its icon and the entry view's masking in line with bShownPassword.
	 * It is called after each flip.
	 */
	private void refreshPinEditText() {

		tvShowDigits.setText(bShownPassword ? R.string.hide_digits : R.string.show_digits);
		final int resId = bShownPassword ? R.drawable.icon_hide : R.drawable.icon_show;
		Drawable drawable = ResourcesCompat.getDrawable(getResources(), resId, null);
		ivShowdigits.setImageDrawable(drawable);
		if (bShownPassword) evPin.showDigits();
		else evPin.hideDigit();
	}


	/**
	 * Opens the terms screen with isEulaUpdated false and isNewUser true, the same bundle that the
	 * other TermsFragment routes in this class build, and then clears the typed PIN.
	 */
	public void switchFragment() {
		Bundle bundle = new Bundle();
		bundle.putBoolean("isEulaUpdated", false);
		bundle.putBoolean("isNewUser", true);
		changeContentFragment(TermsFragment.class, bundle, false);
		evPin.clearText();
	}

    /**
     * Formats the current time with the default locale and time zone as yyyy-MM-dd HH:mm:ss and
     * stores it under "pref_key_last_updated". Any exception is logged and swallowed, so PIN
     * confirmation carries on.
     */
    private void updateDateTimeInPreference(){
        try{
            Calendar c = Calendar.getInstance();
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String updatedTime = df.format(c.getTime());
            PreferencesManager preferencesManager = new PreferencesManager(mContext);
            preferencesManager.setStringValue("pref_key_last_updated", updatedTime);
        }catch (Exception ex){
			GSLogger.savePseudoLog("PinConfirmFragment ", "updateDateTimeInPreference - Exception", "Exception - " + ex.getLocalizedMessage(), false);
        }
    }
    
    /**
     * Builds a non-cancelable dialog, so the user must choose. Yes hands off to
     * FingerPrintActivity and later onActivityResult. No records the link as off and opens the
     * terms screen.
     */
    private void callFingerPrintAuthenticationSetUp(){
        
        AlertDialog.Builder linkButtonDialogBuilder = new AlertDialog.Builder(mContextActivity);
        String fingerPrintStr = getResources().getString(R.string.fingerprint_subscription_text);
        // API 24 and above use the flags overload of Html.fromHtml; older levels have only the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            linkButtonDialogBuilder.setMessage(Html.fromHtml(fingerPrintStr,
                    Html.FROM_HTML_MODE_LEGACY));
        }
        else
        {
            linkButtonDialogBuilder.setMessage(Html.fromHtml(fingerPrintStr));
        }

        linkButtonDialogBuilder.setCancelable(false);
        linkButtonDialogBuilder.setPositiveButton(mContextActivity.getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The result is delivered to this fragment's onActivityResult.
                startActivityForResult(new Intent(mContext,
                        FingerPrintActivity.class).putExtra("fingerprint_accessed_area", "Initial_Linking"), FINGERPRINT_REQUESTCODE);
            }
        });
        linkButtonDialogBuilder.setNegativeButton(mContextActivity.getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                evPin.clearText();

                SharedPreferences prefs = PreferenceManager
                        .getDefaultSharedPreferences(mContext);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("fingerprint_authentication_linked", false);
                // commit writes synchronously, so the false flag is stored before the terms screen
                // opens.
                editor.commit();
                dialogInterface.dismiss();
                Bundle bundle = new Bundle();
                bundle.putBoolean("isEulaUpdated", false);
                bundle.putBoolean("isNewUser", true);
                changeContentFragment(TermsFragment.class, bundle, false);
            }
        });
        linkButtonDialogBuilder.setTitle(mContextActivity.getResources().getString(R.string.app_name));
        AlertDialog alert = linkButtonDialogBuilder.create();
        alert.show();
        // The message TextView is looked up only after show(), once the dialog has built its
        // views. The Roboto font from assets is then applied to it.
        TextView messageTV = (TextView) alert.findViewById(android.R.id.message);Typeface font2 = Typeface.createFromAsset(mContext.getAssets(), "fonts/Roboto-Regular.ttf");
        messageTV.setTypeface(font2);
        return;
    
    
    }

    /**
     * Forces the soft keyboard open so the user can type without tapping the field. It is called
     * from onViewCreated.
     */
    public void showInputMethod(){
        	InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        	imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1);
    		}

    /**
     * Closes the keyboard before the fingerprint dialog appears.
     */
    public void hideInputMethod(){
        GuiUtils.hideSoftKeyboard(mContext);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);

	    evPin.clearText();

        if (PreferenceManager.getDefaultSharedPreferences(mContext)
                .getBoolean("fingerprint_authentication_used", false)) {

            SharedPreferences prefs = PreferenceManager
                    .getDefaultSharedPreferences(mContext);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("fingerprint_authentication_linked", true);
            editor.putBoolean("fingerprint_enabled_for_settings", true);
            editor.commit();
        }

        else {

            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(mContext).edit();
            editor.putBoolean("fingerprint_authentication_linked", false);
            editor.putBoolean("fingerprint_enabled_for_settings", false);
            editor.commit();
        }
        SharedPreferences.Editor editor = PreferenceManager
                .getDefaultSharedPreferences(mContext).edit();
        editor.putBoolean("fingerprint_authentication_cancelled", false);
        editor.commit();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isEulaUpdated", false);
        bundle.putBoolean("isNewUser", true);
        changeContentFragment(TermsFragment.class, bundle, false);

    }

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		mContextActivity = context;
	}

	/**
	 * Debounces calls. A call within 500 ms of the last accepted one returns at once; otherwise
	 * only the stamp is updated. For example, calls at 1000 ms and 1300 ms leave the stamp at
	 * 1000, and a call at 1600 ms moves it to 1600.
	 */
	public void onContinueButtonClicked() {

		if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
			return;
		}
		mLastClickTime = SystemClock.elapsedRealtime();
	}
}
