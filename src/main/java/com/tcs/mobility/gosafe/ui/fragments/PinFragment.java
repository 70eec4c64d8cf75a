/*
 * Collects a new PIN and checks it before the confirmation screen. onContinueButtonClicked,
 * reached from the continue row, debounces taps and rejects three kinds of entry: those under four
 * characters, strictly ascending or descending runs, and four equal digits. Each rejection shows
 * its reason in an inline error area and clears the field. A valid PIN is saved under "pref_pin"
 * and "pref_pin_for_confirm", and PinConfirmFragment is opened. A global layout listener hides the
 * continue row while the soft keyboard takes up the screen, and an accessibility delegate controls
 * how the PIN field is announced.
 */
package com.tcs.mobility.gosafe.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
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
import com.tcs.mobility.gosafe.logs.GSLogger;
import com.tcs.mobility.gosafe.ui.R;
import com.tcs.mobility.gosafe.ui.core.BaseFragment;
import com.tcs.mobility.gosafe.ui.customviews.CustomTextView;
import com.tcs.mobility.gosafe.ui.customviews.PinEntryView;
import com.tcs.mobility.gosafe.ui.ensighten.TDAnalytics;
import com.tcs.mobility.gosafe.ui.utils.PrefManager;

import instrumentation.ClickGuard;

public class PinFragment extends BaseFragment {

	private PinEntryView evPin;
	/**
	 * Holds the last value read by onContinueButtonClicked.
	 */
	String pin;
	private TextView tvShowDigits;
	private boolean bShownPassword = false;
	private ImageView ivShowdigits;
	/**
	 * Host activity taken in onAttach. It is used for the toolbar title, the hint string and the
	 * input method service.
	 */
	private Activity mContext;
	private LinearLayout llPaaswordWrongLayout;
	private CustomTextView tvPaaswordWrongAlertText;
	private long mLastClickTime = 0L;
	private MaterialRippleLayout materialRippleLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_pin, container, false);

		return v;
	}

	@Override
	public void onViewCreated(final View mView, Bundle savedInstanceState) {
		super.onViewCreated(mView, savedInstanceState);
		showNavigationUpIcon(true, false);
		setToolbarTitle(mContext.getResources().getString(
				R.string.enter_pin));

		new TDAnalytics()
				.trackEvent(AnalyticsConstants.ScreenNameConstants.UBIMOBILE_CREATE_PIN_SCREEN);
		evPin = (PinEntryView) mView.findViewById(R.id.ev_pin);
		// Each finished entry installs a new key listener, so Enter is not intercepted before the
		// first finished entry.
		evPin.setOnPinEnteredListener(new PinEntryView.OnPinEnteredListener() {
			@Override
			public void onPinEntered(String s) {

				evPin.setOnKeyListener(new View.OnKeyListener() {


					@Override
					public boolean onKey(View v, int keyCode, KeyEvent event) {
						// Enter on key-down hides the soft keyboard and is consumed. Other keys,
						// and key-up, fall through.
						if (event.getAction() == KeyEvent.ACTION_DOWN) {
							if (keyCode == KeyEvent.KEYCODE_ENTER) {
								InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(evPin.getWindowToken(), 0);
								return true;
							}
						}
						return false;
					}
				});
			}
		});
		tvShowDigits = (TextView) mView.findViewById(R.id.tv_show_digits);
		ivShowdigits = (ImageView) mView.findViewById(R.id.iv_showdigits);

		// Flips bShownPassword and redraws. ClickGuard exit sits in finally, so it runs even if
		// the refresh throws.
		mView.findViewById(R.id.lv_show_digits).setOnClickListener(
				new View.OnClickListener() {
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
		// Continue goes through the same ClickGuard wrapping to the checks in
		// onContinueButtonClicked.
		mView.findViewById(R.id.lv_continue).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						ClickGuard.onClickEnter(v);
						try {
							onContinueButtonClicked();
						} finally {
							ClickGuard.onClickExit();
						}
					}
				}
		);
		evPin.setText("");
		llPaaswordWrongLayout = (LinearLayout) mView
				.findViewById(R.id.llPaaswordWrongLayout);
		tvPaaswordWrongAlertText = (CustomTextView) mView
				.findViewById(R.id.tvPaaswordWrongAlertText);
		materialRippleLayout = (MaterialRippleLayout) mView.findViewById(R.id.lv_continue);
		// Infers keyboard state from the visible window frame on every layout pass.
		mView.getViewTreeObserver().addOnGlobalLayoutListener(

				mLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {

						Rect r = new Rect();
						mView.getWindowVisibleDisplayFrame(r);
						int screenHeight = mView.getRootView()
								.getHeight();

						// r.bottom is the position above soft keypad or device
						// button.
						// if keypad is shown, the r.bottom is smaller than that
						// before.
						int keypadHeight = screenHeight - r.bottom;
						// A gap of more than 15% of the root height counts as the keyboard being
						// open. With a root of 2000 px and r.bottom at 1200, the 800 px gap
						// exceeds 300, so the continue row is hidden.
						if (keypadHeight > screenHeight * 0.15) {
							// keyboard is opened
							materialRippleLayout.setVisibility(View.GONE);

						} else {
							// keyboard is closed
							materialRippleLayout.setVisibility(View.VISIBLE);

						}
					}
				});
		showInputMethod();
		// Announces the PIN field under three rules: masked reads only the count, shown reads up
		// to the first four characters, and an empty field offers the hint.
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
					// Masked example: four digits are read as "Pin is,  4 digits entered".
					if (!bShownPassword) {
						info.setContentDescription("Pin is,  " + entredPin.length() + " digits entered");
					} else {
						if(Build.MANUFACTURER.equalsIgnoreCase("samsung")){
							info.setContentDescription("Pin is,  " + one + ", " + two + ", " + three + ", " + four);
							GSLogger.savePseudoLog("PinFragment", "onInitializeAccessibilityNodeInfo", "samsung", false);
						}else{
							info.setContentDescription("Pin is,  " + one + ", " + two + ", " + three + ", " + four);
						}
					}
				} else {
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

	/**
	 * Brings the label, icon and masking in line with bShownPassword after each toggle.
	 */
	private void refreshPinEditText() {

		tvShowDigits.setText(bShownPassword ? R.string.hide_digits : R.string.show_digits);
		final int resId = bShownPassword ? R.drawable.icon_hide : R.drawable.icon_show;
		Drawable drawable = ResourcesCompat.getDrawable(getResources(), resId, null);
		ivShowdigits.setImageDrawable(drawable);
		if (bShownPassword) evPin.showDigits();
		else evPin.hideDigit();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// getActivity is available from onAttach onward, so later lifecycle calls can use this
		// field.
		mContext = getActivity();
	}

	/**
	 * Calls within 500 ms of the last accepted one are dropped, so a double tap checks the PIN
	 * once.
	 */
	public void onContinueButtonClicked() {

		if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
			return;
		}
		mLastClickTime = SystemClock.elapsedRealtime();
		pin = evPin.getText().toString();
		// A too-short entry shows the length message, moves screen-reader focus to it and clears
		// the field.
		if (pin.length() < 4) {
			llPaaswordWrongLayout.setVisibility(View.VISIBLE);
			String pinLength = getResources().getString(
					R.string.message_pin_length);
			tvPaaswordWrongAlertText.setText(pinLength);

			tvPaaswordWrongAlertText.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
			evPin.setText("");
		} else {

			// Splits the PIN into four numbers. The last uses substring(3), so everything from
			// index 3 on becomes one value; for example, "12345" gives 1, 2, 3, 45.
			int[] pinValues = { Integer.valueOf(pin.substring(0, 1)),
					Integer.valueOf(pin.substring(1, 2)),
					Integer.valueOf(pin.substring(2, 3)),
					Integer.valueOf(pin.substring(3)) };
			// Rejects a run that steps by exactly +1 or -1 across all four values, such as "0123"
			// or "9876". "1235" passes this check.
			if (((pinValues[0] + 1) == pinValues[1]
					&& (pinValues[1] + 1) == pinValues[2] && (pinValues[2] + 1) == pinValues[3])
					|| ((pinValues[0] - 1) == pinValues[1]
					&& (pinValues[1] - 1) == pinValues[2] && (pinValues[2] - 1) == pinValues[3])) {
				llPaaswordWrongLayout.setVisibility(View.VISIBLE);
				String pinLength = getResources().getString(
						R.string.pin_repeat_error);

				// The error string is parsed as HTML here, using the flags overload on API 24 and
				// above.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					tvPaaswordWrongAlertText.setText(Html.fromHtml(pinLength,
							Html.FROM_HTML_MODE_LEGACY));
				} else {
					tvPaaswordWrongAlertText.setText(Html.fromHtml(pinLength));
				}

				tvPaaswordWrongAlertText.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
				evPin.setText("");

			} else {
				// Rejects four equal values such as "7777". It uses the same pin_repeat_error
				// text, but sets it as plain text.
				if (pinValues[0] == pinValues[1]
						&& pinValues[1] == pinValues[2]
						&& pinValues[2] == pinValues[3]) {
					llPaaswordWrongLayout.setVisibility(View.VISIBLE);
					String pinValue = getResources().getString(
							R.string.pin_repeat_error);
					tvPaaswordWrongAlertText.setText(pinValue);
					tvPaaswordWrongAlertText.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);

					evPin.setText("");
				}

				else {
					// Both keys get the same PIN, and PinConfirmFragment compares its re-entry
					// against "pref_pin".
					PrefManager.savePrefString("pref_pin", pin);
					PrefManager.savePrefString("pref_pin_for_confirm", pin);
					changeContentFragment(PinConfirmFragment.class, null, true);
					// Clears the entered PIN after the transition is requested.
					evPin.clearText();
				}
			}
		}
	}

	/**
	 * Forces the soft keyboard up. It is called from onViewCreated.
	 */
	public void showInputMethod(){
		InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1);
	}
}
