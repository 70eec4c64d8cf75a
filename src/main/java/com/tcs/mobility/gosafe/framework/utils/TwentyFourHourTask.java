/*
 * Runs a once-a-day batch of server work, gated by a timestamp kept in preferences. performTasks
 * checks that gate, stores the new time, then starts several calls. It fetches the Firebase
 * messaging token and runs a token expiry check, fetches environment settings (which can trigger a
 * public transport station download or expire the user), uploads recorded device activity periods,
 * optionally starts a log upload, and reports pending seen trip IDs. Open-ended activity rows are
 * kept in instance fields between building the upload request and its success callback. Log and
 * raw data flags live in static FrameworkBuildSettings fields, and outcomes reach the caller
 * through the ITwentyFourHrInterface listener.
 */
package com.tcs.mobility.gosafe.framework.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.installations.FirebaseInstallations;
import com.google.firebase.installations.InstallationTokenResult;
import com.google.firebase.messaging.FirebaseMessaging;
import com.tcs.mobility.gosafe.framework.AppSettings;
import com.tcs.mobility.gosafe.framework.GoSafeController;
import com.tcs.mobility.gosafe.framework.database.DbEngine;
import com.tcs.mobility.gosafe.framework.datamodel.DeviceActivityBean;
import com.tcs.mobility.gosafe.framework.datamodel.UserBean;
import com.tcs.mobility.gosafe.framework.tripsubmission.PseudoLogUploader;
import com.tcs.mobility.gosafe.framework.webservices.DeviceActivityUploadService;
import com.tcs.mobility.gosafe.framework.webservices.EnvironmentSettingsService;
import com.tcs.mobility.gosafe.framework.webservices.GetPublicTransportStationsService;
import com.tcs.mobility.gosafe.framework.webservices.IEnvironmentInterface;
import com.tcs.mobility.gosafe.framework.webservices.ITwentyFourHrInterface;
import com.tcs.mobility.gosafe.framework.webservices.TokenExpiryCheckService;
import com.tcs.mobility.gosafe.framework.webservices.UserSeenStatusService;
import com.tcs.mobility.gosafe.framework.webservices.requestmodels.DeviceActivityRequest;
import com.tcs.mobility.gosafe.framework.webservices.requestmodels.InputRequestWithDriverId;
import com.tcs.mobility.gosafe.framework.webservices.requestmodels.LocationHighAccuracyDisabled;
import com.tcs.mobility.gosafe.framework.webservices.requestmodels.LocationServiceDisabled;
import com.tcs.mobility.gosafe.framework.webservices.requestmodels.LowBattery;
import com.tcs.mobility.gosafe.framework.webservices.requestmodels.UserSeenRequestModel;
import com.tcs.mobility.gosafe.framework.webservices.responsemodels.GenericResponse;
import com.tcs.mobility.gosafe.framework.webservices.responsemodels.PublicTransportLatLngResponse;
import com.tcs.mobility.gosafe.logs.GSLogger;
import com.tcs.mobility.gosafe.utilities.PreferencesManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class TwentyFourHourTask {

    /**
     * Preference key holding the epoch milliseconds of the last run; performTasks compares the
     * current time against it.
     */
    private static final String TWENTY_FOUR_HR_TIME = "twentyFourTime";
    /**
     * Preference key that expireTrialAccount sets to true; nothing in this class sets it back.
     */
    private static final String IS_EXPIRED = "IsExpired";
    public static final String TAG="TwentyFourHourTasks";
    private PreferencesManager pref;
    /**
     * These three rows are remembered while the upload request is built and put back after a
     * successful upload. They are only assigned, never cleared, within this class.
     */
    private DeviceActivityBean locationWithOutEndTime;
    private DeviceActivityBean batteryWithoutEndTime;
    private DeviceActivityBean locationModeWithoutEndTime;
    private Context mContxt;
    ITwentyFourHrInterface twentyFourHrListener;

    private String SENDER_ID="YOUR_FIREBASE_SENDER_ID";

    /**
     * The instance PreferencesManager is used for the 24-hour time and the expiry flag, while
     * other methods go through PreferencesManager.getInstance().
     */
    public TwentyFourHourTask(Context context, ITwentyFourHrInterface twentyFourHrListener){
        this.mContxt = context;
        this.pref = new PreferencesManager(mContxt);
        this.twentyFourHrListener=twentyFourHrListener;
    }

    /**
     * Builds and sends the device activity upload for three kinds of rows. A row whose enabled
     * time is "not_updated" is still open, so it is sent with the current time as its end. On
     * success the table is cleared and each open row is reinserted starting now. Example: location
     * off at 1000, never re-enabled, uploaded at 5000: sent as 1000–5000, then reinserted with
     * start 5000 and "not_updated", so the next upload covers only time after 5000.
     */
    private void callDeviceActivityDataUploadService(){

        final DbEngine dbEngine = DbEngine.getInstance(mContxt);
        final String driverId = dbEngine.getCustomerId();

        // The listener is created before the lists are built, but its callbacks read the
        // WithoutEndTime fields assigned further down. onError leaves the table untouched, so the
        // same rows are sent again on the next run.
        DeviceActivityUploadService deviceActivityService = new DeviceActivityUploadService(mContxt, new DeviceActivityUploadService.iDeviceActivityUploadListener() {
            // Deleting the whole table and then reinserting only the open rows drops every closed
            // period that has just been uploaded.
            @Override
            public void onSuccess() {
                // call on success of device activity upload service delete over the db records
                dbEngine.deleteActivityTable();
                //enter entry back for activities which does not have end time

                if (locationWithOutEndTime != null) {
                    locationWithOutEndTime.setActivityDisabledTime("" + System.currentTimeMillis());
                    locationWithOutEndTime.setActivityEnabledTime("not_updated");
                    dbEngine.insertDeviceActivity(locationWithOutEndTime);
                }

                if (batteryWithoutEndTime != null) {
                    batteryWithoutEndTime.setActivityDisabledTime("" + System.currentTimeMillis());
                    batteryWithoutEndTime.setActivityEnabledTime("not_updated");
                    dbEngine.insertDeviceActivity(batteryWithoutEndTime);
                }

                if (locationModeWithoutEndTime != null) {
                    locationModeWithoutEndTime.setActivityDisabledTime("" + System.currentTimeMillis());
                    locationModeWithoutEndTime.setActivityEnabledTime("not_updated");
                    dbEngine.insertDeviceActivity(locationModeWithoutEndTime);
                }
            }

            @Override
            public void onError() {
            }
        });

        // The names "location", "battery" and "location_mode" select the rows for the three
        // request lists.
        List<DeviceActivityBean> locationActivity = dbEngine.getActivityByName("location");
        List<DeviceActivityBean> batteryActivity = dbEngine.getActivityByName("battery");
        List<DeviceActivityBean> locationModeActivity = dbEngine.getActivityByName("location_mode");

        List<LocationServiceDisabled> gpsList = null;
        List<LowBattery> batteryDurationList = null;
        List<LocationHighAccuracyDisabled> locationHighAccuracyDisabledList = null;

        // A null result leaves that list null in the request. An empty result gives an empty,
        // non-null list, which still counts as present in the send check below.
        if (locationActivity != null) {
            gpsList = new ArrayList<>();
            for (int i = 0; i < locationActivity.size(); i++) {
                LocationServiceDisabled locationServiceDisabled = new LocationServiceDisabled();
                locationServiceDisabled.setStartTime(locationActivity.get(i).getActivityDisabledTime());
                // Open rows are matched case-insensitively. If several rows are open, the field
                // keeps the last one in list order.
                if ("not_updated".equalsIgnoreCase(locationActivity.get(i).getActivityEnabledTime())) {

                    //remember entry without end time, so that we can retain this entry and delete others
                    locationServiceDisabled.setEndTime("" + System.currentTimeMillis());
                    locationWithOutEndTime = locationActivity.get(i);
                } else {
                    locationServiceDisabled.setEndTime(locationActivity.get(i).getActivityEnabledTime());
                }

                gpsList.add(locationServiceDisabled);

            }
        }

        // Same conversion as for location, applied to low-battery periods.
        if (batteryActivity != null) {
            batteryDurationList = new ArrayList<>();
            for (int i = 0; i < batteryActivity.size(); i++) {
                LowBattery lowBattery = new LowBattery();
                lowBattery.setStartTime(batteryActivity.get(i).getActivityDisabledTime());
                if ("not_updated".equalsIgnoreCase(batteryActivity.get(i).getActivityEnabledTime())) {

                    //remember entry without end time, so that we can retain this entry and delete others
                    lowBattery.setEndTime("" + System.currentTimeMillis());
                    batteryWithoutEndTime = batteryActivity.get(i);
                } else {
                    lowBattery.setEndTime(batteryActivity.get(i).getActivityEnabledTime());
                }

                batteryDurationList.add(lowBattery);

            }
        }

        // Same conversion again, for periods when the high-accuracy location mode was off.
        if (locationModeActivity != null) {
            locationHighAccuracyDisabledList = new ArrayList<>();
            for (int i = 0; i < locationModeActivity.size(); i++) {
                LocationHighAccuracyDisabled locationHighAccuracyDisabled = new LocationHighAccuracyDisabled();
                locationHighAccuracyDisabled.setStartTime(locationModeActivity.get(i).getActivityDisabledTime());
                if ("not_updated".equalsIgnoreCase(locationModeActivity.get(i).getActivityEnabledTime())) {

                    //remember entry without end time, so that we can retain this entry and delete others
                    locationHighAccuracyDisabled.setEndTime("" + System.currentTimeMillis());
                    locationModeWithoutEndTime = locationModeActivity.get(i);
                } else {
                    locationHighAccuracyDisabled.setEndTime(locationModeActivity.get(i).getActivityEnabledTime());
                }

                locationHighAccuracyDisabledList.add(locationHighAccuracyDisabled);

            }
        }

        // Device type is fixed to "android", and the driver ID is the customer ID read from the
        // database.
        DeviceActivityRequest deviceActivityRequest = new DeviceActivityRequest();
        deviceActivityRequest.setDriverId(driverId);
        deviceActivityRequest.setDeviceType("android");
        deviceActivityRequest.setLocationServiceDisabled(gpsList);
        deviceActivityRequest.setLowBattery(batteryDurationList);
        deviceActivityRequest.setLocationHighAccuracyDisabled(locationHighAccuracyDisabledList);

        // The request is sent if at least one of the three lists is non-null, even when every list
        // is empty.
        if(deviceActivityRequest.getLowBattery() != null || deviceActivityRequest.getLocationServiceDisabled() != null ||
                deviceActivityRequest.getLocationHighAccuracyDisabled() != null)
        deviceActivityService.initService(deviceActivityRequest);
    }

    /**
     * Two EnvironmentSettingsService instances, built with arguments 100 and 102, share one
     * listener, so its callbacks can run once per response. Nothing is requested unless driverId
     * is non-empty after trimming.
     */
    private void callEnvironmentService(String driverId){

        IEnvironmentInterface environmentSettingsListener=new IEnvironmentInterface() {
            @Override
            public void onConfigurationFetched(String driverId) {
                // fetch public transport stations when the server version is newer or unknown
                try {
                    // The stored version comes from preferences and the server version from the
                    // generic config saved in the database. If that config bean is null, the
                    // NullPointerException lands in the general catch below.
                    String previousPublicTransportVersion = PreferencesManager.getInstance().getStringValue("publicTransportVersion");
                    String serverPublicTransportVersion = DbEngine.getInstance(mContxt).retrieveGenericConfigBean().getPublicTransportVersion();
                    // Stations are refreshed when either version is empty, the text "null", or
                    // null. "".equalsIgnoreCase(null) returns false, so the null checks placed
                    // last do not throw.
                    if("".equalsIgnoreCase(previousPublicTransportVersion) || "".equalsIgnoreCase(serverPublicTransportVersion) || "null".equalsIgnoreCase(previousPublicTransportVersion) || "null".equalsIgnoreCase(serverPublicTransportVersion)
                            || previousPublicTransportVersion == null || serverPublicTransportVersion ==null){
                        callPublicTransportLatLngService(driverId, serverPublicTransportVersion);
                    }else{
                        // Both versions are compared as integers. Stored "3" and server "4"
                        // triggers a call, while "4" and "4" does not. A non-numeric value throws
                        // NumberFormatException, which the general catch logs.
                        if(Integer.parseInt(serverPublicTransportVersion) > Integer.parseInt(previousPublicTransportVersion)){
                            callPublicTransportLatLngService(driverId, serverPublicTransportVersion);
                        }
                    }
                }catch(IllegalStateException e){

                    if (e.getLocalizedMessage() != null) {
                        GSLogger.savePseudoLog("TwentyFourHourTask", "onConfigurationFetched", "Exception = " + e.getLocalizedMessage(), false);
                    } else {
                        GSLogger.savePseudoLog("TwentyFourHourTask", "onConfigurationFetched", "Exception = null message", false);
                    }

                }catch(Exception e){
                    if (e.getLocalizedMessage() != null) {
                        GSLogger.savePseudoLog("TwentyFourHourTask", "onConfigurationFetched", "Exception e= " + e.getLocalizedMessage(), false);
                    } else {
                        GSLogger.savePseudoLog("TwentyFourHourTask", "onConfigurationFetched", "Exception = null message", false);
                    }
                }

            }

            @Override
            public void onUserNotExpired() {
                // Do not take any action
            }

            @Override
            public void onUserExpired() {
                // Expiry is handled by the same sequence used for any expired user, listener
                // first.
                expireUser();
            }

            @Override
            public void onEnvironmentSettingsFailed() {
                GSLogger.showLog(TAG, "environment service failed");
            }

            @Override
            public void onLogFileFlagRecieved(boolean isLog) {
                // The flag is written to a static field, so it is visible to getLogFileFlag in
                // performTasks and to any other code reading it.
                setLogFileFlag(isLog);
            }

            @Override
            public void onRawDataFlagRecieved(String rawData) {
                setRawDataFlag(rawData);
            }
        };

        EnvironmentSettingsService environmentSettingsService = new EnvironmentSettingsService(mContxt,environmentSettingsListener,100);
        EnvironmentSettingsService environmentSettingsService1 = new EnvironmentSettingsService(mContxt,environmentSettingsListener,102);

        if (driverId != null && driverId.trim().length() > 0) {
            environmentSettingsService.getEnvironmentSettings(driverId);
            environmentSettingsService1.getEnvironmentSettings(driverId);
        }

    }

    /**
     * The request carries only the driver ID. Success and error are both just logged, and no
     * response data is kept here.
     */
    private void callPublicTransportLatLngService(String driverId, String versionNo){
        GetPublicTransportStationsService mServiceImpl = new GetPublicTransportStationsService(){
            @Override
            public void onResponseSuccess(PublicTransportLatLngResponse response) {
                GSLogger.savePseudoLog("twenty_four_hour_task", "GetPublicTransportStationsService", "GetPublicTransportStationsService Data Availabletrue", false);
            }

            @Override
            public void onResponseError(PublicTransportLatLngResponse response) {
                GSLogger.savePseudoLog("twenty_four_hour_task", "GetPublicTransportStationsService", "GetPublicTransportStationsService ERROR = " + response, false);
            }
        };

        InputRequestWithDriverId request = new InputRequestWithDriverId();
        request.setDriverId(driverId);
        mServiceImpl.callService(mContxt, request);
    }

    /**
     * Sends the de-duplicated seen trip IDs for the driver. Only a "Success" status (any case)
     * resets the pending preference to the string "null", which performTasks treats as nothing
     * pending. On error the IDs stay stored and are sent again on the next daily run.
     */
    private void callUserSeenAPI(final String driverId, ArrayList<String> publicTransportUserSeenTrips){
        UserSeenRequestModel mUserSeenRequestModel = new UserSeenRequestModel();
        mUserSeenRequestModel.setDriverId(driverId);
        mUserSeenRequestModel.setUserSeenTrips(publicTransportUserSeenTrips);
        UserSeenStatusService mUserSeenStatusService = new UserSeenStatusService() {
            @Override
            public void onResponseSuccess(GenericResponse response) {
                if (response.getStatus().equalsIgnoreCase("Success")) {
                    PreferencesManager.getInstance().setStringValue("publicTransportTripIds", "null");
                }
            }

            @Override
            public void onResponseError(GenericResponse errorResponse) {
                GSLogger.savePseudoLog("TwentyFourHourTask", "callUserSeenAPI()", "Error in user seen service response: " + errorResponse, false);
            }
        };
        mUserSeenStatusService.callService(mContxt, mUserSeenRequestModel);
    }

    /**
     * Order: the listener hears of expiry first, then the expired flag is stored, then mode 5 is
     * broadcast and the GoSafeController service is stopped.
     */
    private void expireUser(){
        twentyFourHrListener.onUserExpired();
        expireTrialAccount();
        updatePreferenceAndBroadcastExpiredMessage();

    }

    /**
     * Returns the last updated time of the current customer's user record, or 0 when no record
     * exists.
     */
    private long getLastUpdateTime() {

        DbEngine dbEngine = DbEngine.getInstance(mContxt);

        String customerId = dbEngine.getCustomerId();
        UserBean userDetails = dbEngine.getUser(customerId);
        if(userDetails!=null){
            return userDetails.getLastUpdatedTime();
        }

        return 0;
    }

    /**
     * Entry point. Work starts only when more than 23 whole hours have passed since the stored
     * time; toHours truncates, so 23h59m gives 23 and is skipped. If the stored value is 0, the
     * difference is the full current epoch time and the check passes.
     */
    public void performTasks() {

        GSLogger.showLog(TAG, "TwentyFourHourTasksBg performTasks");
        long currentTime = System.currentTimeMillis();
        long timediffction = currentTime - getLastUpdateTime();
        long timePassed = TimeUnit.MILLISECONDS.toHours(timediffction);

        // Check if time elapsed is more 23 Hr, then only start commands
        long diff = currentTime - getTwentyFourHrTime();
        long hours = TimeUnit.MILLISECONDS.toHours(diff);

        if (hours > 23) {
            // The new time is saved before any call is made, so failed calls are not retried until
            // the next 24-hour window.
            setTwentyFourHrTime(System.currentTimeMillis());
            String driverId = DbEngine.getInstance(mContxt).getCustomerId();

            // Status success leads to handleUserLockout, and a locked-out device is reported to
            // the listener with the server's message.
            TokenExpiryCheckService mTokenExpiryCheckService = new TokenExpiryCheckService(mContxt) {
                @Override
                public void onUpdateStatusSuccess() {
                    handleUserLockout();
                }

                @Override
                public void onDeviceLockedOut(String errorMessage, String errorType) {
                    twentyFourHrListener.onTokenExpired(errorMessage);
                }
            };

            // Only the Firebase token work depends on network availability. The environment,
            // upload, log and user-seen steps below run either way.
            if (FrameworkUtils.isNetworkAvailable(mContxt)) {

                try {
                    FirebaseInstallations mInstallations = FirebaseInstallations.getInstance();
                    // Forces a fresh installation token. The result is held only in a local
                    // variable inside the callback.
                    mInstallations.getToken(true).addOnCompleteListener(new OnCompleteListener<InstallationTokenResult>() {
                        @Override
                        public void onComplete(Task<InstallationTokenResult> task) {
                            // fetch the Firebase installation token
                            String firebaseInstallationId;
                            if (task.isSuccessful()) {
                                firebaseInstallationId = task.getResult().getToken();
                                firebaseInstallationId = TextUtils.isEmpty(firebaseInstallationId) ? FrameworkConstants.NO_DEVICE_TOKEN : task.getResult().getToken();
                            } else if (!task.isSuccessful()) {
                                GSLogger.savePseudoLog("TwentyfourHourTask", "FirebaseInstallations", "Task not successfull", false);
                            }
                        }
                    });

                    FirebaseMessaging mFirebaseMessaging = FirebaseMessaging.getInstance();
                    // Every branch calls getTokenDetails before checkTokenExpiry. A non-empty
                    // token is passed as it is, and an empty result or a failed task sends
                    // "NoDeviceToken" instead.
                    mFirebaseMessaging.getToken().addOnCompleteListener(new OnCompleteListener<String>() {
                        @Override
                        public void onComplete(Task<String> task) {
                            if (task.isSuccessful()) {
                                String deviceToken = null;
                                if (TextUtils.isEmpty(task.getResult().toString())) {
                                    mTokenExpiryCheckService.getTokenDetails(driverId, "NoDeviceToken");
                                    mTokenExpiryCheckService.checkTokenExpiry();
                                } else {
                                    deviceToken = task.getResult().toString();
                                    mTokenExpiryCheckService.getTokenDetails(driverId, deviceToken);
                                    mTokenExpiryCheckService.checkTokenExpiry();
                                }

                            } else if (!task.isSuccessful()) {
                                mTokenExpiryCheckService.getTokenDetails(driverId, "NoDeviceToken");
                                mTokenExpiryCheckService.checkTokenExpiry();
                                GSLogger.savePseudoLog("TwentyfourHourTask", "FirebaseMessaging", "Task not successfull", false);
                            }
                        }
                    });

                    TextUtils.isEmpty(null);
                } catch (IllegalStateException e) {

                    if (e.getLocalizedMessage() != null) {
                        GSLogger.savePseudoLog("TwentyfourHourTask", "performTasks", "Exception = " + e.getLocalizedMessage(), false);
                    } else {
                        GSLogger.savePseudoLog("TwentyfourHourTask", "performTasks", "Exception = task not yet completed", false);
                    }
                } catch (Exception e) {
                    if (e.getLocalizedMessage() != null) {
                        GSLogger.savePseudoLog("TwentyfourHourTask", "performTasks", "Exception = " + e.getLocalizedMessage(), false);
                    } else {
                        GSLogger.savePseudoLog("TwentyfourHourTask", "performTasks", "Exception = task failed with exception", false);
                    }
                }
            }

            // call the environment service
            GSLogger.showLog(TAG, "Calling environment service");
            // The customer ID read above is passed along; an empty or null ID makes
            // callEnvironmentService send nothing.
            callEnvironmentService(driverId);
            // call device activity upload service
            callDeviceActivityDataUploadService();


            // Reads the static flag that setLogFileFlag stores from environment settings
            // responses.
            boolean isLog  = getLogFileFlag();
            if(isLog) {
                // The uploader gets the current epoch time in whole seconds, as a string.
                long seconds = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
                PseudoLogUploader mPseudoLogUploader = new PseudoLogUploader(mContxt,seconds+"");
                mPseudoLogUploader.start();
            }

            try{
                // Pending trip IDs are kept as one comma-separated string. The step is skipped
                // when the value is null, a single space, or "null".
                if(PreferencesManager.getInstance().getStringValue("publicTransportTripIds") != null && !PreferencesManager.getInstance().getStringValue("publicTransportTripIds").equalsIgnoreCase(" ") && !PreferencesManager.getInstance().getStringValue("publicTransportTripIds").equalsIgnoreCase("null")){
                    ArrayList<String> myList = new ArrayList<String>(Arrays.asList(PreferencesManager.getInstance().getStringValue("publicTransportTripIds")));

                    // Splits on commas and trims spaces around them. "12, 15,12,null" becomes [12,
                    // 15, 12, null] and, after removeDuplicates, [12, 15].
                    myList = new ArrayList<String>(Arrays.asList(
                            PreferencesManager
                                    .getInstance()
                                    .getStringValue("publicTransportTripIds")
                                    .split("\\s*,\\s*")));

                    //Remove duplicates records
                    ArrayList<String> userSeenTripIds = removeDuplicates(myList);

                    callUserSeenAPI(driverId, userSeenTripIds);
                }
            }catch(Exception e){

                GSLogger.savePseudoLog("TwentyFourHourTask","performTasks()", "Exception in initiation user seen : " + e.getLocalizedMessage(), false);
            }
        }
    }

    /**
     * Keeps the first occurrence of each element in its original order and drops elements equal to
     * the string "null". It runs in quadratic time through contains, and a null element throws
     * NullPointerException at equals.
     */
    public <T> ArrayList<T> removeDuplicates(ArrayList<T> list) {

        // Create a new ArrayList
        ArrayList<T> newList = new ArrayList<T>();

        // Traverse through the first list
        for (T element : list) {
            if (!newList.contains(element) && !element.equals("null")) {
                newList.add(element);
            }
        }

        // return the new list
        return newList;
    }

    /**
     * Acts only while IsLoggedIn is true: it clears the flag, stops GoSafeController and sends a
     * local "DEVICE_CHANGED" broadcast. Later calls after logout do nothing, so the broadcast goes
     * out once per login.
     */
    private void handleUserLockout(){

        PreferencesManager prefManager = new PreferencesManager(mContxt);
        if(prefManager.getBooleanValue("IsLoggedIn")){

            // Set isLoggedIn = false
            prefManager.setBooleanValue("IsLoggedIn",false);
            // Stop GoSafeController service if running
            try {
                Intent i = new Intent(mContxt,GoSafeController.class);
                mContxt.stopService(i);
            } catch (Exception ex) {
                if (ex.getLocalizedMessage() != null) {
                    GSLogger.savePseudoLog("TwentyFourHourTask", "handleUserLockout", "Exception = " + ex.getLocalizedMessage(), false);
                } else {
                    GSLogger.savePseudoLog("TwentyFourHourTask", "handleUserLockout", "Exception = null message", false);
                }
            }
            // Broadcast that the device has changed
            Intent intent = new Intent("DEVICE_CHANGED");
            LocalBroadcastManager.getInstance(mContxt).sendBroadcast(intent);
        }
    }

    /**
     * Mode 5 is stored in app settings before it is broadcast. Because the broadcast is sent
     * before stopService, a failure stopping the service is only logged and does not prevent it.
     */
    private void updatePreferenceAndBroadcastExpiredMessage(){
        // Set prefs to notify user is expired
        AppSettings.setModeOfListening(mContxt, 5);
        Intent intent = new Intent();
        intent.setAction("com.tcs.mobility.gosafe.modechange");
        intent.putExtra("mode", 5);
        LocalBroadcastManager.getInstance(mContxt).sendBroadcast(intent);
        try {
            Intent i = new Intent(mContxt,GoSafeController.class);
            mContxt.stopService(i);
        } catch (Exception ex) {
            if (ex.getLocalizedMessage() != null) {
                GSLogger.savePseudoLog("TwentyFourHourTask","updatePreferenceAndBroadcastExpiredMessage", "Exception = " + ex.getLocalizedMessage(), false);
            } else {
                GSLogger.savePseudoLog("TwentyFourHourTask","updatePreferenceAndBroadcastExpiredMessage", "Exception = null message", false);
            }
        }

    }

    /**
     * Stored as epoch milliseconds under the twentyFourTime key.
     */
    public long getTwentyFourHrTime() {
        return pref.getValue(TWENTY_FOUR_HR_TIME);
    }

    public void setTwentyFourHrTime(long twentyFourHrTime) {
        pref.setValue(TWENTY_FOUR_HR_TIME, twentyFourHrTime);
    }

    /**
     * Marks the account expired in the instance preferences.
     */
    public void expireTrialAccount() {

        pref.setBooleanValue(IS_EXPIRED, true);
    }

    /**
     * Writes a process-wide static flag, shared by every TwentyFourHourTask instance.
     */
    public void setLogFileFlag(boolean isLog) {
        FrameworkBuildSettings.LOG_COLLECTION_FLAG=isLog;
    }
    public boolean getLogFileFlag() {
        return FrameworkBuildSettings.LOG_COLLECTION_FLAG;
    }
    /**
     * Stores the raw data collection value as received from the environment response, with no
     * parsing.
     */
    public void setRawDataFlag(String rawDataCollectionFlag) {
        FrameworkBuildSettings.RAW_DATA_COLLECTION_FLAG=rawDataCollectionFlag;
    }


}
