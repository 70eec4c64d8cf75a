/*
 * Gives the rest of the app one place to read and write its local SQLite data: trips with their
 * events and per-type scores, per-trip GPS trail tables, users, vehicles, paired Bluetooth and OBD
 * devices, contacts, tips, FAQs, badges, challenges, auth details, config tables and queued
 * web-service calls. One shared instance is handed out by getInstance. Most methods build a fresh
 * table helper from the stored application context, make one call on it, and in many cases catch
 * any exception, log it and return a fallback such as null, 0, -1 or an empty list. openDataBase
 * and closeDatabase count open requests, so the shared connection opens on the first request and
 * closes only when the count drops back to zero; each open therefore needs a matching close.
 * Composite reads such as getTrip fill a trip bean from the trip table and then attach its events
 * and score rows, while deletes and the two clear methods fan out over several tables and
 * preference files.
 */
package com.tcs.mobility.gosafe.framework.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.tcs.mobility.gosafe.framework.database.tables.AuthTable;
import com.tcs.mobility.gosafe.framework.database.tables.BackendConfigTable;
import com.tcs.mobility.gosafe.framework.database.tables.BadgeTable;
import com.tcs.mobility.gosafe.framework.database.tables.BluetoothTable;
import com.tcs.mobility.gosafe.framework.database.tables.ChallengeTable;
import com.tcs.mobility.gosafe.framework.database.tables.ClaimContactNumberTable;
import com.tcs.mobility.gosafe.framework.database.tables.ContactTable;
import com.tcs.mobility.gosafe.framework.database.tables.DeviceActivityTable;
import com.tcs.mobility.gosafe.framework.database.tables.DrivingEngineConfigTable;
import com.tcs.mobility.gosafe.framework.database.tables.EmergencyContactTable;
import com.tcs.mobility.gosafe.framework.database.tables.EventTable;
import com.tcs.mobility.gosafe.framework.database.tables.FaqTable;
import com.tcs.mobility.gosafe.framework.database.tables.GPSTrialsTable;
import com.tcs.mobility.gosafe.framework.database.tables.GenericConfigTable;
import com.tcs.mobility.gosafe.framework.database.tables.GeofenceTable;
import com.tcs.mobility.gosafe.framework.database.tables.NudgeConfigTable;
import com.tcs.mobility.gosafe.framework.database.tables.OBDTable;
import com.tcs.mobility.gosafe.framework.database.tables.PresentationConfigTable;
import com.tcs.mobility.gosafe.framework.database.tables.PublicTransportLatLngTable;
import com.tcs.mobility.gosafe.framework.database.tables.ScoreOverviewTable;
import com.tcs.mobility.gosafe.framework.database.tables.ScoreTable;
import com.tcs.mobility.gosafe.framework.database.tables.TipTable;
import com.tcs.mobility.gosafe.framework.database.tables.TowTruckContactNumberTable;
import com.tcs.mobility.gosafe.framework.database.tables.TripBackUpTable;
import com.tcs.mobility.gosafe.framework.database.tables.TripInitConfigTable;
import com.tcs.mobility.gosafe.framework.database.tables.TripTable;
import com.tcs.mobility.gosafe.framework.database.tables.UserTable;
import com.tcs.mobility.gosafe.framework.database.tables.VehicleTable;
import com.tcs.mobility.gosafe.framework.database.tables.WebServiceBackUpTable;
import com.tcs.mobility.gosafe.framework.datamodel.BackUpChallengeBean;
import com.tcs.mobility.gosafe.framework.datamodel.BackUpTripBean;
import com.tcs.mobility.gosafe.framework.datamodel.BackendConfigBean;
import com.tcs.mobility.gosafe.framework.datamodel.BadgeBean;
import com.tcs.mobility.gosafe.framework.datamodel.BluetoothBean;
import com.tcs.mobility.gosafe.framework.datamodel.ContactBean;
import com.tcs.mobility.gosafe.framework.datamodel.DeviceActivityBean;
import com.tcs.mobility.gosafe.framework.datamodel.DrivingEngineConfigBean;
import com.tcs.mobility.gosafe.framework.datamodel.EventBean;
import com.tcs.mobility.gosafe.framework.datamodel.GPSTrailDBBean;
import com.tcs.mobility.gosafe.framework.datamodel.GenericConfigBean;
import com.tcs.mobility.gosafe.framework.datamodel.GeofenceBean;
import com.tcs.mobility.gosafe.framework.datamodel.NudgeBean;
import com.tcs.mobility.gosafe.framework.datamodel.PresentationConfigBean;
import com.tcs.mobility.gosafe.framework.datamodel.PublicTransportLatLngModel;
import com.tcs.mobility.gosafe.framework.datamodel.ScoreBean;
import com.tcs.mobility.gosafe.framework.datamodel.ScoreOverViewModel;
import com.tcs.mobility.gosafe.framework.datamodel.TipBean;
import com.tcs.mobility.gosafe.framework.datamodel.TripBean;
import com.tcs.mobility.gosafe.framework.datamodel.TripInitConfigBean;
import com.tcs.mobility.gosafe.framework.datamodel.UserBean;
import com.tcs.mobility.gosafe.framework.datamodel.VehicleBean;
import com.tcs.mobility.gosafe.framework.datamodel.config.defaultvalues.BackupServiceBean;
import com.tcs.mobility.gosafe.framework.utils.FrameworkConstants.EventScoreConstants;
import com.tcs.mobility.gosafe.framework.utils.FrameworkDateTimeUtils;
import com.tcs.mobility.gosafe.framework.utils.FrameworkUtils;
import com.tcs.mobility.gosafe.framework.webservices.responsemodels.AuthCodeResponse;
import com.tcs.mobility.gosafe.framework.webservices.responsemodels.FaqContent;
import com.tcs.mobility.gosafe.logs.GSLogger;
import com.tcs.mobility.gosafe.plugin.obd.OBDDeviceConfig;
import com.tcs.mobility.gosafe.utilities.FrameworkEncryption;
import com.tcs.mobility.gosafe.utilities.FrameworkKeyGenerator;
import com.tcs.mobility.gosafe.utilities.PreferencesManager;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Apart from the shared connection and its counter, no data is cached here: state lives in the
 * database and preference files, and each call reaches storage again rather than reusing earlier
 * results.
 */
public class DbEngine {
	/**
	 * Public strings whose values match the names of getTripId, insertOrUpdateTrip and
	 * updateTripInProgressAsTerminated in this class.
	 */
	public static final String GET_TRIP_ID = "getTripId";
	public static final String INSERT_OR_UPDATE_TRIP = "insertOrUpdateTrip";
	public static final String UPDATE_TRIP_IN_PROGRESS_CALL = "updateTripInProgressAsTerminated";
	/**
	 * Key inside the PREF_NAME file that getPriorTripDistance reads; a missing key reads as the
	 * string "0".
	 */
	private static final String DIST_PRIOR_TRIPS = "distPriorTrips";
	/**
	 * Private preference file used by getPriorTripDistance, removeData and both clear methods.
	 */
	private static final String PREF_NAME = "tdiPref";
	/**
	 * Reassigned on each getPriorTripDistance call; the clear methods use their own local editors
	 * instead of this field.
	 */
	SharedPreferences pref;
	/**
	 * Mode passed to getSharedPreferences; 0 is the value of Context.MODE_PRIVATE, so the file
	 * stays private to the app.
	 */
	int PRIVATE_MODE = 0;
	/**
	 * Prefix put in front of every showLog message and used as both class and method label by
	 * writeStackTrace.
	 */
	private static String TAG = "DwDatabaseHandler";
	/**
	 * volatile so a thread reading the field sees a fully assigned instance once getInstance has
	 * stored it under the class lock.
	 */
	private static volatile DbEngine _dbEngine;
	private Context context;
	/**
	 * Source of the shared writable connection that openDataBase hands out.
	 */
	private SqlLiteHelper _sqlHelper;
	/**
	 * Written only inside the synchronized openDataBase; volatile so other threads reading the
	 * field see the latest connection.
	 */
	private volatile SQLiteDatabase mDatabase;
	/**
	 * Number of openDataBase requests not yet matched by closeDatabase; the connection closes only
	 * when it returns to zero.
	 */
	private AtomicInteger mDBCounter;

	public DbEngine(Context context) {
		_sqlHelper = new SqlLiteHelper(context);
		// Starts at zero, meaning no open requests, and mDatabase stays null until openDataBase
		// first runs.
		mDBCounter = new AtomicInteger();
		// Keeping the application context means this long-lived instance, and each table helper it
		// builds later, holds no reference to the activity or service that first called
		// getInstance.
		this.context = context.getApplicationContext();
	}

	/**
	 * Returns the single shared instance, creating it on the first call.
	 */
	public static DbEngine getInstance(Context context) {
		// The whole body holds the class lock, so concurrent first calls still create exactly one
		// instance.
		synchronized (DbEngine.class) {
			if (_dbEngine == null || _dbEngine._sqlHelper == null) {
				synchronized (DbEngine.class) {
					if (_dbEngine == null) {
						// The first caller's context is kept; contexts passed by later calls are
						// not used once the instance exists.
						_dbEngine = new DbEngine(context);
					}
				}
			}
			return _dbEngine;
		}
	}

    public void deleteOldTrip() {
    }

	/**
	 * Close DB connection
	 */
	public synchronized void closeDatabase() {
		// Every call lowers the counter, but only the call that brings it to exactly zero closes
		// the connection: after two opens, the first close leaves 1 and does nothing, the second
		// closes.
		if (mDBCounter.decrementAndGet() == 0 && (mDatabase != null)) {
			mDatabase.close();
		}
	}

    /**
     * Method to check if user is enrolled
     *
     * @return true if user is present, false otherwise
     */
    public boolean checkIfUserIsEnrolled(String MembershipId) {
        // getUser returns null both when no row matches and when the lookup throws, so a read
        // failure is reported here as not enrolled.
        UserBean user = getUser(MembershipId);
        if (user != null) {
            return true;
        }
        return false;
    }

    /**
     * clear trial user data from tables and preferences
     */
    public void clearTrialUserData() {
        // Empties eleven tables (users, trips, trip backups, events, scores, vehicles, badges and
        // four config tables), then removes stored keys from the default preferences and five
        // named preference files, and finally resets the existing-user flag.
        TripTable tripTable = new TripTable(context);
        TripBackUpTable tripBackUpTable = new TripBackUpTable(context);
        EventTable eventTable = new EventTable(context);
        ScoreTable scoreTable = new ScoreTable(context);
        UserTable userTable = new UserTable(context);
        VehicleTable vehicleTable = new VehicleTable(context);
        BadgeTable badgeTable = new BadgeTable(context);
        BackendConfigTable configTable = new BackendConfigTable(context);
        NudgeConfigTable nudgeConfigTable = new NudgeConfigTable(context);
        GenericConfigTable genericConfigTable = new GenericConfigTable(context);
        PresentationConfigTable presentationConfigTable = new PresentationConfigTable(context);
        userTable.deleteAll();
        tripTable.deleteAll();
        tripBackUpTable.deleteAll();
        eventTable.deleteAll();
        scoreTable.deleteAll();
        vehicleTable.deleteAll();
        badgeTable.deleteAll();
        configTable.deleteAll();
        nudgeConfigTable.deleteAll();
        genericConfigTable.deleteAll();
        presentationConfigTable.deleteAll();
        // The default preference file holds the projected score and discount, the four per-event
        // scores, in-app total distance, notification and speed settings, badge count and
        // fingerprint flags; all are removed in one batch.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.remove("GoSafeProjectedScorePref");
        edit.remove("GoSafeProjectedDiscountPref");
        edit.remove("GoSafeAccelerationScore");
        edit.remove("GoSafeBrakingScore");
        edit.remove("GoSafeSpeedingScore");
        edit.remove("GoSafeCorneringScore");
        edit.remove("GosafeInAppTotalDistance");
        edit.remove("com.tcs.mobility.gosafe.framework.realtimenotification");
        edit.remove("com.tcs.mobility.gosafe.framework.userealtimespeed");
        edit.remove("badges_total_count");
        edit.remove("fingerprint_authentication_used");
        edit.remove("fingerprint_authentication_cancelled");
        // apply writes in the background and returns at once; the later blocks use commit, which
        // waits for the write.
        edit.apply();

        // Mode 0 equals Context.MODE_PRIVATE; only the single backup-count key is removed, the
        // file itself stays.
        SharedPreferences preferences = context.getSharedPreferences("tripbackupCount", 0);
        SharedPreferences.Editor preferencesEditor = preferences.edit();
        preferencesEditor.remove("tripbackup");
        preferencesEditor.apply();
        // This local pref shadows the field of the same name, so the field is not touched by the
        // clear.
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // Keys in this file are stored under an encrypted name, so removeData converts the plain
        // name first; a plain remove would miss them.
        removeData(editor, "user_trip_backup_status");
        removeData(editor, "twentyFourTime");
        removeData(editor, "app_track_pause_time_text");
        removeData(editor, "app_track_pause_time");
        // These three keys are removed under their plain names, unlike the four passed through
        // removeData above.
        editor.remove("clicked");
        editor.remove("pref_first_run");
        editor.remove("com.tcs.mobility.gosafe.framework.uploadoverwifi");
        // removeData only queues removals on this editor, so all seven removals are written
        // together by this single apply.
        editor.apply();

        SharedPreferences sharedPref = context.getSharedPreferences("anomalousTrips", 0);
        SharedPreferences.Editor anomoloustripsEditior = sharedPref.edit();
        anomoloustripsEditior.remove("anomalousTripsValue");
        // commit writes synchronously, so the anomalous-trip value is gone before the next file is
        // edited.
        anomoloustripsEditior.commit();

        SharedPreferences sharedPrefpublicTrip = context.getSharedPreferences("publicTrips", 0);
        SharedPreferences.Editor publicTripsEditior = sharedPrefpublicTrip.edit();
        publicTripsEditior.remove("publicTripsValue");
        publicTripsEditior.commit();

        SharedPreferences sharedPrefNotUpdatedTrip = context.getSharedPreferences("notUpdatedTrips", 0);
        SharedPreferences.Editor notUpdatedTripsEditior = sharedPrefNotUpdatedTrip.edit();
        notUpdatedTripsEditior.remove("notUpdatedTripsKey");
        notUpdatedTripsEditior.commit();

        PreferencesManager prefmanager = PreferencesManager.getInstance();
        // Runs after every table and preference removal above; the flag goes through the shared
        // PreferencesManager instance rather than the files edited here.
        prefmanager.setBooleanValue("isExistingUser", false);
    }

    /**
     * Clears user data tables (users, trips, trip backups, events, scores, vehicles, badges,
     * support contacts) and the same preference files as clearTrialUserData, but keeps the four
     * config tables and does not reset the existing-user flag.
     */
    public void clearUserDataForEncryption() {
        TripTable tripTable = new TripTable(context);
        TripBackUpTable tripBackUpTable = new TripBackUpTable(context);
        EventTable eventTable = new EventTable(context);
        ScoreTable scoreTable = new ScoreTable(context);
        UserTable userTable = new UserTable(context);
        VehicleTable vehicleTable = new VehicleTable(context);
        BadgeTable badgeTable = new BadgeTable(context);
        // The support contact table is cleared here but not in clearTrialUserData.
        ContactTable supportContactTable=new ContactTable(context);

        userTable.deleteAll();
        tripTable.deleteAll();
        tripBackUpTable.deleteAll();
        eventTable.deleteAll();
        scoreTable.deleteAll();
        vehicleTable.deleteAll();
        badgeTable.deleteAll();
        supportContactTable.deleteAll();

        // Same default-preference keys as clearTrialUserData except the in-app total distance and
        // the two fingerprint keys, which are kept.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.remove("GoSafeProjectedScorePref");
        edit.remove("GoSafeProjectedDiscountPref");
        edit.remove("GoSafeAccelerationScore");
        edit.remove("GoSafeBrakingScore");
        edit.remove("GoSafeSpeedingScore");
        edit.remove("GoSafeCorneringScore");
        edit.remove("com.tcs.mobility.gosafe.framework.realtimenotification");
        edit.remove("com.tcs.mobility.gosafe.framework.userealtimespeed");
        edit.remove("badges_total_count");
        edit.apply();

        SharedPreferences preferences = context.getSharedPreferences("tripbackupCount", 0);
        SharedPreferences.Editor preferencesEditor = preferences.edit();
        preferencesEditor.remove("tripbackup");
        preferencesEditor.apply();

        // removeData reads the existing-user flag at the moment it runs, so these removals target
        // whichever stored key form matches the flag's current value.
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        removeData(editor, "user_trip_backup_status");
        removeData(editor, "twentyFourTime");
        removeData(editor, "app_track_pause_time_text");
        removeData(editor, "app_track_pause_time");
        editor.remove("clicked");
        editor.remove("pref_first_run");
        editor.remove("com.tcs.mobility.gosafe.framework.uploadoverwifi");
        // The four removeData calls and three plain removals are written together by this apply.
        editor.apply();

        SharedPreferences sharedPref = context.getSharedPreferences("anomalousTrips", 0);
        SharedPreferences.Editor anomoloustripsEditior = sharedPref.edit();
        anomoloustripsEditior.remove("anomalousTripsValue");
        anomoloustripsEditior.commit();

        SharedPreferences sharedPrefpublicTrip = context.getSharedPreferences("publicTrips", 0);
        SharedPreferences.Editor publicTripsEditior = sharedPrefpublicTrip.edit();
        publicTripsEditior.remove("publicTripsValue");
        publicTripsEditior.commit();

        SharedPreferences sharedPrefNotUpdatedTrip = context.getSharedPreferences("notUpdatedTrips", 0);
        SharedPreferences.Editor notUpdatedTripsEditior = sharedPrefNotUpdatedTrip.edit();
        notUpdatedTripsEditior.remove("notUpdatedTripsKey");
        notUpdatedTripsEditior.commit();
    }

	/**
	 * Open connection to the localDB
	 *
	 * @return returns instance of SQLiteDatabase
	 */
	public synchronized SQLiteDatabase openDataBase() {
		// Without a helper nothing is counted or opened, and the current mDatabase, possibly null,
		// is returned.
		if(_sqlHelper != null) {
			// Only the request that lifts the count from 0 to 1 opens a connection; a second
			// request (1 to 2) reuses it, and closeDatabase must then run twice before the
			// connection closes.
			if (mDBCounter.incrementAndGet() == 1) {
				// Opening new database
				mDatabase = _sqlHelper.getWritableDatabase();
			}
		}
		return mDatabase;
	}

    /**
     * get events of trip
     *
     * @param tripId - trip id of trip
     * @return - events
     */
    public List<EventBean> getEvents(String tripId) {
        EventTable eventTable = new EventTable(context);
        try {
            // Any exception from the table ends in the log below and a null result, so callers
            // such as setEvents can store null as a trip's event list.
            return eventTable.getEvents(tripId);
        } catch (Exception ex) {
            if (ex.getLocalizedMessage() != null) {
                GSLogger.savePseudoLog("DbEngine","getEvents","Exception = " + (ex.getLocalizedMessage()), false);
            }else{
                GSLogger.savePseudoLog("DbEngine","getEvents","Exception = null message", false);
            }
        }
        return null;
    }

	/**
	 * insert events from trip bean
	 *
	 * @param tripBean
	 * @return id of bean in events table
	 */
	public long insertEvents(TripBean tripBean) {
		long id = -1;
		try {
			List<EventBean> eventBeanList = tripBean.getEventList();
			// An empty or null event list skips the insert, so id stays at its initial -1.
			if( !FrameworkUtils.isListEmpty(eventBeanList) ) {
                id = insertEvents(eventBeanList);
            }
		} catch (Exception ex) {
			if (ex.getLocalizedMessage() != null) {
	            GSLogger.savePseudoLog("DbEngine","insertEvents","Exception = " + (ex.getLocalizedMessage()), false);
	        }else{
	            GSLogger.savePseudoLog("DbEngine","insertEvents","Exception = null message", false);
	        }
		}
		return id;
	}

	/**
	 * insert events
	 *
	 * @param eventBeans
	 * @return id of bean in events table
	 */
	public long insertEvents(List<EventBean> eventBeans) {
		long id = 0;
		try {
			EventTable eventTable = new EventTable(context);
			id = eventTable.insert(eventBeans);
		} catch (Exception ex) {
			if (ex.getLocalizedMessage() != null) {
	            GSLogger.savePseudoLog("DbEngine","insertEvents","Exception = " + (ex.getLocalizedMessage()), false);
	        }else{
	            GSLogger.savePseudoLog("DbEngine","insertEvents","Exception = null message", false);
	        }
		}
		return id;
	}


    /**
     * get scores of trip
     *
     * @param tripId - trip id of trip
     * @return - scores
     */
    public List<ScoreBean> getScores(String tripId) {
        ScoreTable scoreTable = new ScoreTable(context);
        try {
            return scoreTable.getScores(tripId);
        } catch (Exception ex) {
            if (ex.getLocalizedMessage() != null) {
                GSLogger.savePseudoLog("DbEngine","getScores","Exception = " + (ex.getLocalizedMessage()), false);
            }else{
                GSLogger.savePseudoLog("DbEngine","getScores","Exception = null message", false);
            }
        }
        return null;
    }
	/**
	 * insert the event scores and the total score of a trip
	 *
	 * @param tripBean - trip whose scores are saved
	 * @return - result of the insert in Score table
	 */
	public long insertScore(TripBean tripBean) {
		// Stays 0 if building the rows or the insert throws.
		long result = 0;
		try {
			ScoreTable scoreTable = new ScoreTable(context);
			List<ScoreBean> scoreBeans = new ArrayList<ScoreBean>();
			ScoreBean accelerationScoreBean = new ScoreBean();
			accelerationScoreBean.setTripId(tripBean.getTripId());
			// Score rows are told apart by event type: 1 acceleration, 2 braking, 3 cornering, 4
			// speeding, 5 risky route, 6 total. setScores, updateSpeedingScore (4) and
			// updateTotalScore (6) rely on these same codes, so they must stay in step.
			accelerationScoreBean.setEventType(EventScoreConstants.EVENT_TYPE_ACCELERATION);
			accelerationScoreBean.setEventScore(tripBean.getAccelerationScore());
			scoreBeans.add(accelerationScoreBean);

			ScoreBean brakingScoreBean = new ScoreBean();
			brakingScoreBean.setTripId(tripBean.getTripId());
			brakingScoreBean.setEventType(EventScoreConstants.EVENT_TYPE_BRAKING);
			brakingScoreBean.setEventScore(tripBean.getBrakingScore());
			scoreBeans.add(brakingScoreBean);

			ScoreBean corneringScoreBean = new ScoreBean();
			corneringScoreBean.setTripId(tripBean.getTripId());
			corneringScoreBean.setEventType(EventScoreConstants.EVENT_TYPE_CORNERING);
			corneringScoreBean.setEventScore(tripBean.getCorneringScore());
			scoreBeans.add(corneringScoreBean);

			ScoreBean speedingScoreBean = new ScoreBean();
			speedingScoreBean.setTripId(tripBean.getTripId());
			speedingScoreBean.setEventType(EventScoreConstants.EVENT_TYPE_SPEEDING);
			// The speeding row takes the trip's speed-violation score, not a field named after
			// speeding.
			speedingScoreBean.setEventScore(tripBean.getSpeedViolationScore());
			scoreBeans.add(speedingScoreBean);

			ScoreBean riskyRouteScoreBean = new ScoreBean();
			riskyRouteScoreBean.setTripId(tripBean.getTripId());
			riskyRouteScoreBean.setEventType(EventScoreConstants.EVENT_TYPE_RISKY_ROUTE);
			riskyRouteScoreBean.setEventScore(tripBean.getRiskyRouteScore());
			scoreBeans.add(riskyRouteScoreBean);

			ScoreBean totalScore = new ScoreBean();
			totalScore.setTripId(tripBean.getTripId());
			totalScore.setEventType(EventScoreConstants.EVENT_TYPE_TOTAL);
			// The total row takes the trip's overall score field.
			totalScore.setEventScore(tripBean.getScore());
			scoreBeans.add(totalScore);

			// The stored result is whatever ScoreTable.insert returns for the full six-row list.
			result = scoreTable.insert(scoreBeans);
		} catch (Exception ex) {
			if (ex.getLocalizedMessage() != null) {
	            GSLogger.savePseudoLog("DbEngine","insertScore","Exception = " + (ex.getLocalizedMessage()), false);
	        }else{
	            GSLogger.savePseudoLog("DbEngine","insertScore","Exception = null message", false);
	        }
		}

		return result;
	}

    /**
     * set events to trip bean
     *
     * @param tripBean
     */
    public void setEvents(TripBean tripBean) {
        try {
            String tripId = tripBean.getTripId();
            List<EventBean> eventBeans = getEvents(tripId);
            // If getEvents failed this stores null, so the bean's earlier list is lost rather than
            // kept.
            tripBean.setEventList(eventBeans);
        } catch (Exception ex) {
            if (ex.getLocalizedMessage() != null) {
                GSLogger.savePseudoLog("DbEngine","setEvents","Exception = " + (ex.getLocalizedMessage()), false);
            }else{
                GSLogger.savePseudoLog("DbEngine","setEvents","Exception = null message", false);
            }
        }
    }

    /**
     * set scores to trip bean
     *
     * @param tripBean
     */
    public void setScores(TripBean tripBean) {
        try {
            String tripId = tripBean.getTripId();
            List<ScoreBean> scoreBeans = getScores(tripId);
            // With no rows, or a failed read, every score field on the bean keeps its current
            // value.
            if( !FrameworkUtils.isListEmpty(scoreBeans) ) {
                ScoreBean scoreBean = null;
                for( int i = 0 ; i < scoreBeans.size(); i++ ) {
                    scoreBean = scoreBeans.get(i);
                    // Each row overwrites the matching field, so if two rows carry the same event
                    // type, the one read last wins. Rows with codes outside 1 to 5, such as the
                    // total (6), are ignored.
                    switch (scoreBean.getEventType()) {
                        case EventScoreConstants.EVENT_TYPE_ACCELERATION:
                            tripBean.setAccelerationScore(scoreBean.getEventScore());
                            break;
                        case EventScoreConstants.EVENT_TYPE_BRAKING:
                            tripBean.setBrakingScore(scoreBean.getEventScore());
                            break;
                        case EventScoreConstants.EVENT_TYPE_CORNERING:
                            tripBean.setCorneringScore(scoreBean.getEventScore());
                            break;
                        case EventScoreConstants.EVENT_TYPE_SPEEDING:
                            tripBean.setSpeedViolationScore(scoreBean.getEventScore());
                            break;
                        case EventScoreConstants.EVENT_TYPE_RISKY_ROUTE:
                            tripBean.setRiskyRouteScore(scoreBean.getEventScore());
                            break;
                    }
                }
            }
        } catch (Exception ex) {
            if (ex.getLocalizedMessage() != null) {
                GSLogger.savePseudoLog("DbEngine","setScores","Exception = " + (ex.getLocalizedMessage()), false);
            }else{
                GSLogger.savePseudoLog("DbEngine","setScores","Exception = null message", false);
            }
        }
    }



	/**
	 * delete events of a trip
	 *
	 * @param tripId
	 */
	public void deleteEvents(String tripId) {

		try {
			EventTable eventTable = new EventTable(context);
			// The count is only logged; callers get nothing back, and failures are swallowed after
			// logging.
			int noOfRaws = eventTable.delete(tripId);
			showLog("Deleted Event Count:" + noOfRaws);
		} catch (Exception ex) {
			if (ex.getLocalizedMessage() != null) {
	            GSLogger.savePseudoLog("DbEngine","deleteEvents","Exception = " + (ex.getLocalizedMessage()), false);
	        }else{
	            GSLogger.savePseudoLog("DbEngine","deleteEvents","Exception = null message", false);
	        }
		}

	}

	/**
	 * delete trip
	 *
	 * @param tripId
	 * @return number of deleted trips, 0 in case of error
	 */
	public int deleteTrip(String tripId) {
		int noOfRaws = 0;
		try {
			TripTable tripTable = new TripTable(context);
			// The trip row goes first; a throw here skips the event, score and trail cleanup
			// entirely.
			noOfRaws = tripTable.delete(tripId);
			showLog("Deleted Trip Count:" + noOfRaws);
			// deleteEvents and deleteEventScores catch their own failures, so a failed event
			// delete still lets the score delete and table drop run.
			deleteEvents(tripId);
			deleteEventScores(tripId);
			// dropGPSTrailTable has no catch of its own, so an exception from it reaches the catch
			// below and the method reports 0 even though the trip row is already deleted.
			dropGPSTrailTable(tripId);
		} catch (Exception ex) {
			if (ex.getLocalizedMessage() != null) {
                GSLogger.savePseudoLog("DbEngine","deleteTrip","Exception = " + (ex.getLocalizedMessage()), false);
            }else{
                GSLogger.savePseudoLog("DbEngine","deleteTrip","Exception = null message", false);
            }
			noOfRaws = 0;
		}
		return noOfRaws;

	}

	/**
	 * delete EventScores of a trip
	 *
	 * @param tripId
	 */
	private void deleteEventScores(String tripId) {
		int noOfRaws;
		try {
			ScoreTable scoreTable = new ScoreTable(context);
			noOfRaws = scoreTable.delete(tripId);
			showLog("Deleted Event Count:" + noOfRaws);
		} catch (Exception ex) {
			if (ex.getLocalizedMessage() != null) {
                GSLogger.savePseudoLog("DbEngine","deleteEventScores","Exception = " + (ex.getLocalizedMessage()), false);
            }else{
                GSLogger.savePseudoLog("DbEngine","deleteEventScores","Exception = null message", false);
            }
		}
	}

	/**
	 * Function for Get all Trip details
	 *
	 * @returns a list of {@link TripBean}
	 */
	public List<TripBean> getAllTrips() {

		try {
			TripTable tripTable = new TripTable(context);
			List<TripBean> trips = tripTable.selectAll();
			// A null or empty list is returned as it came back from the table, without enrichment.
			if (!FrameworkUtils.isListEmpty(trips)) {
				for (int i = 0; i < trips.size(); i++) {
					TripBean trip = trips.get(i);
					setEvents(trip);
					setScores(trip);
				}
			}
			return trips;
		} catch (Exception ex) {
			if (ex.getLocalizedMessage() != null) {
                GSLogger.savePseudoLog("DbEngine","getAllTrips","Exception = " + (ex.getLocalizedMessage()), false);
            }else{
                GSLogger.savePseudoLog("DbEngine","getAllTrips","Exception = null message", false);
            }
		}
		// Reached only when selectAll or the loop throws; setEvents and setScores catch their own
		// errors, so they do not lead here.
		return null;
	}

	/**
	 * Returns the stored trip row for the id without attaching events or scores; null when the
	 * lookup throws.
	 */
	public TripBean IsTripAvailable(String tripId) {
		try {
			TripTable tripTable = new TripTable(context);
			return tripTable.selecTripDetails(tripId);
		} catch (Exception ex) {
			if (ex.getLocalizedMessage() != null) {
                GSLogger.savePseudoLog("DbEngine","IsTripAvailable","Exception = " + (ex.getLocalizedMessage()), false);
            }else{
                GSLogger.savePseudoLog("DbEngine","IsTripAvailable","Exception = null message", false);
            }
		}
		return null;
	}

	/**
	 * Function for Get deleted Trip details
	 *
	 * @returns a list of {@link TripBean}
	 */
	public List<TripBean> getDeletedTrips() {

		try {
			List<TripBean> trips = new ArrayList<TripBean>();
			TripTable tripTable = new TripTable(context);
			// The empty list made above is simply replaced by the table's result.
			trips = tripTable.selectdeletedTrips();
			return trips;
		} catch (Exception ex) {
			if (ex.getLocalizedMessage() != null) {
                GSLogger.savePseudoLog("DbEngine","getDeletedTrips","Exception = " + (ex.getLocalizedMessage()), false);
            }else{
                GSLogger.savePseudoLog("DbEngine","getDeletedTrips","Exception = null message", false);
            }
		}

		return null;
	}

	/**
	 * Function for Get trip ids of undeleted trips
	 *
	 * @returns List<String>
	 */
	public List<String> getUnDeletedTripIds() {

		try {
			List<String> tripIds = new ArrayList<String>();
			TripTable tripTable = new TripTable(context);
			tripIds = tripTable.selectundeletedTripIds();
			return tripIds;
		} catch (Exception ex) {
			if (ex.getLocalizedMessage() != null) {
                GSLogger.savePseudoLog("DbEngine","getUnDeletedTripIds","Exception = " + (ex.getLocalizedMessage()), false);
            }else{
                GSLogger.savePseudoLog("DbEngine","getUnDeletedTripIds","Exception = null message", false);
            }
		}

		return null;
	}

	/**
	 * Function for Get undeleted Trip details
	 *
	 * @returns List<TripBean> of undeleted trips
	 */
	public List<TripBean> getUnDeletedTrips() {

		try {
			List<TripBean> tripBeans = new ArrayList<TripBean>();
			TripTable tripTable = new TripTable(context);
			tripBeans = tripTable.selectUndeletedTrips();
			return tripBeans;
		} catch (Exception ex) {
			if (ex.getLocalizedMessage() != null) {
                GSLogger.savePseudoLog("DbEngine","getUnDeletedTrips","Exception = " + (ex.getLocalizedMessage()), false);
            }else{
                GSLogger.savePseudoLog("DbEngine","getUnDeletedTrips","Exception = null message", false);
            }
		}

		return null;
	}

	/**
	 * Function for Get unsubmitted Trip details together with their events and scores
	 *
	 * @returns List<TripBean> of unsubmitted trips
	 */
	public List<TripBean> getUnSubmittedTrips() {

		try {
			List<TripBean> trips = new ArrayList<TripBean>();
			TripTable tripTable = new TripTable(context);
			// This is the int overload of selectTripDetails, distinct from the String overload
			// that getTrip and IsTripAvailable use to look up one trip.
			trips = tripTable.selectTripDetails(0);
			if (!FrameworkUtils.isListEmpty(trips)) {
				for (int i = 0; i < trips.size(); i++) {
					TripBean trip = trips.get(i);
					setEvents(trip);
					setScores(trip);
				}
			}
			return trips;
		} catch (Exception ex) {
			if (ex.getLocalizedMessage() != null) {
                GSLogger.savePseudoLog("DbEngine","getUnSubmittedTrips","Exception = " + (ex.getLocalizedMessage()), false);
            }else{
                GSLogger.savePseudoLog("DbEngine","getUnSubmittedTrips","Exception = null message", false);
            }
		}

		return null;
	}

	/**
	 * Function for Get valid unsubmitted Trip details
	 *
	 * @returns List<TripBean> of valid unsubmitted trips
	 */
	public List<TripBean> getUnSubmittedValidTrips() {

		try {
			List<TripBean> trips = new ArrayList<TripBean>();
			TripTable tripTable = new TripTable(context);
			trips = tripTable.selectValidUnSubmittedTrips(0);
			return trips;
		} catch (Exception ex) {
			if (ex.getLocalizedMessage() != null) {
                GSLogger.savePseudoLog("DbEngine","getUnSubmittedValidTrips","Exception = " + (ex.getLocalizedMessage()), false);
            }else{
                GSLogger.savePseudoLog("DbEngine","getUnSubmittedValidTrips","Exception = null message", false);
            }
		}

		return null;
	}

	/**
	 * Returns all backup rows in reverse of the table's order.
	 */
	public ArrayList<BackUpTripBean> getAllBackUpTrips(String customerId) {
		ArrayList<BackUpTripBean> array = new ArrayList<>();
		try {
			TripBackUpTable tripBackUpTable = new TripBackUpTable(context);
			// The cast requires the table to return an ArrayList; any other list type throws
			// ClassCastException, which is caught and leaves the empty list.
			array = (ArrayList<BackUpTripBean>) tripBackUpTable.selectAll();
			Collections.reverse(array);
		} catch (Exception ex) {
			if (ex.getLocalizedMessage() != null) {
                GSLogger.savePseudoLog("DbEngine","getAllBackUpTrips","Exception = " + (ex.getLocalizedMessage()), false);
            }else{
                GSLogger.savePseudoLog("DbEngine","getAllBackUpTrips","Exception = null message", false);
            }
		}

		// Never null: on failure the caller gets the empty list created above rather than null.
		return array;
	}

	/**
	 * inserts trip in to the db
	 *
	 * @param tripBean - a {@link TripBean} bean to be saved
	 */
	public long insertOrUpdateTrip(TripBean tripBean) {
		// toString runs before the try, so a null bean throws out of this method instead of being
		// logged.
		showLog("Trip Bean :" + tripBean.toString());
		TripTable tripTable = new TripTable(context);
		long id = -1;
		try {
			// Only this call can throw into the catch below, leaving -1; insertEvents and
			// insertScore catch their own failures.
			id = tripTable.insert(tripBean);
			id = insertEvents(tripBean);
			// id is overwritten at each step, so the caller sees the score insert's result (0 on
			// its failure), not the trip row id.
			id = insertScore(tripBean);
		} catch (Exception ex) {
			if (ex.getLocalizedMessage() != null) {
                GSLogger.savePseudoLog("DbEngine","insertOrUpdateTrip","Exception = " + (ex.getLocalizedMessage()), false);
            }else{
                GSLogger.savePseudoLog("DbEngine","insertOrUpdateTrip","Exception = null message", false);
            }
		}
		return id;
	}

    /**
     * update trip in to the db
     *
     * @param tripBean - a {@link TripBean} bean to be saved
     */
    public long upDateTripAddress(TripBean tripBean) {
        // As in insertOrUpdateTrip, a null bean throws here, outside the try.
        showLog("Trip Bean :" + tripBean.toString());
        TripTable tripTable = new TripTable(context);
        long id = -1;
        try {
            id = tripTable.updateTripAddress(tripBean);
        } catch (Exception ex) {
            if (ex.getLocalizedMessage() != null) {
                GSLogger.savePseudoLog("DbEngine","upDateTripAddress","Exception = " + (ex.getLocalizedMessage()), false);
            }else{
                GSLogger.savePseudoLog("DbEngine","upDateTripAddress","Exception = null message", false);
            }
        }
        return id;
    }


	/**
	 * Function to add a trip to the backup table
	 */
	public long addTobackupTable(String tripId) {
		long id = -1;
		try {
			TripBackUpTable tripBackUpTable = new TripBackUpTable(context);
			BackUpTripBean backTrip = new BackUpTripBean(tripId,false);
			id = tripBackUpTable.insert(backTrip);
		} catch (Exception ex) {
			if (ex.getLocalizedMessage() != null) {
                GSLogger.savePseudoLog("DbEngine","addTobackupTable","Exception = " + (ex.getLocalizedMessage()), false);
            }else{
                GSLogger.savePseudoLog("DbEngine","addTobackupTable","Exception = null message", false);
            }
		}
		return id;

	}

	/**
	 * Function to update Trip and Speeding Score
	 */

	public int updateScores(
			String overallScore,
			String tripId, String totalScore,
			String speedingScore, int postedSpeedResponseIsSuccess,
			String totalSpeedingCount,String psl_Speed, String postedSpeedLimitResponse) {
		int id = 0;

		try {
				// A case-insensitive "true" response takes a short path: only the
				// posted-speed-limit status is set to 1 and 0 is returned, with no score changes
				// and no last-updated time.
				if(postedSpeedLimitResponse != null && postedSpeedLimitResponse.equalsIgnoreCase("true")){
					updateTripPostedSpeedLimitStatus(1, tripId);
					id = 0;
					return id;

				}
				TripTable tripTable = new TripTable(context);
				// The steps run in order: trip row, speeding score (type 4), total score (type 6),
				// posted-speed-limit status, then the user's overall score. The helper calls catch
				// their own failures, so later steps still run when one of them fails.
				id = tripTable.updateTripAndSpeedingScores(tripId,  totalScore, totalSpeedingCount,psl_Speed);
				updateSpeedingScore(tripId, speedingScore);
				updateTotalScore(tripId, totalScore);
				updateTripPostedSpeedLimitStatus(postedSpeedResponseIsSuccess, tripId);
				updateOverAllScore(overallScore);
				// The last-updated time is saved only when the trip-row update changed at least
				// one row; the status and score steps run either way.
				if (id > 0) {
					Calendar now = Calendar.getInstance();
					// No locale is given, so the pattern is rendered with the device's default
					// locale and local time zone.
					DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					String datenow = dateFormat.format(now.getTime());
					PreferencesManager preferencesManager = new PreferencesManager(context);
					preferencesManager.setStringValue("pref_key_last_updated", datenow);
				}
		} catch (Exception e) {
			GSLogger.savePseudoLog("DBEngine  ", "updateScores - Exception","Exception - " + e.getLocalizedMessage(), false);
			id = 0;
		}
		return id;
	}

	/**
	 * Function to update Speeding Score
	 */
	public int updateSpeedingScore(String tripId, String score) {
		int id;
		try {
			ScoreTable scoreTable = new ScoreTable(context);
			// The type code is passed as a string, so it must match how insertScore stored the
			// same code.
			id = scoreTable.updateTripAndSpeedingScores(tripId, String.valueOf(EventScoreConstants.EVENT_TYPE_SPEEDING), score);
		} catch (Exception ex) {
			if (ex.getLocalizedMessage() != null) {
                GSLogger.savePseudoLog("DbEngine","updateSpeedingScore","Exception = " + (ex.getLocalizedMessage()), false);
            }else{
                GSLogger.savePseudoLog("DbEngine","updateSpeedingScore","Exception = null message", false);
            }
			id = -1;
		}
		return id;
	}

	/**
	 * Function to update TotalScoreScoreValue
	 * The value caught here as score should be the total score based on all scores
	 */
	private int updateTotalScore(String tripId, String score) {
		int id;
		try {
			ScoreTable scoreTable = new ScoreTable(context);
			// Event type 6 selects the row written with that code by insertScore. Returns -1 on
			// failure.
			id = scoreTable.updateTripAndSpeedingScores(tripId, String.valueOf(EventScoreConstants.EVENT_TYPE_TOTAL), score);
		} catch (Exception e) {
			if (e.getLocalizedMessage() != null) {
                GSLogger.savePseudoLog("DbEngine","updateTotalScore","Exception = " + (e.getLocalizedMessage()), false);
            }else{
                GSLogger.savePseudoLog("DbEngine","updateTotalScore","Exception = null message", false);
            }
			id = -1;
		}
		return id;
	}

	//overallscore
	private long updateOverAllScore(String score){
		// With no user rows getCustomerId gives "", so the lookup is for an empty id and usually
		// returns null.
		UserBean userBean = getUser(getCustomerId());
		if(userBean != null  ) {
			userBean.setScore(score);
			// The updated bean is written back through insertUser, whose result (0 on failure)
			// becomes this method's result.
			return insertUser(userBean);
		}
		// 0 means no user was found to update.
		return 0;
	}

	// ***************GPSTRAIL*********

	public long insertGPSTrails(String tripId, Location gpsTrailBean) {
		return 1000L;
	}

	/**
	 * Function to get all GPS trails of a particular trip
	 */
	public List<GPSTrailDBBean> getAllGPSTrails(String tripId) {
		// This empty list is discarded; the result is exactly what selectAll returns, and
		// exceptions propagate since there is no catch.
		List<GPSTrailDBBean> gpsTrailDBBeans = new ArrayList<GPSTrailDBBean>();
		GPSTrialsTable gpsTrialsTable = new GPSTrialsTable(context, tripId);
		gpsTrailDBBeans = gpsTrialsTable.selectAll();
		return gpsTrailDBBeans;
	}

	/**
	 * Function to get the GPS trails of a particular trip for the map
	 */
	public List<GPSTrailDBBean> getAllGPSTrailsForMap(String tripId) {
		List<GPSTrailDBBean> gpsTrailDBBeans = new ArrayList<GPSTrailDBBean>();
		GPSTrialsTable gpsTrialsTable = new GPSTrialsTable(context, tripId);
		gpsTrailDBBeans = gpsTrialsTable.selectDataForMap();
		return gpsTrailDBBeans;
	}

	/**
	 * Function to get first GPS trails of a particular trip
	 */
	public GPSTrailDBBean getFirstGPSTrail(String tripId) {
		GPSTrialsTable gpsTrialsTable = new GPSTrialsTable(context, tripId);
		return gpsTrialsTable.selectFirstTrail();

	}

	/**
	 * Function to get the count of GPS trails of a particular trip
	 */
	public int getGpsTrialCountOfTrip(String tripId) {
		GPSTrialsTable gpsTrialsTable = new GPSTrialsTable(context, tripId);
		return gpsTrialsTable.getGpsTrailCountOfTrip();
	}

	/**
	 * Function to create the GPS Trails table of a particular trip ID and insert a trail
	 */
	public void insertGPSTrail(GPSTrailDBBean gpsTrailBean, String tripId) {
		GPSTrialsTable gpsTrialsTable = new GPSTrialsTable(context, tripId);
		gpsTrialsTable.createTable();
		gpsTrialsTable.insert(gpsTrailBean);
	}

	/**
	 * Function to create the GPS Trails table of a particular trip ID and insert trails
	 */
	public long insertGPSTrails(List<GPSTrailDBBean> gpsTrailBeans, String tripId) {
		GPSTrialsTable gpsTrialsTable = new GPSTrialsTable(context, tripId);
		gpsTrialsTable.createTable();
		return gpsTrialsTable.insert(gpsTrailBeans);
	}

	/**
	 * Function for drop GPS Trails table of a particular trip ID
	 */
	public void dropGPSTrailTable(String tripId) {

		GPSTrialsTable gpsTrialsTable = new GPSTrialsTable(context, tripId);
		gpsTrialsTable.dropTable();

	}

	/**
	 * Asks the trip table to mark trips meeting its minimum criteria as terminated; returns the
	 * count, or 0 when the call throws.
	 */
	public long updateTripInProgressAsTerminated() {
		TripTable tripTable = null;
		long count = 0;
		try {
			tripTable = new TripTable(context);
			count = tripTable.updateTerminationParametersOfTripsWhichMeetMinimumCriteria();
		} catch (Exception ex) {
			if (ex.getLocalizedMessage() != null) {
                GSLogger.savePseudoLog("DbEngine","updateTripInProgressAsTerminated","Exception = " + (ex.getLocalizedMessage()), false);
            }else{
                GSLogger.savePseudoLog("DbEngine","updateTripInProgressAsTerminated","Exception = null message", false);
            }
		}
		return count;
	}

	/**
	 * Writes the user through the table's insert and returns its result; 0 when it throws.
	 */
	public long insertUser(UserBean userBean) {
		long id = 0;
		try {
			UserTable userTable = new UserTable(context);
			id = userTable.insert(userBean);
			Log.d("Insertion",String .valueOf(id));
		} catch (Exception ex) {
			if (ex.getMessage() != null) {
                GSLogger.savePseudoLog("DbEngine","insertUser","Inside Catch : " + ex.getMessage(), false);
            }else{
                GSLogger.savePseudoLog("DbEngine","insertUser","Inside Catch : " + "null", false);
            }
		}
		return id;
	}

	/**
	 * Returns the membership id of the first row in the user table, or "" when there are no users
	 * or the read throws.
	 */
	public String getCustomerId() {

		String customerId = "";
		List<UserBean> userList;
		UserTable userTable;
		try {

			userTable = new UserTable(context);
			userList = userTable.selectAll();
			if (!FrameworkUtils.isListEmpty(userList)) {
				// Only the first user counts; any further rows are ignored by every caller that
				// relies on this id.
				UserBean userBean = userList.get(0);
				// Whatever the bean holds is returned, so a row without a membership id yields
				// null rather than "".
				customerId = userBean.getMembershipId();
			}
			TextUtils.isEmpty(customerId);
		} catch (Exception ex) {
			if (ex.getMessage() != null) {
                GSLogger.savePseudoLog("DbEngine","getCustomerId","Inside Catch : " + ex.getMessage(), false);
            }else{
                GSLogger.savePseudoLog("DbEngine","getCustomerId","Inside Catch : " + "null", false);
            }
		}
		return customerId;

	}

	// ***************GeoFence*******

	/**
	 * Function for geoFence
	 */

	public long insertGeoFence(GeofenceBean geofenceBean) {
		long id = 0;
		try {
			GeofenceTable geofenceTable = new GeofenceTable(context);
			id = geofenceTable.insert(geofenceBean);
		} catch (Exception ex) {
			if (ex.getLocalizedMessage() != null) {
                GSLogger.savePseudoLog("DbEngine","insertGeoFence","Exception = " + (ex.getLocalizedMessage()), false);
            }else{
                GSLogger.savePseudoLog("DbEngine","insertGeoFence","Exception = null message", false);
            }
		}
		return id;
	}

	/**
	 * Function for geoFence
	 */

	public List<GeofenceBean> getAllGeoFences() {
		List<GeofenceBean> geofenceBeans = null;
		try {
			GeofenceTable geofenceTable = new GeofenceTable(context);
			geofenceBeans = geofenceTable.selectAll();
		} catch (Exception ex) {
			if (ex.getLocalizedMessage() != null) {
                GSLogger.savePseudoLog("DbEngine","getAllGeoFences","Exception = " + (ex.getLocalizedMessage()), false);
            }else{
                GSLogger.savePseudoLog("DbEngine","getAllGeoFences","Exception = null message", false);
            }
		}
		return geofenceBeans;
	}

	/**
	 * Function to resolve the addresses of geofences that are still being resolved
	 */
	public void updateGeoFenceDataInGeoFenceTable() {
		try {
			GeofenceTable geofenceTable = new GeofenceTable(context);
			// Goes through the shared instance, which is normally this same object, and a null
			// list from a failed read ends the method early.
			List<GeofenceBean> geofenceBeans = getInstance(context).getAllGeoFences();
			if (FrameworkUtils.isListEmpty(geofenceBeans)) {
				return;
			}
			for (GeofenceBean geofenceBean : geofenceBeans) {
				String address = null;
				// The placeholder compare ignores case; a geofence with a null address throws here
				// and the catch ends the whole pass, leaving later geofences untouched.
				if (geofenceBean.getAddress().equalsIgnoreCase("Resolving location...")) {
					// The coordinates become a two-element string array in latitude, longitude
					// order, the same shape produced by splitting a stored "lat,lng" string in the
					// trip pass below.
					String[] latLng = {"" + geofenceBean.getLatitude(), "" + geofenceBean.getLongitude()};
					address = FrameworkUtils.returnLocationAddress(context, latLng);
				}
				// An empty or null lookup result leaves the placeholder in place, so the geofence
				// is retried on the next pass.
				if (!TextUtils.isEmpty(address)) {
					geofenceBean.setAddress(address);
					geofenceTable.update(geofenceBean);
				}
			}
		} catch (Exception ex) {
			if (ex.getLocalizedMessage() != null) {
                GSLogger.savePseudoLog("DbEngine","updateGeoFenceDataInGeoFenceTable","Exception = " + (ex.getLocalizedMessage()), false);
            }else{
                GSLogger.savePseudoLog("DbEngine","updateGeoFenceDataInGeoFenceTable","Exception = null message", false);
            }
		}
	}

	/**
	 * Function to resolve the start and end addresses of trips that are still being resolved
	 */
	public void updateGeoFenceDataInTripTable() {
		try {
			TripTable tripTable = new TripTable(context);
			List<TripBean> tripBeans = tripTable.selectUnUpdatedGeoFenceDataInTripTable();
			if (FrameworkUtils.isListEmpty(tripBeans)) {
				return;
			}
			// Trips are handled in the reverse of the order the query returned them.
			Collections.reverse(tripBeans);
			for (TripBean tripBean : tripBeans) {
				String startAddress = null;
				String endAddress = null;
				if (tripBean.getStartLocationAddress().equalsIgnoreCase("Resolving location...")) {
					// The stored location is split on commas, so it must be "lat,lng"; a null
					// start or end address string throws and stops the pass.
					startAddress = FrameworkUtils.returnLocationAddress(context, tripBean.getStartLocation().split(","));
				}
				if (tripBean.getEndLocationAddress().equalsIgnoreCase("Resolving location...")) {
					endAddress = FrameworkUtils.returnLocationAddress(context, tripBean.getEndLocation().split(","));
				}
				// Set when either end resolved; a trip where both lookups return nothing is not
				// rewritten.
				boolean isUpdated = false;
				if (!TextUtils.isEmpty(startAddress)) {
					tripBean.setStartLocationAddress(startAddress);
					isUpdated = true;
				}
				if (!TextUtils.isEmpty(endAddress)) {
					tripBean.setEndLocationAddress(endAddress);
					isUpdated = true;
				}
				if (isUpdated) {
					// The updated trip is saved through the same insert call insertOrUpdateTrip
					// uses for new trips.
					tripTable.insert(tripBean);
				}
			}
		} catch (Exception ex) {
			if (ex.getLocalizedMessage() != null) {
                GSLogger.savePseudoLog("DbEngine","updateGeoFenceDataInTripTable","Exception = " + (ex.getLocalizedMessage()), false);
            }else{
                GSLogger.savePseudoLog("DbEngine","updateGeoFenceDataInTripTable","Exception = null message", false);
            }
		}
	}

	// ***************vehicle*******

	/**
	 * Function to get all vehicles
	 */

	public List<VehicleBean> getAllVehicles() {
		List<VehicleBean> vehicleBeans = null;
		try {
			VehicleTable vehicleTable = new VehicleTable(context);
			vehicleBeans = vehicleTable.selectAll();

		} catch (Exception ex) {
			if (ex.getLocalizedMessage() != null) {
                GSLogger.savePseudoLog("DbEngine","getAllVehicles","Exception = " + (ex.getLocalizedMessage()), false);
            }else{
                GSLogger.savePseudoLog("DbEngine","getAllVehicles","Exception = null message", false);
            }
		}
		return vehicleBeans;
	}


	/**
	 * Returns only vehicles flagged as Bluetooth vehicles; null when the read or the filter
	 * throws, including when selectAll returns null.
	 */
	public List<VehicleBean> getAllVehiclesWithBluetooth() {
		List<VehicleBean> vehicleBeans = null;
		try {
			VehicleTable vehicleTable = new VehicleTable(context);
			List<VehicleBean> vehicleList = vehicleTable.selectAll();
			// A fresh list, so an empty result means the read worked but no vehicle has the flag.
			vehicleBeans = new ArrayList<VehicleBean>();
			for (VehicleBean vehicle : vehicleList) {
				if (vehicle.isBluetooth()) {
					vehicleBeans.add(vehicle);
				}
			}
		} catch (Exception ex) {
			if (ex.getLocalizedMessage() != null) {
                GSLogger.savePseudoLog("DbEngine","getAllVehiclesWithBluetooth","Exception = " + (ex.getLocalizedMessage()), false);
            }else{
                GSLogger.savePseudoLog("DbEngine","getAllVehiclesWithBluetooth","Exception = null message", false);
            }
			vehicleBeans = null;
		}
		return vehicleBeans;
	}

	/**
	 * Returns the first vehicle the table reports as selected, or null when none is selected or
	 * the read throws.
	 */
	public VehicleBean getUserVehicleDetails() {
		try {
			VehicleTable vehicleTable = new VehicleTable(context);
			List<VehicleBean> selectedVehicle = vehicleTable.getSelectedVehicle();
			if (selectedVehicle != null && !selectedVehicle.isEmpty()) {
				return selectedVehicle.get(0);
			}
		} catch (Exception ex) {
			if (ex.getLocalizedMessage() != null) {
                GSLogger.savePseudoLog("DbEngine","getUserVehicleDetails","Exception = " + (ex.getLocalizedMessage()), false);
            }else{
                GSLogger.savePseudoLog("DbEngine","getUserVehicleDetails","Exception = null message", false);
            }
		}
		return null;
	}

	/**
	 * Asks the table to mark the vehicle with this VIN as selected for the customer; -1 when it
	 * throws.
	 */
	public int selectUserVehicle(String vin, String customerId) {
		try {
			VehicleTable vehicleTable = new VehicleTable(context);
			return vehicleTable.selectVehicle(vin, customerId);
		} catch (Exception ex) {
			if (ex.getLocalizedMessage() != null) {
                GSLogger.savePseudoLog("DbEngine","selectUserVehicle","Exception = " + (ex.getLocalizedMessage()), false);
            }else{
                GSLogger.savePseudoLog("DbEngine","selectUserVehicle","Exception = null message", false);
            }
		}
		return -1;
	}

	// ***************event_description*******

	public String updateEventLocationAddress(String eventId, String latitude, String longitude) {
		EventTable eventTable;
		// On failure the caller gets the same placeholder that the address-resolving passes look
		// for.
		String address = "Resolving location...";
		try {
			eventTable = new EventTable(context);
			address = eventTable.updateLocationAddress(eventId, latitude, longitude);
		} catch (Exception ex) {
			if (ex.getLocalizedMessage() != null) {
                GSLogger.savePseudoLog("DbEngine","updateEventLocationAddress","Exception = " + (ex.getLocalizedMessage()), false);
            }else{
                GSLogger.savePseudoLog("DbEngine","updateEventLocationAddress","Exception = null message", false);
            }
		}
		return address;
	}


	/**
	 * Function to save the last updated time of a user
	 */
	public void insertLastUpdateTime(String customerId, long time) {
		try {
			UserTable userTable = new UserTable(context);
			userTable.updateLastUpdatedTime(customerId, time);
		} catch (Exception ex) {
			if (ex.getLocalizedMessage() != null) {
                GSLogger.savePseudoLog("DbEngine","insertLastUpdateTime","Exception = " + (ex.getLocalizedMessage()), false);
            }else{
                GSLogger.savePseudoLog("DbEngine","insertLastUpdateTime","Exception = null message", false);
            }
		}
	}


	/**
	 * Function to get a particular user
	 */

	public UserBean getUser(String customerId) {

		UserBean userBean = null;
		try {
			UserTable userTable = new UserTable(context);
			userBean = userTable.selectUser(customerId);
		} catch (Exception ex) {
			if (ex.getLocalizedMessage() != null) {
                GSLogger.savePseudoLog("DbEngine","getUser","Exception = " + (ex.getLocalizedMessage()), false);
            }else{
                GSLogger.savePseudoLog("DbEngine","getUser","Exception = null message", false);
            }
		}
		return userBean;

	}

	/**
	 * Returns the first bean of the user's emergency-contact query.
	 */
	public UserBean getUserEmergencyContacts(String customerId) {
		try {
			UserTable userTable = new UserTable(context);
			// An empty or null result throws here and ends in the catch, so the caller gets null
			// in both cases.
			return userTable.selectEmergencyContacts(customerId).get(0);
		} catch (Exception ex) {
			if (ex.getMessage() != null) {
                GSLogger.savePseudoLog("DbEngine","getUserEmergencyContacts","Inside Catch : " + ex.getMessage(), false);
            }else{
                GSLogger.savePseudoLog("DbEngine","getUserEmergencyContacts","Inside Catch : " + "null", false);
            }
		}
		return null;
	}

	/**
	 * No catch: a failure in the table update reaches the caller.
	 */
	public void updateBackupStatus(String customerId, boolean backupStatus) {
		UserTable userTable = new UserTable(context);
		userTable.updateBackupStatus(customerId, backupStatus);
	}

	// ***************user*******

	/**
	 * Function to get the serial number used in a new trip id
	 */

	public int  getSerialNumber() {
		int serial = 0;
		try {
			TripTable tripTable = new TripTable(context);
			serial = tripTable.getSerialNumber();
		} catch (Exception e) {
			if (e.getLocalizedMessage() != null) {
                GSLogger.savePseudoLog("DbEngine","getSerialNumber","Exception = " + (e.getLocalizedMessage()), false);
            }else{
                GSLogger.savePseudoLog("DbEngine","getSerialNumber","Exception = null message", false);
            }
		}
		return serial;

	}

	/**
	 * Function to get a trip id
	 */

	public String getTripId(Long timeStamp) {
		String tripId = "";
		try {
			String customerId = this.getCustomerId();
			int serialNumber = this.getSerialNumber();
			String format = "ddMMyyyHHmmss";
			// %03d pads but never cuts: serial 7 becomes "007", 42 becomes "042", and 1234 stays
			// "1234", so ids can grow longer past 999.
			String formattedSerial = String.format(Locale.US, "%03d", serialNumber);
			String tripTime = FrameworkDateTimeUtils.getGmtTime(timeStamp, format);
			// With customer id "C1" and serial 7 the id ends in "C1007"; with no user the customer
			// part is empty and the serial follows the time directly.
			tripId = "GS" + tripTime + customerId + formattedSerial;
			showLog("Generated CurrentTrip ID is : " + tripId);
		} catch (Exception e) {
			if (e.getLocalizedMessage() != null) {
                GSLogger.savePseudoLog("DbEngine","getTripId","Exception = " + (e.getLocalizedMessage()), false);
            }else{
                GSLogger.savePseudoLog("DbEngine","getTripId","Exception = null message", false);
            }
		}
		// "" when any step throws, so callers must cope with an empty id.
		return tripId;
	}


	//counttripTable
	public long getTripsCount() {
		TripTable tripTable = new TripTable(context);
		return tripTable.getTripCount();
	}

	/**
	 * Total distance as summed by the trip table; failures propagate.
	 */
	public double getTotalTripDistance() {
		return new TripTable(context).getTotalDistance();
	}

	/**
	 * Returns the stored prior-trip distance as a string, "0" when it was never stored.
	 */
	public String getPriorTripDistance() {
		// Reassigns the pref field on each call; PRIVATE_MODE is 0, the private mode.
		pref = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
		return pref.getString(DIST_PRIOR_TRIPS, "0");
	}

	/**
	 * Function to get perticular trip
	 */
	public TripBean getTrip(String tripId) {

		TripBean tripBean = null;
		try {
			TripTable tripTable = new TripTable(context);
			tripBean = tripTable.selecTripDetails(tripId);
			// setEvents and setScores catch their own errors, so a null trip passes through them
			// and null is returned without a log entry from this method.
			setEvents(tripBean);
			setScores(tripBean);
		} catch (Exception ex) {
			if (ex.getLocalizedMessage() != null) {
                GSLogger.savePseudoLog("DbEngine","getTrip","Exception = " + (ex.getLocalizedMessage()), false);
            }else{
                GSLogger.savePseudoLog("DbEngine","getTrip","Exception = null message", false);
            }
		}
		return tripBean;

	}

	/**
	 * Returns the table's last trip for the customer, without events or scores; failures
	 * propagate.
	 */
	public TripBean getLastTripBean(String customerId) {
		TripTable tripTable = new TripTable(context);
		return tripTable.selectLastTrip(customerId);
	}

	/**
	 * Returns the table's latest trip regardless of customer, without events or scores.
	 */
	public TripBean getLatestTripBean() {
		TripTable tripTable = new TripTable(context);
		return tripTable.selectLatestTrip();
	}

	/**
	 * Function to get trips whose addresses are not updated yet
	 */
	public List<TripBean> getTripsWithoutAddress() {

		List<TripBean> array = null;
		// Built outside the try, so a failure creating the table helper is not caught here.
		TripTable tripTable = new TripTable(context);
		try {
			array = tripTable.selectUnUpdatedGeoFenceDataInTripTable();
		} catch (Exception ex) {
			if (ex.getLocalizedMessage() != null) {
                GSLogger.savePseudoLog("DbEngine","getTripsWithoutAddress","Exception = " + (ex.getLocalizedMessage()), false);
            }else{
                GSLogger.savePseudoLog("DbEngine","getTripsWithoutAddress","Exception = null message", false);
            }
		}
		return array;

	}

	/**
	 * Stores one paired Bluetooth device; 0 when the insert throws.
	 */
	public long insertSingleBluetooth(BluetoothBean bluetoothBean) {
		long id;
		try {
			BluetoothTable bluetoothTable = new BluetoothTable(context);
			id = bluetoothTable.insert(bluetoothBean);
		} catch (Exception ex) {
			if (ex.getLocalizedMessage() != null) {
                GSLogger.savePseudoLog("DbEngine","insertSingleBluetooth","Exception = " + (ex.getLocalizedMessage()), false);
            }else{
                GSLogger.savePseudoLog("DbEngine","insertSingleBluetooth","Exception = null message", false);
            }
			id = 0;
		}
		return id;

	}

	/**
	 * Deletes the stored Bluetooth device with this address; failures are logged and swallowed.
	 */
	public void removeBlueTooth(String deviceAddress) {
		try {
			BluetoothTable bluetoothTable = new BluetoothTable(context);
			bluetoothTable.delete(deviceAddress);
		} catch (Exception ex) {
			if (ex.getLocalizedMessage() != null) {
                GSLogger.savePseudoLog("DbEngine","removeBlueTooth","Exception = " + (ex.getLocalizedMessage()), false);
            }else{
                GSLogger.savePseudoLog("DbEngine","removeBlueTooth","Exception = null message", false);
            }
		}

	}

	/**
	 * Returns every stored Bluetooth device, or null when the read throws;
	 * isBluetoothDeviceInVehicle and getVehicleForBluetoothDevice read devices through this.
	 */
	public List<BluetoothBean> getAllBlueToothDevices() {
		List<BluetoothBean> bluetooth = null;
		try {
			BluetoothTable bluetoothTable = new BluetoothTable(context);
			bluetooth = bluetoothTable.selectAll();
		} catch (Exception ex) {
			if (ex.getLocalizedMessage() != null) {
                GSLogger.savePseudoLog("DbEngine","getAllBlueToothDevices","Exception = " + (ex.getLocalizedMessage()), false);
            }else{
                GSLogger.savePseudoLog("DbEngine","getAllBlueToothDevices","Exception = null message", false);
            }
		}
		return bluetooth;
	}

	/**
	 * Asks the table whether a device with this MAC address is stored; no catch, so failures
	 * propagate.
	 */
	public boolean checkBluetoothDevice(String macAddress) {
		BluetoothTable bluetoothTable = new BluetoothTable(context);
		return bluetoothTable.checkIfDeviceExist(macAddress);
	}

	/**
	 * Runs the same selectAll as getAllBlueToothDevices, so both return the same devices.
	 */
	public List<BluetoothBean> getPairedBluetooth() {
		List<BluetoothBean> bluetooth = null;
		try {
			BluetoothTable bluetoothTable = new BluetoothTable(context);
			bluetooth = bluetoothTable.selectAll();
		} catch (Exception ex) {
			if (ex.getLocalizedMessage() != null) {
                GSLogger.savePseudoLog("DbEngine","getPairedBluetooth","Exception = " + (ex.getLocalizedMessage()), false);
            }else{
                GSLogger.savePseudoLog("DbEngine","getPairedBluetooth","Exception = null message", false);
            }
		}
		return bluetooth;
	}

	// ***************OBD*******

	public long insertObd(OBDDeviceConfig obdDeviceConfig) {
		long id;
		try {
			OBDTable obdTable = new OBDTable(context);
			id = obdTable.insert(obdDeviceConfig);
		} catch (Exception ex) {
			if (ex.getLocalizedMessage() != null) {
                GSLogger.savePseudoLog("DbEngine","insertObd","Exception = " + (ex.getLocalizedMessage()), false);
            }else{
                GSLogger.savePseudoLog("DbEngine","insertObd","Exception = null message", false);
            }
			id = 0;
		}
		return id;
	}

	/**
	 * Deletes the stored OBD device with this address; failures are logged and swallowed.
	 */
	public void removeOBD(String deviceAddress) {
		try {
			OBDTable obdTable = new OBDTable(context);
			obdTable.delete(deviceAddress);
		} catch (Exception ex) {
			if (ex.getLocalizedMessage() != null) {
                GSLogger.savePseudoLog("DbEngine","removeOBD","Exception = " + (ex.getLocalizedMessage()), false);
            }else{
                GSLogger.savePseudoLog("DbEngine","removeOBD","Exception = null message", false);
            }
		}
	}

	/**
	 * Returns every stored OBD device, or null when the read throws.
	 */
	public List<OBDDeviceConfig> getAllOBDDevices() {
		List<OBDDeviceConfig> obdDevices = null;
		try {
			OBDTable obdTable = new OBDTable(context);
			obdDevices = obdTable.selectAll();
		} catch (Exception ex) {
			if (ex.getLocalizedMessage() != null) {
                GSLogger.savePseudoLog("DbEngine","getAllOBDDevices","Exception = " + (ex.getLocalizedMessage()), false);
            }else{
                GSLogger.savePseudoLog("DbEngine","getAllOBDDevices","Exception = null message", false);
            }
		}
		return obdDevices;
	}

	/**
	 * Returns the OBD devices flagged as selected: null when none are stored or the read failed,
	 * an empty list when devices exist but none is selected.
	 */
	public List<OBDDeviceConfig> getAllSelectedOBDDevices() {
		List<OBDDeviceConfig> allOBDDevices = getAllOBDDevices();
		try {
			List<OBDDeviceConfig> selectedOBDDevices = null;
			if (!FrameworkUtils.isListEmpty(allOBDDevices)) {
				selectedOBDDevices = new ArrayList<>();
				for (OBDDeviceConfig obdDevice : allOBDDevices) {
					if (obdDevice.isOBDSelected()) {
						selectedOBDDevices.add(obdDevice);
					}
				}
			}
			return selectedOBDDevices;
		} catch (Exception ex) {
			if (ex.getLocalizedMessage() != null) {
                GSLogger.savePseudoLog("DbEngine","getAllSelectedOBDDevices","Exception = " + (ex.getLocalizedMessage()), false);
            }else{
                GSLogger.savePseudoLog("DbEngine","getAllSelectedOBDDevices","Exception = null message", false);
            }
		}
		return null;
	}

	/**
	 * Sets the trip's submitted status to cmd; -1 when the update throws.
	 */
	public int updateTripSubmittedStatus(int cmd, String tripId) {
		int id = -1;
		try {
			TripTable tripTable = new TripTable(context);
			id = tripTable.updateTripSubmittedStatus(cmd, tripId);
		} catch (Exception ex) {
			if (ex.getLocalizedMessage() != null) {
                GSLogger.savePseudoLog("DbEngine","updateTripSubmittedStatus","Exception = " + (ex.getLocalizedMessage()), false);
            }else{
                GSLogger.savePseudoLog("DbEngine","updateTripSubmittedStatus","Exception = null message", false);
            }
		}
		return id;
	}

	/**
	 * Sets the trip's posted-speed-limit status to cmd; updateScores passes 1 on its short path
	 * and the caller's value otherwise; -1 when the update throws.
	 */
	public int updateTripPostedSpeedLimitStatus(int cmd, String tripId) {
		int id = -1;
		try {
			TripTable tripTable = new TripTable(context);
			id = tripTable.updateTripPostedSpeedLimitStatus(cmd, tripId);
		} catch (Exception e) {
			if (e.getLocalizedMessage() != null) {
                GSLogger.savePseudoLog("DbEngine","updateTripPostedSpeedLimitStatus","Exception = " + (e.getLocalizedMessage()), false);
            }else{
                GSLogger.savePseudoLog("DbEngine","updateTripPostedSpeedLimitStatus","Exception = null message", false);
            }
		}
		return id;

	}

	/**
	 * Records the removal flag and the stage for the trip; -1 when the update throws.
	 */
	public int updateTripRemovalStatus(boolean isTripNeedsRemovel, String tripId, String stage) {
		int id = -1;
		try {
			TripTable tripTable = new TripTable(context);
			id = tripTable.updateTripRemovalStatus(isTripNeedsRemovel, tripId, stage);
		} catch (Exception e) {
			if (e.getLocalizedMessage() != null) {
                GSLogger.savePseudoLog("DbEngine","updateTripRemovalStatus","Exception = " + (e.getLocalizedMessage()), false);
            }else{
                GSLogger.savePseudoLog("DbEngine","updateTripRemovalStatus","Exception = null message", false);
            }
		}
		return id;
	}

	/**
	 * Stores the claim contact through the table's insert; no catch, so failures reach the caller.
	 */
	public void updateClaimContactDetails(ContactBean claimContactBean) {
		ClaimContactNumberTable contactTable = new ClaimContactNumberTable(context);
		contactTable.insert(claimContactBean);

	}

	/**
	 * Stores the tow-truck contact through the table's insert; no catch.
	 */
	public void updateTowTruckContactDetails(ContactBean towTruckContactBean) {
		TowTruckContactNumberTable towTruckContactNumberTable = new TowTruckContactNumberTable(context);
		towTruckContactNumberTable.insert(towTruckContactBean);
	}

	/**
	 * Stores the support contact through the table's insert; this is the table
	 * clearUserDataForEncryption empties.
	 */
	public void updateContactDetails(ContactBean supportTruckContactBean) {
		ContactTable supportTable=new ContactTable(context);
		supportTable.insert(supportTruckContactBean);
	}

	/**
	 * Stores the emergency contact through the table's insert; no catch.
	 */
	public void updateEmergencyContactDetails(ContactBean emergencyContactBean) {
		EmergencyContactTable emergencyContactTable = new EmergencyContactTable(context);
		emergencyContactTable.insert(emergencyContactBean);
	}

	/**
	 * Deletes the number of oldest trips the table says exceed its limit, adds up their distances
	 * and stores that sum as the prior-trip distance.
	 */
	public void removePriorTripsFromTripTable() {
		try {
			TripTable tripTable = new TripTable(context);
			int tripCountToDelete = tripTable.getTripCountToDelete();
			// Zero or a negative count skips everything, including the distance update.
			if (tripCountToDelete > 0) {
				List<String> tripIds = tripTable
						.selectTripIdsToRemove(tripCountToDelete);
				String totalDistanceForTrip = null;
				double totalOfDistancesFortrip = 0.0;
				for (String tripId : tripIds) {
					totalDistanceForTrip = tripTable.getTotalDistanceForTrip(tripId);
					try {
						// A distance that does not parse, or is null, is logged and adds nothing,
						// and its trip is still deleted: "12.5", null and "3" sum to 15.5.
						totalOfDistancesFortrip = totalOfDistancesFortrip + Double.parseDouble(totalDistanceForTrip);
					} catch (Exception e) {
						if (e.getLocalizedMessage() != null) {
				            GSLogger.savePseudoLog("DbEngine","removePriorTripsFromTripTable","Exception = " + (e.getLocalizedMessage()), false);
				        }else{
				            GSLogger.savePseudoLog("DbEngine","removePriorTripsFromTripTable","Exception = null message", false);
				        }
					}

					// Only the trip row and its trail table go; deleteTrip is not used here.
					tripTable.delete(tripId);
					dropGPSTrailTable(tripId);
				}
				GSLogger.savePseudoLog("DbEngine","removePriorTripsFromTripTable", " deleting proior trips " + tripCountToDelete, false);
				// The sum is handed to the trip table once after the loop; an exception earlier in
				// the loop skips this call.
				tripTable.setPriorTotalDistances(totalOfDistancesFortrip);
			}
		} catch (Exception e) {
			if (e.getLocalizedMessage() != null) {
	            GSLogger.savePseudoLog("DbEngine","removePriorTripsFromTripTable","Exception = " + (e.getLocalizedMessage()), false);
	        }else{
	            GSLogger.savePseudoLog("DbEngine","removePriorTripsFromTripTable","Exception = null message", false);
	        }
		}
	}

	/**
	 * Returns the status the trip table reports for the id; no catch.
	 */
	public int getTripStatus(String tripId) {
		TripTable tripTable = new TripTable(context);
		int status = tripTable.getTripStatus(tripId);
		return status;
	}

	/**
	 * Returns the score list the trip table gives; no catch.
	 */
	public List<Double> getTripScores() {
		TripTable tripTable = new TripTable(context);
		List<Double> scores = tripTable.getTripScores();
		return scores;
	}

	/**
	 * Returns the table's last trip with events and scores attached, or null when it has none or
	 * the read throws.
	 */
	public TripBean getLastTrip() {
		TripBean tripBean = null;
		try {
			TripTable tripTable = new TripTable(context);
			List<TripBean> trip = tripTable.getLastTrip();
			// An empty list throws IndexOutOfBoundsException here, caught below, leaving tripBean
			// null.
			setEvents(trip.get(0));
			setScores(trip.get(0));
			tripBean = trip.get(0);
		} catch (Exception ex) {
			if (ex.getLocalizedMessage() != null) {
                GSLogger.savePseudoLog("DbEngine","getLastTrip","Exception = " + (ex.getLocalizedMessage()), false);
            }else{
                GSLogger.savePseudoLog("DbEngine","getLastTrip","Exception = null message", false);
            }
		}
		return tripBean;

	}



	/**
	 * Returns the table's last submitted trip time as a string; no catch.
	 */
	public String getLastSubmittedTripTime() {
		TripTable tripTable = new TripTable(context);
		String lastSubmittedTrip = tripTable.getLastSubmittedTripTime();
		return lastSubmittedTrip;
	}

	/**
	 * Returns the table's last-ten-trips query, without events or scores; null when it throws.
	 */
	public List<TripBean> getLast10Trips() {

		List<TripBean> array = null;
		try {
			TripTable tripTable = new TripTable(context);
			array = tripTable.selectLast10Trips();
		} catch (Exception ex) {
			if (ex.getLocalizedMessage() != null) {
                GSLogger.savePseudoLog("DbEngine","getLast10Trips","Exception = " + (ex.getLocalizedMessage()), false);
            }else{
                GSLogger.savePseudoLog("DbEngine","getLast10Trips","Exception = null message", false);
            }
		}
		return array;

	}

	/**
	 * Debug output through GSLogger with the class tag in front.
	 */
	private void showLog(String msg) {
		GSLogger.showLog(TAG + " >> " + msg);
	}

	/**
	 * Logs only the throwable's message, with TAG as both the class and the method label.
	 */
	private void writeStackTrace(Throwable throwable) {
		GSLogger.savePseudoLog(TAG ,TAG, throwable.getMessage() , false);
	}

	// ******************FAQ***************

	public long insertFaqList(List<FaqContent> faqList) {
		long id;
		FaqTable faqTable = new FaqTable(context);
		id = faqTable.insert(faqList);
		return id;
	}

	/**
	 * Counts FAQ rows through a new helper built from the context argument rather than the stored
	 * application context.
	 */
	public long getFaqCount(Context context) {
		SqlLiteHelper dbHandler = new SqlLiteHelper(context);
		return dbHandler.getFaqRowsCount();
	}

	/**
	 * Returns all FAQs, or null when the read throws.
	 */
	public List<FaqContent> getAllFaqs() {
		List<FaqContent> allFaq = null;
		try {
			FaqTable faqTable = new FaqTable(context);
			allFaq = faqTable.selectAll();
		} catch (Exception ex) {
			if (ex.getLocalizedMessage() != null) {
                GSLogger.savePseudoLog("DbEngine","getAllFaqs","Exception = " + (ex.getLocalizedMessage()), false);
            }else{
                GSLogger.savePseudoLog("DbEngine","getAllFaqs","Exception = null message", false);
            }
		}
		return allFaq;
	}

	/**
	 * Returns all claim contacts; no catch, so failures propagate.
	 */
	public List<ContactBean> getAllClaimContacts() {
		ClaimContactNumberTable contactNumberTable = new ClaimContactNumberTable(context);
		List<ContactBean> claimContacts = contactNumberTable.selectAll();
		return claimContacts;
	}

	public List<ContactBean> getAllEmergencyContacts() {
		EmergencyContactTable emergencyContactTable = new EmergencyContactTable(context);
		List<ContactBean> emergencyContacts = emergencyContactTable.selectAll();
		return emergencyContacts;
	}

	public List<ContactBean> getAllSupportContacts() {
		ContactTable supportTable = new ContactTable(context);
		return supportTable.selectAll();
	}

	public List<ContactBean> getAllTowTruckContacts() {
		TowTruckContactNumberTable towTruckContactNumberTable = new TowTruckContactNumberTable(
				context);
		List<ContactBean> towTruckContacts = towTruckContactNumberTable.selectAll();
		return towTruckContacts;
	}

	/**
	 * Deletes every FAQ row and returns the count; the truncate methods below do the same for
	 * their own tables.
	 */
	public int truncateFaqTable() {
		FaqTable faqTable = new FaqTable(context);
		int rowsDeleted = faqTable.deleteAll();
		return rowsDeleted;
	}

	public int truncateNewClaimContactTable() {
		ClaimContactNumberTable contactNumberTable = new ClaimContactNumberTable(context);
		int rowsDeleted = contactNumberTable.deleteAll();
		return rowsDeleted;
	}

	public int truncateEmergencyContactTable() {
		EmergencyContactTable emergencyContactTable = new EmergencyContactTable(context);
		int rowsDeleted = emergencyContactTable.deleteAll();
		return rowsDeleted;
	}

	public int truncateTowTruckContactTable() {
		TowTruckContactNumberTable towTruckContactNumberTable = new TowTruckContactNumberTable(
				context);
		int rowsDeleted = towTruckContactNumberTable.deleteAll();
		return rowsDeleted;
	}

	public int truncateContactTable() {
		ContactTable supportTable = new ContactTable(context);
		return supportTable.deleteAll();
	}

	// **************Tips************

	public long insertTipBean(TipBean tipBean) {
		// Stores one tip; insertTipList stores a whole list in one call.
		TipTable tipTable = new TipTable(context);
		return tipTable.insert(tipBean);
	}

	public long insertTipList(ArrayList<TipBean> tipsList) {
		long tipId;
		TipTable tipTable = new TipTable(context);
		tipId = tipTable.insert(tipsList);
		return tipId;
	}

	public List<TipBean> getAllTips() {
		List<TipBean> allTip = null;
		try {
			TipTable tipTable = new TipTable(context);
			allTip = tipTable.selectAll();
		} catch (Exception ex) {
			if (ex.getLocalizedMessage() != null) {
                GSLogger.savePseudoLog("DbEngine","getAllTips","Exception = " + (ex.getLocalizedMessage()), false);
            }else{
                GSLogger.savePseudoLog("DbEngine","getAllTips","Exception = null message", false);
            }
		}
		return allTip;
	}

	/**
	 * Looks up one tip by id; no catch.
	 */
	public TipBean getTipById(String id) {
		TipTable tipTable = new TipTable(context);
		return tipTable.getTipsById(id);
	}

	public int truncateTipTable() {
		TipTable tipTable = new TipTable(context);
		return tipTable.deleteAll();
	}

	/**
	 * Counts tip rows through a new helper built from the stored application context.
	 */
	public long getTipsCount() {
		SqlLiteHelper dbHandler = new SqlLiteHelper(context);
		return dbHandler.getTipsRowsCount();
	}

	/**
	 * Writes the trip-init config through the table's update and returns its result; 0 when it
	 * throws, as with the other config update methods below.
	 */
	public long updateTripInitConfig(TripInitConfigBean tripInitConfigBean) {
		long id = 0;
		TripInitConfigTable tripInitConfigTable = null;

		try {
			tripInitConfigTable = new TripInitConfigTable(context);
			id = tripInitConfigTable.update(tripInitConfigBean);
			Log.d("DB", String.valueOf(id));
		} catch (Exception ex) {
			if (ex.getLocalizedMessage() != null) {
                GSLogger.savePseudoLog("DbEngine","updateTripInitConfig","Exception = " + (ex.getLocalizedMessage()), false);
            }else{
                GSLogger.savePseudoLog("DbEngine","updateTripInitConfig","Exception = null message", false);
            }
		}
		return id;
	}

	public long updateBackendConfig(BackendConfigBean backendConfigBean) {
		long id = 0;
		BackendConfigTable backendConfigTable;
		try {
			backendConfigTable = new BackendConfigTable(context);
			id = backendConfigTable.update(backendConfigBean);
		} catch (Exception e) {
			if (e.getLocalizedMessage() != null) {
                GSLogger.savePseudoLog("DbEngine","updateBackendConfig","Exception = " + (e.getLocalizedMessage()), false);
            }else{
                GSLogger.savePseudoLog("DbEngine","updateBackendConfig","Exception = null message", false);
            }
		}
		return id;
	}

	/**
	 * Sets the customer's real-time notification flag in the backend config table; 0 when the
	 * update throws.
	 */
	public int updateRealTimeNotification(boolean isEnabled, String customerId) {
		int id = 0;
		try {
			BackendConfigTable backendConfigTable = new BackendConfigTable(context);
			id = backendConfigTable.updateRealTimeNotificationStatus(isEnabled, customerId);
		} catch (Exception e) {
			if (e.getLocalizedMessage() != null) {
                GSLogger.savePseudoLog("DbEngine","updateRealTimeNotification","Exception = " + (e.getLocalizedMessage()), false);
            }else{
                GSLogger.savePseudoLog("DbEngine","updateRealTimeNotification","Exception = null message", false);
            }
		}
		return id;
	}

	public long updateGenericConfig(GenericConfigBean genericConfigBean) {
		long id = 0;
		GenericConfigTable genericConfigTable;
		try {
			genericConfigTable = new GenericConfigTable(context);
			id = genericConfigTable.update(genericConfigBean);
		} catch (Exception e) {
			if (e.getLocalizedMessage() != null) {
                GSLogger.savePseudoLog("DbEngine","updateGenericConfig","Exception = " + (e.getLocalizedMessage()), false);
            }else{
                GSLogger.savePseudoLog("DbEngine","updateGenericConfig","Exception = null message", false);
            }
		}
		return id;
	}

	public long updateNudgeConfig(NudgeBean nudgeConfigBean) {
		long id = 0;
		NudgeConfigTable nudgeConfigTable;
		try {
			nudgeConfigTable = new NudgeConfigTable(context);
			id = nudgeConfigTable.update(nudgeConfigBean);
		} catch (Exception e) {
			if (e.getLocalizedMessage() != null) {
                GSLogger.savePseudoLog("DbEngine","updateNudgeConfig","Exception = " + (e.getLocalizedMessage()), false);
            }else{
                GSLogger.savePseudoLog("DbEngine","updateNudgeConfig","Exception = null message", false);
            }
		}
		return id;
	}

	public long updatePresentationConfig(PresentationConfigBean presentationConfigBean) {
		long id = 0;
		PresentationConfigTable presentationConfigTable = null;
		try {
			presentationConfigTable = new PresentationConfigTable(context);
			id = presentationConfigTable.update(presentationConfigBean);
		} catch (Exception e) {
			if (e.getLocalizedMessage() != null) {
                GSLogger.savePseudoLog("DbEngine","updatePresentationConfig","Exception = " + (e.getLocalizedMessage()), false);
            }else{
                GSLogger.savePseudoLog("DbEngine","updatePresentationConfig","Exception = null message", false);
            }
		}
		return id;
	}

	public long updateDrivingEngineConfig(DrivingEngineConfigBean drivingEngineConfigBean) {
		long id = 0;
		DrivingEngineConfigTable drivingEngineConfigTable;
		try {
			drivingEngineConfigTable = new DrivingEngineConfigTable(context);
			id = drivingEngineConfigTable.update(drivingEngineConfigBean);
		} catch (Exception e) {
			if (e.getLocalizedMessage() != null) {
                GSLogger.savePseudoLog("DbEngine","updateDrivingEngineConfig","Exception = " + (e.getLocalizedMessage()), false);
            }else{
                GSLogger.savePseudoLog("DbEngine","updateDrivingEngineConfig","Exception = null message", false);
            }
		}
		return id;
	}

	/**
	 * Returns the first row of the trip-init config table; null when the table is empty or the
	 * read throws. The other retrieve methods below follow the same rule for their tables.
	 */
	public TripInitConfigBean retrieveTripInitConfigBean() {
		TripInitConfigBean tripInitConfigBean = null;
		try {
			TripInitConfigTable tripInitConfigTable = new TripInitConfigTable(context);
			List<TripInitConfigBean> tripInitConfigBeanList = tripInitConfigTable.selectAll();
			// Only the first row is used, so any extra rows never reach callers.
			if (tripInitConfigBeanList != null && tripInitConfigBeanList.size() > 0) {
				tripInitConfigBean = tripInitConfigBeanList.get(0);
			}
		}

		catch (Exception e) {
			if (e.getLocalizedMessage() != null) {
                GSLogger.savePseudoLog("DbEngine","retrieveTripInitConfigBean","Exception = " + (e.getLocalizedMessage()), false);
            }else{
                GSLogger.savePseudoLog("DbEngine","retrieveTripInitConfigBean","Exception = null message", false);
            }
		}
		return tripInitConfigBean;
	}

	public PresentationConfigBean retrievePresentationConfigBean() {
		PresentationConfigBean presentationConfigBean = null;
		try {
			PresentationConfigTable presentationConfigTable = new PresentationConfigTable(context);
			List<PresentationConfigBean> presentationConfigBeanList = presentationConfigTable.selectAll();
			if (presentationConfigBeanList != null && presentationConfigBeanList.size() > 0) {
				presentationConfigBean = presentationConfigBeanList.get(0);
			}
		} catch (Exception e) {
			if (e.getLocalizedMessage() != null) {
                GSLogger.savePseudoLog("DbEngine","retrievePresentationConfigBean","Exception = " + (e.getLocalizedMessage()), false);
            }else{
                GSLogger.savePseudoLog("DbEngine","retrievePresentationConfigBean","Exception = null message", false);
            }
		}
		return presentationConfigBean;
	}

	public GenericConfigBean retrieveGenericConfigBean() {
		GenericConfigBean genericConfigBean = null;
		try {
			GenericConfigTable genericConfigTable = new GenericConfigTable(context);
			List<GenericConfigBean> genericConfigBeanList = genericConfigTable.selectAll();
			if (genericConfigBeanList != null && genericConfigBeanList.size() > 0) {
				genericConfigBean = genericConfigBeanList.get(0);
			}
		} catch (Exception e) {
			if (e.getLocalizedMessage() != null) {
                GSLogger.savePseudoLog("DbEngine","retrieveGenericConfigBean","Exception = " + (e.getLocalizedMessage()), false);
            }else{
                GSLogger.savePseudoLog("DbEngine","retrieveGenericConfigBean","Exception = null message", false);
            }
		}
		return genericConfigBean;
	}

	public DrivingEngineConfigBean retrieveDrivingEngineConfigBean() {
		DrivingEngineConfigBean drivingEngineConfigBean = null;
		try {
			DrivingEngineConfigTable drivingEngineConfigTable = new DrivingEngineConfigTable(context);
			List<DrivingEngineConfigBean> drivingEngineConfigBeanList = drivingEngineConfigTable.selectAll();
			if (drivingEngineConfigBeanList != null && drivingEngineConfigBeanList.size() > 0) {
				drivingEngineConfigBean = drivingEngineConfigBeanList.get(0);
			}
		} catch (Exception e) {
			if (e.getLocalizedMessage() != null) {
                GSLogger.savePseudoLog("DbEngine","retrieveDrivingEngineConfigBean","Exception = " + (e.getLocalizedMessage()), false);
            }else{
                GSLogger.savePseudoLog("DbEngine","retrieveDrivingEngineConfigBean","Exception = null message", false);
            }
		}
		return drivingEngineConfigBean;
	}

	public BackendConfigBean retrieveBackendConfigBean() {
		BackendConfigBean backendConfigBean = null;
		try {
			BackendConfigTable backendConfigTable = new BackendConfigTable(context);
			List<BackendConfigBean> backendConfigBeanList = backendConfigTable.selectAll();
			if (backendConfigBeanList != null && backendConfigBeanList.size() > 0) {
				backendConfigBean = backendConfigBeanList.get(0);
			}
		} catch (Exception e) {
			if (e.getLocalizedMessage() != null) {
                GSLogger.savePseudoLog("DbEngine","retrievePresentationConfigBean","Exception = " + (e.getLocalizedMessage()), false);
            }else{
                GSLogger.savePseudoLog("DbEngine","retrievePresentationConfigBean","Exception = null message", false);
            }
		}
		return backendConfigBean;
	}

	public NudgeBean retrieveNudgeBean() {
		NudgeBean nudgeBean = null;
		try {
			NudgeConfigTable nudgeConfigTable = new NudgeConfigTable(context);
			List<NudgeBean> nudgeBeanList = nudgeConfigTable.selectAll();
			if (nudgeBeanList != null && nudgeBeanList.size() > 0) {
				nudgeBean = nudgeBeanList.get(0);
			}
		} catch (Exception e) {
			if (e.getLocalizedMessage() != null) {
                GSLogger.savePseudoLog("DbEngine","retrieveNudgeBean","Exception = " + (e.getLocalizedMessage()), false);
            }else{
                GSLogger.savePseudoLog("DbEngine","retrieveNudgeBean","Exception = null message", false);
            }
		}
		return nudgeBean;
	}

	/**
	 * Seeds six config tables with defaults for the customer in a fixed order; no catch, so a
	 * failure stops the remaining tables from being seeded.
	 */
	public void populateConfigTablesWithDefaultValues(String customerID) {
		TripInitConfigTable tripInitConfigTable = new TripInitConfigTable(context);
		tripInitConfigTable.populateDefaultValues(customerID);
		PresentationConfigTable presentationConfigTable = new PresentationConfigTable(context);
		presentationConfigTable.populateDefaultValues(customerID);
		GenericConfigTable genericConfigTable = new GenericConfigTable(context);
		genericConfigTable.populateDefaultValues(customerID);
		BackendConfigTable backendConfigTable = new BackendConfigTable(context);
		backendConfigTable.populateDefaultValues(customerID);
		DrivingEngineConfigTable drivingEngineConfigTable = new DrivingEngineConfigTable(context);
		drivingEngineConfigTable.populateDefaultValues(customerID);
		NudgeConfigTable nudgeConfigTable = new NudgeConfigTable(context);
		nudgeConfigTable.populateDefaultValues(customerID);
	}

	/**
	 * Returns ids of trips still waiting for a posted-speed-limit response; an empty list when the
	 * read throws.
	 */
	public List<String> getAllPostedSpeedLimitResponseNotReceivedTripIDs() {
		List<String> tripIDs = new ArrayList<>();
		try {
			TripTable tripTable = new TripTable(context);
			tripIDs = tripTable.selectPostedSpeedLimitResponseNotReceivedTripIds();
		} catch (Exception e) {
			if (e.getLocalizedMessage() != null) {
                GSLogger.savePseudoLog("DbEngine","getAllPostedSpeedLimitResponseNotReceivedTripIDs","Exception = " + (e.getLocalizedMessage()), false);
            }else{
                GSLogger.savePseudoLog("DbEngine","getAllPostedSpeedLimitResponseNotReceivedTripIDs","Exception = null message", false);
            }
		}
		return tripIDs;
	}

	/**
	 * Returns ids of valid trips not yet scored; an empty list when the read throws.
	 */
	public List<String> getUnScoredValidTripIDs() {
		List<String> tripIDs = new ArrayList<>();
		try {
			TripTable tripTable = new TripTable(context);
			tripIDs = tripTable.selectUnScoredValidTripIds();
		} catch (Exception e) {
			if (e.getLocalizedMessage() != null) {
                GSLogger.savePseudoLog("DbEngine","getUnScoredValidTripIDs","Exception = " + (e.getLocalizedMessage()), false);
            }else{
                GSLogger.savePseudoLog("DbEngine","getUnScoredValidTripIDs","Exception = null message", false);
            }
		}
		return tripIDs;
	}

	/**
	 * Returns valid unscored trips as beans; an empty list when the read throws.
	 */
	public List<TripBean> getUnScoredValidTrips() {
		List<TripBean> tripBeans = new ArrayList<>();
		try {
			TripTable tripTable = new TripTable(context);
			tripBeans = tripTable.selectUnScoredValidTrips();
		} catch (Exception e) {
			if (e.getLocalizedMessage() != null) {
                GSLogger.savePseudoLog("DbEngine","getUnScoredValidTrips","Exception = " + (e.getLocalizedMessage()), false);
            }else{
                GSLogger.savePseudoLog("DbEngine","getUnScoredValidTrips","Exception = null message", false);
            }
		}
		return tripBeans;
	}

	/**
	 * Returns valid trips that are neither scored nor submitted; an empty list when the read
	 * throws.
	 */
	public List<TripBean> getUnScoredAndUnSubmittedValidTrips() {
		List<TripBean> tripBeans = new ArrayList<>();
		try {
			TripTable tripTable = new TripTable(context);
			tripBeans = tripTable.selectUnScoredAndUnSubmittedValidTrips();
		} catch (Exception e) {
			if (e.getLocalizedMessage() != null) {
                GSLogger.savePseudoLog("DbEngine","getUnScoredAndUnSubmittedValidTrips","Exception = " + (e.getLocalizedMessage()), false);
            }else{
                GSLogger.savePseudoLog("DbEngine","getUnScoredAndUnSubmittedValidTrips","Exception = null message", false);
            }
		}
		return tripBeans;
	}

	/**
	 * Flattens the stored public-transport points into their lat/lng strings; a null table result
	 * gives an empty list.
	 */
	public List<String> getAllPublicTransportLatLng() {
		PublicTransportLatLngTable latLngTable = new PublicTransportLatLngTable(context);
		List<String> publicTransportLatLng = new ArrayList<>();
		List<PublicTransportLatLngModel> latLngList = latLngTable.selectAll();
		if (latLngList != null) {
			for (PublicTransportLatLngModel latLng : latLngList) {
				publicTransportLatLng.add(latLng.getLatLng());
			}
		}
		return publicTransportLatLng;
	}

	/**
	 * Stores one point through the table's insert despite the update name; no catch.
	 */
	public void updatePublicTransportLatLng(PublicTransportLatLngModel publicTransportLatLng) {
		PublicTransportLatLngTable latLngTable = new PublicTransportLatLngTable(context);
		latLngTable.insert(publicTransportLatLng);
	}

	/**
	 * Deletes every public-transport point and returns the count.
	 */
	public int truncateLatLngTable() {
		PublicTransportLatLngTable latLngTable = new PublicTransportLatLngTable(context);
		int rowsDeleted = latLngTable.deleteAll();
		return rowsDeleted;
	}

	// **************Score overview************

	public long insertScoreOverviewData(String dataTag, String jsonData) {
		ScoreOverviewTable scoreOverviewTable = new ScoreOverviewTable(context);
		ScoreOverViewModel scoreOverViewModel = new ScoreOverViewModel();
		scoreOverViewModel.setJsonData(jsonData);
		scoreOverViewModel.setDataTag(dataTag);
		return scoreOverviewTable.insert(scoreOverViewModel);
	}

	public List<ScoreOverViewModel> selectScoreOverviewData(String dataTag) {
		ScoreOverviewTable scoreOverviewTable = new ScoreOverviewTable(context);
		// The tag is bound as an argument, so quotes in it cannot change the query; the column
		// name must match what the overview table stores the tag under.
		return scoreOverviewTable.select("datatag=?", new String[]{dataTag});
	}

	public void deleteScoreOverviewData(String dataTag) {
		ScoreOverviewTable scoreOverviewTable = new ScoreOverviewTable(context);
		// Deletes the overview rows for this tag; no catch.
		scoreOverviewTable.delete(dataTag);
	}

	/**
	 * Returns the stored activity record for this name as the table finds it.
	 */
	public DeviceActivityBean getActivityBean(String activityName) {
		DeviceActivityTable deviceActivityTable = new DeviceActivityTable(context);
		return deviceActivityTable.getActivityBean(activityName);
	}

	public long insertDeviceActivity(DeviceActivityBean deviceActivity) {
		DeviceActivityTable deviceActivityTable = new DeviceActivityTable(context);
		return deviceActivityTable.insert(deviceActivity);
	}

	public int updateActivityBean(DeviceActivityBean deviceActivity) {
		DeviceActivityTable deviceActivityTable = new DeviceActivityTable(context);
		return deviceActivityTable.update(deviceActivity);
	}

	/**
	 * Returns every stored record for this activity name, unlike getActivityBean, which returns
	 * one.
	 */
	public List<DeviceActivityBean> getActivityByName(String mActivityName) {
		DeviceActivityTable deviceActivityTable = new DeviceActivityTable(context);
		return deviceActivityTable.getSpecificActivityData(mActivityName);
	}

	public List<DeviceActivityBean> getAllActivityList() {
		DeviceActivityTable deviceActivityTable = new DeviceActivityTable(context);
		return deviceActivityTable.selectAll();
	}

	/**
	 * Deletes every activity row and returns the count.
	 */
	public int deleteActivityTable() {
		DeviceActivityTable deviceActivityTable = new DeviceActivityTable(context);
		return deviceActivityTable.deleteAll();
	}

	// **************Badges************

	public long insertBadgeBean(BadgeBean badgeBean) {
		// Stores one badge; insertBadgeList stores a whole list in one call.
		BadgeTable badgeTable = new BadgeTable(context);
		return badgeTable.insert(badgeBean);
	}

	public long insertBadgeList(ArrayList<BadgeBean> badgeBeansList) {
		long id;
		BadgeTable badgeTable = new BadgeTable(context);
		id = badgeTable.insert(badgeBeansList);
		return id;
	}

	/**
	 * Returns all badges, or null when the read throws.
	 */
	public List<BadgeBean> getAllBadges() {
		List<BadgeBean> allBadge = null;
		try {
			BadgeTable badgeTable = new BadgeTable(context);
			allBadge = badgeTable.selectAll();
		} catch (Exception ex) {
			if (ex.getLocalizedMessage() != null) {
	            GSLogger.savePseudoLog("DbEngine","getAllBadges","Exception = " + (ex.getLocalizedMessage()), false);
	        }else{
	            GSLogger.savePseudoLog("DbEngine","getAllBadges","Exception = null message", false);
	        }
		}
		return allBadge;
	}

	/**
	 * Returns the badge table's row count; no catch.
	 */
	public int getBadgesCount() {
		BadgeTable badgeTable = new BadgeTable(context);
		return badgeTable.getRowCount();
	}

	/**
	 * True only when a badge with this id is found; a lookup that throws counts as not present.
	 */
	public boolean isBadgePresent(String badgeId) {
		BadgeBean badgeBean;
		try {
			BadgeTable badgeTable = new BadgeTable(context);
			badgeBean = badgeTable.getBadgeById(badgeId);
		} catch (Exception ex) {
			if (ex.getLocalizedMessage() != null) {
	            GSLogger.savePseudoLog("DbEngine","isBadgePresent","Exception = " + (ex.getLocalizedMessage()), false);
	        }else{
	            GSLogger.savePseudoLog("DbEngine","isBadgePresent","Exception = null message", false);
	        }
			return false;
		}
		return badgeBean != null;
	}

	/**
	 * getUnlockedBadges and getAllUnlockedBadges call two different table queries, so their
	 * results can differ.
	 */
	public List<BadgeBean> getUnlockedBadges() {
		BadgeTable badgeTable = new BadgeTable(context);
		return badgeTable.getUnlockedBadges();
	}

	public List<BadgeBean> getAllUnlockedBadges() {
		BadgeTable badgeTable = new BadgeTable(context);
		return badgeTable.getAllUnlockedBadges();
	}

	public List<BadgeBean> getUnShownBadgeForPopup() {
		BadgeTable badgeTable = new BadgeTable(context);
		return badgeTable.getUnShownBadge();
	}

	/**
	 * Hands the list to the table's unlock update and returns its result.
	 */
	public long updateUnlockedBadges(ArrayList<BadgeBean> badgeList) {
		BadgeTable badgeTable = new BadgeTable(context);
		return badgeTable.updateUnlockedBadges(badgeList);
	}

	public BadgeBean getBadgeById(String badgeId) {
		BadgeTable badgeTable = new BadgeTable(context);
		return badgeTable.getBadgeById(badgeId);
	}

	/**
	 * Marks the badge with this name as shown and returns the table's count.
	 */
	public int setBadgeAsShown(String badgeName) {
		BadgeTable badgeTable = new BadgeTable(context);
		return badgeTable.setBadgeAsShown(badgeName);
	}

	/**
	 * Asks the table to unlock every unshown badge apart from the one with this id.
	 */
	public int unLockUnshownBadgesExcept(String badgeId) {
		BadgeTable badgeTable = new BadgeTable(context);
		return badgeTable.unLockAllUnshownBadgesExcept(badgeId);
	}

	public int truncateBadgeTable() {
		BadgeTable badgeTable = new BadgeTable(context);
		return badgeTable.deleteAll();
	}

	// **************Challenges************

	public void insertChallenges(List<BackUpChallengeBean> challengeList) {
		ChallengeTable challengeTable = new ChallengeTable(context);
		challengeTable.createTable();
		challengeTable.insert(challengeList);
	}

	public List<BackUpChallengeBean> getChallenges() {
		ChallengeTable challengeTable = new ChallengeTable(context);
		return challengeTable.selectAll();
	}

	/**
	 * Returns the challenge the table reports as active.
	 */
	public BackUpChallengeBean getActiveChallenges() {
		ChallengeTable challengeTable = new ChallengeTable(context);
		return challengeTable.selectActiveChallenge();
	}

	public BackUpChallengeBean getChallengeByID(String challengeId) {
		ChallengeTable challengeTable = new ChallengeTable(context);
		return challengeTable.getChallengebyID(challengeId);
	}

	public void updateChallenges(BackUpChallengeBean challengeBean) {
		ChallengeTable challengeTable = new ChallengeTable(context);
		challengeTable.update(challengeBean);
	}

	public void removeChallenge(String challengeId) {
		ChallengeTable challengeTable = new ChallengeTable(context);
		challengeTable.delete(challengeId);
	}

	/**
	 * Replaces any stored auth details with the new response, using the stored application context
	 * throughout.
	 */
	public long updateAuthDetails(Context context, AuthCodeResponse authCodeResponse) {
		SqlLiteHelper dbHandler = new SqlLiteHelper(this.context);

		// The delete and insert are separate calls, so a failing insert after the delete leaves
		// the table empty.
		if (dbHandler.getAuthRowsCount() > 0) {
			truncateAuthTable();
		}
		AuthTable authTable = new AuthTable(this.context);
		return authTable.insert(authCodeResponse);
	}

	public int truncateAuthTable() {
		AuthTable authTable = new AuthTable(context);
		int rowsDeleted = authTable.deleteAll();
		return rowsDeleted;
	}


	/**
	 * Looks up auth details for the first user's membership id; with no user the lookup is for "".
	 */
	public AuthCodeResponse getAuthDetails() {
		AuthTable authTable = new AuthTable(context);
		String customerId = getCustomerId();
		return authTable.selectAuthDetails(customerId);
	}

	/**
	 * True only when one stored device matches both the vehicle identifier and the device address,
	 * each compared ignoring case.
	 */
	public boolean isBluetoothDeviceInVehicle(String deviceAddress, String vehicleIdentifier) {
		GSLogger.showLog("BTS Vehicle id " + vehicleIdentifier + "deviceAddress " + deviceAddress);
		List<BluetoothBean> bluetoothBeanList = getAllBlueToothDevices();
		if (bluetoothBeanList != null) {
			for (BluetoothBean bluetoothBean : bluetoothBeanList) {
				// A null identifier on either side never matches, so a null vehicleIdentifier
				// always gives false.
				if (vehicleIdentifier != null && bluetoothBean.getVehicleIdentifier() != null) {
					if (bluetoothBean.getVehicleIdentifier().equalsIgnoreCase(vehicleIdentifier)) {
						// check if both device address and vehicle is same.
						if (bluetoothBean.getDeviceAddress().equalsIgnoreCase(deviceAddress)) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	public VehicleBean getVehicleForBluetoothDevice(String deviceAddress) {
		// Stays empty when no stored device matches the address, so the vehicle lookup below is
		// skipped.
		String vinNum = "";

		List<BluetoothBean> bluetoothBeanList = getAllBlueToothDevices();
		if (bluetoothBeanList != null) {
			for (BluetoothBean bluetoothBean : bluetoothBeanList) {
				// The first stored device with this address decides the vehicle identifier. With
				// no match, or a device stored without one, null is returned.
				if (bluetoothBean.getDeviceAddress().equalsIgnoreCase(deviceAddress)) {
					vinNum = bluetoothBean.getVehicleIdentifier();
					break;
				}
			}

		}
		// find the vehicle with the paired VIN
		if (vinNum != null && vinNum.trim().length() > 0) {
			List<VehicleBean> vehicleBeanList = getAllVehicles();
			// getAllVehicles gives null when reading the vehicles failed.
			if (vehicleBeanList != null) {
				for (VehicleBean vehicleBean : vehicleBeanList) {
					// VINs compare ignoring case, and the first matching vehicle is returned.
					if (vehicleBean.getVin().equalsIgnoreCase(vinNum)) {
						return vehicleBean;
					}
				}
			}
		}

		return null;
	}


	/**
	 * Stores one pending web-service call; failures are logged and swallowed.
	 */
	public void insertBackupService(BackupServiceBean value) {
		try {
			WebServiceBackUpTable webServiceBackUpTable = new WebServiceBackUpTable(context);
			webServiceBackUpTable.insert(value);
		} catch (Exception ex) {
			if (ex.getLocalizedMessage() != null) {
                GSLogger.savePseudoLog("DbEngine","deleteBackupService","Exception = " + (ex.getLocalizedMessage()), false);
            }else{
                GSLogger.savePseudoLog("DbEngine","deleteBackupService","Exception = null message", false);
            }
		}
	}

	/**
	 * Returns every pending web-service call, or null when the read throws.
	 */
	public List<BackupServiceBean> selectBackupService() {
		List<BackupServiceBean> backupServiceList = null;
		try {
			WebServiceBackUpTable webServiceBackUpTable = new WebServiceBackUpTable(context);
			backupServiceList = webServiceBackUpTable.selectAll();
		} catch (Exception e) {
			if (e.getMessage() != null) {
                GSLogger.savePseudoLog("DbEngine","selectBackupService","Inside Catch : " + e.getMessage(), false);
            }else{
                GSLogger.savePseudoLog("DbEngine","selectBackupService","Inside Catch : " + "null", false);
            }
		}
		return backupServiceList;
	}

	/**
	 * Deletes the given pending call and returns the table's count; 0 when it throws.
	 */
	public int deleteBackupService(BackupServiceBean value) {
		int id = 0;
		try {
			WebServiceBackUpTable webServiceBackUpTable = new WebServiceBackUpTable(context);
			id = webServiceBackUpTable.delete(value);
		} catch (Exception ex) {
			if (ex.getLocalizedMessage() != null) {
                GSLogger.savePseudoLog("DbEngine","deleteBackupService","Exception = " + (ex.getLocalizedMessage()), false);
            }else{
                GSLogger.savePseudoLog("DbEngine","deleteBackupService","Exception = null message", false);
            }
		}
		return id;
	}

	/**
	 * Sets the trip's dummy flag to true through the table's undo-stitching update; -1 when it
	 * throws.
	 */
	public int undoStitchingSetDummyFlag(String tripID) {
        int id = -1;
        try {
            TripTable tripTable = new TripTable(context);
            id = tripTable.updateDummyFlagOnUndoStitching(true, tripID);
        } catch (Exception e) {
            if (e.getLocalizedMessage() != null) {
                GSLogger.savePseudoLog("DbEngine", "undoStitchingSetDummyFlag", "Exception = " + (e.getLocalizedMessage()), false);
            } else {
                GSLogger.savePseudoLog("DbEngine", "undoStitchingSetDummyFlag", "Exception = null message", false);
            }
        }
        return id;
    }

	/**
	 * Clears the stitched flag on each child trip listed in the parent trip's comma-separated
	 * child ids.
	 */
	public int undoStitchingResetChilsTrips(String tripID) {

		int id = -1;

		try {
			TripBean trip = getTrip(tripID);
			String childIds = trip.getchildTripIds();
			// Parts are not trimmed: "A, B" updates "A" and " B"; an empty string yields one
			// update for "". A missing trip or null child id list throws and gives -1.
			String[] split = childIds.split(",");
			TripTable tripTable = new TripTable(context);
			for (String splitValue : split) {
				// id is overwritten each time, so the result is the last child's update count
				// only.
				id = tripTable.updateHasStitchedFlagForChildTrips(splitValue);
			}

		} catch (Exception e) {
			if (e.getLocalizedMessage() != null) {
                GSLogger.savePseudoLog("DbEngine", "undoStitchingResetChilsTrips", "Exception = " + (e.getLocalizedMessage()), false);
            } else {
                GSLogger.savePseudoLog("DbEngine", "undoStitchingResetChilsTrips", "Exception = null message", false);
            }
		}

		return id;

	}

	/**
	 * Asks the trip table whether the listed child trips are submitted; false when the call
	 * throws.
	 */
	public boolean isChildTripsSubmitted(String[] childTripIDs) {
		try {
			List<TripBean> trips = new ArrayList<TripBean>();
			TripTable tripTable = new TripTable(context);
			return tripTable.isChildTripsSubmitted(childTripIDs);
		} catch (Exception ex) {
			if (ex.getLocalizedMessage() != null) {
                GSLogger.savePseudoLog("DbEngine","isChildTripsSubmitted","Exception = " + (ex.getLocalizedMessage()), false);
            }else{
                GSLogger.savePseudoLog("DbEngine","isChildTripsSubmitted","Exception = null message", false);
            }
		}

		return false;
	}

	/**
	 * Queues removal of a preference key whose stored name was encrypted; the existing-user flag
	 * in the PREF_NAME file picks which routine produced that name.
	 */
	private void removeData(SharedPreferences.Editor editor, String keyToBeRemoved){
		SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		boolean isExistingUser = sharedPreferences.getBoolean("isExistingUser", false);
		if(isExistingUser) {
			// Existing users' keys are removed under the FrameworkEncryption form, others under
			// the FrameworkKeyGenerator form; nothing is written until the caller applies the
			// editor.
			editor.remove(FrameworkEncryption.encrypt(context, keyToBeRemoved));
		}else{
			editor.remove(FrameworkKeyGenerator.encrypt(context, keyToBeRemoved));
		}
	}

	public int removeTrip(String tripID, char aggregateFlag) {
		return 1000;
	}

	public void updateTripRemovedStatus(String tripID) {
	}
}
