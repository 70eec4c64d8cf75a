/*
 * Utility methods that apply server data to local storage and run a background chain that fills in
 * missing trip addresses. The address chain is driven by static fields: the trip list, the current
 * index and two flags. Each step looks up one address on a worker thread, then saves it and starts
 * the next step on the main thread. The badge, FAQ and tips loaders each empty their table before
 * inserting the new rows, then record the current locale in preferences. Config handling reads
 * each stored config bean (or makes a new one), overwrites it from the response and writes it
 * back, alongside some default SharedPreferences keys.
 */
package com.tcs.mobility.gosafe.ui.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;

import com.tcs.mobility.gosafe.constants.UtilConstants;
import com.tcs.mobility.gosafe.framework.AppSettings;
import com.tcs.mobility.gosafe.framework.ImageDownload;
import com.tcs.mobility.gosafe.framework.database.DbEngine;
import com.tcs.mobility.gosafe.framework.datamodel.BackendConfigBean;
import com.tcs.mobility.gosafe.framework.datamodel.ContactBean;
import com.tcs.mobility.gosafe.framework.datamodel.DrivingEngineConfigBean;
import com.tcs.mobility.gosafe.framework.datamodel.GenericConfigBean;
import com.tcs.mobility.gosafe.framework.datamodel.NudgeBean;
import com.tcs.mobility.gosafe.framework.datamodel.PresentationConfigBean;
import com.tcs.mobility.gosafe.framework.datamodel.TripBean;
import com.tcs.mobility.gosafe.framework.datamodel.TripInitConfigBean;
import com.tcs.mobility.gosafe.framework.datamodel.UserBean;
import com.tcs.mobility.gosafe.framework.utils.FrameworkUtils;
import com.tcs.mobility.gosafe.framework.webservices.GetFaqService;
import com.tcs.mobility.gosafe.framework.webservices.TipsGetAllService;
import com.tcs.mobility.gosafe.framework.webservices.responsemodels.AccThreshold;
import com.tcs.mobility.gosafe.framework.webservices.responsemodels.BackendDetails;
import com.tcs.mobility.gosafe.framework.webservices.responsemodels.BrakingThreshold;
import com.tcs.mobility.gosafe.framework.webservices.responsemodels.ConfigDetails;
import com.tcs.mobility.gosafe.framework.webservices.responsemodels.CorneringThreshold;
import com.tcs.mobility.gosafe.framework.webservices.responsemodels.DrivingEngineDetails;
import com.tcs.mobility.gosafe.framework.webservices.responsemodels.FaqResponse;
import com.tcs.mobility.gosafe.framework.webservices.responsemodels.FeedbackNudgeConf;
import com.tcs.mobility.gosafe.framework.webservices.responsemodels.GenericDetails;
import com.tcs.mobility.gosafe.framework.webservices.responsemodels.PinAuthenticateResponse;
import com.tcs.mobility.gosafe.framework.webservices.responsemodels.PresentationDetails;
import com.tcs.mobility.gosafe.framework.webservices.responsemodels.TipsGetAllResponse;
import com.tcs.mobility.gosafe.framework.webservices.responsemodels.TripInitiatorDetails;
import com.tcs.mobility.gosafe.framework.webservices.responsemodels.UserRegistrationResponse;
import com.tcs.mobility.gosafe.logs.GSLogger;
import com.tcs.mobility.gosafe.utilities.GSUtil;
import com.tcs.mobility.gosafe.utilities.PreferencesManager;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Utils {

    /**
     * Two minutes, that is 2 * 60 * 1000 = 120000 milliseconds.
     */
    private static final int HTTP_TIMEOUT = 2 * 60 * 1000; // milliseconds

    /**
     * The trips being processed by the address chain; it is replaced only when no chain is
     * running.
     */
    static List<TripBean> beanList = new ArrayList<TripBean>();
    /**
     * Position in beanList of the trip being processed; it is written from both the worker thread
     * and the main thread as the chain advances.
     */
    static int index = 0;

    /**
     * Guard that stops getAddressForTrips from starting a second chain while one is still running;
     * the chain clears it after its last step.
     */
    static boolean isFetchingAddress = false;
    /**
     * True while the chain is on a trip's start location and false while it is on the end
     * location; it is reset to true when the chain ends.
     */
    static boolean startAddress = true;

    /**
     * Starts the address chain at the start location of the first trip that has no address.
     * Nothing happens if the query returns null or an empty list, or if a chain is already
     * running; trips found during a running chain are picked up by a later call.
     */
    public static void getAddressForTrips(Context context) {
        DbEngine dbEngine = new DbEngine(context);
        List<TripBean> addrLessBeanList = dbEngine.getTripsWithoutAddress();
        if (addrLessBeanList != null && addrLessBeanList.size() > 0) {
            if (!isFetchingAddress) {
                beanList = addrLessBeanList;
                isFetchingAddress = true;
                GetAddressOfTripsWithoutAddress getAddressOfTripsWithoutAddress = new GetAddressOfTripsWithoutAddress();
                // Position 0 and the start location match the initial value of startAddress, which
                // is true, so the first step fills the start address.
                getAddressOfTripsWithoutAddress.getAddressOfTripsWithoutAddressWithExecutors(context, 0, beanList.get(0).getStartLocation());
            }
        }
    }

    /**
     * Runs one step of the address chain. A new instance is created for each step, so each step
     * has its own executor, context and location.
     */
    public static class GetAddressOfTripsWithoutAddress {

        /**
         * A single-thread executor that is created lazily and shut down right after its one task
         * is queued.
         */
        private ExecutorService getAddressOfTripsWithoutAddressService;

        Context mContext;
        String location;

        /**
         * Geocodes the given location of the trip at the given position in the background, stores it
         * on the main thread and then moves on to the next start or end location.
         */
        private void getAddressOfTripsWithoutAddressWithExecutors(final Context context, int position, final String location) {
            // Publishes the position into the shared static index, which both the worker task and
            // the main-thread callback read.
            index = position;
            mContext = context;
            this.location = location;
            if (getAddressOfTripsWithoutAddressService == null) {
                getAddressOfTripsWithoutAddressService = Executors.newSingleThreadExecutor();
            }
            // The handler is bound to the main looper, so the database write and the start of the
            // next step always run on the main thread, one after another.
            final Handler uiHandler = new Handler(Looper.getMainLooper());
            getAddressOfTripsWithoutAddressService.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The location is split on commas and parts 0 and 1 are used. If the
                        // location has no comma, this throws ArrayIndexOutOfBoundsException, which
                        // the generic catch below logs.
                        GSLogger.showLog("GEOCODER", "Fetching address 2 " + location.split(",")[0] + " , " + location.split(",")[1]);
                        // The bounds check keeps a stale or advanced index from reaching past the
                        // list.
                        if (index < beanList.size()) {
                            // The startAddress flag chooses which field of the trip receives the
                            // looked-up address.
                            if (startAddress) {
                                beanList.get(index).setStartLocationAddress(FrameworkUtils.returnLocationAddress(context, location.split(",")));
                            } else {
                                beanList.get(index).setEndLocationAddress(FrameworkUtils.returnLocationAddress(context, location.split(",")));
                            }
                        }
                    } catch (IllegalStateException illegalStateException) {
                        // Both catch blocks only log, so a failed lookup still falls through to
                        // the main-thread post below, and the chain keeps going without that
                        // address.
                        if (illegalStateException.getLocalizedMessage() != null) {
                            GSLogger.savePseudoLog("Utils", "doInBackground", "Exception = " + illegalStateException.getLocalizedMessage(), false);
                        } else {
                            GSLogger.savePseudoLog("Utils", "doInBackground", "Exception = null message", false);
                        }
                    } catch (Exception exception) {
                        if (exception.getLocalizedMessage() != null) {
                            GSLogger.savePseudoLog("Utils", "doInBackground", "Exception = " + exception.getLocalizedMessage(), false);
                        } else {
                            GSLogger.savePseudoLog("Utils", "doInBackground", "Exception = null message", false);
                        }
                    }

                    // The post runs after success and after failure alike. This is what moves the
                    // chain forward, so removing it or returning early would leave
                    // isFetchingAddress set and block later runs.
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (index < beanList.size()) {
                                // Writes the whole bean back, including whichever address the
                                // worker thread just set.
                                new DbEngine(mContext).upDateTripAddress(beanList.get(index));
                            }
                            // Each trip is done start first, then end, then the next trip's start,
                            // with startAddress switching between the two. The chain stops and
                            // clears isFetchingAddress once the end address of the last entry of
                            // beanList is done.
                            if (index < beanList.size() - 1 || (startAddress && index < beanList.size())) {
                                if (startAddress) {
                                    startAddress = false;
                                    // The end step reuses the same index. Only the switch from end
                                    // to the next start increments it.
                                    new GetAddressOfTripsWithoutAddress().getAddressOfTripsWithoutAddressWithExecutors(mContext, index, beanList.get(index).getEndLocation());
                                } else {
                                    startAddress = true;
                                    index = index + 1;
                                    new GetAddressOfTripsWithoutAddress().getAddressOfTripsWithoutAddressWithExecutors(mContext, index, beanList.get(index).getStartLocation());
                                }
                            } else {
                                // Resets both flags so that the next getAddressForTrips call can
                                // start a new chain from the start of its first trip.
                                startAddress = true;
                                isFetchingAddress = false;
                            }
                        }
                    });
                }
            });
            // Calling shutdown after execute still lets the queued task run; the executor only
            // refuses new tasks, and its thread ends once the task finishes.
            getAddressOfTripsWithoutAddressService.shutdown();
        }
    }

    /**
     * Rebuilds the badge table from the provider's first-, second- and third-level badge lists,
     * added in that order. It then records the locale used, under "badges_language".
     */
    public static void loadBadges(Context context) {
        LevelAndBadgeProviderModified levelAndBadgeProvider = new LevelAndBadgeProviderModified(context);
        // A raw ArrayList, because it simply collects whatever the three provider methods return.
        ArrayList badgeArrayList = new ArrayList();
        badgeArrayList.addAll(levelAndBadgeProvider.getFirstLevelBadges());
        badgeArrayList.addAll(levelAndBadgeProvider.getSecondLevelBadges());
        badgeArrayList.addAll(levelAndBadgeProvider.getThirdLevelBadges());
        DbEngine dbEngine = new DbEngine(context);
        int count = dbEngine.getBadgesCount();
        // The table is emptied before the insert, so it afterwards holds only this freshly built
        // list and no duplicates from an earlier load.
        if (count > 0) {
            dbEngine.truncateBadgeTable();
        }
        // The insert result is only logged; it is not checked.
        long result = dbEngine.insertBadgeList(badgeArrayList);
        GSLogger.showLog("Badges insert Count : " + result);
        PreferencesManager preferencesManager = new PreferencesManager(context);
        preferencesManager.setStringValue("badges_language", GSUtil.getCurrentLocale(context));
    }


    /**
     * Requests the FAQ for the given language and handles the reply in the anonymous callbacks. On
     * error only logs are written and the stored FAQ rows stay as they were.
     */
    public static void loadFaq(final Context context, String language) {
        GetFaqService getFaqServiceCall = new GetFaqService() {
            @Override
            public void onResponseError(String errorMessage) {
                GSLogger.showLog("faq insert failed : " + errorMessage);
                GSLogger.savePseudoLog("Settings", "", "FAQ service 0 ," + errorMessage, false);
            }

            @Override
            public void onResponseSuccess(FaqResponse faqResponse) {
                DbEngine dbEngine = new DbEngine(context);
                // The old rows are removed only when a new response has arrived, so a failed
                // request never leaves the FAQ table empty.
                long faqCount = dbEngine.getFaqCount(context);
                if (faqCount > 0) {
                    dbEngine.truncateFaqTable();
                }
                long insertCount = dbEngine.insertFaqList(faqResponse.getFaqContent());
                GSLogger.savePseudoLog("Settings", "", "FAQ service " + insertCount, false);
                PreferencesManager preferencesManager = new PreferencesManager(context);
                // Stores the current locale and the response version; both are written only after
                // the insert.
                preferencesManager.setStringValue("faq_language", GSUtil.getCurrentLocale(context));
                preferencesManager.setStringValue("faqLatestAcceptedVersion", faqResponse.getVersion());
            }
        };
        // This only starts the request; the table update happens later, inside onResponseSuccess.
        getFaqServiceCall.getFaqDetails(context, language);
    }


    /**
     * Calling generic web service to poll all the tips
     */
    public static void loadTips(final Context context) {
        // The error callback and the boolean success callback are left empty. Only
        // onResponseSuccess changes state.
        TipsGetAllService mService = new TipsGetAllService() {
            @Override
            public void onTipsGetAllError(String message) {
            }

            @Override
            public void onTipsGetAllSuccess(boolean tipsSuccess) {
            }

            @Override
            public void onResponseSuccess(TipsGetAllResponse tipsGetAllResponse) {
                /* Tips Response Message */
                if (tipsGetAllResponse.getStatus().contains("Success")) {
                    ArrayList tipsBean = tipsGetAllResponse.getTips();

                    DbEngine dbEngine = new DbEngine(context);
                    long tipsCount = dbEngine.getTipsCount();
                    if (tipsCount > 0) {
                        // Emptying the table first means it ends up holding exactly the tips from
                        // this response.
                        dbEngine.truncateTipTable();
                    }
                    long tipsCountFromDB = dbEngine.insertTipList(tipsBean);
                    GSLogger.savePseudoLog("Driving tips", "", "Tips fetched " + tipsCountFromDB, false);
                    PreferencesManager preferencesManager = new PreferencesManager(context);
                    preferencesManager.setStringValue("tips_language", GSUtil.getCurrentLocale(context));
                }
            }
        };
        mService.tipsGetAll(context);
    }


    /**
     * Save config details into the Database
     */
    public static void updateConfigDetails(final Context mContext, ConfigDetails configDetails, String driverId) {
        if (configDetails != null) {

            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
            SharedPreferences.Editor editor = preferences.edit();
            // The config id is committed before any section is processed, so it is saved even if a
            // later step throws.
            editor.putInt("GoSafeConfigPref", configDetails.getConfigId());
            editor.commit();

            TripInitiatorDetails tripInitSerConfBean = configDetails.getTripInitiatorDetails();
            if (tripInitSerConfBean != null) {
                // Read-modify-write: the stored bean keeps any field the response does not set,
                // and a new bean is used only when nothing is stored yet.
                TripInitConfigBean mTripInitConfigBeanFromDB = DbEngine.getInstance(mContext).retrieveTripInitConfigBean();
                if (mTripInitConfigBeanFromDB == null) {
                    mTripInitConfigBeanFromDB = new TripInitConfigBean();
                }
                mTripInitConfigBeanFromDB.setDriverId(driverId);
                mTripInitConfigBeanFromDB.setTripStartThreshold(tripInitSerConfBean.getTripStartThreshold());
                // The activity-recognition variant of the start threshold is stored next to the
                // plain threshold.
                mTripInitConfigBeanFromDB.setcTripStartThresholdWithActivityRecognition(tripInitSerConfBean.getTripStartThresholdActRecgn());
                DbEngine.getInstance(mContext).updateTripInitConfig(mTripInitConfigBeanFromDB);
            }

            DrivingEngineDetails drivingEngServiceBean = configDetails.getDrivingEngineDetails();
            if (drivingEngServiceBean != null) {
                DrivingEngineConfigBean mDrivingEngineConfigBeanFromDB = DbEngine.getInstance(mContext).retrieveDrivingEngineConfigBean();
                if (mDrivingEngineConfigBeanFromDB == null) {
                    mDrivingEngineConfigBeanFromDB = new DrivingEngineConfigBean();
                }

                mDrivingEngineConfigBeanFromDB.setDriverId(driverId);
                mDrivingEngineConfigBeanFromDB.setIdleTimeSpeed(drivingEngServiceBean.getIdleTimeSpeed());
                mDrivingEngineConfigBeanFromDB.setSpeedForTriggeringAutoStop(drivingEngServiceBean.getAutoStopSpeed());
                mDrivingEngineConfigBeanFromDB.setcSpeedForTriggeringAutoStopWithActRec(drivingEngServiceBean.getArAutoStopSpeed());
                mDrivingEngineConfigBeanFromDB.setAutoStopDuration(drivingEngServiceBean.getTripAutoStopDuration());
                mDrivingEngineConfigBeanFromDB.setAutoStopDurationActRecogntn(drivingEngServiceBean.getTripAutoStopDurationActRecogntn());
                mDrivingEngineConfigBeanFromDB.setLocationUpdateDistInterval(drivingEngServiceBean.getTripStoplocationUpdateDistInterval());
                mDrivingEngineConfigBeanFromDB.setLocationUpdateDuration(drivingEngServiceBean.getTripStoplocationUpdateDuration());
                mDrivingEngineConfigBeanFromDB.setTripSavingDistance(drivingEngServiceBean.getTripSavingDistance());
                mDrivingEngineConfigBeanFromDB.setEventDetectionWaitTime(drivingEngServiceBean.getEventDetectionWaitTime());
                mDrivingEngineConfigBeanFromDB.setOverSpeedingRef(drivingEngServiceBean.getOverSpeedingRef());

                // Each of the three threshold groups sets five float values from the response's
                // type1 to type5. A missing group leaves the stored five values unchanged.
                BrakingThreshold brakingThreshold = drivingEngServiceBean.getBrakingThreshold();
                if (brakingThreshold != null) {
                    mDrivingEngineConfigBeanFromDB.setBrakingThresholdType1((float) brakingThreshold.getType1());
                    mDrivingEngineConfigBeanFromDB.setBrakingThresholdType2((float) brakingThreshold.getType2());
                    mDrivingEngineConfigBeanFromDB.setBrakingThresholdType3((float) brakingThreshold.getType3());
                    mDrivingEngineConfigBeanFromDB.setBrakingThresholdType4((float) brakingThreshold.getType4());
                    mDrivingEngineConfigBeanFromDB.setBrakingThresholdType5((float) brakingThreshold.getType5());
                }
                AccThreshold accThreshold = drivingEngServiceBean.getAccThreshold();
                if (accThreshold != null) {
                    mDrivingEngineConfigBeanFromDB.setAccThresholdType1((float) accThreshold.getType1());
                    mDrivingEngineConfigBeanFromDB.setAccThresholdType2((float) accThreshold.getType2());
                    mDrivingEngineConfigBeanFromDB.setAccThresholdType3((float) accThreshold.getType3());
                    mDrivingEngineConfigBeanFromDB.setAccThresholdType4((float) accThreshold.getType4());
                    mDrivingEngineConfigBeanFromDB.setAccThresholdType5((float) accThreshold.getType5());
                }
                CorneringThreshold corningThreshold = drivingEngServiceBean.getCorneringThreshold();
                if (corningThreshold != null) {
                    mDrivingEngineConfigBeanFromDB.setCorneringThreshold1((float) corningThreshold.getType1());
                    mDrivingEngineConfigBeanFromDB.setCorneringThreshold2((float) corningThreshold.getType2());
                    mDrivingEngineConfigBeanFromDB.setCorneringThreshold3((float) corningThreshold.getType3());
                    mDrivingEngineConfigBeanFromDB.setCorneringThreshold4((float) corningThreshold.getType4());
                    mDrivingEngineConfigBeanFromDB.setCorneringThreshold5((float) corningThreshold.getType5());
                }

                mDrivingEngineConfigBeanFromDB.setTripMaxDistance(drivingEngServiceBean.getTripMaxDistance());
                mDrivingEngineConfigBeanFromDB.setConsecutiveBrakeEventsSeperation(drivingEngServiceBean.getConsecutiveBrakeEventsSeperation());
                mDrivingEngineConfigBeanFromDB.setConsecutiveEventsSeperation(drivingEngServiceBean.getConsecutiveEventsSeperation());
                mDrivingEngineConfigBeanFromDB.setRealTimeAlertEnabling(drivingEngServiceBean.isRealTimeAlertEnabling());
                mDrivingEngineConfigBeanFromDB.setAlertServiceCallDistance(drivingEngServiceBean.getAlertServiceCallDistance());
                mDrivingEngineConfigBeanFromDB.setSpeedLimitEnabling(drivingEngServiceBean.isSpeedLimitEnabling());
                // The speed-limit flag is written both to the bean and to AppSettings, so both
                // copies reflect the response.
                AppSettings.setRouteSpecificSpeed(mContext, drivingEngServiceBean.isSpeedLimitEnabling());
                mDrivingEngineConfigBeanFromDB.setSpeedLimitServiceCallDistance(drivingEngServiceBean.getSpeedLimitServiceCallDistance());
                mDrivingEngineConfigBeanFromDB.setTripStitchingDuration(drivingEngServiceBean.getTripStitchingDuration());

                // Nothing in this section reaches the database until this single update call.
                DbEngine.getInstance(mContext).updateDrivingEngineConfig(mDrivingEngineConfigBeanFromDB);
            }

            GenericDetails genericServiceBean = configDetails.getGenericDetails();
            if (genericServiceBean != null) {

                GenericConfigBean mGenericConfigBeanFromDB = DbEngine.getInstance(mContext).retrieveGenericConfigBean();
                if (mGenericConfigBeanFromDB == null) {
                    mGenericConfigBeanFromDB = new GenericConfigBean();
                }

                mGenericConfigBeanFromDB.setDriverId(driverId);
                mGenericConfigBeanFromDB.setMaxTripsSaved(genericServiceBean.getMaxTripsSaved());

                // The editor obtained above is reused here. Each commit writes synchronously, so
                // every key is saved as soon as it is set.
                editor.putString("SocialShareBoolean", genericServiceBean.getSocialMediaFlag());
                editor.commit();

                editor.putString("SpeedingMonitoring", genericServiceBean.getSpeedingEventMonitoring());
                editor.commit();

                String currency = null;
                try {
                    if (genericServiceBean.getCurrencyValueSymbol() != null) {
                        // Turns each character into one ISO-8859-1 byte and reads those bytes back
                        // as UTF-8. A symbol whose UTF-8 bytes arrived as separate Latin-1
                        // characters comes out as the intended character.
                        currency = new String((genericServiceBean.getCurrencyValueSymbol().getBytes("ISO-8859-1")), "UTF-8");
                    }
                } catch (UnsupportedEncodingException e) {
                    if (e.getLocalizedMessage() != null) {
                        GSLogger.savePseudoLog("Utils", "updateConfigDetails", "Exception = " + e.getLocalizedMessage(), false);
                    } else {
                        GSLogger.savePseudoLog("Utils", "updateConfigDetails", "Exception = null message", false);
                    }
                }
                // currency stays null when the symbol is missing or the encoding fails.
                // SharedPreferences treats putString with null as removing the key.
                editor.putString("ProjectedDiscountCurrency", currency);
                editor.commit();


                mGenericConfigBeanFromDB.setMinBatteryLevel(genericServiceBean.getMinBatteryLevel());
                mGenericConfigBeanFromDB.setTripMinDistance(genericServiceBean.getTripMinDistance());
                mGenericConfigBeanFromDB.setTripminDuration(genericServiceBean.getTripminDuration());
                mGenericConfigBeanFromDB.setTripMaxSpeed(genericServiceBean.getTripMaxSpeed());
                mGenericConfigBeanFromDB.setAutoResumeDuration(genericServiceBean.getAutoResumeDuration());
                mGenericConfigBeanFromDB.setLogCollectionFlag(genericServiceBean.isLogCollectionFlag());
                mGenericConfigBeanFromDB.setDistanceUnit(genericServiceBean.getDistanceUnit());
                // Concatenating with "" stores these values as text; a null value becomes the
                // string "null".
                mGenericConfigBeanFromDB.setRawdataCollectionFlag("" + genericServiceBean.getRawdataCollectionFlag());
                mGenericConfigBeanFromDB.setModes(genericServiceBean.getApplicationMode());
                mGenericConfigBeanFromDB.setAndroidBatteryPreventModels(genericServiceBean.getAndroidBatteryPreventModels());

                editor.putString("highwaySpeedLimit", genericServiceBean.getHighwayspeedlimit());
                editor.commit();

                mGenericConfigBeanFromDB.setTripStitchingDuration(genericServiceBean.getTripStitchingDuration());

                mGenericConfigBeanFromDB.setPublicTransportVersion("" + genericServiceBean.getPublicTransportVersion());
                mGenericConfigBeanFromDB.setPublicTransportFlag("" + genericServiceBean.getPublicTransportFlag());
                mGenericConfigBeanFromDB.setAnomalousTripFlag("" + genericServiceBean.getAnomalousTripFlag());
                mGenericConfigBeanFromDB.setHighwayDetectionFlag("" + genericServiceBean.getHighwayDetectionFlag());

                Log.d("highSpeedLimit", "" + genericServiceBean.getHighwayspeedlimit());
                Log.d("Generic Details", "" + genericServiceBean.toString());

                DbEngine.getInstance(mContext).updateGenericConfig(mGenericConfigBeanFromDB);

            }

            PresentationDetails presentationServiceBean = configDetails.getPresentationDetails();
            if (presentationServiceBean != null) {

                // The general contact list is read here but handled after the emergency list.
                List<ContactBean> contactBeanList = presentationServiceBean.getContactDetails();

                if (presentationServiceBean.getEmergencyDetails() != null) {
                    List<ContactBean> emergencyContactBeanList = presentationServiceBean.getEmergencyDetails();
                    // Each contact table is emptied only when its new list has at least one entry.
                    // An empty or null list leaves the stored contacts as they are and logs
                    // "false".
                    if (emergencyContactBeanList != null && emergencyContactBeanList.size() > 0) {
                        DbEngine.getInstance(mContext).truncateEmergencyContactTable();

                        for (ContactBean tempBean : emergencyContactBeanList) {
                            // Rows are written one by one after the truncate, so the table ends up
                            // with exactly the list from the response.
                            DbEngine.getInstance(mContext).updateEmergencyContactDetails(tempBean);
                        }
                        GSLogger.savePseudoLog("Settings", "", "Contacts data available: true", false);

                    } else {
                        GSLogger.savePseudoLog("Settings", "", "Contacts data available: false", false);
                    }
                }

                if (contactBeanList != null && contactBeanList.size() > 0) {
                    DbEngine.getInstance(mContext).truncateContactTable();

                    for (ContactBean tempBean : contactBeanList) {
                        DbEngine.getInstance(mContext).updateContactDetails(tempBean);
                    }
                    GSLogger.savePseudoLog("Settings", "", "Contacts data available: true", false);

                } else {
                    GSLogger.savePseudoLog("Settings", "", "Contacts data available: false", false);
                }

                if (presentationServiceBean.getTowContactDetails() != null) {
                    List<ContactBean> towContactBeanList = presentationServiceBean.getTowContactDetails();

                    if (towContactBeanList != null && towContactBeanList.size() > 0) {
                        DbEngine.getInstance(mContext).truncateTowTruckContactTable();

                        for (ContactBean towTempBean : towContactBeanList) {
                            DbEngine.getInstance(mContext).updateTowTruckContactDetails(towTempBean);
                        }
                        GSLogger.savePseudoLog("Settings", "", "Contacts data available: true", false);

                    } else {
                        GSLogger.savePseudoLog("Settings", "", "Contacts data available: false", false);
                    }
                }

                if (presentationServiceBean.getClaimContactDetails() != null) {
                    List<ContactBean> claimContactBeanList = presentationServiceBean.getClaimContactDetails();

                    if (claimContactBeanList != null && claimContactBeanList.size() > 0) {
                        DbEngine.getInstance(mContext).truncateNewClaimContactTable();

                        for (ContactBean claimTempBean : claimContactBeanList) {
                            DbEngine.getInstance(mContext).updateClaimContactDetails(claimTempBean);
                        }
                        GSLogger.savePseudoLog("Settings", "", "Contacts data available: true", false);

                    } else {
                        GSLogger.savePseudoLog("Settings", "", "Contacts data available: false", false);
                    }
                }

                // The presentation config is updated independently of the contact tables above,
                // and it also stores the contact list on the bean.
                PresentationConfigBean mPresentationConfigBeanFromDB = DbEngine.getInstance(mContext).retrievePresentationConfigBean();
                if (mPresentationConfigBeanFromDB == null) {
                    mPresentationConfigBeanFromDB = new PresentationConfigBean();
                }


                mPresentationConfigBeanFromDB.setDriverId(driverId);
                mPresentationConfigBeanFromDB.setBackgroundColorId(presentationServiceBean.getBackgroundColorId());
                mPresentationConfigBeanFromDB.setContactDetails(presentationServiceBean.getContactDetails());
                mPresentationConfigBeanFromDB.setLogoImage(presentationServiceBean.getLogoImage());

                final String logo_name ="logo_image.jpeg";
                // The saved logo file is loaded into the static UtilConstants.bitMap first. The
                // download runs only when no saved image could be loaded and the response has a
                // logo.
                UtilConstants.bitMap = UtilConstants.getImageBitmap(mContext, logo_name);
                if (UtilConstants.bitMap == null) {
                    if (presentationServiceBean.getLogoImage() != null) {
                        // The bitmap passed in is null on this path. The callback sets the static
                        // bitmap and saves it to the same file name, so the next call finds it and
                        // skips the download.
                        new ImageDownload(presentationServiceBean.getLogoImage(), mContext, UtilConstants.bitMap, new ImageDownload.ImageLoaderListener() {
                            @Override
                            public void onImageDownloaded(Bitmap bitMap) {
                                UtilConstants.bitMap = bitMap;
                                UtilConstants.saveImage(mContext, bitMap, logo_name);
                            }
                        }).downloadImage();
                    }
                }

                // Runs without waiting for the logo download, which finishes whenever its callback
                // fires.
                DbEngine.getInstance(mContext).updatePresentationConfig(mPresentationConfigBeanFromDB);
            }

            BackendDetails backendServiceBean = configDetails.getBackendDetails();
            if (backendServiceBean != null) {

                BackendConfigBean mBackendConfigBeanFromDB = DbEngine.getInstance(mContext).retrieveBackendConfigBean();
                if (mBackendConfigBeanFromDB == null) {
                    mBackendConfigBeanFromDB = new BackendConfigBean();
                }

                // The driver id, the end point and the SSL host name are all overwritten from the
                // response.
                mBackendConfigBeanFromDB.setDriverId(driverId);
                mBackendConfigBeanFromDB.setServerEndPoint(backendServiceBean.getServerEndPoint());
                mBackendConfigBeanFromDB.setSSLHostName(backendServiceBean.getSslHostName());

                DbEngine.getInstance(mContext).updateBackendConfig(mBackendConfigBeanFromDB);

            }

            FeedbackNudgeConf feedbackNudgeConf = configDetails.getFeedbackNudgeConf();
            if (feedbackNudgeConf != null) {

                NudgeBean nudgeBean = DbEngine.getInstance(mContext).retrieveNudgeBean();
                if (nudgeBean == null) {
                    nudgeBean = new NudgeBean();
                }

                // Both nudge thresholds and the delay come from the response. Any other stored
                // nudge fields are kept by the read-modify-write.
                nudgeBean.setNudgeScoreThreshold(feedbackNudgeConf.getNudgeScoreThreshold());
                nudgeBean.setFeedbacknudgeDelay(feedbackNudgeConf.getFeedbacknudgeDelay());
                nudgeBean.setDriverId(driverId);
                nudgeBean.setNudgeTripThreshold(feedbackNudgeConf.getNudgeTripThreshold());


                DbEngine.getInstance(mContext).updateNudgeConfig(nudgeBean);

            }

        }
    }


    /**
     * Save updated backend server details into the Database
     */
    public static void updateServerConfigDetails(final Context mContext, BackendDetails backendServiceBean) {
        if (backendServiceBean != null) {
            BackendConfigBean mBackendConfigBeanFromDB = DbEngine.getInstance(mContext).retrieveBackendConfigBean();

            if (mBackendConfigBeanFromDB == null) {
                mBackendConfigBeanFromDB = new BackendConfigBean();
            }

            mBackendConfigBeanFromDB.setServerEndPoint(backendServiceBean.getServerEndPoint());

            DbEngine.getInstance(mContext).updateBackendConfig(mBackendConfigBeanFromDB);
        }

    }

    /**
     * Save config details into the Database
     */
    public static UserBean getUserBeanFromResponseBean(Context mContext, UserRegistrationResponse responseBean) {

        UserBean userBean = new UserBean();

        // This line is outside the try block, so an exception here, such as a null login DTO,
        // reaches the caller.
        String driverId = responseBean.getLoginResponseDTO().getDriverId();
        userBean.setMembershipId(driverId);
        userBean.setExpiryDate("" + responseBean.getLoginResponseDTO().getExpiryDate());

        try {
            new PreferencesManager(mContext).setBooleanValue("security_question_updated", true);
            // The default values are written first so that sections missing from the response
            // still have values after updateConfigDetails, which skips null sections.
            DbEngine.getInstance(mContext).populateConfigTablesWithDefaultValues(driverId);
            Utils.updateConfigDetails(mContext, responseBean.getLoginResponseDTO().getConfigDetails(), driverId);

        } catch (IllegalStateException illegalStateException) {
            if (illegalStateException.getLocalizedMessage() != null) {
                GSLogger.savePseudoLog("Utils", "getUserBeanFromResponseBean", "Exception = " + illegalStateException.getLocalizedMessage(), false);
            } else {
                GSLogger.savePseudoLog("Utils", "getUserBeanFromResponseBean", "Exception = null message", false);
            }
        } catch (Exception exception) {
            if (exception.getLocalizedMessage() != null) {
                GSLogger.savePseudoLog("Utils", "getUserBeanFromResponseBean", "Exception = " + exception.getLocalizedMessage(), false);
            } else {
                GSLogger.savePseudoLog("Utils", "getUserBeanFromResponseBean", "Exception = null message", false);
            }
        }

        return userBean;

    }

    /**
     * Truncates the score toward zero and maps it to a bucket from 0 to 4. For example, 85.9
     * becomes 85 and gives 1, while 86.0 gives 0. Anything below 61, including negative scores,
     * gives 4.
     */
    public static int getColorBasedOnScore(float score) {
        int color;
        int mScore = (int) score;
        if (mScore >= 86)
            color = 0;
        else if (mScore >= 76 && mScore <= 85)
            color = 1;
        else if (mScore >= 71 && mScore <= 75)
            color = 2;
        else if (mScore >= 61 && mScore <= 70)
            color = 3;
        else
            color = 4;

        return color;
    }


    /**
     * Each call creates a new Typeface from the named asset file; none of these font getters
     * caches its result.
     */
    public static Typeface getRobotoCondensedRegular(Context context) {
        Typeface roboto = Typeface.createFromAsset(context.getAssets(),
                "fonts/RobotoCondensed-Regular.ttf");
        return roboto;
    }

    public static Typeface getSansBold(Context context) {
        Typeface sansBold = Typeface.createFromAsset(context.getAssets(),
                "fonts/OpenSans-Bold.ttf");
        return sansBold;
    }

    public static Typeface getSansLight(Context context) {
        Typeface sansLight = Typeface.createFromAsset(context.getAssets(),
                "fonts/OpenSans-Light.ttf");
        return sansLight;
    }

    public static Typeface getSansRegular(Context context) {
        Typeface sansRegular = Typeface.createFromAsset(context.getAssets(),
                "fonts/OpenSans-Regular.ttf");
        return sansRegular;
    }


    public static Typeface getSansSemiBold(Context context) {
        Typeface sansSemiBold = Typeface.createFromAsset(context.getAssets(),
                "fonts/OpenSans-Semibold.ttf");
        return sansSemiBold;
    }

    /**
     * Does the same as the registration overload, but reads the driver id, expiry date and config
     * directly from the PIN authentication response. It also sends any config exception to Logcat
     * before writing the log entry.
     */
    public static UserBean getUserBeanFromResponseBean(Context mContext, PinAuthenticateResponse responseBean) {
        UserBean userBean = new UserBean();
        // As in the other overload, these reads are outside the try block, so a null response
        // reaches the caller as an exception.
        String driverId = responseBean.getDriverId();
        userBean.setMembershipId(driverId);
        userBean.setExpiryDate("" + responseBean.getExpiryDate());
        try {
            new PreferencesManager(mContext).setBooleanValue("security_question_updated", true);
            // Defaults are populated first and then overlaid, matching the other overload's order,
            // so sections missing from the response keep their default values.
            DbEngine.getInstance(mContext).populateConfigTablesWithDefaultValues(driverId);
            Utils.updateConfigDetails(mContext, responseBean.getConfigDetails(), driverId);

        } catch (IllegalStateException illegalStateException) {
            if (illegalStateException.getLocalizedMessage() != null) {
                GSLogger.savePseudoLog("Utils", "getUserBeanFromResponseBean", "Exception = " + illegalStateException.getLocalizedMessage(), false);
            } else {
                GSLogger.savePseudoLog("Utils", "getUserBeanFromResponseBean", "Exception = null message", false);
            }
        } catch (Exception exception) {
            Log.d("UserBean", "getUserBeanFromResponseBean: "+exception);
            if (exception.getLocalizedMessage() != null) {
                GSLogger.savePseudoLog("Utils", "getUserBeanFromResponseBean", "Exception = " + exception.getLocalizedMessage(), false);
            } else {
                GSLogger.savePseudoLog("Utils", "getUserBeanFromResponseBean", "Exception = null message", false);
            }
        }


        return userBean;
    }
}
