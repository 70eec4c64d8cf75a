/*
 * Stores one driving engine configuration per driver in a SQLite table and keeps every column as
 * encrypted text. Writes go through insert, which first calls update keyed on the encrypted driver
 * id and adds a new row only when no row matched; getContentValues encrypts each bean field into
 * its column. Reads go through select or selectAll, which run a raw query and pass the cursor to
 * getEntityListFromCursor; that method decrypts each column back into a bean and closes the
 * cursor. Each database operation gets the database from DbEngine and closes it again before
 * returning. populateDefaultValues seeds a driver's row from DefaultDrivingEngineConfigBean
 * through the same insert path.
 */
package com.tcs.mobility.gosafe.framework.database.tables;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.tcs.mobility.gosafe.framework.database.DBTableBase;
import com.tcs.mobility.gosafe.framework.database.DbEngine;
import com.tcs.mobility.gosafe.framework.datamodel.DrivingEngineConfigBean;
import com.tcs.mobility.gosafe.framework.datamodel.config.defaultvalues.DefaultDrivingEngineConfigBean;
import com.tcs.mobility.gosafe.logs.GSLogger;

import java.util.ArrayList;
import java.util.List;

public class DrivingEngineConfigTable extends DBTableBase<DrivingEngineConfigBean> {

	/**
	 * When set to true, every open and close of the database in this class also writes a pseudo
	 * log entry through GSLogger.savePseudoLog; with false, only the showLog calls run.
	 */
	private boolean log = false;

	public static final String TABLE_DE_CONFIG = "DEConfigTable";
	/**
	 * Acts as the row key for update and delete. Both methods compare it against
	 * encrypt(driverId), so they match only rows whose stored value has that same encrypted form.
	 */
	public static final String COL_DRIVERID = "DRIVERID";
	public static final String COL_SPEEDFORTRIGGERING = "SPEED_FOR_TRIGGERING";
	public static final String COL_SPEEDFORTRIGGERING_WITH_ACT_RECOG = "SPEED_FOR_TRIGGERING_WITH_ACT_RECOG";
	public static final String COL_IDLE_TIME_SPEED ="IDLE_TIME_SPEED";
	public static final String COL_AUTOSTOPDURATION = "AUTO_STOP_DURATION";
	public static final String COL_AUTOSTOPDURATIONACTRECOGNTN = "AUTO_STOP_DURATION_ACTRECOGNTN";
	public static final String COL_LOCATIONUPDATEDISTINTERVAL = "LOCATION_UPDATE_DISTINTERVAL";
	public static final String COL_LOCATIONUPDATEDURATION = "LOCATION_UPDATE_DURATION";
	public static final String COL_TRIP_SAVING_DISTANCE = "TRIP_SAVING_DISTANCE";
	public static final String COL_EVENTDETECTIONWAITTIME = "EVENT_DETECTION_WAIT_TIME";
	public static final String COL_OVER_SPEEDING_REF = "OVER_SPEEDING_REF";
	public static final String COL_BRAKINGTHRESHOLDTYPE1 = "BRAKING_THRESHOLD_TYPE1";
	public static final String COL_BRAKINGTHRESHOLDTYPE2 = "BRAKING_THRESHOLD_TYPE2";
	public static final String COL_BRAKINGTHRESHOLDTYPE3 = "BRAKING_THRESHOLD_TYPE3";
	public static final String COL_BRAKINGTHRESHOLDTYPE4 = "BRAKING_THRESHOLD_TYPE4";
	public static final String COL_BRAKINGTHRESHOLDTYPE5 = "BRAKING_THRESHOLD_TYPE5";
	public static final String COL_ACCTHRESHOLDTYPE1 = "ACC_THRESHOLD_TYPE1";
	public static final String COL_ACCTHRESHOLDTYPE2 = "ACC_THRESHOLD_TYPE2";
	public static final String COL_ACCTHRESHOLDTYPE3 = "ACC_THRESHOLD_TYPE3";
	public static final String COL_ACCTHRESHOLDTYPE4 = "ACC_THRESHOLD_TYPE4";
	public static final String COL_ACCTHRESHOLDTYPE5 = "ACC_THRESHOLD_TYPE5";
	public static final String COL_CORNERINGTHRESHOLDTYPE1 = "CORNERING_THRESHOLD_TYPE1";
	public static final String COL_CORNERINGTHRESHOLDTYPE2 = "CORNERING_THRESHOLD_TYPE2";
	public static final String COL_CORNERINGTHRESHOLDTYPE3 = "CORNERING_THRESHOLD_TYPE3";
	public static final String COL_CORNERINGTHRESHOLDTYPE4 = "CORNERING_THRESHOLD_TYPE4";
	public static final String COL_CORNERINGTHRESHOLDTYPE5 = "CORNERING_THRESHOLD_TYPE5";
	public static final String COL_TRIP_MAX_DISTANCE = "TRIP_MAX_DISTANCE";
	public static final String COL_CONSECUTIVE_BRAKE_EVENTS_SEPERATION = "CONSECUTIVE_BRAKE_EVENTS_SEPERATION";
	public static final String COL_CONSECUTIVE_EVENTS_SEPERATION = "CONSECUTIVE_EVENTS_SEPERATION";
	public static final String COL_REAL_TIME_ALERT_ENABLING = "REAL_TIME_ALERT_ENABLING";
	public static final String COL_ALERT_SERVICECALL_DISTANCE = "ALERT_SERVICE_CALL_DISTANCE";
	public static final String COL_SPEED_LIMIT_ENABLING = "SPEED_LIMIT_ENABLING";
	public static final String COL_SPEED_LIMIT_SERVICECALL_DISTANCE = "SPEED_LIMIT_SERVICECALL_DISTANCE";
	/**
	 * Private, unlike the other column names, so other classes cannot refer to this column through
	 * a constant, but it is still created, written and read like the rest.
	 */
	private static final String COL_TRIP_STITCHING_DURATION = "TRIP_STITCHING_DURATION";
	

	/**
	 * Every column is TEXT because values are stored encrypted. Only DRIVERID is NOT NULL, and
	 * there is no primary key or unique constraint, so one row per driver depends on insert trying
	 * update first. Adding a column means changing this statement, getContentValues and
	 * getEntityListFromCursor together; reads look columns up by name, so column order does not
	 * matter.
	 */
	public static final String TABLE_CREATE = "CREATE TABLE " + TABLE_DE_CONFIG + " ( " + COL_DRIVERID + " TEXT NOT NULL , "+ COL_SPEEDFORTRIGGERING + " TEXT , " + COL_SPEEDFORTRIGGERING_WITH_ACT_RECOG + " TEXT , " + COL_IDLE_TIME_SPEED + " TEXT, " + COL_AUTOSTOPDURATION + " TEXT, "+ COL_AUTOSTOPDURATIONACTRECOGNTN + " TEXT , "
			+ COL_LOCATIONUPDATEDISTINTERVAL + " TEXT , " + COL_LOCATIONUPDATEDURATION + " TEXT , " + COL_TRIP_SAVING_DISTANCE + " TEXT , " + COL_EVENTDETECTIONWAITTIME + " TEXT , " + COL_OVER_SPEEDING_REF + " TEXT , " + COL_BRAKINGTHRESHOLDTYPE1 + " TEXT , "
			+ COL_BRAKINGTHRESHOLDTYPE2 + " TEXT , " + COL_BRAKINGTHRESHOLDTYPE3 + " TEXT , " + COL_BRAKINGTHRESHOLDTYPE4 + " TEXT , " + COL_BRAKINGTHRESHOLDTYPE5 + " TEXT , " + COL_ACCTHRESHOLDTYPE1 + " TEXT , " + COL_ACCTHRESHOLDTYPE2 + " TEXT , " + COL_ACCTHRESHOLDTYPE3 + " TEXT , "
			+ COL_ACCTHRESHOLDTYPE4 + " TEXT , " + COL_ACCTHRESHOLDTYPE5 + " TEXT , " + COL_CORNERINGTHRESHOLDTYPE1 + " TEXT , " + COL_CORNERINGTHRESHOLDTYPE2 + " TEXT , " + COL_CORNERINGTHRESHOLDTYPE3 + " TEXT , " + COL_CORNERINGTHRESHOLDTYPE4 + " TEXT , " + COL_CORNERINGTHRESHOLDTYPE5 + " TEXT , "
			+ COL_TRIP_MAX_DISTANCE + " TEXT , " + COL_CONSECUTIVE_BRAKE_EVENTS_SEPERATION + " TEXT , " + COL_CONSECUTIVE_EVENTS_SEPERATION + " TEXT , " + COL_REAL_TIME_ALERT_ENABLING + " TEXT , " + COL_ALERT_SERVICECALL_DISTANCE + " TEXT , " + COL_SPEED_LIMIT_ENABLING + " TEXT , " + COL_SPEED_LIMIT_SERVICECALL_DISTANCE + " TEXT ," + COL_TRIP_STITCHING_DURATION + " TEXT)";

	/**
	 * Uses "if exists", so running it on a database that does not have the table yet does not
	 * raise an error.
	 */
	public static final String TABLE_DROP = "drop table if exists " + TABLE_DE_CONFIG;

	private static final String TAG = "DEConfigTable";

	public DrivingEngineConfigTable(Context context) {
		super(context);

	}

	/**
	 * Builds the list of config beans from the cursor, decrypting every column,
	 * and closes the cursor.
	 * 
	 * @param cursor
	 *            : Cursor
	 * @return The list of config beans, or null if the cursor is null or empty
	 */
	@Override
	public synchronized List<DrivingEngineConfigBean> getEntityListFromCursor(Cursor cursor) {
		// Stays null when the cursor is null or has no rows, so callers get null rather than an
		// empty list and must check for it.
		List<DrivingEngineConfigBean> mUserBeanList = null;
		try {
			// Checking getCount before moveToFirst ensures the do-while body only runs when the
			// cursor is on a real row.
			if (cursor != null && cursor.getCount() > 0) {
				mUserBeanList = new ArrayList<DrivingEngineConfigBean>();

				cursor.moveToFirst();

				do {
					DrivingEngineConfigBean mConfigBean = new DrivingEngineConfigBean();
					
					  // Each column is looked up by name and passed through decrypt, which
					  // reverses the encrypt applied in getContentValues; this works only if both
					  // use the same scheme.
					  mConfigBean.setDriverId(
							  decrypt(cursor.getString(cursor.getColumnIndex(COL_DRIVERID))));
					  mConfigBean.setSpeedForTriggeringAutoStop(
							  decrypt(cursor.getString(cursor.getColumnIndex(COL_SPEEDFORTRIGGERING))));
					  mConfigBean.setcSpeedForTriggeringAutoStopWithActRec(
							  decrypt(cursor.getString(cursor.getColumnIndex(COL_SPEEDFORTRIGGERING_WITH_ACT_RECOG))));
					  mConfigBean.setIdleTimeSpeed(
							  decrypt(cursor.getString(cursor.getColumnIndex(COL_IDLE_TIME_SPEED))));
					  mConfigBean.setAutoStopDuration(
							  decrypt(cursor.getString(cursor.getColumnIndex(COL_AUTOSTOPDURATION))));
					  mConfigBean.setAutoStopDurationActRecogntn(
							  decrypt(cursor.getString(cursor.getColumnIndex(COL_AUTOSTOPDURATIONACTRECOGNTN))));
					  mConfigBean.setLocationUpdateDistInterval(
							  decrypt(cursor.getString(cursor.getColumnIndex(COL_LOCATIONUPDATEDISTINTERVAL))));
					  mConfigBean.setLocationUpdateDuration(
							  decrypt(cursor.getString(cursor.getColumnIndex(COL_LOCATIONUPDATEDURATION))));
					  mConfigBean.setTripSavingDistance(
							  decrypt(cursor.getString(cursor.getColumnIndex(COL_TRIP_SAVING_DISTANCE))));
					  mConfigBean.setEventDetectionWaitTime(decrypt(
							  cursor.getString(cursor.getColumnIndex(COL_EVENTDETECTIONWAITTIME))));
					  mConfigBean.setOverSpeedingRef(
							  decrypt(cursor.getString(cursor.getColumnIndex(COL_OVER_SPEEDING_REF))));
					  mConfigBean.setBrakingThresholdType1(decrypt(
							  cursor.getString(cursor.getColumnIndex(COL_BRAKINGTHRESHOLDTYPE1))));
					  mConfigBean.setBrakingThresholdType2(decrypt(
							  cursor.getString(cursor.getColumnIndex(COL_BRAKINGTHRESHOLDTYPE2))));
					  mConfigBean.setBrakingThresholdType3(decrypt(
							  cursor.getString(cursor.getColumnIndex(COL_BRAKINGTHRESHOLDTYPE3))));
					  mConfigBean.setBrakingThresholdType4(decrypt(
							  cursor.getString(cursor.getColumnIndex(COL_BRAKINGTHRESHOLDTYPE4))));
					  mConfigBean.setBrakingThresholdType5(decrypt(
							  cursor.getString(cursor.getColumnIndex(COL_BRAKINGTHRESHOLDTYPE5))));
					  mConfigBean.setAccThresholdType1(
							  decrypt(cursor.getString(cursor.getColumnIndex(COL_ACCTHRESHOLDTYPE1))));
					  mConfigBean.setAccThresholdType2(
							  decrypt(cursor.getString(cursor.getColumnIndex(COL_ACCTHRESHOLDTYPE2))));
					  mConfigBean.setAccThresholdType3(
							  decrypt(cursor.getString(cursor.getColumnIndex(COL_ACCTHRESHOLDTYPE3))));
					  mConfigBean.setAccThresholdType4(
							  decrypt(cursor.getString(cursor.getColumnIndex(COL_ACCTHRESHOLDTYPE4))));
					  mConfigBean.setAccThresholdType5(
							  decrypt(cursor.getString(cursor.getColumnIndex(COL_ACCTHRESHOLDTYPE5))));
					  mConfigBean.setCorneringThreshold1(decrypt(
							  cursor.getString(cursor.getColumnIndex(COL_CORNERINGTHRESHOLDTYPE1))));
					  mConfigBean.setCorneringThreshold2(decrypt(
							  cursor.getString(cursor.getColumnIndex(COL_CORNERINGTHRESHOLDTYPE2))));
					  mConfigBean.setCorneringThreshold3(decrypt(
							  cursor.getString(cursor.getColumnIndex(COL_CORNERINGTHRESHOLDTYPE3))));
					  mConfigBean.setCorneringThreshold4(decrypt(
							  cursor.getString(cursor.getColumnIndex(COL_CORNERINGTHRESHOLDTYPE4))));
					  mConfigBean.setCorneringThreshold5(decrypt(
							  cursor.getString(cursor.getColumnIndex(COL_CORNERINGTHRESHOLDTYPE5))));
					  mConfigBean.setTripMaxDistance(
							  decrypt(cursor.getString(cursor.getColumnIndex(COL_TRIP_MAX_DISTANCE))));
					  mConfigBean.setConsecutiveBrakeEventsSeperation(
							  decrypt(cursor.getString(cursor.getColumnIndex(
									  COL_CONSECUTIVE_BRAKE_EVENTS_SEPERATION))));
					  mConfigBean.setConsecutiveEventsSeperation(decrypt(
							  cursor.getString(cursor.getColumnIndex(COL_CONSECUTIVE_EVENTS_SEPERATION))));
					  // Boolean.parseBoolean returns true only for the text "true" in any letter
					  // case, so a null or any other decrypted value becomes false. The same rule
					  // applies to the speed limit flag below.
					  mConfigBean.setRealTimeAlertEnabling(Boolean.parseBoolean(
							  decrypt(cursor.getString(cursor.getColumnIndex(COL_REAL_TIME_ALERT_ENABLING)))));
					  mConfigBean.setAlertServiceCallDistance(decrypt(
							  cursor.getString(cursor.getColumnIndex(COL_ALERT_SERVICECALL_DISTANCE))));
					  mConfigBean.setSpeedLimitEnabling(Boolean.parseBoolean(
							  decrypt(cursor.getString(cursor.getColumnIndex(COL_SPEED_LIMIT_ENABLING)))));
					  mConfigBean.setSpeedLimitServiceCallDistance(decrypt(
							  cursor.getString(cursor.getColumnIndex(COL_SPEED_LIMIT_SERVICECALL_DISTANCE))));
					  mConfigBean.setTripStitchingDuration(decrypt(
							  cursor.getString(cursor.getColumnIndex(COL_TRIP_STITCHING_DURATION))));
					 
					// Adds one bean per cursor row. If several rows share a driver id, each one
					// becomes its own bean.
					mUserBeanList.add(mConfigBean);

				} while (cursor.moveToNext());
			}

		}catch (SQLiteException e) {
			// Only SQLiteException is caught here. If it happens partway through the loop, the
			// beans built so far stay in the list, and that partial list is returned.
			GSLogger.showLog(e);
		}
		if (cursor != null) {
			// The cursor is closed here even after a caught SQLiteException, so callers of this
			// method must not close or reuse it.
			cursor.close();
		}

		return mUserBeanList;
	}

	/**
	 * Stores the default driving engine config for the given driver.
	 * 
	 * @param driverId
	 *            : Driver id
	 */
	public void populateDefaultValues(String driverId) {

		DrivingEngineConfigBean mConfigBean;

		mConfigBean = new DefaultDrivingEngineConfigBean();
		// Replaces whatever driver id the default bean carries with the given one before storing
		// it. Because insert updates an existing row first, calling this twice for the same driver
		// overwrites the row instead of adding a second one.
		mConfigBean.setDriverId(driverId);
		insert(mConfigBean);
	}

	@Override
	public List<DrivingEngineConfigBean> select(String whereClause, String[] args) {

		SQLiteDatabase mSqLiteDatabase;
		List<DrivingEngineConfigBean> mUserBeanList = null;
		try {
			mSqLiteDatabase = DbEngine.getInstance(mContext).openDataBase();
			if (log) {
				GSLogger.savePseudoLog("DrivingEngineConfigTable", "select", "openDataBase", false);
			}
			// Encrypt the arguments before giving it to Sql query
			if (args != null) {
				for (int i = 0; i < args.length; i++) {
					args[i] = encrypt(args[i]);
				}
			}

			Cursor mCursor = mSqLiteDatabase.rawQuery(whereClause, args);
			// Returns null for no matching rows. The cursor is closed inside
			// getEntityListFromCursor, not here.
			mUserBeanList = getEntityListFromCursor(mCursor);
		} catch (SQLiteException e) {
			// After a SQLiteException the result stays null, and the database is still closed
			// below because the close runs outside the try.
			GSLogger.showLog(e);
		}

		// Close the DataBase
		DbEngine.getInstance(mContext).closeDatabase();

		if (log) {
			GSLogger.savePseudoLog("DrivingEngineConfigTable", "select", "closeDataBase", false);
		}

		return mUserBeanList;
	}

	/**
	 * The function returns all rows of the driving engine config table
	 * 
	 * @return List of config beans, or null if the table is empty
	 */
	@Override
	public List<DrivingEngineConfigBean> selectAll() {

		List<DrivingEngineConfigBean> mUserBeanList = new ArrayList<DrivingEngineConfigBean>();

		// Unlike select, this method has no catch, so a SQLiteException from opening or querying
		// reaches the caller.
		SQLiteDatabase mSqLiteDatabase = DbEngine.getInstance(mContext).openDataBase();
		if (log) {
			GSLogger.savePseudoLog("DrivingEngineConfigTable", "selectAll", "openDataBase", false);
		}

		String mQuery = "SELECT * FROM " + TABLE_DE_CONFIG;

		Cursor mCursor = mSqLiteDatabase.rawQuery(mQuery, null);
		// Replaces the empty list created above, so an empty table still yields null, as
		// getEntityListFromCursor does.
		mUserBeanList = getEntityListFromCursor(mCursor);

		// Close the DataBase
		DbEngine.getInstance(mContext).closeDatabase();

		if (log) {
			GSLogger.savePseudoLog("DrivingEngineConfigTable", "selectAll", "closeDataBase", false);
		}

		return mUserBeanList;
	}

	@Override
	public int delete(String whereClause) {

		// Returns -1 when the argument is null or a SQLiteException occurs; otherwise it returns
		// the number of rows deleted.
		int mReturn = -1;
		if (null == whereClause) {
			return mReturn;
		}
		try {
			SQLiteDatabase mSqLiteDatabase = DbEngine.getInstance(mContext).openDataBase();
			if (log) {
				GSLogger.savePseudoLog("DrivingEngineConfigTable", "delete", "openDataBase", false);
			}

			// The whereClause argument is used as a driver id value, not as SQL. It is encrypted
			// and bound to the placeholder, so delete("D1") removes every row whose DRIVERID
			// equals encrypt("D1").
			mReturn = mSqLiteDatabase.delete(TABLE_DE_CONFIG, COL_DRIVERID + " = ?", new String[] { encrypt(whereClause) });

			GSLogger.showLog(TAG, "Deleted device count: " + mReturn);
		}catch (SQLiteException e) {
			GSLogger.showLog(e);
		}

		DbEngine.getInstance(mContext).closeDatabase();

		if (log) {
			GSLogger.savePseudoLog("DrivingEngineConfigTable", "delete", "closeDataBase", false);
		}
		return mReturn;
	}

	@Override
	public int deleteAll() {
		return 0;
	}

	@Override
	public long insert(List<DrivingEngineConfigBean> userBeanlist) {
		return 0L;
	}

	@Override
	protected ContentValues getContentValues(DrivingEngineConfigBean userBean) {
		// Encrypts every field, including the driver id, so the stored key matches the encrypted
		// value that update and delete compare against. The two flag fields are also passed to
		// encrypt here and are read back with Boolean.parseBoolean.
		ContentValues cv = new ContentValues();

		cv.put(COL_DRIVERID, encrypt(userBean.getDriverId()));
		cv.put(COL_SPEEDFORTRIGGERING, encrypt(userBean.getSpeedForTriggeringAutoStop()));
		cv.put(COL_SPEEDFORTRIGGERING_WITH_ACT_RECOG, encrypt(userBean.getcSpeedForTriggeringAutoStopWithActRec()));
		cv.put(COL_IDLE_TIME_SPEED, encrypt(userBean.getIdleTimeSpeed()));
		cv.put(COL_AUTOSTOPDURATION, encrypt(userBean.getAutoStopDuration()));
		cv.put(COL_AUTOSTOPDURATIONACTRECOGNTN, encrypt(userBean.getAutoStopDurationActRecogntn()));
		cv.put(COL_LOCATIONUPDATEDISTINTERVAL, encrypt(userBean.getLocationUpdateDistInterval()));
		cv.put(COL_LOCATIONUPDATEDURATION, encrypt(userBean.getLocationUpdateDuration()));
		cv.put(COL_TRIP_SAVING_DISTANCE, encrypt(userBean.getTripSavingDistance()));
		cv.put(COL_EVENTDETECTIONWAITTIME, encrypt(userBean.getEventDetectionWaitTime()));
		cv.put(COL_OVER_SPEEDING_REF, encrypt(userBean.getOverSpeedingRef()));
		cv.put(COL_BRAKINGTHRESHOLDTYPE1, encrypt(userBean.getBrakingThresholdType1()));
		cv.put(COL_BRAKINGTHRESHOLDTYPE2, encrypt(userBean.getBrakingThresholdType2()));
		cv.put(COL_BRAKINGTHRESHOLDTYPE3, encrypt(userBean.getBrakingThresholdType3()));
		cv.put(COL_BRAKINGTHRESHOLDTYPE4, encrypt(userBean.getBrakingThresholdType4()));
		cv.put(COL_BRAKINGTHRESHOLDTYPE5, encrypt(userBean.getBrakingThresholdType5()));
		cv.put(COL_ACCTHRESHOLDTYPE1, encrypt(userBean.getAccThresholdType1()));
		cv.put(COL_ACCTHRESHOLDTYPE2, encrypt(userBean.getAccThresholdType2()));
		cv.put(COL_ACCTHRESHOLDTYPE3, encrypt(userBean.getAccThresholdType3()));
		cv.put(COL_ACCTHRESHOLDTYPE4, encrypt(userBean.getAccThresholdType4()));
		cv.put(COL_ACCTHRESHOLDTYPE5, encrypt(userBean.getAccThresholdType5()));
		cv.put(COL_CORNERINGTHRESHOLDTYPE1, encrypt(userBean.getCorneringThreshold1()));
		cv.put(COL_CORNERINGTHRESHOLDTYPE2, encrypt(userBean.getCorneringThreshold2()));
		cv.put(COL_CORNERINGTHRESHOLDTYPE3, encrypt(userBean.getCorneringThreshold3()));
		cv.put(COL_CORNERINGTHRESHOLDTYPE4, encrypt(userBean.getCorneringThreshold4()));
		cv.put(COL_CORNERINGTHRESHOLDTYPE5, encrypt(userBean.getCorneringThreshold5()));
		cv.put(COL_TRIP_MAX_DISTANCE, encrypt(userBean.getTripMaxDistance()));
		cv.put(COL_CONSECUTIVE_BRAKE_EVENTS_SEPERATION, encrypt(userBean.getConsecutiveBrakeEventsSeperation()));
		cv.put(COL_CONSECUTIVE_EVENTS_SEPERATION, encrypt(userBean.getConsecutiveEventsSeperation()));
		cv.put(COL_REAL_TIME_ALERT_ENABLING, encrypt(userBean.getRealTimeAlertEnabling()));
		cv.put(COL_ALERT_SERVICECALL_DISTANCE, encrypt(userBean.getAlertServiceCallDistance()));
		cv.put(COL_SPEED_LIMIT_ENABLING, encrypt(userBean.getSpeedLimitEnabling()));
		cv.put(COL_SPEED_LIMIT_SERVICECALL_DISTANCE, encrypt(userBean.getSpeedLimitServiceCallDistance()));
		cv.put(COL_TRIP_STITCHING_DURATION, encrypt(userBean.getTripStitchingDuration()));

		return cv;
	}

	@Override
	public long insert(DrivingEngineConfigBean userBean) {
		// Returns the number of rows updated when a row for this driver already exists. Otherwise
		// it returns the new row id from SQLiteDatabase.insert, or -1 on failure. For example, the
		// first call for "D1" sees update return 0 and inserts a row with a new id such as 1; a
		// second call sees update return 1 and inserts nothing. A result of 1 can therefore mean
		// either case.
		long toReturn = -1;
		/*
		 * Try an update first. If no row was updated, the bean is inserted
		 * as a new record.
		 */
		toReturn = update(userBean);
		// update returns 0 when no row matched and -1 when it caught an SQLException; both lead to
		// the insert branch. update has already opened and closed the database, so this branch
		// opens it again.
		if (toReturn > 0) {
			showLog(TAG, "toReturn > 0" + ",User Table Updated," + "No Insertion occured!!!");

		} else {
			ContentValues cv = getContentValues(userBean);
			try {
				/* Opening the Database Object */
				SQLiteDatabase mSqLiteDatabase = DbEngine.getInstance(mContext).openDataBase();
				if (log) {
					GSLogger.savePseudoLog("DrivingEngineConfigTable", "insert", "openDataBase", false);
				}

				/* Inserting the record to the database table */
				toReturn = mSqLiteDatabase.insert(TABLE_DE_CONFIG, null, cv);
			}catch (SQLiteException e) {
				GSLogger.showLog(e);
			}

			DbEngine.getInstance(mContext).closeDatabase();
			if (log) {
				GSLogger.savePseudoLog("DrivingEngineConfigTable", "insert", "closeDataBase", false);
			}
		}

		return toReturn;
	}

	@Override
	public int update(DrivingEngineConfigBean userBean) {

		// Stays -1 only when an SQLException is caught; otherwise it becomes the count of affected
		// rows, which is 0 when no row has this driver id.
		int toReturn = -1;
		showLog(TAG, "Updating the config Table");

		ContentValues cv = getContentValues(userBean);

		try {
			/* Opening the data base */
			SQLiteDatabase mSQLiteDatabase = DbEngine.getInstance(mContext).openDataBase();
			if (log) {
				GSLogger.savePseudoLog("DrivingEngineConfigTable", "update", "openDataBase", false);
			}

			/* Updating the record to the database table */

			String whereClause = COL_DRIVERID + "='" + encrypt(userBean.getDriverId()) + "'";
			// Overwrites every column of every row whose stored DRIVERID equals the encrypted id,
			// using the values built by getContentValues, so the driver id column is rewritten
			// with the same value.
			toReturn = mSQLiteDatabase.update(TABLE_DE_CONFIG, cv, whereClause, null);

			showLog(TAG, "ToReturn Update Value:" + toReturn);
			showLog(TAG, "Transaction Successful");
		} catch (SQLException e) {
			// Catches android.database.SQLException, the parent type of SQLiteException, so this
			// method catches a wider set of errors than the other methods here.
			GSLogger.showLog(e);
			showLog(TAG, e.toString());
			showLog(TAG, "Transaction Not Successful");
		}

		// Runs after both success and a caught exception, so each openDataBase call above is
		// matched by a close before returning.
		DbEngine.getInstance(mContext).closeDatabase();
		if (log) {
			GSLogger.savePseudoLog("DrivingEngineConfigTable", "update", "closeDataBase", false);
		}

		return toReturn;
	}

	@Override
	public int update(DrivingEngineConfigBean mEntity, String _id) {
		return 0;
	}

	@Override
	public int delete(DrivingEngineConfigBean mEntity) {
		return 0;
	}

}
