/*
 * Stores trip events in an SQLite table, each column except the auto-increment id holding text
 * passed through the inherited encrypt, and reads them back through decrypt. Writes are built by
 * getContentValues. insert first calls update, which matches on trip id, event type and start
 * time, and adds a new row only when update changed no row, so saving the same event again
 * overwrites it. Reads run a query and hand the cursor to getEntityListFromCursor, which builds
 * beans and closes the cursor. The methods that touch the database open it through DbEngine and
 * close it afterwards, most of them after their try/catch so close runs even when the query fails.
 */
package com.tcs.mobility.gosafe.framework.database.tables;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.tcs.mobility.gosafe.framework.config.Config;
import com.tcs.mobility.gosafe.framework.database.DBTableBase;
import com.tcs.mobility.gosafe.framework.database.DbEngine;
import com.tcs.mobility.gosafe.framework.datamodel.EventBean;
import com.tcs.mobility.gosafe.framework.utils.FrameworkUtils;
import com.tcs.mobility.gosafe.logs.GSLogger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class EventTable extends DBTableBase<EventBean> {

	/**
	 * Adds the IS_DISCARDABLE column to a table created before that column existed; TABLE_CREATE
	 * already declares it, and SQLite rejects adding a duplicate column, so this applies only to
	 * such older tables.
	 */
	public static final String ALTER_TABLE_EVENTS= "ALTER TABLE EventTable ADD COLUMN IS_DISCARDABLE TEXT";

	public static final String TABLE_EVENT = "EventTable";
	private static final String COL_EVENT_ID = "EVENTID";
	private static final String COL_EVENT_ENDTIME = "ENDTIME";
	private static final String COL_EVENT_DURATION = "DURATION";
	private static final String COL_EVENT_TYPE = "EVENTTYPE";
	private static final String COL_EVENT_ENDLOCATION = "ENDLOCATION";
	private static final String COL_EVENT_GPS_STRENGTH = "GPSSTRENGTH";
	private static final String COL_EVENT_MILES_DRIVEN = "MILESDRIVEN";
	private static final String COL_EVENT_SPEED_CHANGE = "SPEEDCHANGE";
	private static final String COL_EVENT_SAMPLE_SPEED = "SAMPLESPEED";
	private static final String COL_EVENT_SENSOR_TYPE = "SENSORTYPE";
	private static final String COL_EVENT_STARTLOCATION = "STARTLOCATION";
	private static final String COL_EVENT_TRIPID = "TRIPID";
	private static final String COL_EVENT_STARTTIME = "STARTTIME";
	private static final String COL_EVENT_NEXT_VIOLATEDVALUE= "NEXTVIOLATEDVALUE";
	private static final String COL_EVENT_PREVIOUS_VIOLATEDVALUE= "PREVIOUSVIOLATEDVALUE";
	private static final String COL_EVENT_PREVIOUS_SPEEDVALUE= "PREVIOUSSPEEDVALUE";
	private static final String COL_EVENT_NEXT_SPEEDVALUE= "NEXTSPEEDVALUE";
	private static final String COL_EVENT_SAMPLE_END_VALUE= "SAMPLEENDVALUE";
	private static final String COL_EVENT_CURRENT_VIOLATEDVALUE= "CURRENTVIOLATEDVALUE";
	private static final String COL_EVENT_LOCATION_ADDRESS= "LOCATION_ADDRESS";
	private static final String COL_EVENT_IS_DISCARDABLE= "IS_DISCARDABLE";

	/**
	 * Every column other than EVENTID is TEXT because each value is stored as encrypted text,
	 * numbers included; EVENTID is generated by SQLite and read back without decrypt. TRIPID is
	 * NOT NULL, so an insert whose TRIPID value is null is refused.
	 */
	public static final String TABLE_CREATE = "CREATE TABLE "
			+ TABLE_EVENT
			+ " ( "
			+ COL_EVENT_ID
			+ " INTEGER PRIMARY KEY AUTOINCREMENT  "
			+ ", "
			+ COL_EVENT_TRIPID
			+ " TEXT NOT NULL, "
			+ COL_EVENT_DURATION
			+ " TEXT, "
			+ COL_EVENT_ENDLOCATION
			+ " TEXT , "
			+ COL_EVENT_ENDTIME
			+ " TEXT , "
			+ COL_EVENT_TYPE
			+ " TEXT, "
			+ COL_EVENT_GPS_STRENGTH
			+ " TEXT , "
			+ COL_EVENT_MILES_DRIVEN
			+ " TEXT, "
			+ COL_EVENT_SAMPLE_SPEED
			+ " TEXT, "
			+ COL_EVENT_SENSOR_TYPE
			+ " TEXT, "
			+ COL_EVENT_SPEED_CHANGE
			+ " TEXT, "
			+ COL_EVENT_SAMPLE_END_VALUE
			+ " TEXT, "
			+ COL_EVENT_STARTLOCATION
			+ " TEXT, "
			+ COL_EVENT_PREVIOUS_VIOLATEDVALUE
			+ " TEXT, "
			+ COL_EVENT_NEXT_VIOLATEDVALUE
			+ " TEXT, "
			+ COL_EVENT_PREVIOUS_SPEEDVALUE
			+ " TEXT, "
			+ COL_EVENT_NEXT_SPEEDVALUE
			+ " TEXT, "
			+ COL_EVENT_STARTTIME
			+ " TEXT, "
			+ COL_EVENT_IS_DISCARDABLE
			+ " TEXT, "
			+ COL_EVENT_CURRENT_VIOLATEDVALUE
			+ " TEXT, "
			+ COL_EVENT_LOCATION_ADDRESS
			+ " TEXT )";


	private static final String TAG = "EventTable";
	/**
	 * When true, opening and closing the database in each method is also recorded through
	 * GSLogger.savePseudoLog; it starts false and nothing in the class changes it.
	 */
	private boolean log = false;

	/**
	 * Adds CURRENTVIOLATEDVALUE to an older table; like ALTER_TABLE_EVENTS it fails on a table
	 * built from TABLE_CREATE, which already has the column.
	 */
	public static final String TABLE_ALTER = "ALTER TABLE " + TABLE_EVENT + " ADD COLUMN "+COL_EVENT_CURRENT_VIOLATEDVALUE+" TEXT";
	
	public static final String TABLE_DROP = "drop table if exists " + TABLE_EVENT;

	public EventTable(Context context) {
		super(context);
		mContext = context;
	}

	@Override
	public List<EventBean> selectAll() {
		return null;
	}

	/**
	 * Builds the ContentValues used for insert and update.
	 * 
	 */
	@Override
	protected ContentValues getContentValues(EventBean object) {

		showLog(TAG, "EventBean :" + object.toString());
		// Every field of the bean goes through encrypt before storage, with column names matching
		// TABLE_CREATE; EVENTID is left out so SQLite assigns it on insert.
		ContentValues initialValues = new ContentValues();
		initialValues.put(COL_EVENT_TRIPID, encrypt(object.getTripID()));
		initialValues.put(COL_EVENT_DURATION, encrypt(object.getDuration()));
		initialValues.put(COL_EVENT_ENDLOCATION, encrypt(object.getEndLocation()));
		initialValues.put(COL_EVENT_ENDTIME, encrypt(object.getEndTime()));
		initialValues.put(COL_EVENT_TYPE, encrypt(object.getEventType()));
		initialValues.put(COL_EVENT_GPS_STRENGTH, encrypt(object.getGpsSignalStrength()));
		initialValues.put(COL_EVENT_MILES_DRIVEN, encrypt(object.getMilesDriven()));
		initialValues.put(COL_EVENT_SAMPLE_SPEED, encrypt(object.getSampleSpeed()));
		initialValues.put(COL_EVENT_SAMPLE_END_VALUE, encrypt(object.getSampleEndValue()));
		initialValues.put(COL_EVENT_SPEED_CHANGE, encrypt(object.getSpeedChange()));
		initialValues.put(COL_EVENT_SENSOR_TYPE, encrypt(object.getSensorDetectionMethod()));
		initialValues.put(COL_EVENT_STARTTIME, encrypt(object.getStartTime()));
		initialValues.put(COL_EVENT_STARTLOCATION, encrypt(object.getStartLocation()));
		initialValues.put(COL_EVENT_PREVIOUS_SPEEDVALUE, encrypt(object.getPreviousSpeedValue()));
		initialValues.put(COL_EVENT_PREVIOUS_VIOLATEDVALUE, encrypt(object.getPreviousViolatedValue()));
		initialValues.put(COL_EVENT_NEXT_SPEEDVALUE, encrypt(object.getNextSpeedValue()));
		initialValues.put(COL_EVENT_NEXT_VIOLATEDVALUE, encrypt(object.getNextViolatedValue()));
		initialValues.put(COL_EVENT_CURRENT_VIOLATEDVALUE, encrypt(object.getCurrentViolatedValue()));
		initialValues.put(COL_EVENT_IS_DISCARDABLE, encrypt(object.getIsDiscardable()));
		// The address is written as encrypted empty text here; update removes it from the values
		// so an address set earlier by updateLocationAddress is kept.
		initialValues.put(COL_EVENT_LOCATION_ADDRESS, encrypt(""));

		return initialValues;
	}

	/**
	 * Returns the first comma-separated part of the address found for the coordinates, for example
	 * "Main Street, Springfield" gives "Main Street"; it returns empty text when there is no
	 * network, when the lookup yields null, or when any exception is thrown.
	 */
	public String getAddressFromLocation(String startlatitude, String startlongitude) {
		String location = "";
		String addrFinal = "";
		String strReturnedAddress=null;
		try {
			if (Config.isNetworkAvailable(mContext)) {
				// The two coordinates are joined with a comma and split again, so "12.9" and
				// "77.6" reach returnLocationAddress as the array ["12.9", "77.6"].
				location = startlatitude + "," + startlongitude;
				strReturnedAddress = FrameworkUtils.returnLocationAddress(mContext, location.split(","));
				if (strReturnedAddress != null) {
					String addr = strReturnedAddress;
					addrFinal = addr.split(",")[0];
				}
			}
		} catch (Exception e) {
			GSLogger.showLog(e);
		}
		return addrFinal;
	}

	@Override
	public List<EventBean> getEntityListFromCursor(Cursor cursor) {
		// The list stays null for a null or empty cursor, so callers get null rather than an empty
		// list when nothing matched.
		List<EventBean> list = null;

		try {
			if (cursor != null && cursor.getCount() > 0) {
				list = new ArrayList<EventBean>();

				// getCount above is greater than zero, so moveToFirst lands on a row and the
				// do-while reads each row once.
				cursor.moveToFirst();
				do {
					EventBean eventObj = new EventBean();

					eventObj.setTripID(decrypt(cursor.getString(cursor.getColumnIndex(COL_EVENT_TRIPID))));
					// EVENTID is the only column read without decrypt, since SQLite generates it
					// as a plain integer.
					eventObj.setEventId(cursor.getString(cursor.getColumnIndex(COL_EVENT_ID)));
					eventObj.setDuration(decrypt(cursor.getString(cursor.getColumnIndex(COL_EVENT_DURATION))));
					eventObj.setEndLocation(decrypt(cursor.getString(cursor.getColumnIndex(COL_EVENT_ENDLOCATION))));
					eventObj.setEndTime(decrypt(cursor.getString(cursor.getColumnIndex(COL_EVENT_ENDTIME))));
					eventObj.setEventType(decrypt(cursor.getString(cursor.getColumnIndex(COL_EVENT_TYPE))));
					eventObj.setGpsSignalStrength(decrypt(cursor.getString(cursor
							.getColumnIndex(COL_EVENT_GPS_STRENGTH))));
					eventObj.setMilesDriven(decrypt(cursor.getString(cursor.getColumnIndex(COL_EVENT_MILES_DRIVEN))));
					eventObj.setSampleSpeed(decrypt(cursor.getString(cursor.getColumnIndex(COL_EVENT_SAMPLE_SPEED))));
					eventObj.setSensorDetectionMethod(decrypt(cursor.getString(cursor
							.getColumnIndex(COL_EVENT_SENSOR_TYPE))));
					eventObj.setSampleSpeed(decrypt(cursor.getString(cursor.getColumnIndex(COL_EVENT_SAMPLE_SPEED))));
					eventObj.setSampleEndValue(decrypt(cursor.getString(cursor
							.getColumnIndex(COL_EVENT_SAMPLE_END_VALUE))));
					eventObj.setSpeedChange(decrypt(cursor.getString(cursor.getColumnIndex(COL_EVENT_SPEED_CHANGE))));
					eventObj.setStartTime(decrypt(cursor.getString(cursor.getColumnIndex(COL_EVENT_STARTTIME))));
					eventObj.setStartLocation(decrypt(cursor.getString(cursor.getColumnIndex(COL_EVENT_STARTLOCATION))));
					eventObj.setPreviousSpeedValue(decrypt(cursor.getString(cursor.getColumnIndex(COL_EVENT_PREVIOUS_SPEEDVALUE))));
					eventObj.setPreviousViolatedValue(decrypt(cursor.getString(cursor.getColumnIndex(COL_EVENT_PREVIOUS_VIOLATEDVALUE))));
					eventObj.setNextSpeedValue(decrypt(cursor.getString(cursor.getColumnIndex(COL_EVENT_NEXT_SPEEDVALUE))));
					eventObj.setNextViolatedValue(decrypt(cursor.getString(cursor.getColumnIndex(COL_EVENT_NEXT_VIOLATEDVALUE))));
					eventObj.setCurrentViolatedValue(decrypt(cursor.getString(cursor.getColumnIndex(COL_EVENT_CURRENT_VIOLATEDVALUE))));
					eventObj.setLocationAddress(decrypt(cursor.getString(cursor.getColumnIndex(COL_EVENT_LOCATION_ADDRESS))));
					eventObj.setIsDiscardable(decrypt(cursor.getString(cursor.getColumnIndex(COL_EVENT_IS_DISCARDABLE))));
					list.add(eventObj);
				} while (cursor.moveToNext());
			}
		} catch (SQLiteException e) {
			// A failure part way through leaves the rows read so far in the list, which is still
			// returned.
			GSLogger.showLog(e);
		}

		// The cursor is closed here after the loop and after a caught SQLiteException, so callers
		// must not use it after passing it in.
		if (cursor != null) {
			cursor.close();
		}
		return list;
	}

	@Override
	public List<EventBean> select(String selectQuery, String[] args) {
		List<EventBean> tripList = null;
		try {
			SQLiteDatabase db = DbEngine.getInstance(mContext).openDataBase();
			if (log)
				GSLogger.savePseudoLog(TAG, "select", "openDataBase", false);
			// The arguments are encrypted in place so they compare against the stored encrypted
			// column text; the caller's array is changed by this call.
			if (args != null) {
				for (int i = 0; i < args.length; ++i) {
					args[i] = encrypt(args[i]);
				}
			}
			Cursor c = db.rawQuery(selectQuery, args);
			// A null result means either no row matched or the query failed, since both caught
			// exceptions are only logged.
			tripList = getEntityListFromCursor(c);
		} catch (SQLiteException e) {
			GSLogger.showLog(e);
		} catch (Exception e) {
			GSLogger.showLog(e);
		}
		// Closing runs after the try/catch, so the database is released even when rawQuery or
		// reading the cursor throws.
		DbEngine.getInstance(mContext).closeDatabase();
		if (log)
			GSLogger.savePseudoLog(TAG, "select", "closeDataBase", false);
		return tripList;
	}

	public List<EventBean> getEvents(String tripId) {
		// Returns every event of one trip, or null when the trip has none; the trip id is
		// encrypted inside select.
		String query = "select * from " + TABLE_EVENT + " where "+ COL_EVENT_TRIPID + "= ?";
		String args[] = { tripId };
		return select(query, args);
	}

	public List<EventBean> selectData(String selectQuery, String whereClause) {
		List<EventBean> details = new ArrayList<EventBean>();

		// A where clause on the encrypted trip id is appended, so selectQuery must be a select
		// without its own where clause, such as "select * from EventTable".
		String query = selectQuery + " where " + COL_EVENT_TRIPID + "=" + "'" + encrypt(whereClause) + "'";
		SQLiteDatabase db = DbEngine.getInstance(mContext).openDataBase();
		Cursor c = db.rawQuery(query, null);
		// The empty list created above is replaced, so the result is null when no row matches.
		details = getEntityListFromCursor(c);
		DbEngine.getInstance(mContext).closeDatabase();
		return details;
	}

	/**
	 * Looks up an address for the coordinates and writes it, encrypted, to the events of the trip
	 * whose STARTLOCATION equals the encrypted latitude text; it returns the address when at least
	 * one row changed and empty text otherwise, including on failure.
	 */
	public String updateLocationAddress(String tripId, String startlatitude, String startlongitude) {
		SQLiteDatabase db;
		int toReturn = -1;
		String id="";
		try {
			db = DbEngine.getInstance(mContext).openDataBase();
			if (log)
				GSLogger.savePseudoLog(TAG, "updateLocationAddress", "openDataBase", false);
			// The geocoding lookup runs after the database is opened, so the database stays open
			// for the length of that call.
			String address = getAddressFromLocation(startlatitude, startlongitude);
			ContentValues cv = new ContentValues();
			cv.put(COL_EVENT_LOCATION_ADDRESS, encrypt(address));
			toReturn = db.update(TABLE_EVENT, cv, COL_EVENT_STARTLOCATION+"=? AND "+COL_EVENT_TRIPID+"=?", new String[] {encrypt(startlatitude), encrypt(tripId)});

			if (toReturn > 0){
				id= address;
			}
		} catch (SQLException e) {
			GSLogger.showLog(e);
		} catch (Exception e) {
			GSLogger.showLog(e);
		}
		DbEngine.getInstance(mContext).closeDatabase();
		if (log)
			GSLogger.savePseudoLog(TAG, "updateLocationAddress", "closeDataBase", false);
		return id;

	}

	@Override
	public int deleteAll() {
		int toReturn = -1;
		try {
			SQLiteDatabase db = DbEngine.getInstance(mContext).openDataBase();
			if (log)
				GSLogger.savePseudoLog(TAG, "deleteAll", "openDataBase", false);
			showLog(TAG, "begin Transaction");
			// Passing null as the where clause deletes every row and returns how many were
			// deleted; the result stays -1 only when an SQLException is caught.
			toReturn = db.delete(TABLE_EVENT, null, null);
			showLog(TAG, "Transaction Successful");
		} catch (SQLException e) {
			GSLogger.showLog(e);
			showLog(TAG, e.toString());
			showLog(TAG, "Transaction Not Successful");
		}
		DbEngine.getInstance(mContext).closeDatabase();
		if (log)
			GSLogger.savePseudoLog(TAG, "deleteAll", "closeDataBase", false);
		return toReturn;
	}

	@Override
	public int update(EventBean object, String key) {
		return 0;
	}

	@Override
	public int delete(String key) {
		SQLiteDatabase db;
		int toReturn = -1;
		// A null key returns -1 without opening the database.
		if (key == null)
			return toReturn;
		try {
			db = DbEngine.getInstance(mContext).openDataBase();
			if (log)
				GSLogger.savePseudoLog(TAG, "delete", "openDataBase", false);
			showLog(TAG, "begin Transaction");

			// Deletes every event of the trip, not one event, and returns how many rows were
			// removed.
			toReturn = db.delete(TABLE_EVENT, COL_EVENT_TRIPID + "=?", new String[] { encrypt(key) });
			showLog(TAG, "Transaction Successful");
		} catch (SQLException e) {
			GSLogger.showLog(e);
			GSLogger.savePseudoLog("Event deletion", "deleteEvent", "Event deletion FAILED Trip Event delete", false);
			showLog(TAG, e.toString());
			showLog(TAG, "Transaction Not Successful");
		}
		DbEngine.getInstance(mContext).closeDatabase();
		if (log)
			GSLogger.savePseudoLog(TAG, "delete", "closeDataBase", false);
		return toReturn;
	}

	@Override
	public int delete(EventBean object) {
		// Removes all events sharing this bean's trip id, not only the row for this event.
		return delete(object.getTripID());
	}

	@Override
	public int update(EventBean object) {
		SQLiteDatabase db;
		showLog(TAG, "Updating the event Table");
		ContentValues initialValues = getContentValues(object);
		// The address column is removed so an update never overwrites an address written by
		// updateLocationAddress with the empty value getContentValues puts there.
		initialValues.remove(COL_EVENT_LOCATION_ADDRESS);
		int toReturn = -1;
		try {
			db = DbEngine.getInstance(mContext).openDataBase();
			if (log)
				GSLogger.savePseudoLog(TAG, "update", "openDataBase", false);
			showLog(TAG, "begin Transaction");

			// A row matches when its trip id, event type and start time all equal the bean's, each
			// compared as encrypted text; the result is the number of rows changed, 0 when none
			// matched, or -1 on a caught SQLException.
			toReturn = db
					.update(TABLE_EVENT, initialValues, COL_EVENT_TRIPID + "='" + encrypt(object.getTripID()) + "'"
							+ " AND " + COL_EVENT_TYPE + "='" + encrypt(object.getEventType()) + "'" + " AND "
							+ COL_EVENT_STARTTIME + "=" + "'" + encrypt(object.getStartTime()) + "'", null);

			showLog(TAG, "ToReturn Update Value:" + toReturn);

			showLog(TAG, "Transaction Successful");
		} catch (SQLException e) {
			GSLogger.showLog(e);
			showLog(TAG, e.toString());
			showLog(TAG, "Transaction Not Successful");

		}
		DbEngine.getInstance(mContext).closeDatabase();
		if (log)
			GSLogger.savePseudoLog(TAG, "update", "closeDataBase", false);
		return toReturn;
	}

	@Override
	public long insert(EventBean tableObj) {

		// Update runs first: a positive result means an existing row with the same trip id, event
		// type and start time was overwritten, and that row count is returned instead of a row id.
		long toReturn = update(tableObj);
		SQLiteDatabase db;
		if (toReturn > 0) {
			showLog(TAG, "toReturn > 0," + "Trip Table Updated,No Insertion occured!!!");
		} else {
			showLog(TAG, "Inserting new Event");
			ContentValues initialValues = getContentValues(tableObj);

			try {
				db = DbEngine.getInstance(mContext).openDataBase();

				if (log)
					GSLogger.savePseudoLog(TAG, "insert", "openDataBase", false);
				showLog(TAG, "begin Transaction");

				// Reached only when the update changed no row or failed; returns the new EVENTID,
				// or -1 on failure.
				toReturn = db.insert(TABLE_EVENT, null, initialValues);

				showLog(TAG, "Transaction Successful");

			} catch (SQLException e) {
				GSLogger.showLog(e);
				showLog(TAG, e.toString());
				showLog(TAG, "Transaction Not Successful");
				toReturn = -1;
			}
			DbEngine.getInstance(mContext).closeDatabase();
			if (log) {
				GSLogger.savePseudoLog(TAG, "insert", "closeDataBase", false);
			}
			showLog(TAG, "ToReturn Value insert :" + toReturn);

		}
		return toReturn;
	}

	@Override
	public long insert(List<EventBean> tableObj) {
		// Stays -1 for a null or empty list, which returns without opening the database.
		long toReturn = -1;
		if (tableObj != null && tableObj.size() != 0) {

			SQLiteDatabase db = null;
			try {
				db = DbEngine.getInstance(mContext).openDataBase();
				if (log)
					GSLogger.savePseudoLog(TAG, "insert", "openDataBase", false);

				// The inserts in the loop share one transaction; on an SQLException it ends
				// without being marked successful, so the inserts made so far are rolled back.
				db.beginTransaction();

				long count = 0;

				for (Iterator<EventBean> iterator = tableObj.iterator(); iterator.hasNext();) {
					EventBean eventBeanObj = iterator.next();

					// Each bean is first passed to update; only when that changes no row is it
					// inserted through the open transaction.
					long tempToReturn = update(eventBeanObj);

					if (tempToReturn > 0) {
						showLog(TAG, "toReturn > 0," + "Trip Table Updated,No Insertion occured!!!");
					} else {
						ContentValues initialValues = getContentValues(eventBeanObj);
						tempToReturn = db.insert(TABLE_EVENT, null, initialValues);
					}

					// count grows once for each bean that was either updated or inserted, so three
					// beans of which one existed and two were new give 3.
					if (tempToReturn > 0) {
						count++;
					}
				}
				// Marking success before endTransaction is what commits the inserts; without it
				// they would be rolled back.
				db.setTransactionSuccessful();
				db.endTransaction();
				toReturn = count;
			} catch (SQLException e) {
				GSLogger.showLog(e);
				showLog(TAG, e.toString());
				showLog(TAG, "Transaction Not Successful");
				if (db != null && db.inTransaction()) {
					db.endTransaction();
				}
			}
			DbEngine.getInstance(mContext).closeDatabase();
			if (log)
				GSLogger.savePseudoLog(TAG, "insert", "closeDataBase", false);

		}
		return toReturn;
	}
}
