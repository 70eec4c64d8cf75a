/*
 * Downloads a driver's backed-up trips from the server in batches of ten, rebuilds them in the
 * local database, then looks up addresses for trips that came back without a start or end address.
 * The constructor decides whether to run by comparing the trip list from DbEngine with a
 * cumulative count kept in SharedPreferences, and parseTripInfo advances that count as responses
 * are stored. The batch loop and each later address lookup run on one single-thread executor
 * shared by every BackUpTask. Progress, completion and address saves are posted to the main
 * looper. An expired authorization stops the loop, and once a new auth code arrives a fresh
 * BackUpTask starts.
 */
package com.tcs.mobility.gosafe.framework.webservices;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.tcs.mobility.gosafe.constants.UtilConstants;
import com.tcs.mobility.gosafe.framework.AppSettings;
import com.tcs.mobility.gosafe.framework.database.DbEngine;
import com.tcs.mobility.gosafe.framework.datamodel.BackUpTripBean;
import com.tcs.mobility.gosafe.framework.datamodel.EventBean;
import com.tcs.mobility.gosafe.framework.datamodel.TripBean;
import com.tcs.mobility.gosafe.framework.network.NetworkConnector;
import com.tcs.mobility.gosafe.framework.parsers.RewardsManager;
import com.tcs.mobility.gosafe.framework.utils.FrameworkBuildSettings;
import com.tcs.mobility.gosafe.framework.utils.FrameworkUtils;
import com.tcs.mobility.gosafe.logs.GSLogger;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BackUpService {

	private Context mContext;
	private IBackUpInterface mListener;
	/**
	 * Driver id from the constructor; getPayload sends this field, not the customer id read from
	 * DbEngine inside the worker.
	 */
	String customerId = null;
	/**
	 * The current task. initiateBackUp replaces it on each start, including the restart after a
	 * renewed auth code, so cancelBackup reaches only the latest one.
	 */
	BackUpTask backUpTask;
	private static final int HTTP_TIMEOUT = 120000;
	/**
	 * Loaded once by the constructor. Every run, including a restart after re-authorization,
	 * batches this same list starting from its first entry.
	 */
	ArrayList<BackUpTripBean> trips = null;

	private int tripsCount;
	/**
	 * Preference key holding the cumulative number of trips requested through the batch whose
	 * response was last stored.
	 */
	private String tripbackupKey = "tripbackup";

	private static final String FETCH_TRIP = FrameworkBuildSettings.GOSAFE_DOMAIN + "/trips/gettripdetails";
	SharedPreferences prefs;

	public BackUpService(Context context, IBackUpInterface listener, String driverId, boolean isFirstTime) {
		mContext = context;
		mListener = listener;
		customerId = driverId;
		prefs = mContext.getSharedPreferences("tripbackupCount", Context.MODE_PRIVATE);
		trips = DbEngine.getInstance(mContext).getAllBackUpTrips(customerId);
		tripsCount = prefs.getInt(tripbackupKey, 0);
		// Backup starts only while the stored count is below the number of backup trips. With 23
		// trips and a stored 20 it runs; with a stored 23 it does not. A null list skips it.
		if (trips != null && prefs.getInt(tripbackupKey, 0) < trips.size()) {
			initiateBackUp();
		}
	}
	
	/**
	 * Builds a new BackUpTask, so its cancel, auth and count flags start fresh, then starts it.
	 * Exceptions are logged only when they carry a message.
	 */
	private void initiateBackUp()
	{
		try
		{
			backUpTask = new BackUpTask();
			backUpTask.backUpTaskWithExecutors();
			GSLogger.savePseudoLog("BackUpService","initiateBackUp",
					" ", false);
		}
		catch(IllegalStateException e)
		{
			if(e.getLocalizedMessage() != null)
			{
				String Error = "Exception = "+(e.getLocalizedMessage()!=null?e.getLocalizedMessage():"null message");
				GSLogger.savePseudoLog("BackUpService","initiateBackUp",
						""+Error, false);
			}
		}
		catch(Exception e)
		{
			if(e.getLocalizedMessage() != null)
			{
				String Error = "Exception = "+(e.getLocalizedMessage()!=null?e.getLocalizedMessage():"null message");
				GSLogger.savePseudoLog("BackUpService","initiateBackUp",
						""+Error, false);
			}
		}
	}
	/**
	 * Clears the running flag at once and asks the task to stop. The worker sees the request
	 * between batches, and the shut-down executor prevents any further address lookups from being
	 * scheduled.
	 */
	public void cancelBackup()
	{
		isRunningVal = false;
		backUpTask.cancelBackup();
	}

	// Do in background task
	class BackUpTask 
	{
		/**
		 * Cumulative count of trips requested so far. It is set before each request so that
		 * parseTripInfo can store it.
		 */
		int tripCountReal = 0;
		boolean cancelBackup = false;
		/**
		 * Set by authorizationFailed. It stops the batch loop and suppresses address lookups for
		 * this task.
		 */
		boolean authExpired = false;

		/**
		 * Shuts down the shared executor, which also makes later calls to
		 * getAddressOfTripsWithoutAddressWithExecutors return without scheduling anything.
		 */
		public void cancelBackup()
		{
			cancelBackup = true;
			backUpTaskexecutorService.shutdown();
		}


		/**
		 * Runs on the caller's thread up to the execute call, so onBackUpInitiated receives the
		 * total trip count there. Progress and completion are posted to the main thread from the
		 * worker.
		 */
		private void backUpTaskWithExecutors()
		{
			if(backUpTaskexecutorService == null)
			{
				backUpTaskexecutorService = Executors.newSingleThreadExecutor();
			}
			final Handler mHandler = new Handler(Looper.getMainLooper());
			mListener.onBackUpInitiated(trips.size());
			isRunningVal = true;
			backUpTaskexecutorService.execute(new Runnable() {

				@SuppressWarnings("unused")
				@Override
				public void run() {

					boolean cancelled = false;
					// beanList collects trips without addresses from every batch of this run.
					beanList.clear();
					try{
						// authExpired is read right after connectionCall returns, so only an
						// authorization failure reported by then stops the loop.
						NetworkConnector mConnector = new NetworkConnector(){
							@Override
							public void authorizationSuccess(StringBuffer response) {
								try {
									final JSONObject retObj = new JSONObject(response.toString());
	
									// Only a status of Success, in any letter case, is parsed. Any
									// other response leaves the stored count unchanged.
									if (retObj.optString("status") != null && retObj.optString("status").equalsIgnoreCase("Success")) {
										parseTripInfo(retObj, tripCountReal);
									}
								} catch (JSONException e) {
									if(e.getLocalizedMessage() != null)
									{
										String Error = "Exception = "+(e.getLocalizedMessage()!=null?e.getLocalizedMessage():"null message");
										GSLogger.savePseudoLog("BackUpService","authorizationSuccess",
												""+Error, false);
									}
								}
							}
	
							@Override
							public void authorizationFailed() 
							{
								 authExpired = true;
								 // A renewed auth code starts a new BackUpTask over the same list
								 // from its first trip, because the batch loop always begins at
								 // index 0.
								 new AuthCodeUtil() {
									@Override
									public void onSuccess() {
										initiateBackUp();
									}
	                             }.getAuthCodeOnExpire(mContext);
							}
	
							@Override
							public void serverError() {
							}
						};
	
						JSONObject payLoad = new JSONObject();
						// This local shadows the field only inside run. It is used for the rewards
						// call, while getPayload still reads the driver id field.
						String customerId = DbEngine.getInstance(mContext).getCustomerId();
						new RewardsManager(mContext).callRewardsAndTipsService(customerId);
						int processBatch = 10;
						// The batch count rounds up. 23 trips give 23/10 = 2 full batches plus one
						// batch of remainingRec = 3, so loopCount is 3.
						int loopCount = trips.size()/processBatch;
						int remainingRec = 0;

						if (trips.size()%processBatch >= 1) {
							loopCount+= 1;
							remainingRec = trips.size()%processBatch;
						}
						for (int parts = 0; trips!=null  && parts < loopCount; parts++) {
							int size = processBatch;
							if (remainingRec >= 1) {
								if (parts == loopCount-1) {
									size = remainingRec;
								}
							}
							int from = 0;
							if ( parts > 0) {
								from = parts * processBatch;
							}
							// to is the batch length, not an end index. For parts 2 of 23 trips,
							// from is 20, to is 3, and ids 20 to 22 are sent.
							int to = size;
							String[] aryTripIds = new String[to];
							int index = 0;
							for (int j=from; j<(from+to); j++ ) {
								aryTripIds[index] = trips.get(j).getTripId();
								index++;
							}
							final int dispCount = from+to;
							// Progress is posted before the request, so it reports the trips
							// through this batch (10, 20, then 23) before that batch's response
							// arrives.
							mHandler.post(new Runnable() {
								@Override
								public void run() {
									mListener.onBackUpProgress(dispCount);
								}
							});
							payLoad = getPayload(aryTripIds);
	
							// parseTripInfo receives the cumulative trip count and stores it in the
							// preferences, so after the third batch the stored value is 23.
							tripCountReal = dispCount;
							mConnector.connectionCall(mContext, FETCH_TRIP,payLoad.toString());

							// Cancellation is checked only between batches. In that case
							// the completion posted after the loop reports true.
							if(backUpTaskexecutorService.isShutdown()||cancelBackup)
							{
								cancelled = true;
								break;
							}
							// After an expiry the loop stops with cancelled still false. The
							// restart comes from the auth callback.
							if(authExpired)
							{
								break;
							}
						}
					}catch(IllegalStateException e){
						// An exception ends the loop and is logged only when it carries a message.
						// The completion below is still posted.
						if(e.getLocalizedMessage() != null)
						{
							String Error = "Exception = "+(e.getLocalizedMessage()!=null?e.getLocalizedMessage():"null message");
							GSLogger.savePseudoLog("BackUpService","doInBackground",
									""+Error, false);
						}
					}
					catch(Exception e){
						if(e.getLocalizedMessage() != null)
						{
							String Error = "Exception = "+(e.getLocalizedMessage()!=null?e.getLocalizedMessage():"null message");
							GSLogger.savePseudoLog("BackUpService","doInBackground",
									""+Error, false);
						}
					}

					// Runs after the loop ends, breaks or throws, including after a cancel.
					// Address lookups start only if parsed responses left trips in beanList
					// and the authorization did not expire.
					final boolean wasCancelled = cancelled;
					mHandler.post(new Runnable() {
						public void run() {
							// Cleared on the main thread after the worker has left the batch loop.
							isRunningVal = false;
							if (mListener != null) {
								mListener.onBackUpCompleted(wasCancelled);
							}
							//Get Address of Pending Trips
							if(beanList.size()>0 && !authExpired)
							{
								getAddressOfTripsWithoutAddressWithExecutors(0);
							}
						}
					});
				}
			});
		}

		
		/**
		 * Resolves addresses for one beanList entry per executor task, then chains to the next
		 * index from the main thread after the database write, so lookups run strictly in order.
		 * The position is kept in the shared index field, which both the worker and the
		 * main-thread callback read.
		 */
		private void getAddressOfTripsWithoutAddressWithExecutors(int index)
		{
			BackUpService.this.index=index;
			if(backUpTaskexecutorService == null)
			{
				backUpTaskexecutorService = Executors.newSingleThreadExecutor();
			}
			else if(backUpTaskexecutorService.isShutdown())
			{
				return;
			}
			final Handler mHandler = new Handler(Looper.getMainLooper());
			backUpTaskexecutorService.execute(new Runnable() {

				@Override
				public void run() {
					GSLogger.showLog("GEOCODER","Fetching address 1"+beanList.get(BackUpService.this.index).getTripId());
					// Locations are split on commas before being passed to
					// FrameworkUtils.returnLocationAddress. A null location marks the side that
					// already had an address, and that side is skipped.
					if(beanList.get(BackUpService.this.index).getStartLocation()!=null)
					{
						beanList.get(BackUpService.this.index).setStartLocationAddress
						(FrameworkUtils.returnLocationAddress(mContext,beanList.get(BackUpService.this.index).getStartLocation().split(",")));
					}
					if(beanList.get(BackUpService.this.index).getEndLocation()!=null)
					{
						beanList.get(BackUpService.this.index).setEndLocationAddress
						(FrameworkUtils.returnLocationAddress(mContext,beanList.get(BackUpService.this.index).getEndLocation().split(",")));
					}
					mHandler.post(new Runnable() {
						public void run() {
							//Save location addresses
							new DbEngine(mContext).upDateTripAddress(beanList.get(BackUpService.this.index));
							// The chain stops after the last entry. With three entries, indices 0,
							// 1 and 2 are processed, and index 2 schedules nothing further.
							if(BackUpService.this.index<beanList.size()-1)
							{
								getAddressOfTripsWithoutAddressWithExecutors(++BackUpService.this.index);
							}
							// The alert flag is cleared after every address save, not only after
							// the last one.
							UtilConstants.IS_BACKUP_ALERT_SHOWING = false;
						}
					});
				}
			});
		}

		/**
		 * Creating payload for the trip details call
		 * 
		 * @return payload in JSON object
		 * @throws JSONException
		 */
		private JSONObject getPayload(String[] aryTrips ) throws JSONException {
			// The body is a driverId plus a tripIds array in the order the ids were collected, for
			// example ten ids for a full batch.
			JSONObject profileObj = new JSONObject();
			profileObj.put("driverId",
					customerId);
			JSONArray tripIds = new JSONArray();
			for (String trip : aryTrips) {
				tripIds.put(trip);
			}
			profileObj.put("tripIds", tripIds);
			return profileObj;
		}

		/**
		 * Turns each trip in the response into a TripBean with its events, stores it through
		 * DbEngine and records tripCountReal in the preferences after each trip. It runs on the
		 * thread that delivers authorizationSuccess, and it adds any trip missing a start or end
		 * address to the shared beanList.
		 */
		public void parseTripInfo(JSONObject response,final int tripCountReal) {
			try {
				// A response without a trips array throws here. The general catch logs the error
				// and nothing from that response is stored.
				JSONArray unKnownTripsArray = response
						.getJSONArray("trips");
				// Trips without addresses are added to beanList for lookup after the run.
				if (unKnownTripsArray != null )
				{
					TripBean tripBean = null;

					for (int i = 0; i < unKnownTripsArray.length(); i++) {
						tripBean = new TripBean();

						tripBean.setSubmittedTrip(1);
						tripBean.setStopReason(-1);
						tripBean.setDeletedTrip(false);
						JSONObject tripJson = unKnownTripsArray
								.getJSONObject(i);

						final String tripId=tripJson.optString("tripId");
						tripBean.setTripId(tripId);

						tripBean.setCustomerId(tripJson
								.optString("driverId"));

						tripBean.setStartTime(tripJson
								.optString("startTime"));
						tripBean.setEndTime(tripJson
								.optString("endTime"));
						tripBean.setDurationAtOverSpeed(tripJson
								.optString("duration"));
						tripBean.setIdleTime(tripJson.optString("idleTime"));
						tripBean.setStartLocation(
								tripJson.optString("startLocation"));
						tripBean.setEndLocation(tripJson
								.optString("endLocation"));
						// tripCompleteBean carries only the trip id and the locations whose
						// address is missing, so the lookup's null checks skip the side that
						// already has an address.
						TripBean tripCompleteBean=new TripBean();
						boolean addFlag=false;
						// An address counts as missing when it is blank, the placeholder Resolving
						// location..., or the text null in any letter case. The placeholder is
						// then stored until the lookup replaces it.
						if(tripJson.optString("startLocationAddress").equalsIgnoreCase("Resolving location...")||tripJson.optString("startLocationAddress").trim().length()==0||tripJson.optString("startLocationAddress").equalsIgnoreCase("null"))
						{
							tripBean.setStartLocationAddress("Resolving location...");
							tripCompleteBean.setStartLocation(tripBean.getStartLocation());
						}
						else
						{
							tripBean.setStartLocationAddress(tripJson.optString("startLocationAddress"));
							addFlag=true;
						}
						if(tripJson.optString("endLocationAddress").equalsIgnoreCase("Resolving location...")||tripJson.optString("endLocationAddress").trim().length()==0||tripJson.optString("endLocationAddress").equalsIgnoreCase("null"))
						{
							tripBean.setEndLocationAddress("Resolving location...");
							tripCompleteBean.setEndLocation(tripBean.getEndLocation());
							addFlag=false;
						}
						else
						{
							tripBean.setEndLocationAddress(tripJson.optString("endLocationAddress"));
						}
						// A trip is queued when either address is missing. Start present with end
						// missing sets addFlag true, then false. Start missing with end present
						// never sets it. Only a trip with both addresses present skips the queue.
						if(!addFlag)
						{
							//Add for address fetching
							tripCompleteBean.setTripId(tripBean.getTripId());
							beanList.add(tripCompleteBean);
						}

						if (tripJson
								.optString("distance") != null) {
							try {
								// optString gives an empty string for a missing distance, so
								// parseFloat throws, the catch logs it and the trip is saved
								// without a distance. A valid value is stored in meters after
								// conversion from miles.
								float distInMeter = (float) FrameworkUtils.mileToMeterConversion(Float.parseFloat(tripJson
										.optString("distance")));
								tripBean.setDistance(distInMeter);
							} catch(IllegalStateException e) {
								if(e.getLocalizedMessage() != null)
								{
									String Error = "Exception = "+(e.getLocalizedMessage()!=null?e.getLocalizedMessage():"null message");
									GSLogger.savePseudoLog("BackUpService","parseTripInfo",
											""+Error, false);
								}
							} catch (Exception e) {
								if(e.getLocalizedMessage() != null)
								{
									String Error = "Exception = "+(e.getLocalizedMessage()!=null?e.getLocalizedMessage():"null message");
									GSLogger.savePseudoLog("BackUpService","parseTripInfo",
											""+Error, false);
								}
							}
						}

						try {
							boolean isCallPermEnabled = tripJson
									.optString("isCallPermissionEnabled")
									.equals("1");
							// Any value other than exactly 1 is stored as 0.
							tripBean.setIsCallPermissionEnabled(isCallPermEnabled ? "1" : "0");
						} catch (Exception e) {
							if(e.getLocalizedMessage() != null)
							{
								String Error = "Exception = "+(e.getLocalizedMessage()!=null?e.getLocalizedMessage():"null message");
								GSLogger.savePseudoLog("BackUpService","parseTripInfo",
										""+Error, false);
							}
							tripBean.setIsCallPermissionEnabled("0");
						}

						tripBean.setMaxSpeed(tripJson
								.optString("maxSpeed"));
						tripBean.setAvgSpeed(tripJson
								.optString("avgSpeed"));

						tripBean.setMilesAtOverSpeed(tripJson
								.optString("overSpeedDistance"));
						tripBean.setTerminationId(tripJson
								.optString("terminationId"));
						tripBean.setTerminationType(tripJson
								.optString("terminationType"));
						tripBean.setAppMode(tripJson
								.optString("appMode"));
						tripBean.setRealTimeNotification(tripJson.optString("realTimeNotification"));
						tripBean.setBatteryLevelAtTripStart
						(tripJson.optString("batteryBeforeTrip"));
						tripBean.setBatteryLevelAtTripEnd
						(tripJson.optString("batteryAfterTrip"));
						tripBean.setRiskyScoreCount(tripJson
								.optString("riskyRouteCount"));

						JSONObject deviceDetails = tripJson.optJSONObject("deviceDetails");

						// Without deviceDetails, the current phone, app version and real-time
						// notification setting are used. That setting replaces the
						// realTimeNotification value read from the trip JSON above.
						if(deviceDetails == null)
						{
							tripBean.setOs(FrameworkUtils.getOSName());
							tripBean.setDeviceName(FrameworkUtils.getPhoneModel());
							tripBean.setDeviceOSVersion(FrameworkUtils.getAndroidVersion());
							tripBean.setGoSafeVersion
							(FrameworkUtils.getApplicationVersion(mContext));
							tripBean.setRealTimeNotification(AppSettings.getRealTimeNotification(mContext));
						}
						else
						{
							tripBean.setGoSafeVersion(deviceDetails.optString("appVersion"));
							tripBean.setDeviceName(deviceDetails.optString("model"));
							tripBean.setOs(deviceDetails.optString("os"));
							tripBean.setDeviceOSVersion(deviceDetails.optString("osVersion"));
						}
						JSONObject deviceObdDetails = tripJson.optJSONObject("obdDetails");
						if(deviceObdDetails != null) {
							tripBean.setODBDeviceModel(deviceObdDetails.optString("obdModel"));
							tripBean.setODBConnectivity(deviceObdDetails.optString("obdConnectivity"));
						}

						// Array Accel Interval
						JSONObject accInterval = tripJson
								.optJSONObject("accInterval");

						// optInt gives 0 for a missing key, and the array is attached only when
						// the interval object exists. The brake and cornering arrays below follow
						// the same rule.
						int[] arrAccelInterval = new int[5];

						if (accInterval != null) {
							arrAccelInterval[0] = (accInterval
									.optInt("a1"));
							arrAccelInterval[1] = (accInterval
									.optInt("a2"));
							arrAccelInterval[2] = (accInterval
									.optInt("a3"));
							arrAccelInterval[3] = (accInterval
									.optInt("a4"));
							arrAccelInterval[4] = (accInterval
									.optInt("a5"));

							tripBean.setArrAccelInterval(arrAccelInterval);
						}

						// Array Brake Interval
						JSONObject brkInterval = tripJson
								.optJSONObject("brakeInterval");

						int[] arrBrakeInterval = new int[5];

						if (brkInterval != null) {
							arrBrakeInterval[0] = (brkInterval
									.optInt("b1"));
							arrBrakeInterval[1] = (brkInterval
									.optInt("b2"));
							arrBrakeInterval[2] = (brkInterval
									.optInt("b3"));
							arrBrakeInterval[3] = (brkInterval
									.optInt("b4"));
							arrBrakeInterval[4] = (brkInterval
									.optInt("b5"));

							tripBean.setArrBrakeInterval(arrBrakeInterval);
						}

						// Array Cornering Interval
						JSONObject crnrInterval = tripJson
								.optJSONObject("cornerInterval");

						int[] arrCorneringInterval = new int[5];

						if (crnrInterval != null) {
							arrCorneringInterval[0] = (crnrInterval
									.optInt("c1"));
							arrCorneringInterval[1] = (crnrInterval
									.optInt("c2"));
							arrCorneringInterval[2] = (crnrInterval
									.optInt("c3"));
							arrCorneringInterval[3] = (crnrInterval
									.optInt("c4"));
							arrCorneringInterval[4] = (crnrInterval
									.optInt("c5"));

							tripBean.setArrCorneringInterval(arrCorneringInterval);
						}

						// Array Distance Time Interval
						JSONObject distTimeInterval = tripJson
								.optJSONObject("distTimeInterval");

						// optDouble gives NaN for a missing key. Each value is rounded to float
						// precision before it goes into this double array.
						double[] arrTripMilesTime = new double[5];

						if (distTimeInterval != null) {
							arrTripMilesTime[0] = (float) (distTimeInterval
									.optDouble("d1"));
							arrTripMilesTime[1] = (float) (distTimeInterval
									.optDouble("d2"));
							arrTripMilesTime[2] = (float) (distTimeInterval
									.optDouble("d3"));
							arrTripMilesTime[3] = (float) (distTimeInterval
									.optDouble("d4"));
							arrTripMilesTime[4] = (float) (distTimeInterval
									.optDouble("d5"));

							tripBean.setArrTripMilesTime(arrTripMilesTime);
						}

						// Array Speed Distance Interval
						JSONObject speedInterval = tripJson
								.optJSONObject("speedDistInterval");

						float[] arrMilesSpeedRange = new float[5];

						if (speedInterval != null) {
							arrMilesSpeedRange[0] = (float) (speedInterval
									.optDouble("s1"));
							arrMilesSpeedRange[1] = (float) (speedInterval
									.optDouble("s2"));
							arrMilesSpeedRange[2] = (float) (speedInterval
									.optDouble("s3"));
							arrMilesSpeedRange[3] = (float) (speedInterval
									.optDouble("s4"));
							arrMilesSpeedRange[4] = (float) (speedInterval
									.optDouble("s5"));

							tripBean.setArrMilesSpeedRange(arrMilesSpeedRange);
						}

						// Scoring section
						tripBean.setAccelerationScore(tripJson
								.optString("accelerationScore"));
						tripBean.setBrakingScore(tripJson
								.optString("brakingScore"));
						tripBean.setCorneringScore(tripJson
								.optString("corneringScore"));
						tripBean.setSpeedViolationScore(tripJson
								.optString("speedingScore"));
						tripBean.setScore(tripJson
								.optString("tripScore"));
						
						JSONObject riskyRouteDeviceScores = tripJson.optJSONObject("deviceScores");
						if(riskyRouteDeviceScores != null) {
							tripBean.setRiskyRouteScore(riskyRouteDeviceScores.optString
									("overallRiskScore"));
						}
						
						// The trip is saved here without events, then saved again below once its
						// events and tag are set.
						DbEngine.getInstance(mContext).insertOrUpdateTrip(tripBean);

						// Events

						JSONArray eventArray = tripJson
								.optJSONArray("events");
						ArrayList<EventBean> eventList = new ArrayList<EventBean>();
						int eventCount = 0;
						if (eventArray != null && eventArray.length() > 0) {
							eventCount = eventArray.length();
							
							EventBean eventBean = null;
							JSONObject eventJson = null;

							// Event ids are positions in the JSON array, so a skipped null entry
							// leaves a gap (ids 0 and 2 when entry 1 is null), and eventCount
							// still counts that entry.
							for (int eventpos = 0; eventpos < eventCount; eventpos++) {
								eventJson = eventArray.optJSONObject(eventpos);

								if (eventJson == null) {
									continue;
								}

								eventBean = new EventBean();
								eventBean.setEventId(eventpos);
								eventBean.setTripID(tripId);
								eventBean
										.setEventType(eventJson
												.optString("type"));
								eventBean
										.setStartTime(
												eventJson.optString("startTime"));
								eventBean
										.setEndTime(
												eventJson.optString("endTime"));
								// optString never returns null, so parseLong always runs. An empty
								// or non-numeric duration throws to the outer catch, which ends
								// parsing for the rest of this response after this trip's first
								// save.
								eventBean
										.setDuration(eventJson
												.optString("duration") != null ? Long
												.parseLong(eventJson
														.optString("duration"))
												: 0);
								eventBean
										.setStartLocation(
												eventJson.optString("startLocation"));
								eventBean.setEndLocation(eventJson
										.optString("endLocation"));
								eventBean.setMilesDriven(eventJson
										.optString("distance"));
								eventBean
										.setSampleEndValue(
												eventJson.optString("speedSample"));
								eventBean
										.setPreviousSpeedValue(
												eventJson.optString("speedSampleBfr"));
								eventBean
										.setNextSpeedValue(
												eventJson.optString("speedSampleAft"));
								eventBean
										.setCurrentViolatedValue(
												eventJson.optString("accSample"));
								eventBean
										.setPreviousViolatedValue(
												eventJson.optString("accSampleBfr"));
								eventBean
										.setNextViolatedValue(
												eventJson.optString("accSampleAft"));
								eventBean
										.setSensorDetectionMethod(
												eventJson.optString("sensor"));
								eventBean
										.setGpsSignalStrength(
												eventJson.optString("gpsStrength"));
								eventBean
										.setStartTime(
												eventJson.optString("startTime"));
								eventBean
										.setIsDiscardable(
												eventJson.optString("isDiscardable"));
								eventList.add(eventBean);
							}
						}

						tripBean.setEventList(eventList);
						tripBean.setEventCount(eventCount);
						tripBean.setTripTag(tripJson
								.optString("tagName"));
						DbEngine.getInstance(mContext).insertOrUpdateTrip(tripBean);
						SharedPreferences.Editor editor = prefs.edit();
						// commit() writes synchronously. The value is the cumulative number of
						// trips requested, written after every trip in the response.
						editor.putInt(tripbackupKey, tripCountReal);
						editor.commit();
					}
				}
				// Logs the stored count once per parsed response.
				GSLogger.savePseudoLog
				("BackUpService","",
						"User trip list "+prefs.getInt(tripbackupKey, 0) , false);
			} catch (IllegalStateException e) {
				if(e.getLocalizedMessage() != null)
				{
					String Error = "Exception = "+(e.getLocalizedMessage()!=null?e.getLocalizedMessage():"null message");
					GSLogger.savePseudoLog("BackUpService","parseTripInfo",
							""+Error, false);
				}
			} catch (Exception exception) {
				// Other parse failures, such as a missing trips array or a bad event duration, are
				// only written to the debug log.
				GSLogger.showLog("Exception while parsing abck up data:"+exception.toString());
			}
		}
	}
	
	/**
	 * Set to true when a backup starts and to false by cancelBackup or when the backup ends.
	 */
	private boolean isRunningVal = false;
	public boolean isRunning()
	{
		return isRunningVal;
	}
	/**
	 * Single-thread executor shared by every BackUpTask and by the address lookups. It is created
	 * lazily and never recreated once shut down, so address lookups stop after a cancel.
	 */
	private ExecutorService backUpTaskexecutorService;
	/**
	 * Trips awaiting address lookup. parseTripInfo fills it during a run, and the next run clears
	 * it at its start.
	 */
	ArrayList<TripBean> beanList = new ArrayList<TripBean>();
	/**
	 * Position of the current lookup in beanList, advanced by the main-thread callback.
	 */
	int index=0;
}
