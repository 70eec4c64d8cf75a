/*
 * Fetches the user's score and trip summary from the getAllRewards endpoint on a background
 * thread, then hands the result to the main thread through the abstract onSuccess or onFailed.
 * getDriverDetails creates a GetHomeScreenValuesTask. Its job runs on one single-thread executor
 * per service instance: it builds the request, calls NetworkConnector and, on a Success status,
 * parses the reply with getHomeScreenValFromResponseString. Parsing has side effects: a lockout
 * stops GoSafeController and broadcasts EMAIL_EDITED, and public transport and anomalous trip ids
 * are merged into SharedPreferences. On an authorization failure a fresh auth code is requested
 * and the whole fetch reruns through getDriverDetails.
 */
package com.tcs.mobility.gosafe.framework.webservices;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tcs.mobility.gosafe.constants.UtilConstants;
import com.tcs.mobility.gosafe.framework.GoSafeController;
import com.tcs.mobility.gosafe.framework.database.DbEngine;
import com.tcs.mobility.gosafe.framework.datamodel.HomeScreenValuesBean;
import com.tcs.mobility.gosafe.framework.network.NetworkConnector;
import com.tcs.mobility.gosafe.framework.utils.FrameworkBuildSettings;
import com.tcs.mobility.gosafe.framework.utils.FrameworkUtils;
import com.tcs.mobility.gosafe.logs.GSLogger;
import com.tcs.mobility.gosafe.utilities.PreferencesManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asynchronous task to fetch the home screen score values from the server.
 *
 */
public abstract class GetHomeScreenValuesService {
	private static final int HTTP_TIMEOUT = 2 * 60 * 1000;
	private Context mContext;
	/**
	 * Created on first use and kept for the life of the service, so every fetch from one instance,
	 * retries included, runs one after another on the same thread.
	 */
	private ExecutorService getHomeScreenValuesTaskService;
	/**
	 * Set by getDriverDetails; the request itself uses the customer id read from DbEngine, not
	 * this field.
	 */
	String driverId;

	public GetHomeScreenValuesService(Context mContext){
		this.mContext=mContext;
	}

	class GetHomeScreenValuesTask{
		/**
		 * Carries the parsed result from the network callback to the main-thread post; it stays
		 * null unless a Success response is parsed.
		 */
		HomeScreenValuesBean homeScreenValuesBean=null;
		JSONObject responsejson;
		public void populateAllScoresTaskWithExecutors(){

			if(getHomeScreenValuesTaskService==null){
				getHomeScreenValuesTaskService= Executors.newSingleThreadExecutor();
			}
			// A main-looper Handler runs onSuccess and onFailed on the UI thread, while parsing
			// and storage writes stay on the worker.
			final  Handler handler=new Handler(Looper.getMainLooper());
			getHomeScreenValuesTaskService.execute(new Runnable() {
				@Override
				public void run() {
					PreferencesManager preferencesManager = new PreferencesManager(mContext);
					// When the stored expiryTime exceeds the stored receiving time plus the
					// current time in seconds, the worker pauses 10 seconds before building the
					// request; otherwise it starts at once.
					if (preferencesManager.getValue("expiryTime") >
							(preferencesManager.getValue(UtilConstants.AUTH_CODE_RECEIVING_TIME) + System.currentTimeMillis() / 1000)) {
						try {
							Thread.sleep(10000);
						} catch (InterruptedException e) {
							GSLogger.showLog(e.getMessage());
							// Restores the interrupt flag after logging, then carries on with the
							// request.
							Thread.currentThread().interrupt();
						}
					}
					// This local, not the driverId field, goes into the request, so each run and
					// each retry reads the current customer id afresh.
					String driverId = DbEngine.getInstance(mContext).getCustomerId();
					JSONObject requestObject = new JSONObject();
					try {
						requestObject = new JSONObject();
						requestObject.put("driverId", driverId);
					} catch (JSONException e) {
						GSLogger.showLog(e.getMessage());
					}
					// Set when a 401 starts a retry: the retry reports the result, so this run
					// reports none.
					final boolean[] retrying = {false};
					NetworkConnector connector = new NetworkConnector() {

						@Override
						public void authorizationFailed() {
							// Set before the auth refresh starts, so the post queued by this run
							// stays silent when it executes.
							retrying[0] = true;

							AuthCodeUtil authCodeUtil = new AuthCodeUtil() {
								@Override
								public void onSuccess() {
									// Queues a new task on the same single-thread executor, so the
									// rerun cannot start before the current job has finished and
									// posted.
									getDriverDetails(driverId);
								}
							};
							authCodeUtil.getAuthCodeOnExpire(mContext);

						}

						@Override
						public void authorizationSuccess(final StringBuffer result) {
							try {
								responsejson = new JSONObject(result.toString());
								GSLogger.showLog("responsejson "+responsejson);
								// Only a status of "Success", in any case, is parsed into the
								// bean. Any other status or a JSON error leaves the bean null.
								if ("Success".equalsIgnoreCase(responsejson.getString("status"))) {

									// Parsing runs here on the worker thread, so its service stop,
									// broadcast and SharedPreferences commits happen before the
									// result is posted.
									homeScreenValuesBean = getOuter().getHomeScreenValFromResponseString(responsejson);

								} else {
									homeScreenValuesBean = null;
								}
							} catch (JSONException e) {
								GSLogger.showLog(e.getMessage());
							}
						}

						// Does nothing, so a server error leaves the bean null and the post
						// reports onFailed.
						@Override
						public void serverError() {

						}

					};

					// Without a network no call is made, the bean stays null and onFailed is
					// posted.
					if(FrameworkUtils.isNetworkAvailable(mContext)) {
						connector.connectionCall(mContext, FrameworkBuildSettings.GOSAFE_DOMAIN + "/getAllRewards", requestObject.toString());
					}

					// Posted after connectionCall returns; it reports whatever bean the connector
					// callbacks have left by then.
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (retrying[0]) {
								return;
							}
							if(homeScreenValuesBean==null){
								getOuter().onFailed();
							}else{
								getOuter().onSuccess(homeScreenValuesBean);
							}
						}
					});
				}
			});

		}

		/**
		 * Gives the task's anonymous classes a handle on the enclosing service for its parser and
		 * callbacks.
		 */
		final GetHomeScreenValuesService getOuter() {
			return GetHomeScreenValuesService.this;
		}
	}

	/**
	 * Builds a HomeScreenValuesBean from a Success response. Missing fields fall back to org.json
	 * defaults: optDouble gives NaN, optInt 0, optString an empty string and optBoolean false, so
	 * an absent score reaches the bean as NaN rather than zero.
	 */
	private HomeScreenValuesBean getHomeScreenValFromResponseString(JSONObject jsonResponse) {
		SharedPreferences tripPreferences = mContext.getSharedPreferences("publicTrips", Context.MODE_PRIVATE);
		HomeScreenValuesBean homeScreenValuesBean = new HomeScreenValuesBean();
		// Locked-out user: stop the tracking service and broadcast the change.
		if (jsonResponse.has("lockoutStatus") && jsonResponse.optString("lockoutStatus") != null && jsonResponse.optInt("lockoutStatus") == 1) {
			try {
				// Any exception from stopping the service is only logged; the lockout broadcast
				// and the rest of the parsing still go ahead.
				Intent meterservice = new Intent(mContext, GoSafeController.class);
				mContext.stopService(meterservice);
			} catch (IllegalStateException ex) {
				if (ex.getLocalizedMessage() != null) {
					GSLogger.savePseudoLog("GetHomeScreenValuesService", "getHomeScreenValFromResponseString", "Exception = " + ex.getLocalizedMessage(), false);
				} else {
					GSLogger.savePseudoLog("GetHomeScreenValuesService", "getHomeScreenValFromResponseString", "Exception = null message", false);
				}
			} catch (Exception ex) {
				if (ex.getLocalizedMessage() != null) {
					GSLogger.savePseudoLog("GetHomeScreenValuesService", "getHomeScreenValFromResponseString", "Exception = " + ex.getLocalizedMessage(), false);
				} else {
					GSLogger.savePseudoLog("GetHomeScreenValuesService", "getHomeScreenValFromResponseString", "Exception = null message", false);
				}
			}
			Intent emailScoreIntent = new Intent("EMAIL_EDITED");
			LocalBroadcastManager.getInstance(mContext).sendBroadcast(emailScoreIntent);
		}
		homeScreenValuesBean.setScore((float) jsonResponse.optDouble("score"));
		GSLogger.savePseudoLog("USER SCORE", "", "Total score of user " + jsonResponse.optDouble("score"), false);
		homeScreenValuesBean.setWeeklyScore(jsonResponse.optString("weeklyScore"));
		homeScreenValuesBean.setRewardPoints(jsonResponse.optInt("rewardPoints"));
		homeScreenValuesBean.setPercDriversAhead(jsonResponse.optInt("percDriversAhead"));
		homeScreenValuesBean.setProjectedScore(jsonResponse.optString("projectedScore"));
		homeScreenValuesBean.setprojectedDiscount(jsonResponse.optInt("projectedDiscount"));
		homeScreenValuesBean.setAggregateOverviewDistance((float) jsonResponse.optDouble("aggregateOverviewDistance"));
		homeScreenValuesBean.setFeedbackNudge(jsonResponse.optBoolean("doFeedbackNudge"));

		// The risky-coefficient score is used only when it is present and greater than zero. For
		// example, a value of 0 or a missing key (NaN fails the comparison) falls back to plain
		// accelerationScore. The same rule repeats for braking, speeding and cornering.
		if (jsonResponse.has("accelerationScore_withRiskyCoeff") && (jsonResponse.optString("accelerationScore_withRiskyCoeff") != null) && jsonResponse.optDouble("accelerationScore_withRiskyCoeff") > 0.0) {
			homeScreenValuesBean.setAccelerationScore((float) jsonResponse.optDouble("accelerationScore_withRiskyCoeff"));
		} else {
			homeScreenValuesBean.setAccelerationScore((float) jsonResponse.optDouble("accelerationScore"));
		}

		if (jsonResponse.has("brakingScore_withRiskyCoeff") && (jsonResponse.optString("brakingScore_withRiskyCoeff") != null) && jsonResponse.optDouble("brakingScore_withRiskyCoeff") > 0.0) {
			homeScreenValuesBean.setBrakingScore((float) jsonResponse.optDouble("brakingScore_withRiskyCoeff"));
		} else {
			homeScreenValuesBean.setBrakingScore((float) jsonResponse.optDouble("brakingScore"));
		}

		if (jsonResponse.has("speedingScore_withRiskyCoeff") && (jsonResponse.optString("speedingScore_withRiskyCoeff") != null) && jsonResponse.optDouble("speedingScore_withRiskyCoeff") > 0.0) {
			homeScreenValuesBean.setSpeedingScore((float) jsonResponse.optDouble("speedingScore_withRiskyCoeff"));
		} else {
			homeScreenValuesBean.setSpeedingScore((float) jsonResponse.optDouble("speedingScore"));
		}

		if (jsonResponse.has("corneringScore_withRiskyCoeff") && (jsonResponse.optString("corneringScore_withRiskyCoeff") != null) && jsonResponse.optDouble("corneringScore_withRiskyCoeff") > 0.0) {
			homeScreenValuesBean.setCorneringScore((float) jsonResponse.optDouble("corneringScore_withRiskyCoeff"));
		} else {
			homeScreenValuesBean.setCorneringScore((float) jsonResponse.optDouble("corneringScore"));
		}

		homeScreenValuesBean.setLevels(jsonResponse.optString("levelIds"));

		homeScreenValuesBean.setBadges(jsonResponse.optString("badgeIds"));
		JSONArray publicTransportArray = null;
		publicTransportArray = jsonResponse.optJSONArray("publicTransportTrips");
		// Runs whenever the response holds a publicTransportTrips array; the bean gets every id,
		// while the stored list skips ids listed as deleted.
		if (null != publicTransportArray && !publicTransportArray.equals("")) {
			homeScreenValuesBean.setPublicTransportTrips(getStringArray(publicTransportArray));
			//first construct the list with new values excluding trips that are deleted and then store in shared prefs.
			List<String> tempList = new ArrayList<String>();
			for (int i = 0; i < publicTransportArray.length(); i++) {
				try {
					// The deleted ids are one comma-separated string; an empty stored value splits
					// to no ids, so nothing is filtered out.
					if (!Arrays.asList(TextUtils.split(tripPreferences.getString("Deleted_public_transportid", ""), ",")).contains(publicTransportArray.getString(i)))
						tempList.add(publicTransportArray.getString(i));   //keep only trips not found in the stored deleted trip ids
				} catch (JSONException e) {
					GSLogger.showLog(e.getMessage());
				}
			}
			String publicTripIds = tripPreferences.getString("publicTripsValue", "");
			List<String> publicTripIdsValue = null;
			if (!publicTripIds.equals("")) {
				publicTripIdsValue = new ArrayList<>(Arrays.asList(TextUtils.split(publicTripIds, ",")));
			}
			if (publicTripIdsValue == null) {
				publicTripIdsValue = new ArrayList<String>();
			}
			if (publicTripIdsValue.size() > 0) {
				// Removing the new ids before appending them moves them to the end without
				// duplicates. Example: stored "a,b,c", response [b,d] and deleted "d" give
				// tempList [b], so the stored value becomes "a,c,b".
				publicTripIdsValue.removeAll(tempList);
			}
			publicTripIdsValue.addAll(tempList);
			SharedPreferences.Editor editor = tripPreferences.edit();
			editor.putString("publicTripsValue", TextUtils.join(",", publicTripIdsValue));
			// commit writes synchronously on the worker thread, so the value is saved before the
			// bean is returned.
			editor.commit();
		}

		publicTransportArray = jsonResponse.optJSONArray("missingTrips");

		// Missing trip ids go only into the bean; nothing is stored for them.
		if (null != publicTransportArray && !TextUtils.isEmpty(publicTransportArray.toString())) {
			homeScreenValuesBean.setMissingTripIDs(getStringArray(publicTransportArray));
		}

		publicTransportArray = jsonResponse.optJSONArray("anomalousTrips");
		if (null != publicTransportArray && !publicTransportArray.equals("")) {
			homeScreenValuesBean.setAnomalousTrips(getStringArray(publicTransportArray));
			// Unlike public transport trips, every anomalous id is kept with no deleted-id filter,
			// then merged with the same remove-then-append step.
			List<String> tempAnomalousList = new ArrayList<String>();
			for (int i = 0; i < publicTransportArray.length(); i++) {
				try {
					tempAnomalousList.add(publicTransportArray.getString(i));
				} catch (JSONException e) {
					GSLogger.showLog(e.getMessage());
				}
			}
			// From here the local tripPreferences refers to the anomalousTrips file, not
			// publicTrips.
			tripPreferences = mContext.getSharedPreferences("anomalousTrips", Context.MODE_PRIVATE);
			String anomalousTripsIds = tripPreferences.getString("anomalousTripsValue", "");
			List<String> anomalousTripsIdsValue = null;
			if (!anomalousTripsIds.equals("")) {
				anomalousTripsIdsValue = new ArrayList<>(Arrays.asList(TextUtils.split(anomalousTripsIds, ",")));
			}
			if (anomalousTripsIdsValue == null) {
				anomalousTripsIdsValue = new ArrayList<String>();
			}
			if (anomalousTripsIdsValue.size() > 0) {
				anomalousTripsIdsValue.removeAll(tempAnomalousList);
			}
			anomalousTripsIdsValue.addAll(tempAnomalousList);
			SharedPreferences.Editor editor = mContext.getSharedPreferences("anomalousTrips", Context.MODE_PRIVATE).edit();
			editor.putString("anomalousTripsValue", TextUtils.join(",", anomalousTripsIdsValue));
			editor.commit();
		}
		return homeScreenValuesBean;
	}

	/**
	 * Converts each element with optString, so the result keeps the JSON array's length and order.
	 */
	private static String[] getStringArray(JSONArray jsonArray) {
		int length = jsonArray.length();
		String[] stringArray = new String[length];
		for (int i = 0; i < length; i++) {
			stringArray[i] = jsonArray.optString(i);
		}
		return stringArray;
	}

	/**
	 * Copies all of a and then all of b into a new array of their combined length; {"x"} and
	 * {"y","z"} give {"x","y","z"}.
	 */
	public String[] concat(String[] a, String[] b) {
		int aLen = a.length;
		int bLen = b.length;
		String[] c = new String[aLen + bLen];
		System.arraycopy(a, 0, c, 0, aLen);
		System.arraycopy(b, 0, c, aLen, bLen);
		return c;
	}

	/**
	 * Strips one pair of brackets only when the string both starts with "[" and ends with "]",
	 * then splits on commas. "[1,2]" gives {"1","2"}, "1,2]" gives {"1","2]"}, and "[]" gives one
	 * empty string. An empty input fails at charAt(0).
	 */
	public String[] convertStringArray(String params) {
		if (("[").equals(String.valueOf(params.charAt(0))) && ("]").equals(String.valueOf(params.charAt(params.length() - 1)))) {
			params = params.substring(1, params.length() - 1);
		}
		return params.split(",");
	}

	/**
	 * Called on the main thread with the parsed bean when a Success response was parsed and no
	 * retry was started.
	 */
	public abstract void onSuccess(HomeScreenValuesBean homeScreenValuesBean);

	/**
	 * Called on the main thread when no bean was parsed: no network, a non-Success status, a JSON
	 * error or a server error.
	 */
	public abstract void onFailed();

	public abstract void onAuthorizationFailed();

	/**
	 * Entry point for a fetch; each call queues a new job, and calls on one instance run in order
	 * on its executor.
	 */
	public void getDriverDetails(String driverId) {
		this.driverId = driverId;
		GetHomeScreenValuesTask populateAllScoresTask = new GetHomeScreenValuesTask();
		populateAllScoresTask.populateAllScoresTaskWithExecutors();
	}


}
