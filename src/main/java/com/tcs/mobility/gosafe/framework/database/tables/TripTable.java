/*
 * Stores and reads trip records in the SQLite table TripTable, converting between TripBean objects
 * and rows in which every column except STARTTIME passes through the inherited encrypt and
 * decrypt. Because values are kept as ciphertext, the filters compare a column with encrypt(value)
 * rather than with the plain value, and readers decrypt each column before setting the bean.
 * Methods that touch the database open it through the DbEngine singleton and call its
 * closeDatabase on their normal path. The cursor mappers turn rows into beans and close the
 * cursor; the narrower mappers need their queries to select exactly the columns they read. Writes
 * go through getContentValues, and insert tries an update before it inserts. A running distance
 * total is also kept in shared preferences, apart from the table.
 */
package com.tcs.mobility.gosafe.framework.database.tables;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteStatement;

import com.tcs.mobility.gosafe.drivingengine.utils.DEUtilities;
import com.tcs.mobility.gosafe.framework.R;
import com.tcs.mobility.gosafe.framework.database.DBTableBase;
import com.tcs.mobility.gosafe.framework.database.DbEngine;
import com.tcs.mobility.gosafe.framework.datamodel.MissedTripBean;
import com.tcs.mobility.gosafe.framework.datamodel.TripBean;
import com.tcs.mobility.gosafe.framework.utils.FrameworkBuildSettings;
import com.tcs.mobility.gosafe.logs.GSLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * <h1>Trip Table which interacts with the sqlite db and the 
 * {@link com.tcs.mobility.gosafe.framework.datamodel.TripBean} class</h1>
 *
 * details of all the functions
 * 
 * <b>insert</b> inserts the {@link com.tcs.mobility.gosafe.framework.datamodel.TripBean} object into database
 * 
 * <b>update</b> updates the {@link com.tcs.mobility.gosafe.framework.datamodel.TripBean} object into database
 * 
 * <b>delete</b> deletes the {@link com.tcs.mobility.gosafe.framework.datamodel.TripBean} object from database
 * 
 * <b>deleteAll</b> deletes all the {@link com.tcs.mobility.gosafe.framework.datamodel.TripBean} object from database
 * 
 * <b>select</b> returns the list of {@link com.tcs.mobility.gosafe.framework.datamodel.TripBean} object from database
 * 
 * <b>selectAll</b> returns all the records of the {@link com.tcs.mobility.gosafe.framework.datamodel.TripBean} object 
 * from database
 */
public class TripTable extends DBTableBase<TripBean> 
{

	private static final String TAG = "TripTable";
	/**
	 * Switch for the open and close traces written through GSLogger.savePseudoLog; it starts false
	 * and nothing in this class assigns it, so every trace guarded by if(log) is skipped unless
	 * this initializer is changed.
	 */
	private boolean log=false;	
	
	/** Database table */
	public static final String TABLE_TRIP = "TripTable";

	/** Table column tripId */
	private static final String COL_TRIP_TRIPID = "TRIPID";
	
	/** Table column customer Id */
	private static final String COL_TRIP_CUSTOMERID = "CUSTOMERID";
	
	/** Table column start time */
	private static final String COL_TRIP_STARTTIME = "STARTTIME";
	
	/** Table column end time */
	private static final String COL_TRIP_ENDTIME = "ENDTIME";
	
	/** Table column trip duration */
	private static final String COL_TRIP_DURATION = "DURATION";
	
	/** Table column trip distance */
	private static final String COL_TRIP_DISTANCE = "DISTANCE";
	
	/** Table column trip score */
	private static final String COL_TRIP_SCORE = "SCORE";
	
	/** Table column posted speed limit received status */
	private static final String COL_TRIP_POSTED_SPEED_LIMIT_STATUS_RECEIVED = "POSTEDSPEEDLIMITSTATUS";
	
	/** Table column trip max speed */
	private static final String COL_TRIP_MAXSPEED = "MAXSPEED";
	
	/** Table column Trip Termination Id */
	private static final String COL_TRIP_TERMINATIONID = "TERMINATIONID";
	
	/** Table column trip average speed */
	private static final String COL_TRIP_AVGSPEED = "AVGSPEED";
	
	/** Table column start location */
	private static final String COL_TRIP_STARTLOCATION = "STARTLOCATION";
	
	/** Table column end location */
	private static final String COL_TRIP_ENDLOCATION = "ENDLOCATION";
	
	/** Table column start location address */
	private static final String COL_TRIP_STARTLOCATION_ADDRESS = "STARTLOCATIONADDRESS";
	
	/** Table column end location address */
	private static final String COL_TRIP_ENDLOCATION_ADDRESS = "ENDLOCATIONADDRESS";
	
	/** Table column trip termination type */
	private static final String COL_TRIP_TERMINATIONTYPE = "TERMINATIONINDICATORTYPE";
	
	/** Table column trip over speed counts */
	private static final String COL_TRIP_SPEED_VIOLATION_COUNT = "SPEEDVIOLATIONCOUNT";
	
	/** Table column trip risky score count */
	private static final String COL_TRIP_RISKY_SCORE_COUNT = "RISKYSCORECOUNT";
	
	/** Table column trip breaking interval */
	private static final String COL_TRIP_BRAKING_INTERVAL = "BRAKINGINTERVAL";
	
	/** Table column trip acceleration interval */
	private static final String COL_TRIP_ACCELERATION_INTERVAL = "ACCELERATIONINTERVAL";
	
	/** Table column trip cornering */
	private static final String COL_TRIP_CORNERING_INTERVAL = "CORNERINGINTERVAL";
	
	/** Table column trip miles time interval */
	private static final String COL_TRIP_MILES_TIME_INTERVAL = "MILESTIMEINTERVAL";
	
	/** Table column trip miles speed range */
	private static final String COL_TRIP__MILES_SPEED_RANGES = "MILESSPEEDRANGES";	
	
	/** Table column trip go safe version */
	private static final String COL_TRIP_GO_SAFE_VERSION = "GOSAFEVERSION";
	
	/** Table column trip device os version */
	private static final String COL_TRIP_DEVICE_OS_VERSION = "DEVICEOSVERSION";
	
	/** Table column trip device os name */
	private static final String COL_TRIP_DEVICE_OS = "DEVICEOS";
	
	/** Table column trip device name */
	private static final String COL_TRIP_DEVICE_NAME = "DEVICE_NAME";
	
	/** Table column trip odb connectivity */
	private static final String COL_TRIP_ODB_CONNECTIVITY = "ODBCONNECTIVITY";
	
	/** Table column trip odb device model */
	private static final String COL_TRIP_ODB_DEVICE_MODEL = "ODBDEVICEMODEL";
	
	/** Table column trip vehicle make */
	private static final String COL_TRIP_VEHICLE_MAKE = "VEHICLE_MAKE";
	
	/** Table column trip vehicle model year */
	private static final String COL_TRIP_VEHICLE_MODEL_YEAR = "VEHICLEMODELYEAR";

	/** Table column trip vehicle model */
	private static final String COL_TRIP_VEHICLE_MODEL = "VEHICLE_MODEL";
	
	/** Table column trip app mode */
	private static final String COL_TRIP_APP_MODE = "APPMODE";
		
	/** Table column trip stop reason */
	private static final String COL_TRIP_STOP_REASON = "STOP_REASON";
	
	/** Table column trip is submitted status */
	private static final String COL_TRIP_IS_SUBMITTED = "ISSUBMITTED";
	
	/** Table column trip is deleted status */
	private static final String COL_TRIP_IS_DELETED = "ISDELETED";

	/**
	 * These three flags are written and read as encrypted text like the other columns; their names
	 * also appear in TABLE_CREATE and in the ALTER TABLE statements below, so a rename has to be
	 * made in all three places.
	 */
	private static final String COL_IS_CALL_PERMISSION_ENABLED = "CALLPERMISSIONENABLED";
	private static final String COL_ANOMALOUS_DRIVER = "ANOMALOUSDRIVER";
	private static final String COL_PUBLIC_TRANSPORT_STATUS = "PUBLICTRANSPORTSTATUS";
	
	/** Table column trip miles at over speed */
	private static final String COL_TRIP_MILES_AT_OVER_SPEED = "MILESATOVERSPEED";
	
	/** Table column trip duration at over speed */
	private static final String COL_TRIP_DURATION_AT_OVER_SPEED = "DURATIONATOVERSPEED";
	
	/** Table column trip idle time */
	private static final String COL_TRIP_IDLE_TIME = "IDLETIME";
	
	/** Table column trip realtime notification */
	private static final String COL_TRIP_REAL_TIME_NOTIFICATION = "REALTIMENOTIFICATION";
	
	/** Table column rawdatafile name status */
	private static final String COL_TRIP_RAWDATAFILENAME = "RAWDATAFILENAME";
	
	/** Table column gpscoofdinates file name */
	private static final String COL_TRIP_GPSCOORDFILENAME = "GPSCOORDFILENAME";
	
	/** Table column start battery */
	private static final String COL_TRIP_START_BATTERY = "STARTBATTERY";
	
	/** Table column End Battery */
	private static final String COL_TRIP_END_BATTERY = "ENDBATTERY";
	
	/** Table column trip config id */
	private static final String COL_TRIP_CONFIG_ID = "CONFIGID";
	
	/** Table column trip deletion reason */
	private static final String COL_TRIP_DELETE_REASON = "DELETEREASON";
	
	/** Table column trip postedspeedlimitsstatus */
	private static final String COL_TRIP_POSTED_SPEED_LIMIT = "POSTEDSPEEDLIMIT";
	
	
        /**
         * ISSTITCHED and ISDUMMY hold the encrypted text of a boolean and are read back with
         * Boolean.parseBoolean; the selection queries keep only rows whose ISDUMMY equals
         * encrypt(false).
         */
        private static final String COL_TRIP_IS_STITCHED = "ISSTITCHED";
        
        private static final String COL_TRIP_IS_DUMMY = "ISDUMMY";
        
        /**
         * Holds the encrypted text of a whole number; several list queries drop rows where it
         * equals encrypt(1L), while selectLastTrip keeps only rows where it equals encrypt(0L).
         */
        private static final String COL_HAS_STITCHED_TRIP = "HASSTITCHEDTRIP";
        
        private static final String COL_CHILDTRIPS = "CHILDTRIPS";
        
        private static final String COL_LIST_CHILDTRIPS = "CHILDTRIPSLIST";
        
        /**
         * getContentValues writes the trimmed bean tag here, or the trip_tag_default_text string
         * resource when the tag is null or blank, and getUnTaggedTripIDs finds submitted rows that
         * still hold that default.
         */
        private static final String COL_TRIP_TAG = "TRIP_TAG";
	/**Field for missed Trips*/
	
	private static final String COL_MISSED_TRIP = "MISSEDTRIP";
	
	/**
	 * Parsed with Integer.parseInt when read; selectMissedSubmissionTrips picks rows where it
	 * equals encrypt(0L). It has no schema default, so on a new row it stays NULL unless the bean
	 * carries a status or updateMissedTripStatus runs.
	 */
	private static final String COL_MISSED_TRIP_STATUS = "MISSEDTRIPSTATUS";
	
	/**
	 * selectMissedTrips lists only rows where this column is still SQL NULL, and
	 * updateMissedTripFeed is the only method in this class that writes it; getContentValues
	 * leaves it out.
	 */
	private static final String COL_MISSED_TRIP_FEED = "MISSEDTRIPFEED";

	/** Preference key of the prior trips distance */
	private static final String DIST_PRIOR_TRIPS = "distPriorTrips";
	
	/**
	 * Each ALTER statement adds one TEXT column to an existing TripTable. SQLite rejects ADD
	 * COLUMN for a name that already exists, and TABLE_CREATE already contains all three columns,
	 * so these must only run against a table that lacks the column.
	 */
	public static final String TABLE_ALTER_COL_LOCAL_ANOMALOUS_DRIVER =
			"ALTER TABLE "+TABLE_TRIP+ " ADD COLUMN "+COL_ANOMALOUS_DRIVER+" TEXT";

	public static final String TABLE_ALTER_COL_LOCAL_PUBLIC_TRANSPORT =
			"ALTER TABLE "+TABLE_TRIP+ " ADD COLUMN "+COL_PUBLIC_TRANSPORT_STATUS+" TEXT";

	public static final String TABLE_ALTER_COL_IS_CALL_PERMISSION_ENABLED =
			"ALTER TABLE "+TABLE_TRIP+ " ADD COLUMN "+COL_IS_CALL_PERMISSION_ENABLED+" TEXT";

	/** SQL Scripts to create the database table */
	public static final String TABLE_CREATE = 
			"CREATE TABLE TripTable"
					+" ( "
					+ COL_TRIP_TRIPID + " TEXT PRIMARY KEY NOT NULL  , "
					+ COL_TRIP_CUSTOMERID + " TEXT NOT NULL, "
					+ COL_TRIP_STARTTIME 				+ " TEXT NOT NULL, "
					+ COL_TRIP_ENDTIME 					+ " TEXT, "
					+ COL_TRIP_DURATION 				+ " TEXT, "
					+ COL_TRIP_DISTANCE 				+ " TEXT NOT NULL, "
					+ COL_TRIP_SCORE 					+ " TEXT, "
					+ COL_TRIP_SPEED_VIOLATION_COUNT 	+ " TEXT, "
					+ COL_TRIP_RISKY_SCORE_COUNT 		+ " TEXT , "
					+ COL_TRIP_MAXSPEED 				+ " TEXT, "
					+ COL_TRIP_AVGSPEED 				+ " TEXT, "
					+ COL_TRIP_STARTLOCATION 			+ " TEXT NOT NULL, "
					+ COL_TRIP_ENDLOCATION 				+ " TEXT, "
					+ COL_TRIP_STARTLOCATION_ADDRESS 	+ " TEXT, "
					+ COL_TRIP_ENDLOCATION_ADDRESS 		+ " TEXT, "
					+ COL_TRIP_TERMINATIONID			+ " TEXT, "
					+ COL_TRIP_TERMINATIONTYPE 			+ " TEXT, "
					+ COL_TRIP_GO_SAFE_VERSION			+ " TEXT NOT NULL, "
					+ COL_TRIP_DEVICE_OS_VERSION 		+ " TEXT NOT NULL, "
					+ COL_TRIP_DEVICE_OS				+ " TEXT , "
					+ COL_TRIP_DEVICE_NAME 				+ " TEXT NOT NULL, "
					+ COL_TRIP_APP_MODE 				+ " TEXT NOT NULL, "
					+ COL_TRIP_ODB_CONNECTIVITY 		+ " TEXT , "
					+ COL_TRIP_ODB_DEVICE_MODEL 		+ " TEXT , "
					+ COL_TRIP_VEHICLE_MAKE 			+ " TEXT , "
					+ COL_TRIP_VEHICLE_MODEL 			+ " TEXT, "
					+ COL_TRIP_VEHICLE_MODEL_YEAR 		+ " TEXT, "
					+ COL_TRIP_IS_DELETED 				+ " TEXT, "
					+ COL_TRIP_MILES_AT_OVER_SPEED 		+ " TEXT, "
					+ COL_TRIP_DURATION_AT_OVER_SPEED 	+ " TEXT, "
					+ COL_TRIP_IDLE_TIME				+ " TEXT, "
					+ COL_TRIP_REAL_TIME_NOTIFICATION 	+ " TEXT, "
					+ COL_TRIP_ACCELERATION_INTERVAL 	+ " TEXT, "
					+ COL_TRIP_BRAKING_INTERVAL 		+ " TEXT, "
					+ COL_TRIP_CORNERING_INTERVAL 		+ " TEXT, "
					+ COL_TRIP_MILES_TIME_INTERVAL 		+ " TEXT, "
					+ COL_TRIP__MILES_SPEED_RANGES 		+ " TEXT, "
					+ COL_TRIP_IS_SUBMITTED             + " INTEGER default 0, "
					+ COL_TRIP_RAWDATAFILENAME			+ " TEXT, "
					+ COL_TRIP_START_BATTERY            + " TEXT, "
					+ COL_TRIP_END_BATTERY              + " TEXT, "
					+ COL_TRIP_GPSCOORDFILENAME         + " TEXT, "
					+ COL_TRIP_CONFIG_ID                + " TEXT, "
					+ COL_TRIP_DELETE_REASON            + " TEXT, "
					+ COL_TRIP_POSTED_SPEED_LIMIT       + " TEXT, "
					+ COL_PUBLIC_TRANSPORT_STATUS		+ " TEXT, "
					+ COL_ANOMALOUS_DRIVER				+ " TEXT, "
					+ COL_IS_CALL_PERMISSION_ENABLED	+ " TEXT, "
					+ COL_TRIP_POSTED_SPEED_LIMIT_STATUS_RECEIVED       + " INTEGER default 0,"
					+ COL_TRIP_IS_DUMMY + " TEXT default 'false',"
					+ COL_TRIP_IS_STITCHED + " TEXT default 'false', "
					+ COL_CHILDTRIPS + " TEXT default '0', "
					+ COL_LIST_CHILDTRIPS + " TEXT default '0', "
					+ COL_HAS_STITCHED_TRIP + " INTEGER default 0, "
					+ COL_TRIP_TAG + " TEXT default 'NO_TAG', "
					+ COL_MISSED_TRIP + " INTEGER default 0, "
					+ COL_MISSED_TRIP_STATUS + " INTEGER, "
					+ COL_MISSED_TRIP_FEED + " TEXT, "
					+ COL_TRIP_STOP_REASON + " INTEGER default -1)";



	/** SQL Scripts to drop the database table */
	public static final String TABLE_DROP    = "drop table if exists TripTable";

	/**
	 * Constructor for TripTable
	 * @param context Application's context
	 */
	public TripTable(Context context) 
	{
		// The base class keeps the context; every method here reaches it as mContext to get the
		// DbEngine singleton, shared preferences and string resources.
		super(context);
	}

	
	/**
	 * Function to get all the scores from the DataBase
	 * @param cursor cursor which has the reference to the trip Table
	 * @return List of {@link TripBean} objects
	 */
	private List<TripBean> getScoresFromCursor(Cursor cursor) {

		// Starts as an empty list, so a null or empty cursor gives an empty list rather than null;
		// the cursor is closed before returning, so the caller must not read it afterwards.
		List<TripBean> lstTripBean = new ArrayList<TripBean>();

		try 
		{
			if(cursor != null)
			{
				if(cursor.getCount()>0)
				{
					lstTripBean = new ArrayList<TripBean>();
					cursor.moveToFirst();

					do 
					{
						TripBean tripBean = new TripBean();

						// Only eight columns are read, which fits the narrow query in
						// selectLast10Trips. getColumnIndex returns -1 for a column the cursor
						// lacks, so a field added here needs the same column added to that query.
						tripBean.setTripId(decrypt((cursor.getString(cursor.getColumnIndex(COL_TRIP_TRIPID)))));
						tripBean.setScore(decrypt((cursor.getString(cursor.getColumnIndex(COL_TRIP_SCORE)))));
						tripBean.setSpeedViolationCount(decrypt((cursor.getString(cursor.getColumnIndex(COL_TRIP_SPEED_VIOLATION_COUNT)))));
						
						tripBean.setArrAccelInterval(decrypt((cursor.getString(cursor.getColumnIndex(COL_TRIP_ACCELERATION_INTERVAL)))));
						tripBean.setArrBrakeInterval(decrypt((cursor.getString(cursor.getColumnIndex(COL_TRIP_BRAKING_INTERVAL)))));
						tripBean.setArrTripMilesTime(decrypt((cursor.getString(cursor.getColumnIndex(COL_TRIP_MILES_TIME_INTERVAL)))));
						tripBean.setArrCorneringInterval(decrypt((cursor.getString(cursor.getColumnIndex(COL_TRIP_CORNERING_INTERVAL)))));
						tripBean.setArrMilesSpeedRange(decrypt((cursor.getString(cursor.getColumnIndex(COL_TRIP__MILES_SPEED_RANGES)))));
						lstTripBean.add(tripBean);
					}
					while(cursor.moveToNext()); 
				}
			}
		}

		catch (SQLiteException e) 
		{
			GSLogger.showLog(e);
		}
		if(cursor != null)
			cursor.close();

		return lstTripBean;
	}

	/**
	 * Selects All the records in TripTable
	 * @return List of {@link TripBean}
	 */
	@Override
	public List<TripBean> selectAll() {
		List<TripBean> lstTripBean = new ArrayList<TripBean>();

		DbEngine dbEng = DbEngine.getInstance(mContext);
		SQLiteDatabase db = dbEng.openDataBase();
		if(log)
			GSLogger.savePseudoLog(TAG, "selectAll","openDataBase",false);
		// Reads every row whatever its deleted, dummy or TERMINATIONID values, and hands the
		// cursor to getEntityListFromCursor, which builds the beans and closes it before the
		// database is closed.
		String query = "Select * from "+TABLE_TRIP;
		Cursor cursor = db.rawQuery(query, null);
		lstTripBean = getEntityListFromCursor(cursor);
		dbEng.closeDatabase();
		if(log)
			GSLogger.savePseudoLog(TAG, "selectAll","closeDataBase",false);
		return lstTripBean;
	}

	/**
	 * Selects All the records in TripTable and logs them
	 * @return List of {@link TripBean}
	 */
	public List<TripBean> selectAllTrips() {
		List<TripBean> lstTripBean = new ArrayList<TripBean>();

		SQLiteDatabase db = DbEngine.getInstance(mContext).openDataBase();
		String query = "Select * from "+TABLE_TRIP;
		lstTripBean = getEntityListFromCursor(db.rawQuery(query, null));
		// Same rows as selectAll, but the whole list is also written to the log through
		// TripBean.toString, so the log output grows with the table.
		GSLogger.showLog(lstTripBean.toString());
		DbEngine.getInstance(mContext).closeDatabase();
		return lstTripBean;
	}

	/**
	 * Adds the given distance to the prior trips distance stored in Preference
	 * @param totalDistance Prior Trip Distance
	 */
	public void setPriorTotalDistances(double totalDistance)
	{
		// The total is kept as text in the "tdiPref" preferences, where DbEngine and SessionManager
		// read it. A missing key reads as "0".
		SharedPreferences shPrefDistPrior = mContext.getSharedPreferences("tdiPref", 0);
		String distTripStr = shPrefDistPrior.getString(DIST_PRIOR_TRIPS, "0");
		double distTrip = 0;

		try 
		{
			// The passed distance is added to the stored total; for example a stored "1500.0" plus
			// 250.0 gives 1750.0, which is saved back as the text "1750.0".
			distTrip = Double.parseDouble(distTripStr) + totalDistance;
		} 
		catch (IllegalStateException e) 
		{
			if(e.getLocalizedMessage() != null){
				GSLogger.savePseudoLog(TAG, "onConnectionFailed","Exception = "+e.getLocalizedMessage(),false);
			}
			else{
				GSLogger.savePseudoLog(TAG, "onConnectionFailed","Exception = null message",false);
			}
			// On a parse failure the total is set to 0, not to the distance passed in, so the new
			// distance is dropped along with the old total; the general Exception handler below
			// does the same for other failures.
			distTrip = 0;
		}
		catch (Exception e) 
		{
			if(e.getLocalizedMessage() != null){
				GSLogger.savePseudoLog(TAG, "onConnectionFailed","Exception = "+e.getLocalizedMessage(),false);
			}
			else{
				GSLogger.savePseudoLog(TAG, "onConnectionFailed","Exception = null message",false);
			}
			distTrip = 0;		
		}
		SharedPreferences.Editor shPrefDistPriorEditable = shPrefDistPrior.edit();
		// The double is stored as its Java text form so the next call can parse it with
		// Double.parseDouble; commit writes synchronously before returning.
		shPrefDistPriorEditable.putString(DIST_PRIOR_TRIPS, "" + distTrip);
		shPrefDistPriorEditable.commit();
	}

	/**
	 * Get the Total distance of all Driving Trips Completed
	 * @return Total Distance in double format
	 */
	public double getTotalDistance(){
		double totalDistance = 0;
		Cursor cursor = null;

		try 
		{
			SQLiteDatabase db = DbEngine.getInstance(mContext).openDataBase();
			if(log)
				GSLogger.savePseudoLog(TAG, "getTotalDistance","openDataBase",false);
			// Sums DISTANCE over rows that are not deleted and whose TERMINATIONID is not the
			// encrypted text "9999"; both filters compare ciphertext, so they depend on encrypt
			// giving the same text each time for the same input.
			String query = "Select DISTANCE from "+TABLE_TRIP+" where "+ COL_TRIP_IS_DELETED +" = '"+encrypt(false)+"' AND TERMINATIONID != '"+encrypt(String.valueOf(9999))+"'";
			cursor = db.rawQuery(query, null);
			if (cursor != null)
				if (cursor.getCount() > 0) 
				{
					cursor.moveToFirst();
					do 
					{
						// Each value is decrypted and parsed before adding: two rows holding
						// "1200.5" and "800" give 2000.5, and no matching rows leave the total at
						// 0. Only SQLiteException is caught, so a non-numeric DISTANCE throws
						// NumberFormatException to the caller.
						double currTripDist = Double.valueOf(decrypt(cursor.getString(cursor.getColumnIndex(COL_TRIP_DISTANCE))));
						totalDistance += currTripDist;
					} while (cursor.moveToNext());
				}

		} 
		catch (SQLiteException e) 
		{
			GSLogger.showLog(e);
		}
		if (cursor != null)
			cursor.close();

		DbEngine.getInstance(mContext).closeDatabase();
		if(log)
			GSLogger.savePseudoLog(TAG, "getTotalDistance","openDataBase",false);
		return totalDistance;
	}

	/**
	 * Get all Trip Scores from Trip Table
	 * @return List containing operative Trip Scores in double (No Trips count,Deleted Trips Count not included)
	 */
	public List<Double> getTripScores(){
		// Stays null when no row matches, so callers get null rather than an empty list; the list
		// is created only once at least one row is found.
		List<Double> tripScores = null;
		Cursor cursor = null;

		try 
		{
			SQLiteDatabase db = DbEngine.getInstance(mContext).openDataBase();
			if(log)
				GSLogger.savePseudoLog(TAG, "getTripScores","openDataBase",false);
			String query = "Select SCORE from "+TABLE_TRIP+" where "+ COL_TRIP_IS_DELETED +" = '"+encrypt(false)+"' AND TERMINATIONID != '"+encrypt(String.valueOf(9999))+"'";
			cursor = db.rawQuery(query, null);
			if (cursor != null)
				if (cursor.getCount() > 0) 
				{
					tripScores = new ArrayList<Double>();
					cursor.moveToFirst();
					do 
					{
						// The query has no ORDER BY, so the order of the scores is whatever SQLite
						// returns and should not be relied on.
						double currTripScore = Double.valueOf(decrypt(cursor.getString(cursor.getColumnIndex(COL_TRIP_SCORE))));
						tripScores.add(currTripScore);
					} while (cursor.moveToNext());
				}

		} 
		catch (SQLiteException e) 
		{
			GSLogger.showLog(e);
		}
		if (cursor != null)
			cursor.close();
		DbEngine.getInstance(mContext).closeDatabase();
		if(log)
			GSLogger.savePseudoLog(TAG, "getTripScores","closeDataBase",false);
		return tripScores;
	}

	/**Method to update trip removal status and reason**/
	public int updateTripRemovalStatus(boolean isDeleted,String tripId, String reason)
	{
		// Writes the deleted flag and reason for the row whose encrypted TRIPID matches. Since
		// TRIPID is the primary key, the result is 1 or 0 from SQLiteDatabase.update, or -1 if an
		// SQLException was caught.
		String whereClause 				= 	COL_TRIP_TRIPID+"=?";
		int toReturn 					= 	-1;

		String whereArgs[] = new String[1];
		// String.valueOf turns a null id into the text "null" before encryption, so a null id is
		// looked up as that text instead of failing here.
		whereArgs[0] = encrypt(String.valueOf(tripId));

		try{
			DbEngine dbEng = DbEngine.getInstance(mContext);
			SQLiteDatabase db = dbEng.openDataBase();
			if(log)
				GSLogger.savePseudoLog(TAG, "updateTripRemovalStatus","openDataBase",false);
			ContentValues cValues 		= 	new ContentValues();
			// The same encrypt(boolean) overload that the queries use with encrypt(false) and
			// encrypt(true), so rows written here are found by the undeleted and deleted filters.
			cValues.put(COL_TRIP_IS_DELETED, encrypt(isDeleted));
			cValues.put(COL_TRIP_DELETE_REASON, encrypt(reason));
			toReturn					=	db.update(TABLE_TRIP,cValues,whereClause,whereArgs);
		} 	
		catch (SQLException e) 
		{
			GSLogger.showLog(e);
			showLog(TAG, e.toString());
		}
		DbEngine.getInstance(mContext).closeDatabase();
		if(log)
			GSLogger.savePseudoLog(TAG, "updateTripRemovalStatus","closeDataBase",false);
		return toReturn;
	}


	/**Method to update trip submitted status**/
	public int updateTripSubmittedStatus(int isSubmitted,String tripId)
	{
		showLog(TAG, "Update Submitted status As SUBMITTED");
		String whereClause 				= 	COL_TRIP_TRIPID+"=?";
		int toReturn 					= 	-1;

		String whereArgs[] = new String[1];
		whereArgs[0] = encrypt(String.valueOf(tripId));

		try{
			DbEngine dbEng = DbEngine.getInstance(mContext);
			SQLiteDatabase db = dbEng.openDataBase();
			if(log)
				GSLogger.savePseudoLog(TAG, "updateTripSubmittedStatus","openDataBase",false);
			ContentValues values = new ContentValues();
			// isSubmitted goes through encrypt(int), while the readers compare ISSUBMITTED with
			// encrypt(1L), encrypt(0L), encrypt(1) or the encrypted string "1"; the same rule
			// holds for every flag written with one overload and queried with another, so those
			// forms must yield the same text for a row to be found.
			values.put(COL_TRIP_IS_SUBMITTED, encrypt(isSubmitted));
			showLog(TAG, "begin Transaction");
			toReturn = db.update(TABLE_TRIP, values,whereClause, whereArgs);
			showLog(TAG,"ToReturn Update Value:"+toReturn);
			showLog(TAG, "Transaction Successful");
		} catch (SQLException e) {
			GSLogger.showLog(e);
			showLog(TAG, e.toString());
			showLog(TAG, "Transaction Not Successful");
			toReturn = -1;
		}
		DbEngine.getInstance(mContext).closeDatabase();
		if(log)
			GSLogger.savePseudoLog(TAG, "updateTripSubmittedStatus","closeDataBase",false);
		return toReturn;

	}


	/**Method to update the posted speed limit received status of a trip**/
	public int updateTripPostedSpeedLimitStatus(int postedSpeedLimitStatus,String tripId)
	{
		showLog(TAG, "Update Submitted status As SUBMITTED");
		String whereClause 				= 	COL_TRIP_TRIPID+"=?";
		int toReturn 					= 	-1;

		String whereArgs[] = new String[1];
		whereArgs[0] = encrypt(String.valueOf(tripId));

		try{
			DbEngine dbEng = DbEngine.getInstance(mContext);
			SQLiteDatabase db = dbEng.openDataBase();
			if(log)
				GSLogger.savePseudoLog(TAG, "updateTripPostedSpeedLimitStatus","openDataBase",false);
			ContentValues values = new ContentValues();
			// A stored value not matching encrypt(0L) takes the trip out of the pending lists
			// built by selectUnScoredValidTripIds and the related queries.
			values.put(COL_TRIP_POSTED_SPEED_LIMIT_STATUS_RECEIVED, encrypt(postedSpeedLimitStatus));
			showLog(TAG, "begin Transaction");
			toReturn = db.update(TABLE_TRIP, values,whereClause, whereArgs);
			showLog(TAG,"ToReturn Update Value:"+toReturn);
			showLog(TAG, "Transaction Successful");
		} catch (SQLException e) {
			GSLogger.showLog(e);
			showLog(TAG, e.toString());
			showLog(TAG, "Transaction Not Successful");
			toReturn = -1;
		}
		DbEngine.getInstance(mContext).closeDatabase();
		if(log)
			GSLogger.savePseudoLog(TAG, "updateTripPostedSpeedLimitStatus","closeDataBase",false);
		return toReturn;

	}


	/**Method to update trip score and, where still empty, the trip addresses */
	public int updateTripAndSpeedingScores(String tripId, String score, String startAddress, String endAddress)
	{
		String whereClause 				= 	COL_TRIP_TRIPID+"=?";
		int toReturn 					= 	-1;

		String whereArgs[] = new String[1];
		whereArgs[0] = encrypt(String.valueOf(tripId));

		try{
			DbEngine dbEng = DbEngine.getInstance(mContext);
			SQLiteDatabase db = dbEng.openDataBase();
			if(log)
				GSLogger.savePseudoLog(TAG, "updateTripAndSpeedingScores","openDataBase",false);
			ContentValues cValues 		= 	new ContentValues();
			// The score is always overwritten, while the address columns below change only when
			// both new addresses are non-empty and the stored address is empty.
			cValues.put(COL_TRIP_SCORE, encrypt(score));

			TripBean setLoc = null;
			// setLoc stays null unless both startAddress and endAddress are non-null and
			// non-empty, so passing only one address leaves both address columns unchanged.
			if(startAddress !=null && startAddress.length()>0){
				if(endAddress!=null && endAddress.length()>0){
					// selecTripAddress goes through select, which opens and closes the database
					// through DbEngine again before this method runs its own update on the handle
					// it already holds.
					setLoc = selecTripAddress(tripId);
				}
			}
			if(setLoc != null){

				// Example: a stored start address of "" and a filled end address give an update of
				// SCORE and STARTLOCATIONADDRESS only; an address that is already filled is never
				// replaced here.
				if(setLoc.getStartLocationAddress()==null || setLoc.getStartLocationAddress().length() <= 0){
					cValues.put(COL_TRIP_STARTLOCATION_ADDRESS, encrypt(startAddress));
				}

				if(setLoc.getEndLocationAddress()==null || setLoc.getEndLocationAddress().length() <= 0){
					cValues.put(COL_TRIP_ENDLOCATION_ADDRESS, encrypt(endAddress));
				}
			}

			// Returns the changed row count, 0 when the id is unknown, or -1 after a caught
			// SQLException.
			toReturn					=	db.update(TABLE_TRIP,cValues,whereClause,whereArgs);
		} 	
		catch (SQLException e) 
		{
			GSLogger.showLog(e);
			showLog(TAG, e.toString());
		}
		DbEngine.getInstance(mContext).closeDatabase();
		if(log)
			GSLogger.savePseudoLog(TAG, "updateTripAndSpeedingScores","closeDataBase",false);
		return toReturn;
	} 

	/**Method to get the end time of the last trip if it is submitted **/
	public String getLastSubmittedTripTime()
	{
		String tripEndTime = "";

		Cursor cursor = null;
		try 
		{
			DbEngine dbEng = DbEngine.getInstance(mContext);
			SQLiteDatabase db = dbEng.openDataBase();
			if(log)
				GSLogger.savePseudoLog(TAG, "getLastSubmittedTripTime","openDataBase",false);
			// Looks only at the row with the largest rowid; if that newest row is not submitted
			// the query returns nothing and "" comes back, even when older rows are submitted.
			String query = "Select "+COL_TRIP_ENDTIME+" from TripTable where  rowid  =  ( select Max(rowid) from TripTable )   and ISSUBMITTED LIKE '"+encrypt(1L)+"'";
			cursor = db.rawQuery(query, null);
			if (cursor != null)
				if (cursor.getCount() > 0) 
				{
					cursor.moveToFirst();
					do 
					{
						// Reads position 0 because the query selects a single column; the loop
						// runs at most once because max(rowid) names one row.
						tripEndTime = decrypt(cursor.getString(0));
					} while (cursor.moveToNext());
				}

		} 
		catch (SQLiteException e) 
		{
			GSLogger.showLog(e);
		}
		if (cursor != null)
			cursor.close();
		DbEngine.getInstance(mContext).closeDatabase();
		if(log)
			GSLogger.savePseudoLog(TAG, "getLastSubmittedTripTime","closeDataBase",false);
		return tripEndTime;
	} 

	/**
	 * Selects the latest valid, undeleted and non dummy trip
	 * @return List holding the latest trip
	 */
	public List<TripBean> getLastTrip()
	{
		List<TripBean> lstTripBean = new ArrayList<TripBean>();

		Cursor cursor = null;
		try 
		{
			SQLiteDatabase db = DbEngine.getInstance(mContext).openDataBase();
			if(log)
				GSLogger.savePseudoLog(TAG, "getLastTrip","openDataBase",false);
			// Picks the single undeleted, non-dummy trip with the latest STARTTIME, skipping rows
			// with the encrypted TERMINATIONID "9999" or HASSTITCHEDTRIP equal to encrypt(1L).
			// STARTTIME is stored as plain text, so ORDER BY compares it as text, which matches
			// numeric order while all start times have the same number of digits.
			String query = "Select * from "+TABLE_TRIP+" where "+ COL_TRIP_IS_DELETED +" = '"+encrypt(false)+"'  AND TERMINATIONID != '"+encrypt(String.valueOf(9999))+"' AND HASSTITCHEDTRIP != '"+encrypt(1L)+"' AND ISDUMMY = '"+encrypt(false)+"' ORDER BY STARTTIME DESC LIMIT 1";
			cursor = db.rawQuery(query, null);
			if (cursor != null && cursor.getCount() > 0) 
			{
				cursor.moveToFirst();
				do 
				{
					// getEntityListFromCursor reads from the first row and closes the cursor, and
					// LIMIT 1 keeps the returned list to at most one trip.
					lstTripBean = getEntityListFromCursor(cursor);
				} while (cursor.moveToNext());
			}
		} 
		catch (SQLiteException e) 
		{
			GSLogger.showLog(e);
		}
		if (cursor != null)
			cursor.close();
		DbEngine.getInstance(mContext).closeDatabase();
		if(log)
			GSLogger.savePseudoLog(TAG, "getLastTrip","closeDataBase",false);
		return lstTripBean;
	}

	/**
	 * Returns the count of the undeleted records in TripTable
	 * @return count of Trips recorded
	 */
	public long getTripCount()
	{
		DbEngine dbEng = DbEngine.getInstance(mContext);
		SQLiteDatabase db = dbEng.openDataBase();
		if(log)
			GSLogger.savePseudoLog(TAG, "getTripCount","openDataBase",false);
		// Counts rows whose ISDELETED equals encrypt(false), including dummy rows and rows
		// carrying the excluded TERMINATIONID, so it can be larger than the filtered lists.
		String sql = "SELECT COUNT(*) FROM TripTable WHERE "+ COL_TRIP_IS_DELETED +" = '"+encrypt(false)+"'";
		SQLiteStatement statement = db.compileStatement(sql);
		long toReturn = statement.simpleQueryForLong();
		statement.close();
		dbEng.closeDatabase();
		if(log)
			GSLogger.savePseudoLog(TAG, "getTripCount","closeDataBase",false);
		return toReturn;
	}


	/**
	 * Returns the number of records in TripTable beyond the allowed maximum
	 * @return count of Trips to delete
	 */
	public int getTripCountToDelete()
	{
		int toReturn = 0;
		try{
			DbEngine dbEng = DbEngine.getInstance(mContext);
			SQLiteDatabase db = dbEng.openDataBase();
			if(log)
				GSLogger.savePseudoLog(TAG, "getTripCountToDelete","openDataBase",false);
			// Counts every row, deleted, dummy and unsubmitted ones included, unlike getTripCount.
			String sql = "Select COUNT(*) from TripTable";
			Cursor cursor = db.rawQuery(sql, null);
			cursor.moveToFirst();
			toReturn = cursor.getInt(0);
			cursor.close();
			DbEngine.getInstance(mContext).closeDatabase();
			if(log)
				GSLogger.savePseudoLog(TAG, "getTripCountToDelete","closeDataBase",false);
			// A non-positive limit is replaced by 100 in the shared static setting itself, so
			// later readers of MAX_ROWS_IN_TRIPTABLE also see 100.
			if(FrameworkBuildSettings.MAX_ROWS_IN_TRIPTABLE <= 0 ){
				FrameworkBuildSettings.MAX_ROWS_IN_TRIPTABLE = 100;
			}
			// Result is rows minus (limit + 1): 105 rows with a limit of 100 gives 4, and 80 rows
			// gives -21, so only a positive result means rows over the limit. If the count query
			// itself throws, 0 is returned.
			toReturn = toReturn - (FrameworkBuildSettings.MAX_ROWS_IN_TRIPTABLE + 1);
		}catch (Exception e) {
			GSLogger.savePseudoLog(TAG, "getTripCountToDelete","Exception"+e.getLocalizedMessage(),false);
		}
		return toReturn;
	}

	/**
	 * Returns the next trip serial number, wrapping after 999
	 * @return serial number
	 */
	public int getSerialNumber()
	{
		int serial = 0;
		try{
			SQLiteDatabase db = DbEngine.getInstance(mContext).openDataBase();
			if(log)
				GSLogger.savePseudoLog(TAG, "getSerialNumber","openDataBase",false);
			// max(rowid) is NULL on an empty table, and getString returns null for it, so serial
			// starts from 0.
			Cursor cursor = db.rawQuery("select max(rowid) from "+TABLE_TRIP, null);
			if(cursor != null && cursor.getCount() > 0)
			{
				cursor.moveToFirst();
				String maxRowId = cursor.getString(0);
				if(maxRowId != null)
					serial = Integer.parseInt(maxRowId);
				else
					serial = 0;
				cursor.close();
			}
			else
			{
				serial = 0;
			}
		}catch (Exception e) {
			GSLogger.showLog(e);
		}
		DbEngine.getInstance(mContext).closeDatabase();
		if(log)
			GSLogger.savePseudoLog(TAG, "getSerialNumber","closeDataBase",false);
		serial++;
		// The serial is max rowid plus one, folded with % 999 once it passes 999: an empty table
		// gives 1, max rowid 998 gives 999, 999 gives 1000 % 999 = 1, and 1500 gives 1501 % 999 =
		// 502. It follows max(rowid), not the number of rows.
		return serial > 999 ? serial % 999 : serial;
	}

	/**
	 * Returns the termination id of the given trip
	 * @param tripId trip to look up
	 * @return termination id, -100 if the trip is not found
	 */
	public int getTripStatus(String tripId)
	{
		SQLiteDatabase db = DbEngine.getInstance(mContext).openDataBase();
		if(log)
			GSLogger.savePseudoLog(TAG, "getTripStatus","openDataBase",false);
		// Since TRIPID is the primary key the loop below sees at most one row; no row gives -100.
		// Integer.parseInt is not guarded, so a stored TERMINATIONID that does not decrypt to a
		// whole number throws to the caller.
		Cursor cursor = db.rawQuery("select TERMINATIONID from "+TABLE_TRIP+" where TRIPID =?", new String[]{encrypt(tripId)});
		int tripStatus;
		if(cursor != null && cursor.getCount() > 0)
		{
			cursor.moveToFirst();
			do
			{
				tripStatus = Integer.parseInt(decrypt(cursor.getString(cursor.getColumnIndex(COL_TRIP_TERMINATIONID))));
			}
			while(cursor.moveToNext());
		}
		else
		{
			tripStatus = -100;
		}
		if(cursor != null)
			cursor.close();
		DbEngine.getInstance(mContext).closeDatabase();
		if(log)
			GSLogger.savePseudoLog(TAG, "getTripStatus","closeDataBase",false);
		return tripStatus;
	}

	/**
	 * Selects the TripID from TripTable
	 * @return the list of TripIds which are not deleted
	 */
	public List<String> selectundeletedTripIds()
	{
		List<String> tripIds = new ArrayList<String>();
		DbEngine dbEng = DbEngine.getInstance(mContext);
		SQLiteDatabase db = dbEng.openDataBase();
		if(log)
			GSLogger.savePseudoLog(TAG, "selectundeletedTripIds","openDataBase",false);
		// Ids of trips that are not deleted, not dummy, not flagged by HASSTITCHEDTRIP =
		// encrypt(1L) and not carrying the encrypted TERMINATIONID "9999"; there is no ORDER BY,
		// so the order is whatever SQLite returns.
		String query = "Select TRIPID from "+TABLE_TRIP+" where "+ COL_TRIP_IS_DELETED +" = '"+encrypt(false)+"' AND TERMINATIONID != '"+encrypt(String.valueOf(9999))+"' AND HASSTITCHEDTRIP != '"+encrypt(1L)+"' AND ISDUMMY = '"+encrypt(false)+"'";
		tripIds = getTripIdsFromCursor(db.rawQuery(query, null));
		dbEng.closeDatabase();
		if(log)
			GSLogger.savePseudoLog(TAG, "selectundeletedTripIds","closeDataBase",false);
		return tripIds;
	}

	/**
	 * Reads the trip ids from the cursor
	 * @param cursor cursor holding the TRIPID column
	 * @return List of trip ids
	 */
	public synchronized List<String> getTripIdsFromCursor(Cursor cursor) {

		// Needs a TRIPID column in the cursor; a null or empty cursor gives an empty list. The
		// cursor is closed before returning, and like getRecentTripBean and both
		// getEntityListFromCursor methods this mapper is synchronized on the TripTable instance.
		List<String> lstTripIds = new ArrayList<String>();

		try 
		{
			if(cursor != null)
			{
				if(cursor.getCount()>0)
				{
					lstTripIds = new ArrayList<String>();
					cursor.moveToFirst();

					do 
					{
						lstTripIds.add(decrypt(cursor.getString(cursor.getColumnIndex(COL_TRIP_TRIPID))));
					}
					while(cursor.moveToNext()); 
				}
			}
		}

		catch (SQLiteException e) 
		{
			GSLogger.showLog(e);
		}
		if(cursor != null)
		{
			cursor.close();
		}

		return lstTripIds;
	}

	/**
	 * Selects Tripdetails for submitted and non submitted trips on the basis of trip status
	 * @param tripSubmissionStatus takes parameter SUBMITTED or NOT_SUBMITTED
	 * @return List<TripBean>
	 */
	public List<TripBean> selectTripDetails(int tripSubmissionStatus)
	{
		List<TripBean> lstTripBean = new ArrayList<TripBean>();
		// Matches ISSUBMITTED with encrypt(int) of the requested status and drops only rows with
		// the encrypted TERMINATIONID "9999"; deleted, dummy and stitched rows are still returned,
		// unlike selectValidUnSubmittedTrips.
		String query = "SELECT  * FROM " + TABLE_TRIP + " where "+ COL_TRIP_IS_SUBMITTED +"= '"+encrypt(tripSubmissionStatus)+"' AND "+ COL_TRIP_TERMINATIONID + " != '"+encrypt(String.valueOf(9999))+"'";
		DbEngine dbEng = DbEngine.getInstance(mContext);
		SQLiteDatabase db = dbEng.openDataBase();
		if(log)
			GSLogger.savePseudoLog(TAG, "selectTripDetails","openDataBase",false);
		Cursor cursor = db.rawQuery(query, null);
		lstTripBean = getEntityListFromCursor(cursor);
		dbEng.closeDatabase();
		if(log)
			GSLogger.savePseudoLog(TAG, "selectTripDetails","closeDataBase",false);
		return lstTripBean;
	}

	/**
	 * Selects Tripdetails for submitted and non submitted trips on the basis of trip status
	 * @param tripSubmissionStatus takes parameter SUBMITTED or NOT_SUBMITTED
	 * @return List<TripBean>
	 */
	public List<TripBean> selectValidUnSubmittedTrips(int tripSubmissionStatus)
	{
		List<TripBean> lstTripBean = new ArrayList<TripBean>();
		// Adds the undeleted, non-dummy and HASSTITCHEDTRIP != encrypt(1L) conditions to the same
		// status filter; the status argument alone decides whether submitted or unsubmitted rows
		// come back.
		String query = "SELECT  * FROM " + TABLE_TRIP + " where "+ COL_TRIP_IS_SUBMITTED +"= '"+encrypt(tripSubmissionStatus)+"' AND "+ COL_TRIP_TERMINATIONID + " != '"+encrypt(String.valueOf(9999))+"' AND "+COL_TRIP_IS_DELETED+" = '"+ encrypt(false)+"' AND HASSTITCHEDTRIP != '"+ encrypt(1L)+"' AND ISDUMMY = '"+ encrypt(false)+"'";
		DbEngine dbEng = DbEngine.getInstance(mContext);
		SQLiteDatabase db = dbEng.openDataBase();
		if(log)
			GSLogger.savePseudoLog(TAG, "selectValidUnSubmittedTrips","openDataBase",false);
		Cursor cursor = db.rawQuery(query, null);
		lstTripBean = getEntityListFromCursor(cursor);
		dbEng.closeDatabase();
		if(log)
			GSLogger.savePseudoLog(TAG, "selectValidUnSubmittedTrips","closeDataBase",false);
		return lstTripBean;
	}

	/**
	 * Selects the trip with the given trip id
	 * @return the trip, or null if not found
	 */
	public TripBean selecTripAddress(String tripId)
	{
		// Passes the plain id because select encrypts each parameter itself; encrypting it here as
		// well would compare twice-encrypted text and match nothing. A null or empty result from
		// select gives null.
		List<TripBean> toReturn = select("SELECT * FROM "+TABLE_TRIP +" WHERE TRIPID=?",new String[]{tripId});
		if(toReturn ==null || toReturn.size() == 0)
			return null;
		else 
			return toReturn.get(0);
	}

	/**
	 * Selects the trip with the given trip id
	 * @return the trip, or null if not found
	 */
	public TripBean selecTripDetails(String tripId)
	{
		// Same query as selecTripAddress; both build their parameter array inline, so select's
		// in-place encryption changes no array the caller still holds.
		List<TripBean> toReturn = select("SELECT * FROM "+TABLE_TRIP +" WHERE TRIPID=?",new String[]{tripId});
		if(toReturn ==null || toReturn.size() == 0)
			return null;
		else 
			return toReturn.get(0);
	}


	/**
	 * Selects the most recent undeleted, non dummy and unstitched trip other than the given one
	 * @return the most recent such trip
	 */
	public TripBean selectLastTrip(String tripId)
	{
		TripBean lastTripBean = null;
		DbEngine dbEng = DbEngine.getInstance(mContext);
		SQLiteDatabase db = dbEng.openDataBase();
		if(log)
			GSLogger.savePseudoLog(TAG, "selectLastTrip","openDataBase",false);
		// Takes the latest row by rowid, so by insertion position rather than STARTTIME, that is
		// not deleted, not dummy, has HASSTITCHEDTRIP equal to encrypt(0L) and is not the given
		// trip; getRecentTripBean returns null when no such row exists.
		String query = "Select  *  from " + TABLE_TRIP + " WHERE HASSTITCHEDTRIP = '"+encrypt(0L)+"' AND ISDUMMY = '"+encrypt(false)+"' AND TRIPID != '"+ encrypt(tripId) + "' AND "+COL_TRIP_IS_DELETED +" = '"+encrypt(false)+"' order by ROWID desc limit 1";

		Cursor cursor = db.rawQuery(query, null);

		lastTripBean = getRecentTripBean(cursor);
		dbEng.closeDatabase();
		if(log)
			GSLogger.savePseudoLog(TAG, "selectLastTrip","closeDataBase",false);
		return lastTripBean;
	}

	/**
	 * Builds a trip from the first row of the cursor
	 * @return the trip, or null if the cursor is empty
	 */
	public synchronized TripBean getRecentTripBean(Cursor cursor){

		TripBean lastTripBean = null;

		try 
		{

			// Only the first row is read even if the cursor holds more; a null or empty cursor
			// gives null, and the cursor is closed before returning.
			if(cursor != null && cursor.getCount() > 0)
			{
				cursor.moveToFirst();
				lastTripBean = new TripBean();
				// STARTTIME is the one column getContentValues stores without encrypt, so it is
				// passed on undecrypted.
				final String startTimeInLongString 	=	cursor.getString(cursor.getColumnIndex(COL_TRIP_STARTTIME));

				// Unlike getEntityListFromCursor, this mapper leaves ISDUMMY, MISSEDTRIP and
				// STOP_REASON unread, so those bean fields keep whatever a new TripBean holds.
				lastTripBean.setAnomalousTripStatus(decrypt(cursor.getString(cursor.getColumnIndex(COL_ANOMALOUS_DRIVER))));
				lastTripBean.setPublicTransportStatus(decrypt(cursor.getString(cursor.getColumnIndex(COL_PUBLIC_TRANSPORT_STATUS))));
				lastTripBean.setIsCallPermissionEnabled(decrypt(cursor.getString(cursor.getColumnIndex(COL_IS_CALL_PERMISSION_ENABLED))));
				lastTripBean.setTripId(decrypt(cursor.getString(cursor.getColumnIndex(COL_TRIP_TRIPID))));
				lastTripBean.setCustomerId(decrypt(cursor.getString(cursor.getColumnIndex(COL_TRIP_CUSTOMERID))));
				lastTripBean.setStartTime((startTimeInLongString));
				lastTripBean.setEndTime(decrypt(cursor.getString(cursor.getColumnIndex(COL_TRIP_ENDTIME))));
				lastTripBean.setTripDuration(decrypt(cursor.getString(cursor.getColumnIndex(COL_TRIP_DURATION))));
				lastTripBean.setDistance(decrypt(cursor.getString(cursor.getColumnIndex(COL_TRIP_DISTANCE))));
				lastTripBean.setScore(decrypt(cursor.getString(cursor.getColumnIndex(COL_TRIP_SCORE))));
				lastTripBean.setMaxSpeed(decrypt(cursor.getString(cursor.getColumnIndex(COL_TRIP_MAXSPEED))));
				lastTripBean.setAvgSpeed(decrypt(cursor.getString(cursor.getColumnIndex(COL_TRIP_AVGSPEED))));
				lastTripBean.setStartLocation(decrypt(cursor.getString(cursor.getColumnIndex(COL_TRIP_STARTLOCATION))));
				lastTripBean.setEndLocation(decrypt(cursor.getString(cursor.getColumnIndex(COL_TRIP_ENDLOCATION))));
				lastTripBean.setStartLocationAddress(decrypt(cursor.getString(cursor.getColumnIndex(COL_TRIP_STARTLOCATION_ADDRESS))));
				lastTripBean.setEndLocationAddress(decrypt(cursor.getString(cursor.getColumnIndex(COL_TRIP_ENDLOCATION_ADDRESS))));
				lastTripBean.setTerminationId(decrypt(cursor.getString(cursor.getColumnIndex(COL_TRIP_TERMINATIONID))));
				lastTripBean.setTerminationType(decrypt(cursor.getString(cursor.getColumnIndex(COL_TRIP_TERMINATIONTYPE))));
				lastTripBean.setSpeedViolationCount(decrypt(cursor.getString(cursor.getColumnIndex(COL_TRIP_SPEED_VIOLATION_COUNT))));
				lastTripBean.setRiskyScoreCount(decrypt(cursor.getString(cursor.getColumnIndex(COL_TRIP_RISKY_SCORE_COUNT))));
				lastTripBean.setScore(decrypt(cursor.getString(cursor.getColumnIndex(COL_TRIP_SCORE))));
				lastTripBean.setArrAccelInterval(decrypt(cursor.getString(cursor.getColumnIndex(COL_TRIP_ACCELERATION_INTERVAL))));
				lastTripBean.setArrBrakeInterval(decrypt(cursor.getString(cursor.getColumnIndex(COL_TRIP_BRAKING_INTERVAL))));
				lastTripBean.setArrTripMilesTime(decrypt(cursor.getString(cursor.getColumnIndex(COL_TRIP_MILES_TIME_INTERVAL))));
				lastTripBean.setArrCorneringInterval(decrypt(cursor.getString(cursor.getColumnIndex(COL_TRIP_CORNERING_INTERVAL))));
				lastTripBean.setArrMilesSpeedRange(decrypt(cursor.getString(cursor.getColumnIndex(COL_TRIP__MILES_SPEED_RANGES))));
				lastTripBean.setSubmittedTrip(decrypt(cursor.getString(cursor.getColumnIndex(COL_TRIP_IS_SUBMITTED))));
				lastTripBean.setDeletedTrip(decrypt(cursor.getString(cursor.getColumnIndex(COL_TRIP_IS_DELETED))));
				lastTripBean.setGoSafeVersion(decrypt(cursor.getString(cursor.getColumnIndex(COL_TRIP_GO_SAFE_VERSION))));
				lastTripBean.setOs(decrypt(cursor.getString(cursor.getColumnIndex(COL_TRIP_DEVICE_OS))));
				lastTripBean.setDeviceOSVersion(decrypt(cursor.getString(cursor.getColumnIndex(COL_TRIP_DEVICE_OS_VERSION))));
				lastTripBean.setDeviceName(decrypt(cursor.getString(cursor.getColumnIndex(COL_TRIP_DEVICE_NAME))));
				lastTripBean.setAppMode(decrypt(cursor.getString(cursor.getColumnIndex(COL_TRIP_APP_MODE))));
				lastTripBean.setODBConnectivity(decrypt(cursor.getString(cursor.getColumnIndex(COL_TRIP_ODB_CONNECTIVITY))));
				lastTripBean.setODBDeviceModel(decrypt(cursor.getString(cursor.getColumnIndex(COL_TRIP_ODB_DEVICE_MODEL))));
				lastTripBean.setVehicleMake(decrypt(cursor.getString(cursor.getColumnIndex(COL_TRIP_VEHICLE_MAKE))));
				lastTripBean.setVehicleModel(decrypt(cursor.getString(cursor.getColumnIndex(COL_TRIP_VEHICLE_MODEL))));
				lastTripBean.setVehicleModelYear(decrypt(cursor.getString(cursor.getColumnIndex(COL_TRIP_VEHICLE_MODEL_YEAR))));
				lastTripBean.setMilesAtOverSpeed(decrypt(cursor.getString(cursor.getColumnIndex(COL_TRIP_MILES_AT_OVER_SPEED))));
				lastTripBean.setDurationAtOverSpeed(decrypt(cursor.getString(cursor.getColumnIndex(COL_TRIP_DURATION_AT_OVER_SPEED))));
				lastTripBean.setIdleTime(decrypt(cursor.getString(cursor.getColumnIndex(COL_TRIP_IDLE_TIME))));
				lastTripBean.setRealTimeNotification(decrypt(cursor.getString(cursor.getColumnIndex(COL_TRIP_REAL_TIME_NOTIFICATION))));
				lastTripBean.setRawDataFileName(decrypt(cursor.getString(cursor.getColumnIndex(COL_TRIP_RAWDATAFILENAME))));
				lastTripBean.setBatteryLevelAtTripStart(decrypt(cursor.getString(cursor.getColumnIndex(COL_TRIP_START_BATTERY))));
				lastTripBean.setBatteryLevelAtTripEnd(decrypt(cursor.getString(cursor.getColumnIndex(COL_TRIP_END_BATTERY))));
				lastTripBean.setConfigID(decrypt(cursor.getString(cursor.getColumnIndex(COL_TRIP_CONFIG_ID))));
				lastTripBean.setTripRemovalReason(decrypt(cursor.getString(cursor.getColumnIndex(COL_TRIP_DELETE_REASON))));
				lastTripBean.setPostedSpeedLimitStatus(Boolean.parseBoolean(decrypt(cursor.getString(cursor.getColumnIndex(COL_TRIP_POSTED_SPEED_LIMIT)))));
				lastTripBean.setPostedSpeedLimitReceivedStatus(Integer.parseInt((decrypt(cursor.getString(cursor.getColumnIndex(COL_TRIP_POSTED_SPEED_LIMIT_STATUS_RECEIVED))))));
                                lastTripBean.setIsStitchedTrip(Boolean.parseBoolean(decrypt(cursor.getString(cursor.getColumnIndex(COL_TRIP_IS_STITCHED)))));
                                    lastTripBean.setchildTripIds((decrypt(cursor.getString(cursor.getColumnIndex(COL_CHILDTRIPS)))));
                                lastTripBean.setChildTripIdsList(decrypt(cursor.getString(cursor.getColumnIndex(COL_LIST_CHILDTRIPS))));
				lastTripBean.setTripTag(decrypt(cursor.getString(cursor.getColumnIndex(COL_TRIP_TAG))));
				lastTripBean.setHasStitchedTrip(Integer.parseInt(decrypt(cursor.getString(cursor.getColumnIndex(COL_HAS_STITCHED_TRIP)))));
			}
		}

		catch (SQLiteException e) 
		{
			GSLogger.showLog(e);
		}
		if(cursor != null)
			cursor.close();
		return lastTripBean;

	}


	/**
	 * Selects the most recent undeleted, non dummy trip
	 * @return the most recent such trip
	 */
	public TripBean selectLatestTrip()
	{
		TripBean lastTripBean = null;
		DbEngine dbEng = DbEngine.getInstance(mContext);
		SQLiteDatabase db = dbEng.openDataBase();
		if(log)
			GSLogger.savePseudoLog(TAG, "selectLatestTrip","openDataBase",false);
		// Differs from selectLastTrip by excluding no trip id and no stitched rows: it returns the
		// newest undeleted, non-dummy row by rowid, or null.
		String query = "Select  *  from " + TABLE_TRIP + " WHERE "+COL_TRIP_IS_DUMMY + " = '"+encrypt(false)+"' AND "+COL_TRIP_IS_DELETED +" = '"+encrypt(false)+"' order by ROWID desc limit 1";

		Cursor cursor = db.rawQuery(query, null);

		lastTripBean = getRecentTripBean(cursor);
		dbEng.closeDatabase();
		if(log)
			GSLogger.savePseudoLog(TAG, "selectLatestTrip","closeDataBase",false);
		return lastTripBean;
	} 

	/**
	 * Selects the scores of the last 10 trips
	 * @return List of {@link TripBean} holding the score columns
	 */
	public List<TripBean> selectLast10Trips()
	{
		List<TripBean> lastTripBean = new ArrayList<TripBean>();
		DbEngine dbEng = DbEngine.getInstance(mContext);
		SQLiteDatabase db = dbEng.openDataBase();
		if(log)
			GSLogger.savePseudoLog(TAG, "selectLast10Trips","openDataBase",false);
		// Takes the ten rows with the highest rowid whatever their deleted, dummy or termination
		// state, and selects exactly the columns getScoresFromCursor reads.
		String query = "Select TRIPID , " + COL_TRIP_SCORE + "," + COL_TRIP_SPEED_VIOLATION_COUNT + " ," + COL_TRIP_ACCELERATION_INTERVAL + " ," +
				COL_TRIP_BRAKING_INTERVAL + " ," + COL_TRIP_CORNERING_INTERVAL + " ," + COL_TRIP_MILES_TIME_INTERVAL + "," + COL_TRIP__MILES_SPEED_RANGES + 
				" from " + TABLE_TRIP + " order by ROWID desc limit 10";

		Cursor cursor = db.rawQuery(query, null);

		lastTripBean = getScoresFromCursor(cursor);

		DbEngine.getInstance(mContext).closeDatabase();
		if(log)
			GSLogger.savePseudoLog(TAG, "selectLast10Trips","closeDataBase",false);
		return lastTripBean;
	} 

	/**
	 * Method to populate the Trip Bean from the cursor
	 * @param cursor
	 * @return List of Trip Bean
	 */
	@Override
	public synchronized List<TripBean> getEntityListFromCursor(Cursor cursor) 
	{
		// Turns every row of a SELECT * cursor into a TripBean; a null or empty cursor gives an
		// empty list. It reads all columns, so it fits only queries that select every column of
		// the table.
		List<TripBean> lstTripBean = new ArrayList<TripBean>();

		try 
		{
			if(cursor != null)
			{
				if(cursor.getCount()>0)
				{
					lstTripBean = new ArrayList<TripBean>();
					cursor.moveToFirst();
					do 
					{
						TripBean tripBean = new TripBean();
						// STARTTIME is kept as written: getContentValues stores Long.toString of
						// the start time without encrypt, and getEntityListFromCursorOptimized
						// parses the same raw text.
						final String startTimeInLongString 	=	cursor.getString(cursor.getColumnIndex(COL_TRIP_STARTTIME));
						tripBean.setTripId(decrypt(cursor.getString(cursor.getColumnIndex(COL_TRIP_TRIPID))));
						tripBean.setCustomerId(decrypt(cursor.getString(cursor.getColumnIndex(COL_TRIP_CUSTOMERID))));
						tripBean.setStartTime((startTimeInLongString));
						tripBean.setEndTime(decrypt(cursor.getString(cursor.getColumnIndex(COL_TRIP_ENDTIME))));
						tripBean.setTripDuration(decrypt(cursor.getString(cursor.getColumnIndex(COL_TRIP_DURATION))));
						tripBean.setDistance(decrypt(cursor.getString(cursor.getColumnIndex(COL_TRIP_DISTANCE))));
						tripBean.setScore(decrypt(cursor.getString(cursor.getColumnIndex(COL_TRIP_SCORE))));
						tripBean.setMaxSpeed(decrypt(cursor.getString(cursor.getColumnIndex(COL_TRIP_MAXSPEED))));
						tripBean.setAvgSpeed(decrypt(cursor.getString(cursor.getColumnIndex(COL_TRIP_AVGSPEED))));
						tripBean.setStartLocation(decrypt(cursor.getString(cursor.getColumnIndex(COL_TRIP_STARTLOCATION))));
						tripBean.setEndLocation(decrypt(cursor.getString(cursor.getColumnIndex(COL_TRIP_ENDLOCATION))));
						tripBean.setStartLocationAddress(decrypt(cursor.getString(cursor.getColumnIndex(COL_TRIP_STARTLOCATION_ADDRESS))));
						tripBean.setEndLocationAddress(decrypt(cursor.getString(cursor.getColumnIndex(COL_TRIP_ENDLOCATION_ADDRESS))));
						tripBean.setTerminationId(decrypt(cursor.getString(cursor.getColumnIndex(COL_TRIP_TERMINATIONID))));
						tripBean.setTerminationType(decrypt(cursor.getString(cursor.getColumnIndex(COL_TRIP_TERMINATIONTYPE))));
						tripBean.setSpeedViolationCount(decrypt(cursor.getString(cursor.getColumnIndex(COL_TRIP_SPEED_VIOLATION_COUNT))));
						tripBean.setRiskyScoreCount(decrypt(cursor.getString(cursor.getColumnIndex(COL_TRIP_RISKY_SCORE_COUNT))));
						tripBean.setScore(decrypt(cursor.getString(cursor.getColumnIndex(COL_TRIP_SCORE))));
						tripBean.setArrAccelInterval(decrypt(cursor.getString(cursor.getColumnIndex(COL_TRIP_ACCELERATION_INTERVAL))));
						tripBean.setArrBrakeInterval(decrypt(cursor.getString(cursor.getColumnIndex(COL_TRIP_BRAKING_INTERVAL))));
						tripBean.setArrTripMilesTime(decrypt(cursor.getString(cursor.getColumnIndex(COL_TRIP_MILES_TIME_INTERVAL))));
						tripBean.setArrCorneringInterval(decrypt(cursor.getString(cursor.getColumnIndex(COL_TRIP_CORNERING_INTERVAL))));
						tripBean.setArrMilesSpeedRange(decrypt(cursor.getString(cursor.getColumnIndex(COL_TRIP__MILES_SPEED_RANGES))));
						tripBean.setSubmittedTrip(decrypt(cursor.getString(cursor.getColumnIndex(COL_TRIP_IS_SUBMITTED))));
						tripBean.setDeletedTrip(decrypt(cursor.getString(cursor.getColumnIndex(COL_TRIP_IS_DELETED))));
						tripBean.setGoSafeVersion(decrypt(cursor.getString(cursor.getColumnIndex(COL_TRIP_GO_SAFE_VERSION))));
						tripBean.setOs(decrypt(cursor.getString(cursor.getColumnIndex(COL_TRIP_DEVICE_OS))));
						tripBean.setDeviceOSVersion(decrypt(cursor.getString(cursor.getColumnIndex(COL_TRIP_DEVICE_OS_VERSION))));
						tripBean.setDeviceName(decrypt(cursor.getString(cursor.getColumnIndex(COL_TRIP_DEVICE_NAME))));
						tripBean.setAppMode(decrypt(cursor.getString(cursor.getColumnIndex(COL_TRIP_APP_MODE))));
						tripBean.setODBConnectivity(decrypt(cursor.getString(cursor.getColumnIndex(COL_TRIP_ODB_CONNECTIVITY))));
						tripBean.setODBDeviceModel(decrypt(cursor.getString(cursor.getColumnIndex(COL_TRIP_ODB_DEVICE_MODEL))));
						tripBean.setVehicleMake(decrypt(cursor.getString(cursor.getColumnIndex(COL_TRIP_VEHICLE_MAKE))));
						tripBean.setVehicleModel(decrypt(cursor.getString(cursor.getColumnIndex(COL_TRIP_VEHICLE_MODEL))));
						tripBean.setVehicleModelYear(decrypt(cursor.getString(cursor.getColumnIndex(COL_TRIP_VEHICLE_MODEL_YEAR))));
						tripBean.setMilesAtOverSpeed(decrypt(cursor.getString(cursor.getColumnIndex(COL_TRIP_MILES_AT_OVER_SPEED))));
						tripBean.setDurationAtOverSpeed(decrypt(cursor.getString(cursor.getColumnIndex(COL_TRIP_DURATION_AT_OVER_SPEED))));
						tripBean.setIdleTime(decrypt(cursor.getString(cursor.getColumnIndex(COL_TRIP_IDLE_TIME))));
						tripBean.setRealTimeNotification(decrypt(cursor.getString(cursor.getColumnIndex(COL_TRIP_REAL_TIME_NOTIFICATION))));
						tripBean.setRawDataFileName(decrypt(cursor.getString(cursor.getColumnIndex(COL_TRIP_RAWDATAFILENAME))));
						tripBean.setBatteryLevelAtTripStart(decrypt(cursor.getString(cursor.getColumnIndex(COL_TRIP_START_BATTERY))));
						tripBean.setBatteryLevelAtTripEnd(decrypt(cursor.getString(cursor.getColumnIndex(COL_TRIP_END_BATTERY))));
						tripBean.setConfigID(decrypt(cursor.getString(cursor.getColumnIndex(COL_TRIP_CONFIG_ID))));
						tripBean.setTripRemovalReason(decrypt(cursor.getString(cursor.getColumnIndex(COL_TRIP_DELETE_REASON))));
						// Boolean.parseBoolean returns true only for "true" in any letter case and
						// false for anything else, null included, so a missing or unreadable value
						// reads as false instead of failing.
						tripBean.setPostedSpeedLimitStatus(Boolean.parseBoolean(decrypt(cursor.getString(cursor.getColumnIndex(COL_TRIP_POSTED_SPEED_LIMIT)))));
						tripBean.setPostedSpeedLimitReceivedStatus(Integer.parseInt((decrypt(cursor.getString(cursor.getColumnIndex(COL_TRIP_POSTED_SPEED_LIMIT_STATUS_RECEIVED))))));
                                                tripBean.setIsStitchedTrip(Boolean.parseBoolean(decrypt(cursor.getString(cursor.getColumnIndex(COL_TRIP_IS_STITCHED)))));
                                                
                                                
                                                tripBean.setchildTripIds((decrypt(cursor.getString(cursor.getColumnIndex(COL_CHILDTRIPS)))));
												tripBean.setChildTripIdsList((decrypt(cursor.getString(cursor.getColumnIndex(COL_LIST_CHILDTRIPS)))));
                                                
                                                tripBean.setAnomalousTripStatus(decrypt(cursor.getString(cursor.getColumnIndex(COL_ANOMALOUS_DRIVER))));
                                                tripBean.setPublicTransportStatus(decrypt(cursor.getString(cursor.getColumnIndex(COL_PUBLIC_TRANSPORT_STATUS))));
                                                tripBean.setIsCallPermissionEnabled(decrypt(cursor.getString(cursor.getColumnIndex(COL_IS_CALL_PERMISSION_ENABLED))));
                                                tripBean.setIsDummyTrip(Boolean.parseBoolean(decrypt(cursor.getString(cursor.getColumnIndex(COL_TRIP_IS_DUMMY)))));
                                                
                                                tripBean.setTripTag(decrypt(cursor.getString(cursor.getColumnIndex(COL_TRIP_TAG))));
						// The Integer.parseInt calls for POSTEDSPEEDLIMITSTATUS, HASSTITCHEDTRIP,
						// MISSEDTRIP and STOP_REASON throw NumberFormatException on text that is
						// not a whole number; the SQLiteException handler below does not catch it,
						// so one such row stops the whole list.
						tripBean.setHasStitchedTrip(Integer.parseInt(decrypt(cursor.getString(cursor.getColumnIndex(COL_HAS_STITCHED_TRIP)))));
												tripBean.setMissedTrip(Integer.parseInt(decrypt(cursor.getString(cursor.getColumnIndex(COL_MISSED_TRIP)))));
												tripBean.setStopReason(Integer.parseInt(decrypt(cursor.getString(cursor.getColumnIndex(COL_TRIP_STOP_REASON)))));
                                                lstTripBean.add(tripBean);
					}
					while(cursor.moveToNext()); 
				}
			}
		}

		catch (SQLiteException e) 
		{
			GSLogger.showLog(e);
		}

		// Closes the cursor handed in, which is why callers such as selectAll and select do not
		// close it themselves.
		if(cursor != null)
			cursor.close();
		return lstTripBean;
	}
	private boolean checkIfTripIsLast14DaysTrip(long StartTimeInLong)
	{
		// Uses the device clock at the moment of the call, so the same trip can pass today and
		// fail on a later day.
		long currentTimeMillis = (new Date()).getTime();
		@SuppressWarnings("unused")
		ArrayList<Boolean> returnedTrips = new ArrayList<Boolean>();

		long lTimeDifferenceInMillis = currentTimeMillis - StartTimeInLong;
		// Integer division drops partial days, so 14 days and 23 hours counts as 14 and passes
		// while 15 days fails; a start time in the future gives a negative difference and also
		// passes.
		long lTimeDifferenceInDays = lTimeDifferenceInMillis / (1000 * 60 * 60 * 24);

		if (lTimeDifferenceInDays <= 14) 
		{
			return true;
		}
		else {
			return false;
		}

	}


	/**
	 * Builds the trips started within the last 14 days from the cursor, newest first
	 * @param cursor
	 * @return List of Trip Bean
	 */
	public synchronized List<TripBean> getEntityListFromCursorOptimized(Cursor cursor) 
	{
		List<TripBean> lstTripBean = new ArrayList<TripBean>();

		try 
		{
			if(cursor != null)
			{
				if(cursor.getCount()>0)
				{
					lstTripBean = new ArrayList<TripBean>();
					cursor.moveToFirst();
					do 
					{
						final String startTimeInLongString 	=	cursor.getString(cursor.getColumnIndex(COL_TRIP_STARTTIME));

						// STARTTIME is parsed directly as a long because it is stored unencrypted;
						// rows started more than 14 days ago are skipped, so the list can be empty
						// even when the cursor has rows.
						boolean isLast14DaysTrip = checkIfTripIsLast14DaysTrip(Long.parseLong(startTimeInLongString));

						if(isLast14DaysTrip)
						{
							TripBean tripBean = new TripBean();

							// Only the columns selected by selectUndeletedTrips are read here;
							// reading another column would need it added to that query first.
							tripBean.setTripId(decrypt(cursor.getString(cursor.getColumnIndex(COL_TRIP_TRIPID))));
							tripBean.setStartTime((startTimeInLongString));
							tripBean.setEndTime(decrypt(cursor.getString(cursor.getColumnIndex(COL_TRIP_ENDTIME))));
							tripBean.setTripDuration(decrypt(cursor.getString(cursor.getColumnIndex(COL_TRIP_DURATION))));
							tripBean.setDistance(decrypt(cursor.getString(cursor.getColumnIndex(COL_TRIP_DISTANCE))));
							tripBean.setScore(decrypt(cursor.getString(cursor.getColumnIndex(COL_TRIP_SCORE))));
							tripBean.setStartLocation(decrypt(cursor.getString(cursor.getColumnIndex(COL_TRIP_STARTLOCATION))));
							tripBean.setEndLocation(decrypt(cursor.getString(cursor.getColumnIndex(COL_TRIP_ENDLOCATION))));
							tripBean.setStartLocationAddress(decrypt(cursor.getString(cursor.getColumnIndex(COL_TRIP_STARTLOCATION_ADDRESS))));
							tripBean.setEndLocationAddress(decrypt(cursor.getString(cursor.getColumnIndex(COL_TRIP_ENDLOCATION_ADDRESS))));
							tripBean.setPostedSpeedLimitStatus(Boolean.parseBoolean(decrypt(cursor.getString(cursor.getColumnIndex(COL_TRIP_POSTED_SPEED_LIMIT)))));
							tripBean.setPostedSpeedLimitReceivedStatus(Integer.parseInt(decrypt(cursor.getString(cursor.getColumnIndex(COL_TRIP_POSTED_SPEED_LIMIT_STATUS_RECEIVED)))));
							tripBean.setCustomerId(decrypt(cursor.getString(cursor.getColumnIndex(COL_TRIP_CUSTOMERID))));
							tripBean.setArrTripMilesTime(decrypt(cursor.getString(cursor.getColumnIndex(COL_TRIP_MILES_TIME_INTERVAL))));
							lstTripBean.add(tripBean);
						}

					}
					while(cursor.moveToNext());

					// The kept trips are sorted newest first in Java, reversing the ascending
					// ORDER BY STARTTIME used by selectUndeletedTrips.
					if(lstTripBean.size() > 0)
					{
						Collections.sort(lstTripBean, new Comparator<TripBean>() {
							@Override
							public int compare(TripBean lhs, TripBean rhs) {
								// A start time of 0 on either side compares as equal;
								// Collections.sort is stable, so trips that compare equal keep
								// their cursor order.
								if (lhs.getStartTime() != 0 && rhs.getStartTime() != 0)
								{
								return Long.valueOf(rhs.getStartTime()).compareTo(lhs.getStartTime());
								}
								else
								{
									return 0;
								}
							}
						});
					}
				}
			}
		}

		catch (SQLiteException e) 
		{
			GSLogger.showLog(e);
		}

		if(cursor != null)
			cursor.close();
		return lstTripBean;
	}


	/**
	 * Selects the submitted, undeleted trip Ids whose posted speed limit response is pending
	 * @return Trip ID list
	 */
	public List<String> selectUnScoredValidTripIds()
	{
		List<String> tripIdList = new ArrayList<String>();
		SQLiteDatabase db = DbEngine.getInstance(mContext).openDataBase();
		if(log)
			GSLogger.savePseudoLog(TAG, "selectUnScoredValidTripIds","openDataBase",false);
		// Pending means POSTEDSPEEDLIMIT equals encrypt(true), POSTEDSPEEDLIMITSTATUS is LIKE
		// encrypt(0L) and ISSUBMITTED is LIKE encrypt(1L), among undeleted, non-dummy rows not
		// flagged by HASSTITCHEDTRIP, oldest STARTTIME first. LIKE without wildcard characters in
		// the pattern acts as equality that ignores ASCII letter case.
		String query = "Select TRIPID from "+TABLE_TRIP+" WHERE POSTEDSPEEDLIMIT= '"+encrypt(true)+"' AND POSTEDSPEEDLIMITSTATUS LIKE '"+encrypt(0L)+"' AND ISSUBMITTED LIKE '"+encrypt(1L)+"' AND HASSTITCHEDTRIP != '"+encrypt(1L)+"' AND ISDUMMY = '"+encrypt(false)+"' AND "+COL_TRIP_IS_DELETED +" = '"+encrypt(false)+"' ORDER BY STARTTIME ASC ";
		Cursor cursor = db.rawQuery(query,null);
		try
		{
			if(cursor != null)
			{
				if(cursor.getCount()>0)
				{
					cursor.moveToFirst();
					do 
					{
						tripIdList.add(decrypt(cursor.getString(cursor.getColumnIndex(COL_TRIP_TRIPID))));
					}
					while(cursor.moveToNext()); 
				}
			}
		}
		catch(SQLiteException e)
		{
			GSLogger.showLog(e);
		}
		if(cursor != null)
			cursor.close();
		DbEngine.getInstance(mContext).closeDatabase();
		if(log)
			GSLogger.savePseudoLog(TAG, "selectUnScoredValidTripIds","closeDataBase",false);
		return tripIdList;
	}


	/**
	 * Selects the submitted, undeleted trip Ids whose posted speed limit response is not received
	 * @return Trip ID list
	 */
	public List<String> selectPostedSpeedLimitResponseNotReceivedTripIds()
	{
		List<String> tripIdList = new ArrayList<String>();
		SQLiteDatabase db = DbEngine.getInstance(mContext).openDataBase();
		if(log)
			GSLogger.savePseudoLog(TAG, "selectPostedSpeedLimitResponseNotReceivedTripIds","openDataBase",false);
		// Same conditions as selectUnScoredValidTripIds except that dummy rows and rows flagged by
		// HASSTITCHEDTRIP are kept.
		String query = "Select TRIPID from "+TABLE_TRIP+" WHERE POSTEDSPEEDLIMIT= '"+encrypt(true)+"' AND POSTEDSPEEDLIMITSTATUS LIKE '"+encrypt(0L)+"' AND ISSUBMITTED LIKE '"+encrypt(1L)+"' AND "+COL_TRIP_IS_DELETED +" = '"+encrypt(false)+"' ORDER BY STARTTIME ASC ";
		Cursor cursor = db.rawQuery(query,null);
		try
		{
			if(cursor != null)
			{
				if(cursor.getCount()>0)
				{
					cursor.moveToFirst();
					do 
					{
						tripIdList.add(decrypt(cursor.getString(cursor.getColumnIndex(COL_TRIP_TRIPID))));
					}
					while(cursor.moveToNext()); 
				}
			}
		}
		catch(SQLiteException e)
		{
			GSLogger.showLog(e);
		}
		if(cursor != null)
			cursor.close();
		DbEngine.getInstance(mContext).closeDatabase();
		if(log)
			GSLogger.savePseudoLog(TAG, "selectPostedSpeedLimitResponseNotReceivedTripIds","closeDataBase",false);
		return tripIdList;
	}


	/**
	 * Selects the oldest submitted trip Ids
	 * @param count maximum number of trip ids
	 * @return Trip ID list
	 */
	public List<String> selectTripIdsToRemove(int count)
	{
		List<String> tripIdList = new ArrayList<String>();
		SQLiteDatabase db = DbEngine.getInstance(mContext).openDataBase();
		if(log)
			GSLogger.savePseudoLog(TAG, "selectTripIdsToRemove","openDataBase",false);
		// Returns up to count submitted trips, oldest STARTTIME first, deleted or not. count is
		// appended as SQL text, and SQLite treats a negative LIMIT as no limit, so a count of -21
		// such as getTripCountToDelete can return would list every submitted trip.
		String query = "Select TRIPID from "+TABLE_TRIP+" WHERE ISSUBMITTED LIKE '"+encrypt(1L)+"' ORDER BY STARTTIME ASC  LIMIT "+count;
		Cursor cursor = db.rawQuery(query,null);
		try
		{
			if(cursor != null)
			{
				if(cursor.getCount()>0)
				{
					cursor.moveToFirst();
					do 
					{
						tripIdList.add(decrypt(cursor.getString(cursor.getColumnIndex(COL_TRIP_TRIPID))));
					}
					while(cursor.moveToNext()); 
				}
			}
		}
		catch(SQLiteException e)
		{
			GSLogger.showLog(e);
		}
		if(cursor != null)
			cursor.close();
		DbEngine.getInstance(mContext).closeDatabase();
		if(log)
			GSLogger.savePseudoLog(TAG, "selectTripIdsToRemove","closeDataBase",false);
		return tripIdList;
	}



	/**
	 * Selects the trips whose posted speed limit response is pending or which are not submitted
	 * @return Trip list
	 */
	public List<TripBean> selectUnScoredAndUnSubmittedValidTrips()
	{
		List<TripBean> tripIdList = new ArrayList<TripBean>();
		SQLiteDatabase db = DbEngine.getInstance(mContext).openDataBase();
		if(log)
			GSLogger.savePseudoLog(TAG, "selectUnScoredValidTripIds","openDataBase",false);
		// The parentheses make the rule (speed limit pending AND submitted) OR unsubmitted, and
		// the remaining conditions apply to both branches. Example: an unsubmitted, undeleted,
		// non-dummy row is returned whatever its POSTEDSPEEDLIMIT, while a submitted one is
		// returned only while its speed-limit response is still pending.
		String query = "Select * from "+TABLE_TRIP+
				" WHERE ((POSTEDSPEEDLIMIT= '"+encrypt(true)+"' AND POSTEDSPEEDLIMITSTATUS LIKE '"+encrypt(0L)+"' AND ISSUBMITTED LIKE '"+encrypt(1L)+"')" +
				" OR ISSUBMITTED LIKE '"+encrypt(0L)+"')" +
				" AND "+ COL_TRIP_TERMINATIONID + " != '"+encrypt(String.valueOf(9999))+"' AND HASSTITCHEDTRIP != '"+encrypt(1L)+"' AND ISDUMMY = '"+encrypt(false)+"' AND "+COL_TRIP_IS_DELETED +" = '"+encrypt(false)+"' ORDER BY STARTTIME ASC ";
		Cursor cursor = db.rawQuery(query,null);
		try
		{
			tripIdList = getEntityListFromCursor(cursor);
		}
		catch(SQLiteException e)
		{
			GSLogger.showLog(e);
		}
		if(cursor != null)
			cursor.close();
		DbEngine.getInstance(mContext).closeDatabase();
		if(log)
			GSLogger.savePseudoLog(TAG, "selectUnScoredValidTripIds","closeDataBase",false);
		return tripIdList;
	}


	/**
	 * Selects the submitted, undeleted trips whose posted speed limit response is pending
	 * @return Trip list
	 */
	public List<TripBean> selectUnScoredValidTrips()
	{
		List<TripBean> tripIdList = new ArrayList<TripBean>();
		SQLiteDatabase db = DbEngine.getInstance(mContext).openDataBase();
		if(log)
			GSLogger.savePseudoLog(TAG, "selectUnScoredValidTripIds","openDataBase",false);
		String query = "Select * from "+TABLE_TRIP+
				" WHERE POSTEDSPEEDLIMIT= '"+encrypt(true)+"' AND POSTEDSPEEDLIMITSTATUS LIKE '"+encrypt(0L)+"' AND ISSUBMITTED LIKE '"+encrypt(1L)+"'" +
				" AND HASSTITCHEDTRIP != '"+encrypt(1L)+"' AND ISDUMMY = '"+encrypt(false)+"' AND "+COL_TRIP_IS_DELETED +" = '"+encrypt(false)+"' ORDER BY STARTTIME ASC ";
		Cursor cursor = db.rawQuery(query,null);
		try
		{
			tripIdList = getEntityListFromCursor(cursor);
		}
		catch(SQLiteException e)
		{
			GSLogger.showLog(e);
		}
		if(cursor != null)
			cursor.close();
		DbEngine.getInstance(mContext).closeDatabase();
		if(log)
			GSLogger.savePseudoLog(TAG, "selectUnScoredValidTripIds","closeDataBase",false);
		return tripIdList;
	}

	public List<TripBean> selectUnUpdatedGeoFenceDataInTripTable()
	{
		// select encrypts the four parameters, so this finds rows whose start or end address is
		// the encrypted placeholder text or the encrypted empty string; addresses stored as SQL
		// NULL are not matched because = never matches NULL. The result is null if select caught
		// an SQLiteException.
		return select("select * from "+TABLE_TRIP+" where ENDLOCATIONADDRESS= ? or ENDLOCATIONADDRESS= ? or STARTLOCATIONADDRESS= ? or STARTLOCATIONADDRESS = ? ",new String[]{"Resolving location...","","Resolving location...",""});
	}

	/**
	 * Selects all the deleted Trip Objects from the Trip Table 
	 * @return List of {@link TripBean}
	 */
	public List<TripBean> selectdeletedTrips()
	{
		List<TripBean> lstTripBean = new ArrayList<TripBean>();
		DbEngine dbEng = DbEngine.getInstance(mContext);
		SQLiteDatabase db = dbEng.openDataBase(); 
		if(log)
			GSLogger.savePseudoLog(TAG, "selectdeletedTrips","openDataBase",false);
		// Deleted trips that were also submitted; ISSUBMITTED is compared with encrypt(1), the int
		// overload, where most queries here use encrypt(1L).
		String query = "Select * from "+TABLE_TRIP+" where "+ COL_TRIP_IS_DELETED +" = '"+encrypt(true)+"' AND "
				+ COL_TRIP_IS_SUBMITTED + " = '"+encrypt(1)+"'";

		Cursor cursor = db.rawQuery(query, null);

		lstTripBean =  getEntityListFromCursor(cursor);
		dbEng.closeDatabase();
		if(log)
			GSLogger.savePseudoLog(TAG, "selectdeletedTrips","closeDataBase",false);
		return lstTripBean;
	}

	/**
	 * Selects all the Un- Deleted Trip Objects from the Trip Table 
	 * @return List of {@link TripBean}
	 */
	public List<TripBean> selectUndeletedTrips()
	{
		List<TripBean> lstTripBean = new ArrayList<TripBean>();
		DbEngine dbEng = DbEngine.getInstance(mContext);
		SQLiteDatabase db = dbEng.openDataBase();
		if(log)
			GSLogger.savePseudoLog(TAG, "selectUndeletedTrips","openDataBase",false);
		// Selects exactly the fourteen columns that getEntityListFromCursorOptimized reads; a
		// column read there but missing here makes getColumnIndex return -1.
		String query = "Select TRIPID , "+ COL_TRIP_SCORE + " ,"+ COL_TRIP_STARTLOCATION_ADDRESS + " ," + COL_TRIP_ENDLOCATION_ADDRESS +
				"," + COL_TRIP_STARTLOCATION + " ,"+ COL_TRIP_ENDLOCATION + " ," + COL_TRIP_DISTANCE + "," + COL_TRIP_DURATION +
				" ," + COL_TRIP_STARTTIME + " ," + COL_TRIP_ENDTIME + " ," + COL_TRIP_POSTED_SPEED_LIMIT + " ," +
				COL_TRIP_POSTED_SPEED_LIMIT_STATUS_RECEIVED + " ," + COL_TRIP_MILES_TIME_INTERVAL + " ," + COL_TRIP_CUSTOMERID +
				" from "+TABLE_TRIP+" where "+ COL_TRIP_IS_DELETED +" = '"+encrypt(false)+"' AND "
				+ COL_TRIP_TERMINATIONID + " != '"+encrypt(String.valueOf(9999))+"' AND HASSTITCHEDTRIP != '"+encrypt(1L)+"' "
				+ "AND ISDUMMY = '"+encrypt(false)+"' ORDER BY STARTTIME ASC ";

		Cursor cursor = db.rawQuery(query, null);

		// The mapper also drops trips older than 14 days and re-sorts newest first, so the ORDER
		// BY above does not decide the final order.
		lstTripBean =  getEntityListFromCursorOptimized(cursor);
		dbEng.closeDatabase();
		if(log)
			GSLogger.savePseudoLog(TAG, "selectUndeletedTrips","closeDataBase",false);
		// Logged under its own tag with the size after the 14-day filter, not the raw row count.
		GSLogger.savePseudoLog("My Trips", "", "User trip list "+lstTripBean.size(), false);
		return lstTripBean;
	}



	/**Method to update trip feed status
	 * of a missed trip by user**/
	public int updateMissedTripFeed(String missedTripFeed,String tripId)
	{
		showLog(TAG, "Update missed trip Feed As accepted or Declined");
		String whereClause 				= 	COL_TRIP_TRIPID+"=?";
		int toReturn 					= 	-1;

		String whereArgs[] = new String[1];
		whereArgs[0] = encrypt(String.valueOf(tripId));

		try{
			SQLiteDatabase db = DbEngine.getInstance(mContext).openDataBase();

			ContentValues values = new ContentValues();
			// Storing a non-NULL value takes the trip out of selectMissedTrips, which lists only
			// rows whose feed is NULL; the result is the changed row count or -1.
			values.put(COL_MISSED_TRIP_FEED, encrypt(missedTripFeed));
			showLog(TAG, "begin Transaction");
			toReturn = db.update(TABLE_TRIP, values,whereClause, whereArgs);
			showLog(TAG,"ToReturn Update Value:"+toReturn);
			showLog(TAG, "Transaction Successful");
		} catch (SQLException e) {
			GSLogger.showLog(e);
			showLog(TAG, e.toString());
			showLog(TAG, "Transaction Not Successful");
			toReturn = -1;
		}
		DbEngine.getInstance(mContext).closeDatabase();
		return toReturn;

	}
	/**
	 * Selects all the missed trips which have no feed yet.
	 */
	public List<MissedTripBean> selectMissedTrips()
	{
		List<MissedTripBean> lstTripBean = new ArrayList<MissedTripBean>();
		// Rows flagged MISSEDTRIP = encrypt(1L) that have no feed yet, oldest first; only TRIPID
		// and MISSEDTRIPSTATUS are selected because they are the only columns read below.
		Cursor cursor 					= DbEngine.getInstance(mContext).openDataBase().rawQuery("Select "+ COL_TRIP_TRIPID +","+COL_MISSED_TRIP_STATUS+" from "+TABLE_TRIP+" WHERE "+ COL_MISSED_TRIP + "= '"+encrypt(1L)+"' AND "+COL_MISSED_TRIP_FEED+" IS NULL ORDER BY STARTTIME ASC ",null);

		try
		{
			if(cursor != null)
			{
				if(cursor.getCount()>0)
				{
					cursor.moveToFirst();
					do 
					{
						MissedTripBean missedTripBean = new MissedTripBean();
						missedTripBean.setTripID(decrypt(cursor.getString(cursor.getColumnIndex(COL_TRIP_TRIPID))));
						// The status must decrypt to a whole number; otherwise Integer.parseInt
						// throws NumberFormatException, which the SQLiteException handler does not
						// catch.
						missedTripBean.setTripStatus(Integer.parseInt(decrypt(cursor.getString(cursor.getColumnIndex(COL_MISSED_TRIP_STATUS)))));
						lstTripBean.add(missedTripBean);
					}
					while(cursor.moveToNext()); 
				}
			}
		}
		catch(SQLiteException e)
		{
			GSLogger.showLog(e);
		}
		if(cursor != null)
			cursor.close();
		DbEngine.getInstance(mContext).closeDatabase();
		return lstTripBean;
	}

	/**
	 * Selects all the Un Submitted Missed trips.
	 */
	public List<MissedTripBean> selectMissedSubmissionTrips()
	{
		List<MissedTripBean> lstTripBean = new ArrayList<MissedTripBean>();
		// Missed trips whose status still equals encrypt(0L), together with their feed, which may
		// still be NULL here; updateMissedTripStatus is how a row leaves this list.
		String query = "Select "+ COL_TRIP_TRIPID +", "+COL_MISSED_TRIP_STATUS+", "+COL_MISSED_TRIP_FEED+" from "+TABLE_TRIP+" WHERE "+ COL_MISSED_TRIP + "= '"+encrypt(1L)+"' AND "+COL_MISSED_TRIP_STATUS+" = '"+encrypt(0L)+"' ORDER BY STARTTIME ASC ";

		Cursor cursor 					= DbEngine.getInstance(mContext).openDataBase().rawQuery(query,null);

		try
		{
			if(cursor != null)
			{
				if(cursor.getCount()>0)
				{
					cursor.moveToFirst();
					do 
					{
						MissedTripBean missedTripBean = new MissedTripBean();
						missedTripBean.setTripID(decrypt(cursor.getString(cursor.getColumnIndex(COL_TRIP_TRIPID))));
						missedTripBean.setTripStatus(Integer.parseInt(decrypt(cursor.getString(cursor.getColumnIndex(COL_MISSED_TRIP_STATUS)))));
						missedTripBean.setMissedTripFeed(decrypt(cursor.getString(cursor.getColumnIndex(COL_MISSED_TRIP_FEED))));
						lstTripBean.add(missedTripBean);
					}
					while(cursor.moveToNext()); 
				}
			}
		}
		catch(SQLiteException e)
		{
			GSLogger.showLog(e);
		}
		if(cursor != null)
			cursor.close();
		DbEngine.getInstance(mContext).closeDatabase();
		return lstTripBean;
	}

	/**Method to update trip status for a missed trip**/
	public int updateMissedTripStatus(int missedTripStatus, String tripId)
	{
		showLog(TAG, "Update missed trip status As SUBMITTED or not submitted");
		String whereClause 				= 	COL_TRIP_TRIPID+"=?";
		int toReturn 					= 	-1;

		String whereArgs[] = new String[1];
		whereArgs[0] = encrypt(String.valueOf(tripId));

		try{
			SQLiteDatabase db = DbEngine.getInstance(mContext).openDataBase();

			ContentValues values = new ContentValues();
			// A status whose ciphertext differs from encrypt(0L) takes the row out of
			// selectMissedSubmissionTrips.
			values.put(COL_MISSED_TRIP_STATUS, encrypt(missedTripStatus));
			showLog(TAG, "begin Transaction");
			toReturn = db.update(TABLE_TRIP, values,whereClause, whereArgs);
			showLog(TAG,"ToReturn Update Value:"+toReturn);
			showLog(TAG, "Transaction Successful");
		} catch (SQLException e) {
			GSLogger.showLog(e);
			showLog(TAG, e.toString());
			showLog(TAG, "Transaction Not Successful");
			toReturn = -1;
		}
		DbEngine.getInstance(mContext).closeDatabase();
		return toReturn;
	}

	/**
	 * Delete All the Records from the TripTable
	 * @return Number of Rows Affected
	 */
	@Override
	public int deleteAll()
	{
		int toReturn = -1;
		try 
		{
			DbEngine dbEng = DbEngine.getInstance(mContext);
			SQLiteDatabase db = dbEng.openDataBase();
			if(log)
				GSLogger.savePseudoLog(TAG, "deleteAll","openDataBase",false);
			showLog(TAG, "begin Transaction");
			// A null where clause removes every row; the return is the deleted row count, or -1
			// after a caught SQLException. The prior-distance total in preferences is left as it
			// is.
			toReturn=db.delete(TABLE_TRIP, null, null);
			showLog(TAG,"ToReturn Update Value:"+toReturn);
			showLog(TAG, "Transaction Successful");
		} catch (SQLException e) {
			GSLogger.showLog(e);
			showLog(TAG, e.toString());
			showLog(TAG, "Transaction Not Successful");
			toReturn = -1;
		}
		DbEngine.getInstance(mContext).closeDatabase();
		if(log)
			GSLogger.savePseudoLog(TAG, "deleteAll","closeDataBase",false);
		return toReturn;
	}

	/**
	 * Delete record from TripTable with the matched Trip Id
	 * @param tripId The Match Trip ID
	 * @return int Number of affected rows
	 */
	@Override
	public int delete(String tripId)
	{
		// A null id returns -1 at once, without opening the database.
		if(tripId == null)
			return -1;
		int toReturn =-1;
		try{
			DbEngine dbEng = DbEngine.getInstance(mContext);
			SQLiteDatabase db = dbEng.openDataBase();
			if(log)
				GSLogger.savePseudoLog(TAG, "delete","openDataBase",false);
			// The id is encrypted before matching; TRIPID is the primary key, so the result is 0
			// or 1 unless an SQLiteException leaves -1.
			toReturn=db.delete(TABLE_TRIP,COL_TRIP_TRIPID+"=?",new String[]{encrypt(tripId)}); 
			GSLogger.showLog(TAG, "Deleted invalid trip count: " + toReturn);
		} catch(SQLiteException e){
			GSLogger.showLog(e);
		}
		DbEngine.getInstance(mContext).closeDatabase();
		if(log)
			GSLogger.savePseudoLog(TAG, "delete","closeDataBase",false);
		return toReturn;
	}

	/**
	 * Resets all Termination parameters of Trips Which meet min criteria and deletes the rest
	 * @return always -1
	 */
	public int updateTerminationParametersOfTripsWhichMeetMinimumCriteria()
	{
		try{
			showLog(TAG, "deleteTripsBelowMinimumCriteria() try Called");
			 String sql = "select * from "+TABLE_TRIP +" where TERMINATIONID =?";

			// Finds rows whose TERMINATIONID is the encrypted text "9999"; select encrypts the
			// parameter, so the literal is passed plain here.
			List<TripBean> lstBean =  select(sql, new String[]{"9999"});
			
			for(TripBean bean: lstBean)
			{
				showLog(TAG, bean.toString());
				// A trip is kept only if distance, duration and max speed all reach their
				// FrameworkBuildSettings minimums; falling short on any one deletes it. Example:
				// with a distance minimum of 100, a trip of 50 is deleted even if its duration and
				// speed pass.
				boolean isInvalid = 	bean.getDistance() < (FrameworkBuildSettings.MINIMUM_DISTANCE_FOR_TRIP_INSERTION_INMETRE)
										|| bean.getTripDuration() < FrameworkBuildSettings.MINIMUM_TRIP_TIME
										|| bean.getMaxSpeed() < FrameworkBuildSettings.MINIMUM_MAX_SPEED_VALUE;
				
				if(!isInvalid)
				{
					// Kept trips get termination id 2 and the type DEUtilities gives for it, then
					// update rewrites the whole row, rebuilding every column through
					// getContentValues.
					bean.setTerminationId(2);
					bean.setTerminationType(DEUtilities.getTerminationType(2));
					showLog(TAG, "Updating Termination Type!!");
					GSLogger.savePseudoLog(TAG, "updateTerminationParametersOfTripsWhichMeetMinimumCriteria", " trip terminated as APP_KILLED_BY_USER  "+bean.getTripId()  ,true);
					update(bean);
				}
				else
				{
					showLog(TAG, "Deleting Invalid Trip");
					delete(bean);
				}
			}
		} catch(SQLiteException e){
			GSLogger.showLog(e);
		}
		// Returns -1 whatever happened, so the result carries no count of updated or deleted
		// trips.
		return -1;
	}


	/**
	 * Update the trip address details into the Trip Table
	 * @param tripBean
	 * @return int Number of affected rows
	 */
	public int updateTripAddress(TripBean tripBean)
	{
		int toReturn = -1;
		try 
		{
			DbEngine dbEng = DbEngine.getInstance(mContext);
			SQLiteDatabase db = dbEng.openDataBase();
			if(log)
				GSLogger.savePseudoLog(TAG, "updateTripAddress","openDataBase",false);
			ContentValues cValues 					= 	new ContentValues();
			// Both address columns are overwritten with whatever the bean holds, unlike
			// updateTripAndSpeedingScores, which fills only empty ones.
			cValues.put(COL_TRIP_STARTLOCATION_ADDRESS, encrypt(tripBean.getStartLocationAddress()));
			cValues.put(COL_TRIP_ENDLOCATION_ADDRESS, encrypt(tripBean.getEndLocationAddress()));
			toReturn							=	db.update(TABLE_TRIP,cValues,COL_TRIP_TRIPID+"=?",new String[]{encrypt(String.valueOf(tripBean.getTripId()))});
		} 	
		catch (SQLException e) 
		{
			GSLogger.showLog(e);
			showLog(TAG, e.toString());
			toReturn = -1;
		}

		DbEngine.getInstance(mContext).closeDatabase();
		if(log)
			GSLogger.savePseudoLog(TAG, "updateTripAddress","closeDataBase",false);
		return toReturn;
	}

	
	/**Method to reset HasStitchedFlag of a child trip**/
        public int updateHasStitchedFlagForChildTrips(String childTrips){
               showLog(TAG, "Update HasStichedTripFlag : "+childTrips);
               String whereClause =     COL_TRIP_TRIPID +"=?";
               int toReturn = -1;
               try{
                   SQLiteDatabase db = DbEngine.getInstance(mContext).openDataBase();
                   if(log)
                       GSLogger.savePseudoLog(TAG, "updateHasStitchedFlagForChildTrips","openDataBase",false);

                   ContentValues values = new ContentValues();
                   // Clears HASSTITCHEDTRIP to encrypt(0L) for the one row whose TRIPID equals the
                   // encrypted argument; the whole argument is matched as a single id, not split
                   // into several.
                   values.put(COL_HAS_STITCHED_TRIP, encrypt(0L));

                   toReturn = db.update(TABLE_TRIP, values,whereClause, new String[]{(encrypt(String.valueOf(childTrips)))});
                   showLog(TAG,"Transaction Successful :"+toReturn);

               }catch(SQLException e){
                   // An SQLException is only printed, and toReturn then stays -1.
                   e.printStackTrace();
               }
             DbEngine.getInstance(mContext).closeDatabase();
             if(log)
                 GSLogger.savePseudoLog(TAG, "updateHasStitchedFlagForChildTrips","closeDataBase",false);
               return toReturn;
        }
        
        /**Method to update DummyFlag of a trip on UNDO
         Stitching**/
        public int updateDummyFlagOnUndoStitching(boolean isDummyTrip,String tripID){
            String whereclause;
            int toReturn = -1;
            whereclause = COL_TRIP_TRIPID+"=?";
                try{
                       SQLiteDatabase database = DbEngine.getInstance(mContext).openDataBase();
                       if(log)
                           GSLogger.savePseudoLog(TAG, "updateDummyFlagOnUndoStitching","openDataBase",false);
                       ContentValues values = new ContentValues();
                       // Sets the dummy flag and clears ISSUBMITTED and HASSTITCHEDTRIP to
                       // encrypt(0L) in one update, so the trip again matches the queries that
                       // look for unsubmitted rows and no longer matches those that exclude
                       // HASSTITCHEDTRIP = encrypt(1L).
                       values.put(COL_TRIP_IS_DUMMY,encrypt(isDummyTrip));
                       values.put(COL_TRIP_IS_SUBMITTED,encrypt(0L));
                       values.put(COL_HAS_STITCHED_TRIP, encrypt(0L));

                       toReturn = database.update(TABLE_TRIP, values, whereclause, new String[]{encrypt(String.valueOf(tripID))});
                       showLog(TAG, "UNDO Transaction Successful"+toReturn);

                }catch (SQLException e){
                    e.printStackTrace();
                }
                DbEngine.getInstance(mContext).closeDatabase();
                if(log)
                    GSLogger.savePseudoLog(TAG, "updateDummyFlagOnUndoStitching","closeDataBase",false);
                return toReturn;
       }
       
        /**  to update stitch trip flag**/
        public int updateHasStitchedTripFlag(int isStitchedTripFlag,String tripId){

            showLog(TAG, "Update HasStichedTripFlag");
            String whereClause = COL_TRIP_TRIPID +"=?";
            int toReturn = -1;
            try{
                SQLiteDatabase db = DbEngine.getInstance(mContext).openDataBase();
                if(log)
                    GSLogger.savePseudoLog(TAG, "updateHasStitchedTripFlag","openDataBase",false);
                ContentValues values = new ContentValues();
                // A value whose ciphertext matches encrypt(1L) hides the trip from the queries
                // that exclude such rows, such as getLastTrip and selectUndeletedTrips.
                values.put(COL_HAS_STITCHED_TRIP,encrypt(isStitchedTripFlag));
                String[] whereArgs = new String[1];
                whereArgs[0] = encrypt(String.valueOf(tripId));

                showLog(TAG,"begin Transaction");
                toReturn = db.update(TABLE_TRIP, values,whereClause,whereArgs);
                showLog(TAG,"ToReturn Update Value:"+toReturn);
                showLog(TAG,"Transaction Successful");
            }catch(SQLException e){
                GSLogger.showLog(e);
                showLog(TAG,e.toString());
                showLog(TAG, "Transaction Not Successful");
                toReturn = -1;
            }
            DbEngine.getInstance(mContext).closeDatabase();
            if(log)
                GSLogger.savePseudoLog(TAG, "updateHasStitchedTripFlag","closeDataBase",false);
            return toReturn;
        }

	/** Returns the stored distance value of the given trip, "0" on failure */
	public String getTotalDistanceForTrip(String tripID){
		String totalDistance = "0";
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = DbEngine.getInstance(mContext).openDataBase();
			if(log)
				GSLogger.savePseudoLog(TAG, "getTotalDistanceForTrip","openDataBase",false);
			// Matches TRIPID with LIKE against the encrypted id; when no row matches, moveToFirst
			// returns false and getString throws, and the catch closes the cursor and database and
			// leaves the default "0".
			String query = "Select DISTANCE from " + TABLE_TRIP + " where "+COL_TRIP_TRIPID+" "+
					" LIKE " + "'" + encrypt(tripID) + "'";
			cursor = db.rawQuery(query, null);
			cursor.moveToFirst();
			// Returns the decrypted text as stored, not parsed, so the caller receives the number
			// in whatever format was saved.
			totalDistance = decrypt(cursor.getString(0));
			cursor.close();
			DbEngine.getInstance(mContext).closeDatabase();
			if(log)
				GSLogger.savePseudoLog(TAG, "getTotalDistanceForTrip","closeDataBase",false);
		} catch (Exception e) {
			GSLogger.showLog(e);
			if (cursor != null)
				cursor.close();
			if (db != null)
				DbEngine.getInstance(mContext).closeDatabase();
		}
		return totalDistance;
	}

	/**Get UnTagged Trip Ids
     * @return ids of submitted trips which still have the default tag
     */
    public ArrayList<String> getUnTaggedTripIDs(){
        ArrayList<String> tripID = new ArrayList<String>();
        SQLiteDatabase db; 
        Cursor cursor;
        db = DbEngine.getInstance(mContext).openDataBase();
        // Submitted trips whose tag is still the encrypted default tag text, the value
        // getContentValues writes for a blank tag; the submitted value here is encrypted from the
        // string "1", and rows come oldest STARTTIME first.
        cursor = db.query(TABLE_TRIP, new String[]{COL_TRIP_TRIPID},
                COL_TRIP_IS_SUBMITTED+ "=? AND "+COL_TRIP_TAG+" LIKE ?",
                new String[] {encrypt(String.valueOf(1))
                        ,encrypt(String.valueOf(mContext.getString(R.string.trip_tag_default_text)))},
                null, null, COL_TRIP_STARTTIME+" ASC");
        try {
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    do {
                        tripID.add(decrypt(cursor.getString(cursor
                                .getColumnIndex(COL_TRIP_TRIPID))));
                    } while (cursor.moveToNext());
                }
            }
        } catch (SQLiteException e) {
            GSLogger.showLog(e);
        }
        if (cursor != null)
            cursor.close();
        DbEngine.getInstance(mContext).closeDatabase();
        return tripID;
    }


        /** Checks that every given child trip is submitted */
        public boolean isChildTripsSubmitted(String[] childTripsArray){
            // Starts true, so an empty array gives true; the loop stops at the first child with no
            // submitted row, which also covers a child id that is not in the table at all.
            boolean flag = true;
            Cursor cursor;
            SQLiteDatabase database = DbEngine.getInstance(mContext).openDataBase();
            if(log)
                GSLogger.savePseudoLog(TAG, "isChildTripsSubmitted","openDataBase",false);

            for (String child : childTripsArray) {
                    String query = "SELECT  * FROM " + TABLE_TRIP + " where "+ COL_TRIP_IS_SUBMITTED +"= '"+encrypt(1L)+"' AND "+COL_TRIP_TRIPID+" = '"+encrypt(child)+"'";
                    cursor = database.rawQuery(query, null);
                    // Only whether a row exists is used; each child costs one query.
                    boolean submitted = cursor.getCount() > 0;
                    cursor.close();
                    if(submitted){
                        flag = true;
                    }else{
                        flag = false;
                        break;
                    }
            }
            DbEngine.getInstance(mContext).closeDatabase();
            if(log)
                GSLogger.savePseudoLog(TAG, "isChildTripsSubmitted","closeDataBase",false);
            return flag;
        }

	@Override
	public List<TripBean> select(String sql, final String[] params)
	{
		List<TripBean> toReturn = null;
		try
		{
			DbEngine dbEng = DbEngine.getInstance(mContext);
			SQLiteDatabase db = dbEng.openDataBase();
			if(log)
				GSLogger.savePseudoLog(TAG, "select","openDataBase",false);
			if(params != null )
			{
				for(int i=0;i<params.length;i++)
				{
					// Parameters are encrypted in place, so the caller's array is changed: after
					// select(sql, ids), ids holds ciphertext, and passing the same array again
					// would encrypt it a second time.
					params[i] = encrypt(params[i]);
				}
			}
			// The sql must select every column, because getEntityListFromCursor reads all of them;
			// queries returning fewer columns need their own mapper.
			Cursor cursor = db.rawQuery(sql, params);
			toReturn = getEntityListFromCursor(cursor);
		}
		catch (SQLiteException e) 
		{
			GSLogger.showLog(e);
		}
		DbEngine.getInstance(mContext).closeDatabase();
		if(log)
			GSLogger.savePseudoLog(TAG, "select","closeDataBase",false);
		// toReturn is null only when an SQLiteException was caught; otherwise it is a list,
		// possibly empty.
		return toReturn;
	}

	/**
	 * Insert new Trip into the TripTable, or update it if it already exists
	 * @param tripBean Bean Object
	 * @return long update count if updated, otherwise the insert result
	 */
	@Override
	public long insert(TripBean tripBean)
	{

		// Update comes first, so saving a bean whose TRIPID already exists rewrites that row
		// instead of failing on the primary key; a result above 0 returns the update count without
		// inserting.
		long toReturn = update(tripBean);
		
		if(toReturn > 0)
		{
			showLog(TAG, "toReturn > 0,Trip Table Updated,No Insertion occured!!!");
			return  toReturn;
		}
		else
		{
			try{
				// Reached when update changed nothing (0) or failed (-1);
				// DbEngine.removePriorTripsFromTripTable runs before the insert, and any exception
				// it throws is only logged.
				DbEngine.getInstance(mContext).removePriorTripsFromTripTable();
			}
			catch (Exception e) {
				showLog(TAG, "Exception removing prior trips from TripTable");
			}
		}
		
		ContentValues cValues = null;
		try
		{
			showLog(TAG, "Inserting new trip into TripTable");
			cValues = getContentValues(tripBean);
		}
		catch (Exception e) 
		{
			GSLogger.showLog(e);
		}
		try{
			DbEngine dbEng = DbEngine.getInstance(mContext);
			SQLiteDatabase db = dbEng.openDataBase();
			if(log)
				GSLogger.savePseudoLog(TAG, "insert","openDataBase",false);
			showLog(TAG, "begin Transaction");
			// SQLiteDatabase.insert returns the new rowid, or -1 when the row could not be
			// written, and that value is what this method returns on the insert path.
			toReturn = db.insert(TABLE_TRIP, null, cValues);
			showLog(TAG, "Transaction Successful");
		} catch (SQLException e) {
			GSLogger.showLog(e);
			showLog(TAG, e.toString());
			showLog(TAG, "Transaction Not Successful");
			toReturn = -1;
		}

		DbEngine.getInstance(mContext).closeDatabase();
		if(log)
			GSLogger.savePseudoLog(TAG, "insert","closeDataBase",false);
		showLog(TAG,"toReturn Value insert :"+toReturn);

		return toReturn;
	}

	/**
	 * Update Trip into the TripTable
	 * @param tripBean Bean Object
	 * @return int Number of affected rows, -1 on failure
	 */
	@Override
	public int update(TripBean tripBean) {

		showLog(TAG, "Updating the trip Table");

		// getContentValues runs outside the try, so an exception while building the values reaches
		// the caller instead of producing -1.
		ContentValues cValues = getContentValues(tripBean);
		int toReturn = -1;

		try{
			DbEngine dbEng = DbEngine.getInstance(mContext);
			SQLiteDatabase db = dbEng.openDataBase();
			if(log)
				GSLogger.savePseudoLog(TAG, "update","openDataBase",false);
			showLog(TAG, "begin Transaction");
			// The encrypted id is placed in the where clause as a quoted literal with null
			// whereArgs, while the other updates bind it with ?; the count is 0 or 1 because
			// TRIPID is the primary key.
			toReturn = db.update(TABLE_TRIP, cValues,COL_TRIP_TRIPID+"="+"'"+encrypt(tripBean.getTripId())+"'",null);

			showLog(TAG,"ToReturn Update Value:"+toReturn);

			showLog(TAG, "Transaction Successful");
		} catch (SQLException e) {
			GSLogger.showLog(e);
			showLog(TAG, e.toString());
			showLog(TAG, "Transaction Not Successful");
			toReturn = -1;
		}
		DbEngine.getInstance(mContext).closeDatabase();
		if(log)
			GSLogger.savePseudoLog(TAG, "update","closeDataBase",false);
		return toReturn;
	}

	/**
	 * Get the values to be inserted into the trip table
	 * @param tripBean Object of Trip Bean to retrieve the data
	 * @return ContentValues 
	 */
	@Override
	public ContentValues getContentValues(TripBean tripBean)
	{

		ContentValues cValues = new ContentValues();
		cValues.put(COL_TRIP_TRIPID, encrypt(tripBean.getTripId()));
		cValues.put(COL_TRIP_CUSTOMERID, encrypt(tripBean.getCustomerId()));
		// STARTTIME is the only column stored without encrypt, as Long.toString of the bean's
		// start time; the readers parse it back directly and the queries sort on it as text.
		final String startTimeInLong =Long.toString(tripBean.getStartTime());
		cValues.put(COL_PUBLIC_TRANSPORT_STATUS, encrypt(tripBean.getPublicTransportStatus()));
		cValues.put(COL_ANOMALOUS_DRIVER, encrypt(tripBean.getAnomalousTripStatus()));
		cValues.put(COL_IS_CALL_PERMISSION_ENABLED, encrypt(tripBean.getIsCallPermissionEnabled()));
		cValues.put(COL_TRIP_STARTTIME, startTimeInLong);

		cValues.put(COL_TRIP_ENDTIME, encrypt(tripBean.getEndTime()));
		cValues.put(COL_TRIP_DURATION, encrypt(tripBean.getTripDuration()));
		cValues.put(COL_TRIP_DISTANCE, encrypt(tripBean.getDistance()));
		cValues.put(COL_TRIP_SCORE, encrypt(tripBean.getScore()));
		cValues.put(COL_TRIP_MAXSPEED, encrypt(tripBean.getMaxSpeed()));
		cValues.put(COL_TRIP_AVGSPEED, encrypt(tripBean.getAvgSpeed()));
		cValues.put(COL_TRIP_STARTLOCATION, encrypt(tripBean.getStartLocation()));
		cValues.put(COL_TRIP_ENDLOCATION, encrypt(tripBean.getEndLocation()));
		cValues.put(COL_TRIP_STARTLOCATION_ADDRESS, encrypt(tripBean.getStartLocationAddress()));
		cValues.put(COL_TRIP_ENDLOCATION_ADDRESS, encrypt(tripBean.getEndLocationAddress()));
		cValues.put(COL_TRIP_TERMINATIONID, encrypt(tripBean.getTerminationId()));
		cValues.put(COL_TRIP_TERMINATIONTYPE, encrypt(tripBean.getTerminationType()));
		cValues.put(COL_TRIP_SPEED_VIOLATION_COUNT, encrypt(tripBean.getSpeedViolationCount()));
		cValues.put(COL_TRIP_RISKY_SCORE_COUNT, encrypt(tripBean.getRiskyScoreCount()));
		cValues.put(COL_TRIP_ACCELERATION_INTERVAL, encrypt(tripBean.getArrAccelIntervalAsString()));
		cValues.put(COL_TRIP_BRAKING_INTERVAL, encrypt(tripBean.getArrBrakeIntervalAsString()));
		cValues.put(COL_TRIP_CORNERING_INTERVAL, encrypt(tripBean.getArrCorneringIntervalAsString()));
		cValues.put(COL_TRIP_MILES_TIME_INTERVAL, encrypt(tripBean.getArrTripMilesTimeAsString()));
		cValues.put(COL_TRIP__MILES_SPEED_RANGES, encrypt(tripBean.getArrMilesSpeedRangeAsString()));

		cValues.put(COL_TRIP_MILES_TIME_INTERVAL, encrypt(tripBean.getArrTripMilesTimeAsString()));
		cValues.put(COL_TRIP_GO_SAFE_VERSION, encrypt(tripBean.getGoSafeVersion()));
		cValues.put(COL_TRIP_DEVICE_OS, encrypt(tripBean.getOs()));
		cValues.put(COL_TRIP_DEVICE_OS_VERSION, encrypt(tripBean.getDeviceOSVersion()));
		cValues.put(COL_TRIP_DEVICE_NAME, encrypt(tripBean.getDeviceName()));
		cValues.put(COL_TRIP_ODB_CONNECTIVITY, encrypt(tripBean.getODBConnectivity()));
		cValues.put(COL_TRIP_ODB_DEVICE_MODEL, encrypt(tripBean.getODBDeviceModel()));
		cValues.put(COL_TRIP_VEHICLE_MAKE, encrypt(tripBean.getVehicleMake()));
		cValues.put(COL_TRIP_VEHICLE_MODEL, encrypt(tripBean.getVehicleModel()));
		cValues.put(COL_TRIP_VEHICLE_MODEL_YEAR, encrypt(tripBean.getVehicleModelYear()));
		cValues.put(COL_TRIP_APP_MODE, encrypt(tripBean.getAppMode()));
		cValues.put(COL_TRIP_IS_SUBMITTED, encrypt(tripBean.getIsSubmittedTrip()));
		// A non-null stop reason of 0 or more forces ISDELETED to encrypt(true) whatever the bean
		// says: a stop reason of 3 marks the trip deleted, while -1, the schema default, keeps the
		// bean's own deleted flag.
		if (tripBean.getStopReason() != null && tripBean.getStopReason() >= 0)
		{
			cValues.put(COL_TRIP_IS_DELETED, encrypt(true));
		}
		else
		{
			cValues.put(COL_TRIP_IS_DELETED, encrypt(tripBean.isDeletedTrip()));
		}
		
		showLog(TAG,"is Trip Deleted : "+tripBean.isDeletedTrip());
		cValues.put(COL_TRIP_MILES_AT_OVER_SPEED, encrypt(tripBean.getMilesAtOverSpeed()));
		cValues.put(COL_TRIP_DURATION_AT_OVER_SPEED, encrypt(tripBean.getDurationAtOverSpeed()));
		cValues.put(COL_TRIP_IDLE_TIME, encrypt(tripBean.getIdleTime()));
		cValues.put(COL_TRIP_REAL_TIME_NOTIFICATION, encrypt(tripBean.isRealTimeNotification()));
		cValues.put(COL_TRIP_RAWDATAFILENAME, encrypt(tripBean.getRawDataFileName()));
		cValues.put(COL_TRIP_START_BATTERY, encrypt(tripBean.getBatteryLevelAtTripStart()));
		cValues.put(COL_TRIP_END_BATTERY, encrypt(tripBean.getBatteryLevelAtTripEnd()));
		cValues.put(COL_TRIP_CONFIG_ID, encrypt(tripBean.getConfigID()));
		cValues.put(COL_TRIP_DELETE_REASON, encrypt(tripBean.getTripRemovalReason()));
		cValues.put(COL_TRIP_POSTED_SPEED_LIMIT, encrypt(String.valueOf(tripBean.getPostedSpeedLimitStatus())));

		cValues.put(COL_TRIP_POSTED_SPEED_LIMIT_STATUS_RECEIVED, encrypt(String.valueOf(tripBean.getPostedSpeedLimitReceivedStatus())));
                // Each of these is encrypted from String.valueOf of the getter, so a boolean false
                // is stored as the encryption of "false", the text the readers later hand to
                // Boolean.parseBoolean.
                cValues.put(COL_TRIP_IS_STITCHED, encrypt(String.valueOf(tripBean.getIsStitchedTrip())));
                cValues.put(COL_CHILDTRIPS, encrypt(String.valueOf(tripBean.getchildTripIds())));
                cValues.put(COL_LIST_CHILDTRIPS, encrypt(String.valueOf(tripBean.getChildTripIdsList())));
                cValues.put(COL_TRIP_IS_DUMMY, encrypt(String.valueOf(tripBean.getIsDummyTrip())));
                cValues.put(COL_HAS_STITCHED_TRIP, encrypt(String.valueOf(tripBean.getHasStitchedTrip())));
		// Precondition: getStopReason() must be non-null here, since intValue() is called on it
		// directly.
		cValues.put(COL_TRIP_STOP_REASON, encrypt(tripBean.getStopReason().intValue()));
                
		// A null, empty or whitespace-only tag is replaced by the trip_tag_default_text resource;
		// other tags are trimmed, so "  work " is stored as "work".
		if(tripBean.getTripTag() == null || tripBean.getTripTag().trim().equals("")){
			cValues.put(COL_TRIP_TAG,  encrypt(mContext.getResources().getString(R.string.trip_tag_default_text)));
		}else{
			cValues.put(COL_TRIP_TAG, encrypt(String.valueOf(tripBean.getTripTag().trim())));
		}
		
		
		// The missed-trip columns are put only when the bean has a value, so an update leaves the
		// stored values alone, and a new row gets the schema default 0 for MISSEDTRIP and NULL for
		// MISSEDTRIPSTATUS.
		if(tripBean.getMissedTrip()!=null){
			cValues.put(COL_MISSED_TRIP, encrypt(tripBean.getMissedTrip().intValue()));
		}
		if(tripBean.getMissedTripStatus()!=null){
			cValues.put(COL_MISSED_TRIP_STATUS, encrypt(tripBean.getMissedTripStatus().intValue()));
		}
		return cValues;
	}

	@Override
	public long insert(List<TripBean> vList) {

		long toReturn = 0;
		TripBean tripBean = null;

		if(vList != null && vList.size() > 0)
		{
			// Each bean goes through insert(TripBean), so each is updated in place or inserted;
			// the per-item results are not kept and 0 is returned for any list, null and empty
			// included.
			for(TripBean temp : vList)
			{
				tripBean = temp;
				insert(tripBean);
			}
		}
		return toReturn;
	}

	@Override
	public int update(TripBean tripBean, String tripId) {
		return 0;
	}

	@Override
	public int delete(TripBean tripBean) {
		
		// Delegates by id, so only TRIPID matters; a bean with a null id gives -1 without touching
		// the database.
		return delete(tripBean.getTripId());
	}

}
