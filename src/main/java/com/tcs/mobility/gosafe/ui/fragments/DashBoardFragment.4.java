package com.tcs.mobility.gosafe.ui.fragments;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.tcs.mobility.gosafe.analytics.AnalyticsConstants;
import com.tcs.mobility.gosafe.eventshandler.utils.GSEventUtils;
import com.tcs.mobility.gosafe.framework.backupWebServices.ResubmitWebService;
import com.tcs.mobility.gosafe.framework.database.DbEngine;
import com.tcs.mobility.gosafe.framework.datamodel.AnomalousTripsBean;
import com.tcs.mobility.gosafe.framework.datamodel.HomeScreenValuesBean;
import com.tcs.mobility.gosafe.framework.datamodel.TripBean;
import com.tcs.mobility.gosafe.framework.datamodel.UserBean;
import com.tcs.mobility.gosafe.framework.utils.FrameworkBuildSettings;
import com.tcs.mobility.gosafe.framework.webservices.GetAnomalousTripService;
import com.tcs.mobility.gosafe.framework.webservices.GetHomeScreenValuesService;
import com.tcs.mobility.gosafe.framework.webservices.PostedSpeedLimitTripScoresService;
import com.tcs.mobility.gosafe.logs.GSLogger;
import com.tcs.mobility.gosafe.ui.GosafeApplication;
import com.tcs.mobility.gosafe.ui.R;
import com.tcs.mobility.gosafe.ui.activities.DashboardActivity;
import com.tcs.mobility.gosafe.ui.core.BaseFragment;
import com.tcs.mobility.gosafe.ui.customviews.GSCountDownTimer;
import com.tcs.mobility.gosafe.ui.ensighten.TDAnalytics;
import com.tcs.mobility.gosafe.ui.utils.GuiUtils;
import com.tcs.mobility.gosafe.ui.utils.NetworkStateReceiver;
import com.tcs.mobility.gosafe.utilities.PreferencesManager;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class DashBoardFragment extends BaseFragment implements View.OnClickListener, NetworkStateReceiver.NetworkStateReceiverListener {
	private boolean isTrailUser = true;
	private RelativeLayout pauseLayout;
	private List<String> notAnomalousTripId = null;
	private float mDriverScore;
	private float mUserScoreDiffernce = 0.0f;
	private TextView tvProjectedDiscountvalue;
	private int mProjectedDiscount;
	private double lastTripScore;
	double totalKmsService=0.0;
    private float InAppKmService;
	float updatedKmService;
	private TDAnalytics tdAnalytics;
	BroadcastReceiver locationDisabledReceiver;
	String customerId;
	UserBean userbean;
	private GSCountDownTimer gsCountDownTimer;
	private LinearLayout llTrailAlertLayout;
    private TextView inAppKMs;

	/**
	 * gets the gosafe score and displays in hom screen layout
	 */
	private void getUserParameters() {

		GetHomeScreenValuesService getHomeScreenValuesService = new GetHomeScreenValuesService(mContext) {

			@Override
			public void onAuthorizationFailed() {
				// An authorization failure starts a fresh request for the same values before
				// recording the error tag.
				getUserParameters();
				tdAnalytics.trackEvent(AnalyticsConstants.sendErrorTags(getResources().getString(R.string.ensighten_error)));
			}

			@Override
			public void onSuccess(final HomeScreenValuesBean homeScreenBean) {

				if (homeScreenBean != null) {

					String driverId = DbEngine.getInstance(mContext).getCustomerId();


					final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);

					//Updating the Badges
					if (DashboardActivity.bottomNavigationView != null) {
						// The trips tab (menu item 1) gets a badged icon when public transport
						// trips exist, active or inactive depending on whether nav_badges is
						// selected.
						if (GuiUtils.checkUserHasPublicTransportTrips(mContext)) {
							if (DashboardActivity.bottomNavigationView.getSelectedItemId() == R.id.nav_badges) {
								DashboardActivity.bottomNavigationView.getMenu().getItem(1)
										.setIcon(R.drawable.my_trips_active_icon_badged);
							} else {
								DashboardActivity.bottomNavigationView.getMenu().getItem(1)
										.setIcon(R.drawable.my_trips_inactive_icon_badged);
							}
						} else {
							DashboardActivity.bottomNavigationView.getMenu().getItem(1).setIcon(R.drawable.my_trips_active_icon);
						}
					}

					//Fetch the anomalous and public transport trips only when there are any
					if ((homeScreenBean.getAnomalousTrips() != null && homeScreenBean.getAnomalousTrips().length > 0) ||
							(homeScreenBean.getPublicTransportTrips() != null && homeScreenBean.getPublicTransportTrips().length > 0)) {

						GetAnomalousTripService getAnomalousTripService = new GetAnomalousTripService(mContext) {
							@Override
							public void onSuccess(ArrayList<AnomalousTripsBean> anomalousTripsBean) {
								if (anomalousTripsBean != null) {
									notAnomalousTripId = new ArrayList<>();
									for (int i = 0; i < anomalousTripsBean.size(); i++) {
										AnomalousTripsBean anomalousTripsBeanObject = anomalousTripsBean.get(i);
										// Only trips with a non-empty acceptance value are
										// collected into notAnomalousTripId.
										if (!(anomalousTripsBeanObject.getAcceptance().equals(""))) {
											notAnomalousTripId.add(anomalousTripsBeanObject.getTripId());
										}
									}
								}
							}

							@Override
							public void onFailed() {
								tdAnalytics.trackEvent(AnalyticsConstants.sendErrorTags(mContext.getResources().getString(R.string.ensighten_error)));
							}
						};
						// Anomalous and public transport trip ids go out together in one request.
						getAnomalousTripService.receiveAnomalousTrips(join(homeScreenBean.getAnomalousTrips(),
								homeScreenBean.getPublicTransportTrips()));
					}

					String jsonStringBadges = homeScreenBean.getBadges();
					updateBadge(jsonStringBadges);


					// Zero or negative scores from the server are stored as 0.
					float score = 0;
					if (homeScreenBean.getScore() >0) {
						score = homeScreenBean.getScore();
					}
					try {
						DbEngine dbEngine = DbEngine.getInstance(mContext);
						UserBean user = dbEngine.getUser(driverId);
						// The score is kept as text, e.g. 82.5f becomes "82.5", and parsed back
						// below.
						user.setScore(score + "");
						dbEngine.insertUser(user);

						if (user.getScore() != null) {
							try {
								mDriverScore = Float.parseFloat(user.getScore());
								// The layout is updated through runOnUiThread because view changes
								// must happen on the main thread.
								mContext.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										updateAverageScoreLayout(mDriverScore);
										populateProjectedDiscount();
									}
								});
							} catch (NumberFormatException e) {
								if (e.getLocalizedMessage() != null) {
									GSLogger.savePseudoLog("DashBoardFragment", "getUserParameters",
											"Exception = " + e.getLocalizedMessage(), false);
								} else {
									GSLogger.savePseudoLog("DashBoardFragment", "getUserParameters",
											"Exception = null message", false);
								}
							} catch (Exception e) {
								if (e.getLocalizedMessage() != null) {
									GSLogger.savePseudoLog("DashBoardFragment", "getUserParameters",
											"Exception e= " + e.getLocalizedMessage(), false);
								} else {
									GSLogger.savePseudoLog("DashBoardFragment", "getUserParameters",
											"Exception = null message", false);
								}
							}
						}
					} catch (IllegalStateException e) {
						if (e.getMessage() != null) {
							GSLogger.savePseudoLog("DashboardFragment", "onSuccess",
									"Exception = " + e.getMessage(),
									false);
						} else {
							GSLogger.savePseudoLog("DashboardFragment", "onSuccess",
									"Exception = null message",
									false);
						}
					} catch (Exception e) {
						if (e.getMessage() != null) {
							GSLogger.savePseudoLog("DashboardFragment", "onSuccess",
									"Exception e= " + e.getMessage(),
									false);
						} else {
							GSLogger.savePseudoLog("DashboardFragment", "onSuccess",
									"Exception = null message",
									false);
						}
					}


					//Logic to show/hide the score difference
					float previousDriverScore = sharedPreferences.getFloat("GoSafeProjectedScorePref", 0);

					try {
						// If parsing failed above, mDriverScore still holds the value from the
						// previous refresh.
						mUserScoreDiffernce = mDriverScore - previousDriverScore;
					} catch (IllegalStateException e) {
						if (e.getLocalizedMessage() != null) {
							GSLogger.savePseudoLog("DashboardFragment", "updateLastUpdatedTimeAndDate",
									"Exception = " + e.getLocalizedMessage(),
									false);
						} else {
							GSLogger.savePseudoLog("DashboardFragment", "updateLastUpdatedTimeAndDate",
									"Exception = null message",
									false);
						}
					} catch (Exception e) {
						if (e.getLocalizedMessage() != null) {
							GSLogger.savePseudoLog("DashboardFragment", "updateLastUpdatedTimeAndDate",
									"Exception e= " + e.getLocalizedMessage(),
									false);
						} else {
							GSLogger.savePseudoLog("DashboardFragment", "updateLastUpdatedTimeAndDate",
									"Exception = null message",
									false);
						}
					}

					// The stored score starts at 0, so the first nonzero score always counts as a
					// change. The preference and layout are updated only when the score moved.
					if (mUserScoreDiffernce != 0) {
						sharedPreferences.edit().putFloat("GoSafeProjectedScorePref",
								mDriverScore).commit();
						updateAverageScoreLayout(mDriverScore);
					}

					sharedPreferences.edit().putInt("GoSafeRewardPointsPref",
							(int) homeScreenBean.getRewardPoints()).commit();

					// The cast truncates, e.g. 12.9 becomes 12, and the truncated value is what
					// gets stored and compared.
					int projectedDiscount = (int) homeScreenBean.getprojectedDiscount();

					mProjectedDiscount = projectedDiscount;

					if (projectedDiscount > 0 && Integer.parseInt(sharedPreferences.getString("GoSafeProjectedDiscountPref", "0")) != projectedDiscount) {

						String percentageFormatted = projectedDiscount + "%";
						tvProjectedDiscountvalue.setText(percentageFormatted);
					}

					sharedPreferences.edit().putString("GoSafeProjectedDiscountPref",
							String.valueOf(projectedDiscount)).commit();

					sharedPreferences.edit().putFloat("GoSafeAccelerationScore",
							homeScreenBean.getAccelerationScore()).commit();

					sharedPreferences.edit().putFloat("GoSafeBrakingScore",
							homeScreenBean.getBrakingScore()).commit();

					sharedPreferences.edit().putFloat("GoSafeSpeedingScore",
							homeScreenBean.getSpeedingScore()).commit();

					sharedPreferences.edit().putFloat("GoSafeCorneringScore",
							homeScreenBean.getCorneringScore()).commit();

					sharedPreferences.edit().putFloat("GosafeInAppTotalDistance",
							homeScreenBean.getAggregateOverviewDistance()).commit();


					//In app total kilometers driven
					NumberFormat formatter = new DecimalFormat("###,###,###");

					DbEngine dbEngine = DbEngine.getInstance(mContext);
					List<TripBean> listTrip = dbEngine.getUnScoredValidTrips();
					List<TripBean> listTripBean = dbEngine.getUnSubmittedValidTrips();

					for (int i = 0; i <listTrip.size(); i++) {
						totalKmsService = totalKmsService + listTrip.get(i).getDistance();
					}
					for (int i = 0; i <listTripBean.size(); i++) {
						totalKmsService = totalKmsService + listTripBean.get(i).getDistance();
					}

					if (totalKmsService!=0.0){
						updatedKmService = GSEventUtils.converstMilesToKms(homeScreenBean.getAggregateOverviewDistance());
						// Pending trip distances are divided by 1000 and added to the server
						// aggregate converted from miles, e.g. 2500 + 1500 pending plus 10.0 km
						// gives 14.0, shown as "14". The field is cleared afterwards so the next
						// refresh does not add onto this total.
						InAppKmService =(float) totalKmsService/1000.0F+updatedKmService;
						PreferencesManager.getInstance().setBooleanValue("distance_updated",true);
						PreferencesManager.getInstance().setFloatValue("New_Distance",InAppKmService);
						inAppKMs.setText(formatter.format((int) InAppKmService));
						totalKmsService = 0.0;
					} else if(PreferencesManager.getInstance().getBooleanValue("distance_updated")){
						inAppKMs.setText(formatter.format((int) PreferencesManager.getInstance().getFloatConfigValue("New_Distance")));
						PreferencesManager.getInstance().setBooleanValue("distance_updated",false);
					}
					else{
						inAppKMs.setText(formatter.format((int) GSEventUtils.converstMilesToKms(homeScreenBean.getAggregateOverviewDistance())));
					}
				}


				//Here checking the feedback nudge and score and showing the alert dialog


				try{

				// Without mContext the nudge check runs the same steps against the application
				// context.
				if(mContext == null)
				{
					Application application = GosafeApplication.getApp();
					if(application != null)
					{
						Context appContext = application.getApplicationContext();
						if(appContext != null) {
							if (DbEngine.getInstance(appContext).getLastTrip() != null) {
								SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
								// Formatting and parsing back gives a Date with whole-second
								// precision for the 14-day check.
								String tripStartDate = simpleDateFormat.format(DbEngine.getInstance(appContext).getLastTrip().getStartTime());
								if (check14DaysCondition(simpleDateFormat.parse(tripStartDate))) {
									lastTripScore = DbEngine.getInstance(appContext).getLastTrip().getScore();
									// The nudge needs the feedback flag, a last trip score at or
									// above NUDGE_SCORE_THRESHOLD and a projected discount at or
									// above NUDGE_TRIP_THRESHOLD.
									if (homeScreenBean.getFeedbackNudge() &&
											lastTripScore >= FrameworkBuildSettings.NUDGE_SCORE_THRESHOLD &&
											homeScreenBean.getprojectedDiscount() >= FrameworkBuildSettings.NUDGE_TRIP_THRESHOLD) {
										if (homeScreenBean.getFeedbackNudge()) {
											// An unset ("") or "true" flag allows the alert.
											// Setting it to "false" keeps it from showing again
											// until the flag is reset to "true".
											if (PreferencesManager.getInstance().getStringValue("FEEDBACK_ALERT_SHOWN").equals("") ||
													PreferencesManager.getInstance().getStringValue("FEEDBACK_ALERT_SHOWN").equals("true")) {
												showAlert();
												PreferencesManager.getInstance().setStringValue("FEEDBACK_ALERT_SHOWN", "false");

											}
										}
									}
								}
							}
						}
					}
				}
				else {
					if (DbEngine.getInstance(mContext).getLastTrip() != null) {
						SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						String tripStartDate = simpleDateFormat.format(DbEngine.getInstance(mContext).getLastTrip().getStartTime());
						if (check14DaysCondition(simpleDateFormat.parse(tripStartDate))) {
							lastTripScore = DbEngine.getInstance(mContext).getLastTrip().getScore();
							if (homeScreenBean.getFeedbackNudge() &&
									lastTripScore >= FrameworkBuildSettings.NUDGE_SCORE_THRESHOLD &&
									homeScreenBean.getprojectedDiscount() >= FrameworkBuildSettings.NUDGE_TRIP_THRESHOLD) {
								if (homeScreenBean.getFeedbackNudge()) {
									if (PreferencesManager.getInstance().getStringValue("FEEDBACK_ALERT_SHOWN").equals("") ||
											PreferencesManager.getInstance().getStringValue("FEEDBACK_ALERT_SHOWN").equals("true")) {
										showAlert();
										PreferencesManager.getInstance().setStringValue("FEEDBACK_ALERT_SHOWN", "false");

									}
								}
							}
						}
					}
				}
			}catch (Exception e){
				// Exceptions without a message are not logged.
				if (e.getMessage() != null) {
					GSLogger.savePseudoLog("DashBoardFragment", "getUserParameters",
							"nudge" + e.getLocalizedMessage(),
							false);
				}
			}


				//DATA RE-SYNC SERVICE CALL
				if(mContext == null)
				{
					Application application = GosafeApplication.getApp();
					if(application != null)
					{
						Context appContext = application.getApplicationContext();
						if(appContext != null) {
							if(!(DbEngine.getInstance(appContext).selectBackupService()).isEmpty()){
								//Data Re-Submit Service Resubmits Missed Data
								ResubmitWebService resubmitWebService=new ResubmitWebService(appContext);
								resubmitWebService.resubmitNetworkCall();
							}
						}
					}
					else{
						// This log is written only when the application is null. A null
						// application context is passed over silently.
						GSLogger.savePseudoLog("DashBoardFragment", "getUserParameters",
								"mContext or appContext null so resubmit service call not performed",
								false);
					}
				}
				else{
					if(!(DbEngine.getInstance(mContext).selectBackupService()).isEmpty()){
						//Data Re-Submit Service Resubmits Missed Data
						ResubmitWebService resubmitWebService=new ResubmitWebService(mContext);
						resubmitWebService.resubmitNetworkCall();
					}
				}

			}

			@Override
			public void onFailed() {

				// Errors from looking up the error tag are logged so a failure callback cannot
				// crash the screen.
				try {
					tdAnalytics.trackEvent(AnalyticsConstants.sendErrorTags(mContext.getResources().getString(R.string.ensighten_error)));
				} catch (Resources.NotFoundException e) {
					if (e.getLocalizedMessage() != null) {
						GSLogger.savePseudoLog("DashboardFragment", "onFailed",
								"Exception = " + e.getLocalizedMessage(),
								false);
					} else {
						GSLogger.savePseudoLog("DashboardFragment", "onFailed",
								"Exception = null message",
								false);
					}
				} catch (Exception e) {
					if (e.getLocalizedMessage() != null) {
						GSLogger.savePseudoLog("DashboardFragment", "onFailed",
								"Exception e= " + e.getLocalizedMessage(),
								false);
					} else {
						GSLogger.savePseudoLog("DashboardFragment", "onFailed",
								"Exception = null message",
								false);
					}
				}
			}
		};

		GSLogger.showLog("ScoreTask", "DriverId: " + DbEngine.getInstance(mContext).getCustomerId());

		// The request is keyed by the customer id from the local database, and the response
		// arrives in onSuccess or onFailed above.
		getHomeScreenValuesService.getDriverDetails(DbEngine.getInstance(mContext).getCustomerId());
	}

	/**
	 * gives scores of trips that dont have scores by calling the posting speed limit service
	 */
	private void getScoresOfTrips() {

		List<String> jsonFormatTripIds = DbEngine.getInstance(mContext).getAllPostedSpeedLimitResponseNotReceivedTripIDs();
		String appClientId = DbEngine.getInstance(mContext).getCustomerId();

		// The scores service is called only with a customer id and at least one trip still waiting
		// for its speed limit response.
		if (appClientId != null && jsonFormatTripIds != null && jsonFormatTripIds.size() > 0) {

			PostedSpeedLimitTripScoresService postedSpeedLimitTripScoresService = new PostedSpeedLimitTripScoresService(mContext) {

				@Override
				public void onScoresReceive(final String overAllscore) {
					UserBean userParameter = userbean;
					// The received overall score is written into the shared userbean before the
					// layout is refreshed.
					userParameter.setScore(overAllscore);

					mContext.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							try {
								String scoreValue = overAllscore;
								// A null score leaves the layout unchanged, and an unparsable one
								// is only logged.
								if (scoreValue != null) {
									float score = Float.parseFloat(scoreValue);
									updateAverageScoreLayout(score);
									updateLastUpdatedTimeAndDate();
								}
							} catch (NumberFormatException numberException) {
								GSLogger.showLog("Overall score issue");
							}
						}

					});
				}


				@Override
				public void onError() {
				}
			};
			postedSpeedLimitTripScoresService.getPostedSpeedLimitTripScores(appClientId, jsonFormatTripIds);
		}
	}

	/**
	 * opens the app details page in the system settings
	 */
	private void goToAppSettingsPage() {
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		// The "package" URI makes the settings screen open on this app's own details page.
		Uri uri = Uri.fromParts("package", mContext.getPackageName(), null);
		intent.setData(uri);
		startActivity(intent);
	}

	private void hideResumeUi() {
		resetSleepWakeTime();
		pauseLayout.setVisibility(View.GONE);
		// Trial users see the trial alert in place of the pause layout once it is hidden.
		if(isTrailUser)
		{
			if(pauseLayout.getVisibility()==View.GONE)
			{
				llTrailAlertLayout.setVisibility(View.VISIBLE);
			}
		}

		// The countdown timer is cancelled along with the resume UI.
		hideTimerUi();
	}
	
	private void hideTimerUi() {
		if (gsCountDownTimer != null) {
			gsCountDownTimer.cancel();
		}
	}

	private void initializeBroadcastReceiver() {
		locationDisabledReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {

				// The action is matched case-insensitively, and the permission check runs only
				// while the app is visible.
				if (intent.getAction().equalsIgnoreCase("com.tcs.mobility.gosafe.location.disabled")) {

					if (GosafeApplication.isappvisible) {
						isPermissionsGranted();
					}
				}
			}
		};

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.tcs.mobility.gosafe.location.disabled");
		// The receiver is registered with LocalBroadcastManager, so it gets only broadcasts sent
		// within this process. requireContext throws if the fragment is not attached.
		LocalBroadcastManager.getInstance(requireContext()).registerReceiver(locationDisabledReceiver, intentFilter);
	}

}
