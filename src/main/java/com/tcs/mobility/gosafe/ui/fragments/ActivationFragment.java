/*
 * Runs the first activation screen, where the user types the activation code and presses Continue.
 * onViewCreated sends a screen-view analytics event, binds and styles the code field, fills the
 * help text, turns its phone numbers into links, attaches a tap-to-call listener and hides the
 * inline error strip. Continue goes through ClickGuard to onContinueButtonClicked, which may first
 * start a pending trip submission guarded by the shared UtilConstants.TRIP_IN_PROGRESS flag, then
 * debounces, builds the request and calls ActivationService. A rejected code replaces this screen
 * with ActivationErrorFragment, a failed call shows the inline error strip with a call link, and a
 * completed activation moves to PinFragment.
 */
package com.tcs.mobility.gosafe.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;

import com.balysv.materialripple.MaterialRippleLayout;
import com.tcs.mobility.gosafe.analytics.AnalyticsConstants;
import com.tcs.mobility.gosafe.constants.UtilConstants;
import com.tcs.mobility.gosafe.drivingengine.utils.DEUtilities;
import com.tcs.mobility.gosafe.framework.tripsubmission.TripSubmissionHandler;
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

public class ActivationFragment extends BaseFragment {

	private CustomTextView activationText;
	private CustomTextView subActivationText;
	private EditText evActivation;
	private MaterialRippleLayout materialRippleLayout;
	private LinearLayout mlLayoutRegError;

	private TextView mTxtRegError;

	/**
	 * Time of the last accepted Continue tap in elapsedRealtime milliseconds, used to drop taps
	 * closer than 500 ms apart.
	 */
	private long mLastClickTime = 0;

	public ActivationFragment() {
		super();
	}



	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The hosting activity is stored here for resources, runOnUiThread and permission
		// requests.
		mContext = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view =  inflater.inflate(R.layout.fragment_activation, container, false);
		return getCompleteView(view);
	}

	/**
	 * Attaches a listener to a new ActivationService before initService starts the request; each
	 * callback posts its view work to the UI thread.
	 */
	private void callActivationCodeSericeCall(ActivationCodeRequest requestActivation) {

		ActivationService mActivationService = new ActivationService(mContext, new ActivationService.ActivationServiceInterface() {
			@Override
			public void onActivationError(String errorCode, String errorMessage, String errorDetails) {
				mContext.runOnUiThread(new Runnable() {
					public void run() {
						hideProgressBar();
						/*Activation status analytics*/
						new TDAnalytics().trackEvent(AnalyticsConstants.sendSuccessActivationTags(false));
						// A rejected code leaves this screen for ActivationErrorFragment, which
						// takes over retries; the false argument differs from the true used for
						// PinFragment.
						changeContentFragment(ActivationErrorFragment.class, null, false);
					}
				});
			}


			@Override
			public void onFailed(String errorCode) {
				try {
					mContext.runOnUiThread(new Runnable() {
						public void run() {
							hideProgressBar();
							// A failed call keeps the user on this screen and shows the inline
							// error strip, which onViewCreated hid.
							mlLayoutRegError.setVisibility(View.VISIBLE);
							if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
								mTxtRegError.setText(Html.fromHtml(mContext.getResources().getString(R.string.activation_error), Html.FROM_HTML_MODE_LEGACY));
							}else {
								mTxtRegError.setText(Html.fromHtml(mContext.getResources().getString(R.string.activation_error)));
							}
							// Tapping the error text dials support, or requests CALL_PHONE first
							// if it is denied, in which case that tap does not dial.
							mTxtRegError.setOnClickListener(new View.OnClickListener() {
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
							/*Activation status analytics*/
							new TDAnalytics().trackEvent(AnalyticsConstants.sendSuccessActivationTags(false));
						}
					});
				} catch (Exception exp) {
					// Only exceptions thrown while posting the Runnable reach this log; errors
					// inside run() are not caught here.
					GSLogger.savePseudoLog("ActivationFragment", "callActivationCodeSericeCall - onFailed", "Exception" + exp.getLocalizedMessage(), false);
				}
			}

			@Override
			public void onActivationComplete(GenericResponse response) {
				// Only a non-null response hides the progress bar and moves to PinFragment; the
				// success analytics event below is sent either way.
				if (response != null) {
					mContext.runOnUiThread(new Runnable() {
						public void run() {
							hideProgressBar();
							changeContentFragment(PinFragment.class, null, true);
						}
					});
				}
				/*Activation status analytics*/
				new TDAnalytics().trackEvent(AnalyticsConstants.sendSuccessActivationTags(true));
			}
		});
		mActivationService.initService(requestActivation);
	}

	@Override
	public void onViewCreated(final View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		showNavigationUpIcon(true, false);

		setToolbarTitle(mContext.getResources().getString(R.string.activation_page_title));
		// The screen-view event is sent each time the view is created, including when the user
		// returns to this screen.
		new TDAnalytics().trackEvent(AnalyticsConstants.ScreenNameConstants.UBIMOBILE_ENTER_ACTIVATION_CODE_SCREEN);

		evActivation = (EditText) view.findViewById(R.id.ev_activation);
		Typeface tf = Typeface.createFromAsset(mContext.getAssets(), "fonts/Roboto-Regular.ttf");
		evActivation.setTypeface(tf);
		activationText = (CustomTextView) view.findViewById(R.id.activation_text);
		subActivationText = (CustomTextView) view.findViewById(R.id.activation_sub_text);
		Drawable editview_drawable = evActivation.getBackground();
		// mutate() keeps the underline tint on this field's own drawable copy instead of the
		// shared background state.
		editview_drawable.mutate().setColorFilter(ContextCompat.getColor(mContext.getApplicationContext(), R.color.editview_line_color), PorterDuff.Mode.SRC_ATOP);
		materialRippleLayout = (MaterialRippleLayout) view.findViewById(R.id.lv_continue);
		materialRippleLayout.setOnClickListener(materialRippleLayoutClickListener);

		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
			subActivationText.setText(Html.fromHtml(getResources().getString(R.string.activation_sub_desc), Html.FROM_HTML_MODE_LEGACY));
		}else {
			subActivationText.setText(Html.fromHtml(getResources().getString(R.string.activation_sub_desc)));
		}

		// LinkMovementMethod makes the links in the HTML help text respond to taps.
		subActivationText.setMovementMethod(LinkMovementMethod.getInstance());
		subActivationText.setContentDescription(getResources().getString(R.string.activation_sub_desc_content_description));
		// Tapping the help text starts the same call-support flow as the error strip.
		subActivationText.setOnClickListener(new View.OnClickListener() {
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
		mlLayoutRegError.setVisibility(View.GONE);
		// Linkify scans the help text for phone numbers and turns them into tel links; it runs
		// after the text is set so it sees the final text.
		Linkify.addLinks(subActivationText, Linkify.PHONE_NUMBERS);
	}

	private View.OnClickListener materialRippleLayoutClickListener = new View.OnClickListener() {

		@Override
		public void onClick(final View v) {
			ClickGuard.onClickEnter(v);
			try {
				onContinueButtonClicked();
			} finally {
				ClickGuard.onClickExit();
			}
		}
	};

	/**
	 * Runs on each Continue tap: the trip-submission check comes before the debounce, so even a
	 * tap the debounce drops can start a submission.
	 */
	public void onContinueButtonClicked() {

		// Submit pending trips first, unless a submission is already running
		if (!UtilConstants.TRIP_IN_PROGRESS && DEUtilities.isNetworkAvailable(mContext)) {
			UtilConstants.TRIP_IN_PROGRESS = true;
			GSLogger.savePseudoLog("ActivationFragment ", "onContinueButtonClicked", "trip submission true", false);
			new TripSubmissionHandler(mContext).run();
		} else {
			GSLogger.savePseudoLog("ActivationFragment ", "onContinueButtonClicked", "trip submission  locked ", false);
		}


		// Same 500 ms debounce as on the error screen: a tap at 10,300 ms after one accepted at
		// 10,000 ms is ignored.
		if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
			return;
		}
		mLastClickTime = SystemClock.elapsedRealtime();

		// Only surrounding whitespace is trimmed; the code is sent without further checks.
		String str_activation_code = evActivation.getText().toString().trim();

		final ActivationCodeRequest mActivationRequest = new ActivationCodeRequest();
		mActivationRequest.setEmail(PrefManager.readPrefString("pref_email"));
		mActivationRequest.setActivationCode(str_activation_code);
		// The progress bar stays up until one of the callbacks in callActivationCodeSericeCall
		// hides it.
		showProgressBar();

		callActivationCodeSericeCall(mActivationRequest);


	}


}
