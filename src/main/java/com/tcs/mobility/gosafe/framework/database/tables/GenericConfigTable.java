/*
 * Stores one row of configuration per driver ID in a SQLite table. Values pass through encrypt on
 * the way in and decrypt on the way out. getContentValues turns a GenericConfigBean into a row and
 * fills zero or empty fields with defaults, while getEntityListFromCursor rebuilds beans from a
 * cursor and closes it. insert first tries update on the encrypted driver ID and inserts only when
 * no row changed, so populateDefaultValues and repeated inserts act as upserts. Each database
 * method opens the database through the DbEngine singleton and closes it before returning, even
 * after a caught SQLite exception.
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
import com.tcs.mobility.gosafe.framework.datamodel.GenericConfigBean;
import com.tcs.mobility.gosafe.framework.datamodel.config.defaultvalues.DefaultGenericConfigBean;
import com.tcs.mobility.gosafe.logs.GSLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * Every column is declared TEXT, and each read goes through cursor.getString and decrypt. Turning
 * numeric fields back from those strings is left to the bean setters.
 */
public class GenericConfigTable extends DBTableBase<GenericConfigBean> {

	private static final String TAG = "GenericConfigTable";

	public static final String TABLE_GENERICCONFIG = "GenericConfigTable";

	/**
	 * The table has no primary key or unique constraint. One row per driver therefore depends on
	 * insert going through update first; update and delete match on the encrypted value of this
	 * column.
	 */
	public static final String COL_DRIVERID = "DRIVER_ID";
	public static final String COL_TRIP_MIN_DISTANCE = "TRIP_MIN_DISTANCE";

	/**
	 * This column is written from getTripMaxSpeed and read back into setTripMaxSpeed.
	 */
	private static final String COL_TRIP_MIN_SPEED = "TRIP_MIN_SPEED";
	private static final String COL_TRIP_STITCHING_DURATION = "TRIP_STITCHING_DURATION";
	public static final String COL_DISTANCE_UNIT = "DISTANCE_UNIT";
	public static final String COL_TRIP_MIN_DURATION = "TRIP_MIN_DURATION";
	public static final String COL_AUTORESUMEDURATION = "AUTO_RESUME_DURATION";
	public static final String COL_MIN_BATTERY_LEVEL = "MIN_BATTERY_LEVEL";
	public static final String COL_MAXTRIPSAVED = "MAX_TRIP_SAVED";
	public static final String COL_RAWDATA_COLLECTION_FLAG = "RAWDATA_COLLECTION_FLAG";
	public static final String COL_LOG_COLLECTION_FLAG = "LOG_COLLECTION_FLAG";
	public static final String COL_APPLICATION_MODE="APPLICATION_MODE";
	public static final String COL_PUBLIC_TRANSPORT_VERSION = "PUBLIC_TRANSPORT_VERSION";
	public static final String COL_PUBLIC_TRANSPORT_ONOFF_FLAG = "PUBLIC_TRANSPORT_ONOFF_FLAG";

	public static final String COL_BATTERY_PREVENT_MODELS = "BATTERY_PREVENT_MODELS";

	public static final String COL_ANOMALOUS_TRIP_FLAG = "ANOMALOUS_TRIP_FLAG";
	public static final String COL_HIGHWAY_DETECTION_FLAG = "HIGHWAY_DETECTION_FLAG";
	/**
	 * The column order here differs from the constant order, which has no effect because reads
	 * look columns up by name with getColumnIndex. DRIVER_ID is the only NOT NULL column.
	 */
	public static final String TABLE_CREATE = "CREATE TABLE " + TABLE_GENERICCONFIG
			+ " ( " + COL_DRIVERID + " TEXT NOT NULL , "
			+ COL_TRIP_MIN_DISTANCE + " TEXT , "
			+ COL_TRIP_MIN_DURATION + " TEXT , "
			+ COL_AUTORESUMEDURATION + " TEXT , "
			+ COL_MIN_BATTERY_LEVEL + " TEXT , "
			+ COL_MAXTRIPSAVED + " TEXT , "
			+ COL_RAWDATA_COLLECTION_FLAG + " TEXT , "
			+ COL_LOG_COLLECTION_FLAG + " TEXT , "
			+ COL_DISTANCE_UNIT + " TEXT , "
			+ COL_APPLICATION_MODE + " TEXT , "
			+ COL_BATTERY_PREVENT_MODELS + " TEXT , "
			+ COL_PUBLIC_TRANSPORT_VERSION + " TEXT , "
			+ COL_PUBLIC_TRANSPORT_ONOFF_FLAG + " TEXT , "
			+ COL_ANOMALOUS_TRIP_FLAG + " TEXT , "
			+ COL_HIGHWAY_DETECTION_FLAG + " TEXT , "
			+ COL_TRIP_MIN_SPEED + " TEXT , "
			+ COL_TRIP_STITCHING_DURATION + " TEXT"
			+ ")";
	/**
	 * IF EXISTS keeps the drop from failing when the table was never created.
	 */
	public static final String TABLE_DROP = "drop table if exists "
			+ TABLE_GENERICCONFIG;

	/**
	 * Every savePseudoLog call in this class is guarded by this flag; while it is false, only the
	 * showLog and GSLogger.showLog output is produced.
	 */
	private boolean log = false;
	/**
	 * Each ALTER statement adds one column to a table built from an older schema, and SQLite gives
	 * existing rows NULL in that column. For the speed column, getEntityListFromCursor maps a null
	 * decrypt result to 20.0F.
	 */
	public final static String TABLE_ALTER_MAX_SPEED_COLUMN = "ALTER TABLE "
			+ TABLE_GENERICCONFIG + " ADD COLUMN " + COL_TRIP_MIN_SPEED +" TEXT";

	public final static String TABLE_ALTER_BATTERY_PREVENT_MODELS_COLUMN = "ALTER TABLE "
			+ TABLE_GENERICCONFIG + " ADD COLUMN " + COL_BATTERY_PREVENT_MODELS +" TEXT";

	public final static String TABLE_ALTER_COL_PUBLIC_TRANSPORT_VERSION = "ALTER TABLE "
			+ TABLE_GENERICCONFIG + " ADD COLUMN " + COL_PUBLIC_TRANSPORT_VERSION +" TEXT";
	public final static String TABLE_ALTER_COL_PUBLIC_TRANSPORT_ONOFF_FLAG = "ALTER TABLE "
			+ TABLE_GENERICCONFIG + " ADD COLUMN " + COL_PUBLIC_TRANSPORT_ONOFF_FLAG +" TEXT";

	public final static String TABLE_ALTER_COL_ANOMALOUS_TRIP_FLAG = "ALTER TABLE "
			+ TABLE_GENERICCONFIG + " ADD COLUMN " + COL_ANOMALOUS_TRIP_FLAG +" TEXT";
	public final static String TABLE_ALTER_COL_HIGHWAY_DETECTION_FLAG = "ALTER TABLE "
			+ TABLE_GENERICCONFIG + " ADD COLUMN " + COL_HIGHWAY_DETECTION_FLAG +" TEXT";

	public GenericConfigTable(Context mContext) {
		super(mContext);

	}

	@Override
	protected ContentValues getContentValues(GenericConfigBean genericConfigBean) {
		ContentValues mValues = new ContentValues();
		// The ID is encoded by the same encrypt call that update and delete use when matching
		// rows, which is how they find this row later.
		mValues.put(COL_DRIVERID, encrypt(genericConfigBean.getDriverId()));

		// Unset (zero or empty) values fall back to built-in defaults
		if (genericConfigBean.getTripMinDistance() == 0)
			mValues.put(COL_TRIP_MIN_DISTANCE,
					encrypt(750.0F));
		else
			mValues.put(COL_TRIP_MIN_DISTANCE,
					encrypt(genericConfigBean.getTripMinDistance()));

		if (genericConfigBean.getTripminDuration() == 0)
			mValues.put(COL_TRIP_MIN_DURATION,
					encrypt(1.0F));
		else
			mValues.put(COL_TRIP_MIN_DURATION,
					encrypt(genericConfigBean.getTripminDuration()));

		if (genericConfigBean.getAutoResumeDuration() == 0)
			mValues.put(COL_AUTORESUMEDURATION,
					encrypt(30.0F));
		else
			mValues.put(COL_AUTORESUMEDURATION,
					encrypt(genericConfigBean.getAutoResumeDuration()));

		if (genericConfigBean.getMinBatteryLevel() == 0)
			mValues.put(COL_MIN_BATTERY_LEVEL,
					encrypt(15.0F));
		else
			mValues.put(COL_MIN_BATTERY_LEVEL,
					encrypt(genericConfigBean.getMinBatteryLevel()));

		// An empty string counts as unset here, the same as null, and is stored as "0".
		if (genericConfigBean.getDistanceUnit() != null
				&& genericConfigBean.getDistanceUnit().length() > 0)
			mValues.put(COL_DISTANCE_UNIT,
					encrypt(genericConfigBean.getDistanceUnit()));
		else
			mValues.put(COL_DISTANCE_UNIT,
					encrypt("0"));

		if (genericConfigBean.getMaxTripsSaved() == 0)
			mValues.put(COL_MAXTRIPSAVED,
					encrypt(100L));
		else
			mValues.put(COL_MAXTRIPSAVED,
					encrypt(genericConfigBean.getMaxTripsSaved()));

		if (genericConfigBean.getRawdataCollectionFlag() != null
				&& genericConfigBean.getRawdataCollectionFlag().length() > 0)
			mValues.put(COL_RAWDATA_COLLECTION_FLAG,
					encrypt(genericConfigBean.getRawdataCollectionFlag()));
		else
			mValues.put(
					COL_RAWDATA_COLLECTION_FLAG,
					encrypt("1"));

		// No default applies here; the reader turns the decrypted text back into a boolean with
		// Boolean.parseBoolean.
		mValues.put(COL_LOG_COLLECTION_FLAG, encrypt(genericConfigBean.getLogCollectionFlag()));

		// The string defaults for modes and battery-prevent models come from
		// DefaultGenericConfigBean, the same class populateDefaultValues uses for the whole bean.
		if (genericConfigBean.getModes() != null
				&& genericConfigBean.getModes().length() > 0)
			mValues.put(COL_APPLICATION_MODE,
					encrypt(genericConfigBean.getModes()));
		else
			mValues.put(COL_APPLICATION_MODE,
					encrypt(DefaultGenericConfigBean.getmodes()));

		if (genericConfigBean.getBatteryPreventModels() != null
				&& genericConfigBean.getBatteryPreventModels().length() > 0)
			mValues.put(COL_BATTERY_PREVENT_MODELS,
					encrypt(genericConfigBean.getBatteryPreventModels()));
		else
			mValues.put(COL_BATTERY_PREVENT_MODELS,
					encrypt(DefaultGenericConfigBean.getBatteryPreventModel()));

		if(genericConfigBean.getTripStitchingDuration() == 0)
			mValues.put(COL_TRIP_STITCHING_DURATION,
					encrypt(7L));
		else
			mValues.put(COL_TRIP_STITCHING_DURATION,
					encrypt(genericConfigBean.getTripStitchingDuration()));


		// The value of getTripMaxSpeed goes into COL_TRIP_MIN_SPEED. Zero becomes 20.0F, which
		// matches the fallback applied when the row is read.
		if(genericConfigBean.getTripMaxSpeed() == 0)
			mValues.put(COL_TRIP_MIN_SPEED,
					encrypt(20.0F));
		else
			mValues.put(COL_TRIP_MIN_SPEED,
					encrypt(genericConfigBean.getTripMaxSpeed()));

		mValues.put(COL_PUBLIC_TRANSPORT_VERSION,
				encrypt(genericConfigBean.getPublicTransportVersion()));
		mValues.put(COL_PUBLIC_TRANSPORT_ONOFF_FLAG,
				encrypt(genericConfigBean.getPublicTransportFlag()));

		mValues.put(COL_ANOMALOUS_TRIP_FLAG,
				encrypt(genericConfigBean.getAnomalousTripFlag()));
		mValues.put(COL_HIGHWAY_DETECTION_FLAG,
				encrypt(genericConfigBean.getHighwayDetectionFlag()));

		return mValues;
	}


	@Override
	public synchronized List<GenericConfigBean> getEntityListFromCursor(
			Cursor cursor) {
		List<GenericConfigBean> mGenericConfigBeans = null;

		try {
			if (cursor != null) {

				if (cursor.getCount() > 0) {
					mGenericConfigBeans = new ArrayList<GenericConfigBean>();
					// The return value of moveToFirst is not checked because getCount() > 0
					// already ensures a first row exists. The do-while then visits each row once.
					cursor.moveToFirst();
					do {
						GenericConfigBean mGenericConfigBean = new GenericConfigBean();

						mGenericConfigBean
								.setDriverId(decrypt(cursor.getString(cursor
										.getColumnIndex(COL_DRIVERID))));

						mGenericConfigBean.setDistanceUnit(decrypt(cursor
								.getString(cursor
										.getColumnIndex(COL_DISTANCE_UNIT))));

						mGenericConfigBean
								.setTripMinDistance(decrypt(cursor.getString(cursor
										.getColumnIndex(COL_TRIP_MIN_DISTANCE))));

						mGenericConfigBean
								.setTripminDuration(decrypt(cursor.getString(cursor
										.getColumnIndex(COL_TRIP_MIN_DURATION))));

						mGenericConfigBean
								.setAutoResumeDuration(decrypt(cursor.getString(cursor
										.getColumnIndex(COL_AUTORESUMEDURATION))));

						mGenericConfigBean
								.setMinBatteryLevel(decrypt(cursor.getString(cursor
										.getColumnIndex(COL_MIN_BATTERY_LEVEL))));

						mGenericConfigBean
								.setMaxTripsSaved(decrypt(cursor.getString(cursor
										.getColumnIndex(COL_MAXTRIPSAVED))));

						mGenericConfigBean
								.setRawdataCollectionFlag(decrypt(cursor.getString(cursor
										.getColumnIndex(COL_RAWDATA_COLLECTION_FLAG))));

						// parseBoolean yields true only for "true", ignoring case; null or any
						// other decrypted text gives false.
						mGenericConfigBean
						.setLogCollectionFlag(Boolean.
													parseBoolean(
															decrypt(
																cursor.getString(cursor.getColumnIndex(COL_LOG_COLLECTION_FLAG))
																	)
																		)
												 );

						mGenericConfigBean
						.setModes(decrypt(cursor.getString(cursor
								.getColumnIndex(COL_APPLICATION_MODE))));
						
						mGenericConfigBean
						.setBatteryPreventModels(decrypt(cursor.getString(cursor
								.getColumnIndex(COL_BATTERY_PREVENT_MODELS))));

						mGenericConfigBean
								.setTripStitchingDuration(decrypt(cursor.
										getString(cursor.getColumnIndex(COL_TRIP_STITCHING_DURATION))));

						mGenericConfigBean
						.setPublicTransportVersion(decrypt(cursor.getString(cursor
								.getColumnIndex(COL_PUBLIC_TRANSPORT_VERSION))));
						mGenericConfigBean
								.setPublicTransportFlag(decrypt(cursor.getString(cursor
										.getColumnIndex(COL_PUBLIC_TRANSPORT_ONOFF_FLAG))));

						mGenericConfigBean
								.setAnomalousTripFlag(decrypt(cursor.getString(cursor
										.getColumnIndex(COL_ANOMALOUS_TRIP_FLAG))));
						mGenericConfigBean
								.setHighwayDetectionFlag(decrypt(cursor.getString(cursor
										.getColumnIndex(COL_HIGHWAY_DETECTION_FLAG))));

						// Missing, "0" or blank speed falls back to the default of 20
						String speed = decrypt(cursor.getString(cursor
								.getColumnIndex(COL_TRIP_MIN_SPEED)));
						// If decrypt returns null, as for a row created before the speed column
						// existed, the speed becomes 20.0F. A stored "35" goes to the String
						// overload of setTripMaxSpeed instead.
						if(speed == null){
							mGenericConfigBean.setTripMaxSpeed(20.0F);
						}else if(speed.equals("0")|| speed.trim().length() == 0){
							mGenericConfigBean.setTripMaxSpeed(20.0F);
						}else
						mGenericConfigBean.setTripMaxSpeed(speed);

						mGenericConfigBeans.add(mGenericConfigBean);

					} while (cursor.moveToNext());

				}
			}
		} catch (SQLiteException e) {
			GSLogger.showLog(e);
		}

		// Closing happens after the try block, so a caught SQLiteException still ends with the
		// cursor closed. Callers must not use the cursor after this method returns.
		if (cursor != null) {
			cursor.close();
		}
		return mGenericConfigBeans;
	}

	/**
	 * Writes a DefaultGenericConfigBean under the given ID through insert. For an ID that already
	 * has a row, this overwrites every column of that row with defaults instead of adding a second
	 * row.
	 */
	public void populateDefaultValues(String deviceId) {

		GenericConfigBean mDeviceGenericConfigBean = new DefaultGenericConfigBean();
		mDeviceGenericConfigBean.setDriverId(deviceId);
		insert(mDeviceGenericConfigBean);
	}



	@Override
	public List<GenericConfigBean> selectAll() {
		// This empty list is replaced by the result of getEntityListFromCursor, so an empty table
		// yields null.
		List<GenericConfigBean> mGenericConfigBeans = new ArrayList<GenericConfigBean>();

		SQLiteDatabase mSqLiteDatabase = null;
		mSqLiteDatabase = DbEngine.getInstance(mContext).openDataBase();
		if (log) {
			GSLogger.savePseudoLog(TAG, "selectAll",
					"openDataBase", false);
		}

		// The query has no WHERE clause and no arguments, so the rows of all drivers are returned.
		mGenericConfigBeans = getEntityListFromCursor(mSqLiteDatabase
				.rawQuery("SELECT * FROM " + TABLE_GENERICCONFIG, null));

		DbEngine.getInstance(mContext).closeDatabase();
		if (log) {
			GSLogger.savePseudoLog(TAG, "selectAll",
					"closeDataBase", false);
		}

		return mGenericConfigBeans;
	}



	@Override
	public List<GenericConfigBean> select(String mQuery, String[] mArguments) {
		List<GenericConfigBean> mGenericConfigBeans = null;

		try {
			SQLiteDatabase mSqLiteDatabase = DbEngine.getInstance(mContext)
					.openDataBase();

			if (log) {
				GSLogger.savePseudoLog(TAG, "select",
						"openDataBase", false);
			}

			if (mArguments != null) {
				for (int argumentCount = 0; argumentCount < mArguments.length; argumentCount++) {
					mArguments[argumentCount] = encrypt(mArguments[argumentCount]);
				}
			}

			mGenericConfigBeans = getEntityListFromCursor(mSqLiteDatabase
					.rawQuery(mQuery, mArguments));

		}

		catch (SQLiteException taskInfoDataSelectException) {
			GSLogger.showLog(taskInfoDataSelectException);

		}

		// This runs even after a caught SQLiteException, so each openDataBase here is matched by
		// one closeDatabase on the DbEngine singleton.
		DbEngine.getInstance(mContext).closeDatabase();
		if (log) {
			GSLogger.savePseudoLog(TAG, "update",
					"closeDataBase", false);
		}

		return mGenericConfigBeans;
	}

	@Override
	public long insert(GenericConfigBean genericConfigBean) {
		// Update the existing row first; insert only if nothing was updated
		long mResult = update(genericConfigBean);
		if (mResult > 0) {
			showLog(TAG,
					"toReturn > 0,User Table Updated,No Insertion occured!!!");
			return mResult;
		}

		ContentValues mContentValues = getContentValues(genericConfigBean);
		try {
			SQLiteDatabase mSqLiteDatabase = DbEngine.getInstance(mContext)
					.openDataBase();

			if (log) {
				GSLogger.savePseudoLog(TAG, "insert",
						"openDataBase", false);
			}

			// If this throws a caught SQLiteException, mResult keeps the 0 or -1 that update
			// returned.
			mResult = mSqLiteDatabase.insert(TABLE_GENERICCONFIG, null,
					mContentValues);

		} catch (SQLiteException mException) {
			GSLogger.showLog(mException);
		}

		DbEngine.getInstance(mContext).closeDatabase();

		if (log) {
			GSLogger.savePseudoLog(TAG, "insert",
					"closeDataBase", false);
		}

		return mResult;
	}

	@Override
	public int update(GenericConfigBean genericConfigBean, String mQuery) {
		return 0;
	}

	@Override
	public int update(GenericConfigBean genericConfigBean) {

		// Starts at -1, and the catch block sets -1 again. Insert treats any non-positive result
		// as no row updated and goes on to insert.
		int mToReturn = -1;
		showLog(TAG, "Updating the config Table");
		ContentValues mContentValues = getContentValues(genericConfigBean);
		try {

			SQLiteDatabase mSqLiteDatabase = DbEngine.getInstance(mContext)
					.openDataBase();
			if (log) {
				GSLogger.savePseudoLog(TAG, "update",
						"openDataBase", false);
			}

			mToReturn = mSqLiteDatabase.update(
					TABLE_GENERICCONFIG,
					mContentValues,
					COL_DRIVERID + "='"
							+ encrypt(genericConfigBean.getDriverId()) + "'", null);

			showLog(TAG, "ToReturn Update Value:" + mToReturn);
			showLog(TAG, "Transaction Successful");

		} catch (SQLException e) {
			GSLogger.showLog(e);
			showLog(TAG, e.toString());
			showLog(TAG, "Transaction Not Successful");
			mToReturn = -1;
		}

		DbEngine.getInstance(mContext).closeDatabase();
		if (log) {
			GSLogger.savePseudoLog(TAG, "update",
					"closeDataBase", false);
		}

		return mToReturn;

	}

	@Override
	public int delete(GenericConfigBean genericConfigBean) {
		return 0;
	}

	@Override
	public int delete(String mDriverId) {
		int mToReturn = -1;
		if (mDriverId == null)
			return mToReturn;
		try {
			SQLiteDatabase mSqLiteDatabase = DbEngine.getInstance(mContext)
					.openDataBase();
			if (log) {
				GSLogger.savePseudoLog(TAG, "delete",
						"openDataBase", false);
			}
			mToReturn = mSqLiteDatabase.delete(
					TABLE_GENERICCONFIG,
					COL_DRIVERID + " = ?",
					new String[] { encrypt(mDriverId) });
			GSLogger.showLog(TAG, "Deleted device count: " + mToReturn);
		} catch (SQLiteException taskInfoDataDeleteException) {
			GSLogger.showLog(taskInfoDataDeleteException);
		}
		DbEngine.getInstance(mContext).closeDatabase();
		if (log) {
			GSLogger.savePseudoLog(TAG, "delete",
					"closeDataBase", false);
		}
		return mToReturn;

	}

	@Override
	public int deleteAll() {
		return 0;
	}

	@Override
	public long insert(List<GenericConfigBean> t) {
		return 0;
	}

}
