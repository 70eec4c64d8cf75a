/*
 * Shows the screen reached after an activation code is rejected, where the user can type a new
 * code and retry, or tap the error text to call customer support. onViewCreated binds and styles
 * the views, sets the error text with its call listener, and adds a layout listener that hides the
 * Try Again button while the soft keyboard is up. A button tap goes through ClickGuard to
 * onTryAgainButtonClicked, which debounces, builds an ActivationCodeRequest from the stored email
 * and the typed code, shows the progress bar and starts ActivationService. Each service callback
 * posts its work to the UI thread: a completed activation moves on to PinFragment, and an error or
 * failure rewrites the status texts, re-attaches the call listener and sends a failed-activation
 * analytics event.
 */
package com.tcs.mobility.gosafe.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.accessibility.AccessibilityEvent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;

import com.balysv.materialripple.MaterialRippleLayout;
import com.tcs.mobility.gosafe.analytics.AnalyticsConstants;
import com.tcs.mobility.gosafe.framework.webservices.ActivationService;
import com.tcs.mobility.gosafe.framework.webservices.requestmodels.ActivationCodeRequest;
import com.tcs.mobility.gosafe.framework.webservices.responsemodels.GenericResponse;
import com.tcs.mobility.gosafe.logs.GSLogger;
import com.tcs.mobility.gosafe.ui.R;
import com.tcs.mobility.gosafe.ui.core.BaseFragment;
import com.tcs.mobility.gosafe.ui.customviews.CustomTextView;
import com.tcs.mobility.gosafe.ui.ensighten.TDAnalytics;
import com.tcs.mobility.gosafe.ui.utils.GuiConstants;
import com.tcs.mobility.gosafe.ui.utils.PrefManager;

import instrumentation.ClickGuard;

public class ActivationErrorFragment extends BaseFragment {

	private CustomTextView activationStatusText;
	private CustomTextView activationErrorText;
	private MaterialRippleLayout tryAgainLayout;
	/**
	 * Source of the activation code; its trimmed text is read on each retry.
	 */
	private EditText evErrorActivation;
	private LinearLayout mlLayoutRegError;
	private TextView mTxtRegError;


	/**
	 * Time of the last accepted retry tap, in SystemClock.elapsedRealtime milliseconds; zero means
	 * no tap has been accepted yet.
	 */
	private long mLastClickTime = 0;

	public ActivationErrorFragment() {
		super();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The hosting activity is kept in mContext here, before the view is created, so later code
		// can use it for resources, runOnUiThread and permission requests.
		mContext = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view =  inflater.inflate(R.layout.fragment_error_activation, container, false);
		// The inflated layout goes through BaseFragment's getCompleteView, and that method's
		// result, not the raw inflated view, becomes the fragment's view.
		return getCompleteView(view);
	}

	/**
	 * Runs on each Try Again tap through materialRippleLayoutClickListener; after the debounce it
	 * sends one activation request, and the result arrives later through the callbacks set up in
	 * callActivationCodeSericeCall.
	 */
	public void onTryAgainButtonClicked() {

		// Taps closer than 500 ms apart are dropped: a tap accepted at 10,000 ms sets
		// mLastClickTime, a tap at 10,300 ms gives 300 < 500 and returns, and one at 10,600 ms
		// gives 600 and goes through.
		if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
			return;
		}
		mLastClickTime = SystemClock.elapsedRealtime();

		// Only surrounding whitespace is removed; no other check is made here, so whatever is
		// left, including an empty string, is sent as the code.
		String str_activation_code = evErrorActivation.getText().toString().trim();

		final ActivationCodeRequest mActivationRequest = new ActivationCodeRequest();
		mActivationRequest.setEmail(PrefManager.readPrefString("pref_email"));
		mActivationRequest.setActivationCode(str_activation_code);
		// The progress bar is shown before the request starts, and the error, failure and
		// completion callbacks each hide it.
		showProgressBar();
		callActivationCodeSericeCall(mActivationRequest);
	}

	/**
	 * Builds the ActivationService with an anonymous listener and only then calls initService, so
	 * the listener is in place before any result can arrive.
	 */
	private void callActivationCodeSericeCall(ActivationCodeRequest requestActivation) {

		ActivationService mActivationService = new ActivationService(mContext, new ActivationService.ActivationServiceInterface() {
			@Override
			public void onActivationError(String errorCode, String errorMessage, String errorDetails) {
				// The view updates are posted to the UI thread, so they run on the main thread
				// whatever thread the service calls back on.
				mContext.runOnUiThread(new Runnable() {
					public void run() {
						try {
							hideProgressBar();
							activationStatusText.setText(mContext.getResources().getString(R.string.activation_error_title));
							// On API 24 (N) and above the two-argument Html.fromHtml with
							// FROM_HTML_MODE_LEGACY is used; older devices only have the
							// one-argument form.
							if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
								activationErrorText.setText(Html.fromHtml(getResources().getString(R.string.activation_error_desc), Html.FROM_HTML_MODE_LEGACY) );
							}else {
								activationErrorText.setText(Html.fromHtml(getResources().getString(R.string.activation_error_desc)) );
							}
							activationErrorText.setContentDescription(getResources().getString(R.string.activation_error_desc_content_description));
							// Moves accessibility focus to the rewritten text so a screen reader
							// announces the new error.
							activationErrorText.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
							activationErrorText.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									ClickGuard.onClickEnter(v);
									try {
										// ACTION_CALL dials at once and needs the CALL_PHONE
										// permission; if it is denied, the tap only requests the
										// permission and does not dial, so the user must tap again
										// after granting it.
										Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + GuiConstants.CUSTOMER_SUPPORT_NUMBER));
										intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										if (ContextCompat.checkSelfPermission(mContext, android.Manifest.permission.CALL_PHONE) == PermissionChecker.PERMISSION_DENIED) {
											ActivityCompat.requestPermissions(mContext, new String[]{android.Manifest.permission.CALL_PHONE},
													5);
										} else {
											startActivity(intent);
										}
									} finally {
										ClickGuard.onClickExit();
									}
								}
							});
							new TDAnalytics().trackEvent(AnalyticsConstants.sendSuccessActivationTags(false));
						} catch (IllegalStateException e) {
							if (e.getLocalizedMessage() != null) {
								GSLogger.savePseudoLog("ActivationErrorFragment", "onTNCFetchError", "Exception = " + e.getLocalizedMessage(), false);
							} else {
								GSLogger.savePseudoLog("ActivationErrorFragment", "onTNCFetchError", "Exception = null message", false);
							}
						} catch (Exception e) {
							if (e.getLocalizedMessage() != null) {
								GSLogger.savePseudoLog("ActivationErrorFragment", "onTNCFetchError", "Exception = " + e.getLocalizedMessage(), false);
							} else {
								GSLogger.savePseudoLog("ActivationErrorFragment", "onTNCFetchError", "Exception = null message", false);
							}
						}
					}
				});
			}


			@Override
			public void onFailed(String errorCode) {
				// This try covers only posting the Runnable; an exception thrown later inside
				// run() on the UI thread is not caught here.
				try {
					mContext.runOnUiThread(new Runnable() {
						public void run() {
							hideProgressBar();
							// Switches the title to the failed text and the body to the
							// activation_error string, then re-attaches the same call-support
							// behaviour as the error path.
							activationStatusText.setText(mContext.getResources().getString(R.string.activation_failed_title));
							if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
								activationErrorText.setText(Html.fromHtml(mContext.getResources().getString(R.string.activation_error), Html.FROM_HTML_MODE_LEGACY));
							}else {
								activationErrorText.setText(Html.fromHtml(mContext.getResources().getString(R.string.activation_error)));
							}
							activationErrorText.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
							activationErrorText.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									ClickGuard.onClickEnter(v);
									try {
										Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + GuiConstants.CUSTOMER_SUPPORT_NUMBER));
										intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										if (ContextCompat.checkSelfPermission(mContext, android.Manifest.permission.CALL_PHONE) == PermissionChecker.PERMISSION_DENIED) {
											ActivityCompat.requestPermissions(mContext, new String[]{android.Manifest.permission.CALL_PHONE},
													5);
										} else {
											startActivity(intent);
										}
									} finally {
										ClickGuard.onClickExit();
									}
								}
							});
							new TDAnalytics().trackEvent(AnalyticsConstants.sendSuccessActivationTags(false));
						}
					});
				} catch (Exception exp) {
					if (exp.getLocalizedMessage() != null) {
						GSLogger.savePseudoLog("ActivationErrorFragment", "onFailed", "Exception = " + exp.getLocalizedMessage(), false);
					} else {
						GSLogger.savePseudoLog("ActivationErrorFragment", "onFailed", "Exception = null message", false);
					}
				}
			}

			@Override
			public void onActivationComplete(GenericResponse response) {
				/* Activation status analytics */
				new TDAnalytics().trackEvent(AnalyticsConstants.sendSuccessActivationTags(true));
				// Navigation to PinFragment happens only for a non-null response.
				if (response != null && !"".equals(response)) {
					mContext.runOnUiThread(new Runnable() {
						public void run() {
							hideProgressBar();
							changeContentFragment(PinFragment.class, null, true);
						}
					});
				}
			}
		});
		mActivationService.initService(requestActivation);
	}

	@Override
	public void onViewCreated(final View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		showNavigationUpIcon(true, false);
		setToolbarTitle(mContext.getResources().getString(R.string.activation_page_title));

		activationStatusText = (CustomTextView) view.findViewById(R.id.activation_status_text);
		activationErrorText = (CustomTextView) view.findViewById(R.id.activation_error_text);
		evErrorActivation = (EditText) view.findViewById(R.id.ev_error_activation);
		// The font is loaded from the app's assets on each view creation and applied to the code
		// field.
		Typeface tf = Typeface.createFromAsset(mContext.getAssets(), "fonts/Roboto-Regular.ttf");
		evErrorActivation.setTypeface(tf);
		Drawable editview_drawable = evErrorActivation.getBackground();
		// mutate() gives this field its own copy of the background drawable, so the color filter
		// on its underline does not change other views that share the same drawable state.
		editview_drawable.mutate().setColorFilter(ContextCompat.getColor(mContext.getApplicationContext(), R.color.editview_line_color), PorterDuff.Mode.SRC_ATOP);
		tryAgainLayout = (MaterialRippleLayout) view.findViewById(R.id.lv_tryagain);
		tryAgainLayout.setOnClickListener(materialRippleLayoutClickListener);
		// The initial title and description are the same error strings the error callback sets
		// again, so a retry that fails shows the same text.
		activationStatusText.setText(getResources().getString(R.string.activation_error_title));
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
			activationErrorText.setText(Html.fromHtml(getResources().getString(R.string.activation_error_desc),Html.FROM_HTML_MODE_LEGACY) );
		}else {
			activationErrorText.setText(Html.fromHtml(getResources().getString(R.string.activation_error_desc)));
		}
		// LinkMovementMethod makes links in the HTML description respond to taps.
		activationErrorText.setMovementMethod(LinkMovementMethod.getInstance());
		activationErrorText.setContentDescription(getResources().getString(R.string.activation_error_desc_content_description));
		activationErrorText.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
		// A tap anywhere on the description also starts the call-support flow, with the same
		// permission check as in the callbacks.
		activationErrorText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ClickGuard.onClickEnter(v);
				try {
					Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + GuiConstants.CUSTOMER_SUPPORT_NUMBER));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					if (ContextCompat.checkSelfPermission(mContext, android.Manifest.permission.CALL_PHONE) == PermissionChecker.PERMISSION_DENIED) {
						ActivityCompat.requestPermissions(mContext, new String[]{android.Manifest.permission.CALL_PHONE},
								5);
					} else {
						startActivity(intent);
					}
				} finally {
					ClickGuard.onClickExit();
				}
			}
		});
		mlLayoutRegError = (LinearLayout) view.findViewById(R.id.llRegisterError);
		mTxtRegError = (TextView) view.findViewById(R.id.tvRegError);
		// The inline error strip starts hidden, and no path in this class makes it visible.
		mlLayoutRegError.setVisibility(View.GONE);


		// Runs on every layout pass until onDestroyView removes it, so the button follows the
		// keyboard for as long as the view exists.
		view.getViewTreeObserver().addOnGlobalLayoutListener(mLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// This is how you can get the visible size
				Rect r = new Rect();
				view.getWindowVisibleDisplayFrame(r);
				// Space below the visible frame, taken by the soft keyboard
				int heightDiff = view.getRootView().getHeight() - r.bottom;
				// Hide the button while the keyboard covers more than 15% of the screen
				if (heightDiff > view.getRootView().getHeight() * 0.15) {
					// For a root view 2000 px tall the threshold is 300 px: a visible frame ending
					// at 1200 px leaves 800 px, so the button is hidden; one ending at 1950 px
					// leaves 50 px, so the button shows.
					tryAgainLayout.setVisibility(View.GONE);
				} else {
					tryAgainLayout.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	/**
	 * Wraps the retry in ClickGuard enter and exit calls; the exit sits in finally so it runs even
	 * when onTryAgainButtonClicked throws.
	 */
	private View.OnClickListener materialRippleLayoutClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			ClickGuard.onClickEnter(v);
			try {
				onTryAgainButtonClicked();
			} finally {
				ClickGuard.onClickExit();
			}
		}
	};
}
