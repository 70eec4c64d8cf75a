/*
 * Holds per-driver trip start thresholds (a plain one and one used with activity recognition) in a
 * SQLite table, with every value encrypted by getContentValues and decrypted by
 * getEntityListFromCursor. insert keeps one row per driver by first calling update, which matches
 * on the encrypted driver ID, and inserts only when no row changed; populateDefaultValues writes a
 * DefaultTripInitConfigBean through that same path. Each operation that reaches the database opens
 * the shared DbEngine database, runs one statement and closes it. deleteAll, the bean-based
 * delete, the list insert and the two-argument update return 0 without touching the database.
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
import com.tcs.mobility.gosafe.framework.datamodel.TripInitConfigBean;
import com.tcs.mobility.gosafe.framework.datamodel.config.defaultvalues.DefaultTripInitConfigBean;
import com.tcs.mobility.gosafe.logs.GSLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * Database table used for configurations relevant for Trip Init
 */
public class TripInitConfigTable extends DBTableBase<TripInitConfigBean> {
	/**
	 * Logging tag. [Note: Maximum of 23 characters are allowed]
	 */
	private static final String TAG = "TripInitConfigTable";
	public static final String COL_DRIVERID = "DRIVER_ID";
	public static final String COL_TRIPSTARTTHRESHOLD = "TRIP_START_THRESHOLD";
	public static final String COL_TRIPSTARTTHRESHOLD_WITH_ACT_REG = "TRIP_START_THRESHOLD_WITH_ACT_REG";
	/**
	 * Table definitions.
	 */
	public static final String TABLE_TRIPINIT_CONFIG = "TripInitConfigTable";
	/**
	 * DRIVER_ID is NOT NULL but is not a key, so only the update-before-insert in insert keeps
	 * each driver to a single row.
	 */
	public static final String TABLE_CREATE =
			"CREATE TABLE "
					+ TABLE_TRIPINIT_CONFIG
					+ " ( "
					+ COL_DRIVERID + " " + "TEXT" + " NOT NULL , "
					+ COL_TRIPSTARTTHRESHOLD + " " + "TEXT" + ", "
					+ COL_TRIPSTARTTHRESHOLD_WITH_ACT_REG + " " + "TEXT"
					+ ")";
	public static final String TABLE_DROP = "drop table if exists " + TABLE_TRIPINIT_CONFIG;
	/**
	 * log is false and nothing in this class changes it, so the savePseudoLog calls never run.
	 */
	private boolean log = false;

	public TripInitConfigTable(Context context) {
		super(context);
	}

	/**
	 * The driver ID is encrypted here and again in update and delete(String), so the stored value
	 * and those WHERE clauses use the same form.
	 */
	@Override
	protected ContentValues getContentValues(TripInitConfigBean dtoTripInitConfigBean) {
		ContentValues values = new ContentValues();
		values.put(COL_DRIVERID, encrypt(dtoTripInitConfigBean.getDriverId()));
		values.put(COL_TRIPSTARTTHRESHOLD, encrypt(dtoTripInitConfigBean.getTripStartThreshold()));
		values.put(
				COL_TRIPSTARTTHRESHOLD_WITH_ACT_REG,
				encrypt(dtoTripInitConfigBean.getcTripStartThresholdWithActivityRecognition())
		);
		return values;
	}

	@Override
	public synchronized List<TripInitConfigBean> getEntityListFromCursor(Cursor cursor) {
		// Stays null when the cursor is null or empty, so callers must handle null for "no rows".
		List<TripInitConfigBean> tripInitConfigBeanList = null;
		try {
			if (cursor != null && cursor.getCount() > 0) {
				tripInitConfigBeanList = new ArrayList<TripInitConfigBean>();
				cursor.moveToFirst();
				do {
					TripInitConfigBean dtoTripInitConfigBean = new TripInitConfigBean();
					dtoTripInitConfigBean.setDriverId(decrypt(cursor.getString(cursor.getColumnIndex(COL_DRIVERID))));
					dtoTripInitConfigBean.setTripStartThreshold(
							decrypt(
									cursor.getString(
											cursor.getColumnIndex(COL_TRIPSTARTTHRESHOLD)
									)
							)
					);
					dtoTripInitConfigBean.setcTripStartThresholdWithActivityRecognition(
							decrypt(
									cursor.getString(
											cursor.getColumnIndex(COL_TRIPSTARTTHRESHOLD_WITH_ACT_REG)
									)
							)
					);
					tripInitConfigBeanList.add(dtoTripInitConfigBean);
				} while (cursor.moveToNext());
			}
		} catch (SQLiteException sqlExcp) {
			// A SQLiteException is only logged, and the beans read before it are returned.
			GSLogger.showLog(sqlExcp);
		}

		// The cursor is closed here, so select and selectAll hand it over and must not reuse it.
		if (cursor != null) {
			cursor.close();
		}

		return tripInitConfigBeanList;
	}

	/**
	 * Runs the DefaultTripInitConfigBean through insert. A driver who already has a row gets that
	 * row overwritten with the bean's values, and a driver without one gets a new row.
	 */
	public void populateDefaultValues(String driverId) {

		TripInitConfigBean tripInitConfigBean = new DefaultTripInitConfigBean();
		tripInitConfigBean.setDriverId(driverId);
		insert(tripInitConfigBean);
	}

	/**
	 * Query TripInitConfigTable table using query.
	 *
	 * @param query         Raw query condition.
	 * @param selectionArgs Additional query arguments.
	 * @return List of TripInitConfigBean objects found.
	 */
	@Override
	public List<TripInitConfigBean> select(String query, String[] selectionArgs) {

		List<TripInitConfigBean> tripInitConfigBeanList = null;
		select:
		{
			try {

				SQLiteDatabase sqLiteDatabase = DbEngine.getInstance(mContext)
						.openDataBase();
				if (log) {
					GSLogger.savePseudoLog(
							TAG,
							"select",
							"openDataBase",
							false
					);
				}
				// Arguments are encrypted in place to match the encrypted stored values, so the
				// caller's array is changed.
				if (selectionArgs != null) {
					for (int i = 0; i < selectionArgs.length; ++i) {
						selectionArgs[i] = encrypt(selectionArgs[i]);
					}
				}

				// query must be a full SQL statement with ? placeholders, not just a condition.
				Cursor cur = sqLiteDatabase.rawQuery(
						query,
						selectionArgs
				);
				tripInitConfigBeanList = getEntityListFromCursor(cur);
			} catch (SQLiteException sqlExcp) {
				GSLogger.showLog(
						sqlExcp
				);
			}

			// Closed after the try, so the database is released even when the query failed and the
			// result is null.
			DbEngine.getInstance(mContext)
					.closeDatabase();
			if (log) {
				GSLogger.savePseudoLog(
						TAG,
						"update",
						"closeDataBase",
						false
				);
			}

		}

		return tripInitConfigBeanList;
	}





	@Override
	public int deleteAll() {
		return 0;
	}

	@Override
	public List<TripInitConfigBean> selectAll() {
		// This empty list is replaced by the reader's result, which is null when the table has no
		// rows.
		List<TripInitConfigBean> toReturn = new ArrayList<TripInitConfigBean>();
		selectAll:
		{
			// Returns rows for every driver, not just one.
			String selectQuery = "SELECT * FROM "
					+ TripInitConfigTable.TABLE_TRIPINIT_CONFIG;

			SQLiteDatabase sqLiteDatabase = DbEngine.getInstance(mContext)
					.openDataBase();
			if (log) {
				GSLogger.savePseudoLog(
						TAG,
						"selectAll",
						"openDataBase",
						false
				);
			}

			Cursor cursor = sqLiteDatabase.rawQuery(
					selectQuery,
					null
			);
			toReturn = getEntityListFromCursor(cursor);
		}

		DbEngine.getInstance(mContext)
				.closeDatabase();

		if (log) {
			GSLogger.savePseudoLog(
					TAG,
					"selectAll",
					"closeDataBase",
					false
			);
		}

		return toReturn;
	}






	@Override
	public int delete(TripInitConfigBean dtoTripInitConfigBean) {
		return 0;
	}

	@Override
	public int delete(String driverId) {

		// A null driver ID returns -1 without opening the database.
		if (driverId == null) {
			return -1;
		}

		int toReturn = -1;

		try {

			SQLiteDatabase sqLiteDatabase = DbEngine.getInstance(mContext)
					.openDataBase();
			if (log) {
				GSLogger.savePseudoLog(
						TAG,
						"delete",
						"openDataBase",
						false
				);
			}
			// Matches the encrypted ID and removes every row stored for that driver.
			toReturn = sqLiteDatabase.delete(
					TripInitConfigTable.TABLE_TRIPINIT_CONFIG,
					TripInitConfigTable.COL_DRIVERID + " = ?",
					new String[]{encrypt(driverId)}
			);
			GSLogger.showLog(
					TAG,
					"Deleted device count: " + toReturn
			);

		} catch (SQLiteException sqlExcp) {
			GSLogger.showLog(sqlExcp);
		}

		DbEngine.getInstance(mContext)
				.closeDatabase();
		if (log) {
			GSLogger.savePseudoLog(
					TAG,
					"delete",
					"closeDataBase",
					false
			);
		}

		return toReturn;
	}
	/**
	 * Update the record for the driver, or insert it if nothing was updated.
	 *
	 * @param dtoTripInitConfigBean object to be inserted.
	 * @return Number of rows updated, else row ID of the inserted record. -1 for error.
	 */
	@Override
	public long insert(TripInitConfigBean dtoTripInitConfigBean) {
		// Upsert by driver ID. If update changes 1 row, 1 is returned and nothing is inserted. If
		// it returns 0 (no row for the driver) or -1 (error), a new row is inserted, and its row
		// ID, or -1 on failure, is returned.
		long toReturn = update(dtoTripInitConfigBean);
		if (toReturn > 0) {
			showLog(TAG, "toReturn > 0,User Table Updated,No Insertion occured!!!");
			return toReturn;
		}
		ContentValues values = getContentValues(dtoTripInitConfigBean);
		try {
			SQLiteDatabase sqLiteDatabase = DbEngine.getInstance(mContext)
					.openDataBase();
			if (log) {
				GSLogger.savePseudoLog(
						TAG,
						"insert",
						"openDataBase",
						false
				);
			}
			// SQLiteDatabase.insert returns -1 when the row is rejected, for example when the
			// encrypted driver ID is null under NOT NULL.
			toReturn = sqLiteDatabase.insert(TABLE_TRIPINIT_CONFIG, null, values);
		} catch (SQLiteException sqlExcp) {
			GSLogger.showLog(sqlExcp);
		}

		DbEngine.getInstance(mContext)
				.closeDatabase();
		if (log) {
			GSLogger.savePseudoLog(
					TAG,
					"delete",
					"closeDataBase",
					false
			);
		}

		return toReturn;

	}

	@Override
	public long insert(List<TripInitConfigBean> dtoLstTappTyres) {
		// Bulk insert does nothing and always returns 0.
		return 0;
	}

	@Override
	public int update(TripInitConfigBean dtoTripInitConfigBean) {
		showLog(TAG,
				"Updating the config Table"
		);

		int toReturn = -1;

		ContentValues values = getContentValues(dtoTripInitConfigBean);
		try {

			SQLiteDatabase sqLiteDatabase = DbEngine.getInstance(mContext)
					.openDataBase();
			if (log) {
				GSLogger.savePseudoLog(
						TAG,
						"update",
						"openDataBase",
						false
				);
			}
			// The encrypted driver ID is quoted into the clause. Every row stored for that driver
			// is changed, so two rows for the same driver would make the result 2.
			toReturn = sqLiteDatabase.update(
					TripInitConfigTable.TABLE_TRIPINIT_CONFIG,
					values,
					TripInitConfigTable.COL_DRIVERID + "='"
							+ encrypt(dtoTripInitConfigBean.getDriverId())
							+ "'", null
			);
			showLog(TAG,
					"ToReturn Update Value:" + toReturn
			);

			showLog(TAG, "Transaction Successful");
		} catch (SQLException sqlExcp) {
			GSLogger.showLog(sqlExcp);
			showLog(TAG,
					sqlExcp.toString()
			);
			showLog(TAG,
					"Transaction Not Successful"
			);

			// A SQLException forces -1, so insert goes on to insert a row.
			toReturn = -1;
		}

		DbEngine.getInstance(mContext)
				.closeDatabase();
		if (log) {
			GSLogger.savePseudoLog(
					TAG,
					"update",
					"closeDataBase",
					false
			);
		}
		return toReturn;

	}

	@Override
	public int update(
			TripInitConfigBean dtoTripInitConfigBean,
			String cardNumber) {
		// The card-number variant does nothing and returns 0.
		return 0;
	}
}
