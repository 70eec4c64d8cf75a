/*
 * Keeps user profile rows in one SQLite table. Every value written goes through encrypt and every
 * value read through decrypt, so lookups by membership id compare encrypted text. Each operation
 * gets the database from the DbEngine singleton, runs one statement and then calls closeDatabase.
 * Writes flatten a UserBean and its nested policy and vehicle beans into columns through
 * getContentValues. Reads rebuild them through getEntityListFromCursor, which also closes the
 * cursor. insert tries update first and adds a row only when no existing row took the values.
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
import com.tcs.mobility.gosafe.framework.datamodel.PolicyBean;
import com.tcs.mobility.gosafe.framework.datamodel.UserBean;
import com.tcs.mobility.gosafe.framework.datamodel.VehicleBean;
import com.tcs.mobility.gosafe.framework.utils.FrameworkUtils;
import com.tcs.mobility.gosafe.logs.GSLogger;

import java.util.ArrayList;
import java.util.List;

public class UserTable extends DBTableBase<UserBean> {

	/** The Constant TAG. */
	private static final String TAG = "UserTable";

	/** The TABLE_ALTER.for altering the usertable */
	public static final String TABLE_ALTER="ALTER TABLE UserTable ADD COLUMN BACKUP TEXT";
	
	/** The table user. */
	public static final String TABLE_USER = "UserTable";

	/** The Column Membership Id COL_MEMBERSHIPID. */
	public static final String COL_MEMBERSHIPID = "MEMBERSHIP_ID";

	/** The Column user_name. */
	public static final String COL_USERNAME = "USERNAME";

	/** The Column emergency_contact_one. */
	public static final String COL_EMERGENCY_CONTACT_ONE = "EMERGENCYCONTACTONE";

	/** The Column emergency_contact_two. */
	public static final String COL_EMERGENCY_CONTACT_TWO = "EMERGENCYCONTACTTWO";

	/** The Column emergency_contact_three. */
	public static final String COL_EMERGENCY_CONTACT_THREE = "EMERGENCYCONTACTTHREE";

	/** The Column score. */
	public static final String COL_SCORE = "SCORE";

	/** The Column expiry_date. */
	public static final String COL_EXPIRY_DATE = "EXPIRYDATE";

	/** The Column last_updated_time. */
	public static final String COL_LAST_UPDATED_TIME = "LASTUPDATEDTIME";
	
	/** The Column last_backup_status. */
	public static final String COL_BACKUP="BACKUP";

	// POLICY DETAILS//
	public static final String COL_POLICY_NUMBER = "POLICYNUMBER";

	public static final String COL_TERM_END = "TERMEND";

	public static final String COL_TERM_START = "TERMSTART";

	// END OF POLICY DETAILS//

	// VEHICLE DETAILS//
	public static final String COL_MAKE = "MAKE";

	public static final String COL_MODEL = "MODEL";

	public static final String COL_PURCHASE_DATE = "PURCHASEDATE";

	public static final String COL_VIN = "VIN";
	// END OF VEHICLE DETAILS//

	public static final String TABLE_CREATE = "CREATE TABLE " + TABLE_USER
			+ " ( " + COL_MEMBERSHIPID + " TEXT NOT NULL , " + COL_USERNAME
			+ " TEXT , " + COL_EMERGENCY_CONTACT_ONE
			+ " TEXT default 'false', " + COL_EMERGENCY_CONTACT_TWO
			+ " TEXT default 'false' , " + COL_EMERGENCY_CONTACT_THREE
			+ " TEXT default 'false' , " + COL_EXPIRY_DATE + " TEXT , "
			+ COL_LAST_UPDATED_TIME + " TEXT , " + COL_POLICY_NUMBER
			+ " TEXT , " + COL_TERM_END + " TEXT , " + COL_TERM_START
			+ " TEXT , " + COL_MAKE + " TEXT , " + COL_MODEL + " TEXT , "
			+ COL_PURCHASE_DATE + " TEXT , " + COL_VIN + " TEXT , "
			+ COL_SCORE + " TEXT , "+COL_BACKUP+" TEXT" + ")";

	/**
	 * TABLE_CREATE above types every column TEXT and gives MEMBERSHIP_ID NOT NULL but no key or
	 * unique constraint. Duplicate ids are kept out only by insert's update-first path. The three
	 * emergency-contact columns default to the text 'false' when an insert omits them. Here "if
	 * exists" makes the drop a no-op when the table is absent.
	 */
	public static final String TABLE_DROP = "drop table if exists " + TABLE_USER;

	/**
	 * Instantiates a new user table.
	 *
	 * @param aContext
	 *            the a context
	 */
	public UserTable(Context aContext) {
		// The inherited mContext is what every method below passes to DbEngine.getInstance.
		super(aContext);
	}

	@Override
	public int deleteAll() {
		// Stays -1 only when the delete throws SQLException; otherwise it holds the deleted row
		// count.
		int toReturn = -1;
		try {
			SQLiteDatabase localSQLiteDatabase = DbEngine.getInstance(mContext)
					.openDataBase();

			showLog(TAG, "begin Transaction - user delete");
			// A null where clause removes every row and returns how many there were.
			toReturn = localSQLiteDatabase.delete(TABLE_USER, null, null);
			showLog(TAG, "ToReturn Update Value:" + toReturn);
			showLog(TAG, "Transaction Successful");

		} catch (SQLException e) {
			GSLogger.showLog(e);
			showLog(TAG, e.toString());
			showLog(TAG, "Transaction Not Successful");
		}
		// The close sits after the catch, so it also runs after a caught SQLException.
		DbEngine.getInstance(mContext).closeDatabase();
		return toReturn;
	}

	@Override
	public int delete(UserBean entity) {

		return 0;
	}

	@Override
	public int delete(String membershipId) {
		int count=-1;
		
		// A null id returns -1 before the database is opened, so no open/close pair happens.
		if(membershipId==null){
			return -1;
		}
		
		try{
			SQLiteDatabase localSQLiteDatabase = DbEngine.getInstance(mContext).openDataBase();
		
			// Rows hold the encrypted id, so the argument is encrypted too. This matches only if
			// encrypt gives the same output for the same input on each call.
			count=localSQLiteDatabase.delete(TABLE_USER,COL_MEMBERSHIPID + " = ?",new String[] { encrypt(membershipId)});

			GSLogger.showLog(TAG,"Deleted device count: "+count);
		
		}catch (SQLiteException e) {
			GSLogger.showLog(e);
		}
	
		DbEngine.getInstance(mContext).closeDatabase();
		return count;
	}

	@Override
	protected ContentValues getContentValues(UserBean entity) {
		ContentValues localContentValues = new ContentValues();
		localContentValues.put(COL_MEMBERSHIPID,
				encrypt(entity.getMembershipId()));
		// Each value is encrypted individually, so a null getter result is passed through whatever
		// encrypt returns for null.
		localContentValues.put(COL_USERNAME, encrypt(entity.getUserName()));
		localContentValues.put(COL_EMERGENCY_CONTACT_ONE,
				encrypt(entity.getEmergencyContactOne()));
		localContentValues.put(COL_EMERGENCY_CONTACT_TWO,
				encrypt(entity.getEmergencyContactTwo()));
		localContentValues.put(COL_EMERGENCY_CONTACT_THREE,
				encrypt(entity.getEmergencyContactThree()));
		localContentValues.put(COL_SCORE, encrypt(entity.getScore()));
		localContentValues.put(COL_EXPIRY_DATE,
				encrypt(entity.getExpiryDate()));
		// The boolean is encrypted here. The read side applies Boolean.parseBoolean to the
		// decrypted text, so decrypt must give back "true" for a true flag.
		localContentValues.put(COL_BACKUP, encrypt(entity.hasDataBackUp()));
		
		// A null policy or vehicle bean leaves its columns out. On update the old stored values
		// then stay; on insert the columns stay null. LASTUPDATEDTIME is never put here, so only
		// updateLastUpdatedTime writes it.
		if (entity.getPolicyDetails() != null) {
			localContentValues.put(COL_POLICY_NUMBER,
					encrypt(entity.getPolicyDetails().getPolicyNo()));

			localContentValues.put(COL_TERM_END, encrypt(entity
					.getPolicyDetails().getTermEnd()));

			localContentValues.put(COL_TERM_START, encrypt(entity
					.getPolicyDetails().getTermStart()));
		}

		if (entity.getVehicleDetails() != null) {
			localContentValues.put(COL_MAKE,
					encrypt(entity.getVehicleDetails().getMake()));

			localContentValues.put(COL_MODEL,
					encrypt(entity.getVehicleDetails().getModel()));

			localContentValues.put(COL_PURCHASE_DATE, encrypt(entity
					.getVehicleDetails().getPurchaseDate()));

			localContentValues.put(COL_VIN,
					encrypt(entity.getVehicleDetails().getVin()));
		}

		return localContentValues;
	}

	@Override
	public synchronized List<UserBean> getEntityListFromCursor(Cursor cursor) {
		// Stays null for a null or empty cursor, or when a SQLiteException is thrown before the
		// first row. Callers get null rather than an empty list.
		List<UserBean> toReturn = null;
		if (cursor != null) {
			try {
				if (cursor.getCount() > 0) {
					toReturn = new ArrayList<UserBean>();
					// getCount() > 0 guarantees a first row, so the do-while can read before its
					// first moveToNext check.
					cursor.moveToFirst();
					do {
						UserBean entity = new UserBean();
						entity.setMembershipId(decrypt(cursor.getString(cursor
								.getColumnIndex(COL_MEMBERSHIPID))));

						entity.setUserName(decrypt(cursor.getString(cursor
								.getColumnIndex(COL_USERNAME))));

						entity.setEmergencyContactOne(
								decrypt(cursor.getString(cursor
								.getColumnIndex(COL_EMERGENCY_CONTACT_ONE))));
						
						entity.setEmergencyContactTwo(decrypt(cursor
								.getString(cursor
										.getColumnIndex(COL_EMERGENCY_CONTACT_TWO))));
						
						entity.setEmergencyContactThree(decrypt(cursor
								.getString(cursor
										.getColumnIndex(COL_EMERGENCY_CONTACT_THREE))));
						
						entity.setScore(decrypt(cursor.getString(cursor
										.getColumnIndex(COL_SCORE))));
						
						entity.setExpiryDate(decrypt(cursor.getString(cursor
												.getColumnIndex(COL_EXPIRY_DATE))));
						
						entity.setLastUpdatedTime(decrypt(cursor
								.getString(cursor
										.getColumnIndex(COL_LAST_UPDATED_TIME))));
						
						// parseBoolean yields false for null or any text other than "true" in any
						// case. A missing or unreadable flag therefore reads as false.
						entity.setBackUpStatus(Boolean.parseBoolean(decrypt(cursor
								.getString(cursor
										.getColumnIndex(COL_BACKUP)))));

						// Policy and vehicle beans are always attached, even when their columns
						// are null. Readers never see a null policy or vehicle, unlike the write
						// side, which checks for null.
						PolicyBean policy = new PolicyBean();

						policy.setPolicyNo(decrypt(cursor.getString(cursor
								.getColumnIndex(COL_POLICY_NUMBER))));

						policy.setTermEnd(decrypt(cursor.getString(cursor
								.getColumnIndex(COL_TERM_END))));

						policy.setTermStart(decrypt(cursor.getString(cursor
								.getColumnIndex(COL_TERM_START))));
						
						entity.setPolicyDetails(policy);

						VehicleBean vehicle = new VehicleBean();

						vehicle.setMake(decrypt(cursor.getString(cursor
								.getColumnIndex(COL_MAKE))));

						vehicle.setModel(decrypt(cursor.getString(cursor
								.getColumnIndex(COL_MODEL))));

						vehicle.setPurchaseDate(decrypt(cursor.getString(cursor
								.getColumnIndex(COL_PURCHASE_DATE))));

						vehicle.setVin(decrypt(cursor.getString(cursor
								.getColumnIndex(COL_VIN))));

						entity.setVehicleDetails(vehicle);

						toReturn.add(entity);

					} while (cursor.moveToNext());
				}

			} catch (SQLiteException e) {
				GSLogger.showLog(e);
			}

		}
		// The cursor is closed here in every case, so callers must not touch it after this method
		// returns.
		if (cursor != null) {
			cursor.close();
		}

		return toReturn;
	}

	@Override
	public List<UserBean> select(String whereClause, String[] whereArgs) {
		List<UserBean> toReturn = null;

		try {
			SQLiteDatabase localSQLiteDatabase = DbEngine.getInstance(mContext)
					.openDataBase();

			// The caller's array is overwritten in place with encrypted values. Passing the same
			// array again would encrypt the already-encrypted text.
			if (whereArgs != null) {
				for (int i = 0; i < whereArgs.length; i++) {
					whereArgs[i] = encrypt(whereArgs[i]);
				}
			}

			// rawQuery runs whereClause as a whole statement, so it must be a full SELECT. For
			// example, selectUser passes "select * from UserTable where MEMBERSHIP_ID=?".
			Cursor localCursor = localSQLiteDatabase.rawQuery(whereClause,
					whereArgs);
			toReturn = getEntityListFromCursor(localCursor);

		} catch (SQLiteException e) {
			GSLogger.showLog(e);

		}
		DbEngine.getInstance(mContext).closeDatabase();

		return toReturn;
	}

	@Override
	public List<UserBean> selectAll() {

		// This empty list is replaced by the cursor result, so an empty table still yields null.
		List<UserBean> toReturn = new ArrayList<UserBean>();

		// No catch here, so a SQLiteException from opening or querying reaches the caller and the
		// close below is not reached.
		SQLiteDatabase localSQLiteDatabase = DbEngine.getInstance(mContext)
				.openDataBase();

		Cursor localCursor = localSQLiteDatabase.rawQuery("SELECT * FROM "
				+ TABLE_USER, null);
		toReturn = getEntityListFromCursor(localCursor);

		DbEngine.getInstance(mContext).closeDatabase();

		return toReturn;
	}

	public List<UserBean> selectEmergencyContacts(String membershipId) {

		// Unlike select, this returns an empty list rather than null when no row matches.
		List<UserBean> toReturn = new ArrayList<UserBean>();

		String[] columnsRequired = new String[] {
				UserTable.COL_EMERGENCY_CONTACT_ONE,
				UserTable.COL_EMERGENCY_CONTACT_TWO,
				UserTable.COL_EMERGENCY_CONTACT_THREE };

		String selection = UserTable.COL_MEMBERSHIPID + "=?";
		String selectionArgs[] = { membershipId };
		try {
			SQLiteDatabase localSQLiteDatabase = DbEngine.getInstance(mContext)
					.openDataBase();

			for (int i = 0; i < selectionArgs.length; i++) {
				selectionArgs[i] = encrypt(selectionArgs[i]);
			}

			// Only the three contact columns are fetched, so each returned bean carries nothing
			// else.
			Cursor cursor = localSQLiteDatabase.query(UserTable.TABLE_USER,
					columnsRequired, selection, selectionArgs, null, null,
					null, null);

			cursor.moveToFirst();

			// The count check keeps the do-while from reading an empty cursor that moveToFirst
			// could not position.
			if (cursor.getCount() > 0) {
				do {
					UserBean entity = new UserBean();

					entity.setEmergencyContactOne(decrypt(cursor.getString(cursor
							.getColumnIndex(COL_EMERGENCY_CONTACT_ONE))));
					
					entity.setEmergencyContactTwo(decrypt(cursor.getString(cursor
							.getColumnIndex(COL_EMERGENCY_CONTACT_TWO))));
					
					entity.setEmergencyContactThree(decrypt(cursor.getString(cursor
							.getColumnIndex(COL_EMERGENCY_CONTACT_THREE))));

					toReturn.add(entity);

				} while (cursor.moveToNext());
			}
			cursor.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		DbEngine.getInstance(mContext).closeDatabase();
		return toReturn;
	}

	public UserBean selectUser(String membershipId) {
		final UserBean entity;
		List<UserBean> result;

		final String selection = "select * from " + UserTable.TABLE_USER
				+ " where " + UserTable.COL_MEMBERSHIPID + "=?";

		// Only the first matching row is returned; with no unique constraint, any further rows
		// with the same id are ignored.
		result = select(selection, new String[] { membershipId });

		// Null means either no matching row or a failed query, since select returns null in both
		// cases.
		if (FrameworkUtils.isListEmpty(result)) {
			entity = null;
		} else {
			entity = result.get(0);
		}
		return entity;
	}

	public long updateBackupStatus(String membershipId,boolean backupStatus){
			showLog(TAG, "Update Last backup status");
			long toReturn = -1;
			try {
				SQLiteDatabase localSQLiteDatabase = DbEngine.getInstance(
						mContext).openDataBase();

				ContentValues localContentValues = new ContentValues();

				localContentValues.put(COL_BACKUP, encrypt(backupStatus));
	
				String whereClause = UserTable.COL_MEMBERSHIPID + "=?";
				// String.valueOf resolves to the Object overload, so a null id becomes the text
				// "null" and is encrypted rather than throwing.
				String[] selectionArgs = new String[] {encrypt(String.valueOf(membershipId))};
	
				// Returns the number of rows changed, 0 when no row has that id, or -1 after a
				// SQLException.
				toReturn = localSQLiteDatabase.update(UserTable.TABLE_USER,
						localContentValues, whereClause, selectionArgs);
	
			} catch (SQLException e) {
				GSLogger.showLog(e);
				showLog(TAG, e.toString());
				showLog(TAG, "Transaction Not Successful");
			}
			DbEngine.getInstance(mContext).closeDatabase();
			return toReturn;
	}
	
	public long updateLastUpdatedTime(String membershipId, long lastUpdatedTime) {
		showLog(TAG, "Update Last Updated Time");
		long toReturn = -1;
		try {
			SQLiteDatabase localSQLiteDatabase = DbEngine.getInstance(
					mContext).openDataBase();

			ContentValues localContentValues = new ContentValues();

			// getContentValues never writes this column, so only this method sets the time that
			// getEntityListFromCursor decrypts.
			localContentValues.put(COL_LAST_UPDATED_TIME, encrypt(lastUpdatedTime));

			String whereClause = UserTable.COL_MEMBERSHIPID + "=?";
			String[] selectionArgs = new String[] { encrypt(String.valueOf(membershipId)) };

			toReturn = localSQLiteDatabase.update(UserTable.TABLE_USER,
					localContentValues, whereClause, selectionArgs);

		} catch (SQLException e) {
			GSLogger.showLog(e);
			showLog(TAG, e.toString());
			showLog(TAG, "Transaction Not Successful");
		}
		DbEngine.getInstance(mContext).closeDatabase();

		return toReturn;
	}
	
	/*example="'1','11','2','12','3','13'"
	 * 1,2,3-(emergency contact)
	 * 11,12,13(backup and restore)
	 */
	
	public void updateEmergencyContacts(UserBean user, int example) {

		ContentValues contentValues = new ContentValues();
	
		// Each code picks one contact column. For example, 12 writes only EMERGENCYCONTACTTWO from
		// user. Any value outside 1, 2, 3, 11, 12 and 13 leaves contentValues empty, and Android's
		// update rejects that with an IllegalArgumentException, which this catch does not cover.
		if ((example == 1)||(example == 11))
			contentValues.put(COL_EMERGENCY_CONTACT_ONE,
					encrypt(user.getEmergencyContactOne()));

		if ((example == 2)||(example == 12))
			contentValues.put(COL_EMERGENCY_CONTACT_TWO,
					encrypt(user.getEmergencyContactTwo()));
		
			if ((example == 3)||(example == 13))
				contentValues.put(COL_EMERGENCY_CONTACT_THREE,
						encrypt(user.getEmergencyContactThree()));
			

		try {
			SQLiteDatabase objSQLiteDatabase = DbEngine.getInstance(mContext)
					.openDataBase();
			// The row is matched by the encrypted id placed between single quotes in the where
			// text. The affected-row count is discarded.
			objSQLiteDatabase.update(UserTable.TABLE_USER, contentValues,
					COL_MEMBERSHIPID + "='"
							+ encrypt(user.getMembershipId()) + "'",
					null);

		} catch (SQLException e) {
			GSLogger.showLog(e);
			showLog(TAG, e.toString());
			showLog(TAG, "Transaction Not Successful");
		}
		DbEngine.getInstance(mContext).closeDatabase();

	}

	@Override
	public int update(UserBean user,String membershipId) {
		return 0;
	}
	
	@Override
	public int update(UserBean entity) {
		showLog(TAG, "Updating the user Table");
		int toReturn = 0;
		// Values are built before the database is opened, so a null entity fails before any
		// open/close pair.
		ContentValues localContentValues = getContentValues(entity);
		try {
			SQLiteDatabase localDB = DbEngine.getInstance(mContext)
					.openDataBase();

			// The count matters to insert: 0 means no row had this id, which tells insert to add a
			// new row.
			toReturn = localDB.update(TABLE_USER, localContentValues,
					COL_MEMBERSHIPID + "='"
							+ encrypt(entity.getMembershipId()) + "'", null);
			showLog(TAG, "ToReturn Update Value:" + toReturn);
			showLog(TAG, "Transaction Successful");
		} catch (SQLException e) {
			GSLogger.showLog(e);
			showLog(TAG, e.toString());
			showLog(TAG, "Transaction Not Successful");
			// -1 marks a failed update. insert treats it like 0 and attempts an insert.
			toReturn = -1;
		}

		DbEngine.getInstance(mContext).closeDatabase();
		return toReturn;
	}

	@Override
	public long insert(UserBean entity) {
		// Update-first upsert. If a row with this id exists, update returns 1 and that count is
		// returned as is. If none exists, update returns 0 and the code falls through to a real
		// insert.
		long toReturn = update(entity);
		if (toReturn > 0) {
			showLog(TAG,
					"toReturn > 0,User Table Updated,No Insertion occured!!!");
			return toReturn;
		}

		// getContentValues is rebuilt because update used its own copy.
		ContentValues localContentValues = getContentValues(entity);
		try {
			SQLiteDatabase localDB = DbEngine.getInstance(mContext)
					.openDataBase();
			// SQLiteDatabase.insert returns the new row id, or -1 on a constraint failure without
			// throwing.
			toReturn = localDB
					.insert(TABLE_USER, null, localContentValues);
		} catch (SQLiteException e) {
			GSLogger.showLog(e);
		}

		DbEngine.getInstance(mContext).closeDatabase();
		return toReturn;
	}

	@Override
	public long insert(List<UserBean> entityList) {
		return 0;
	}
}
