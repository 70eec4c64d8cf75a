/*
 * Keeps FAQ categories in an SQLite table, one row per category with its type, description and
 * question list, each stored as text passed through the inherited encrypt. Questions are turned
 * into JSON with Gson on write and parsed back into Questions objects on read, so getContentValues
 * and getEntityListFromCursor must agree on that array format. insert adds a new row on each call
 * and deleteAll clears the table; selectAll reads every row through getEntityListFromCursor, which
 * closes the cursor.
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
import com.tcs.mobility.gosafe.framework.webservices.responsemodels.FaqContent;
import com.tcs.mobility.gosafe.framework.webservices.responsemodels.Questions;
import com.tcs.mobility.gosafe.logs.GSLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.google.gson.Gson;

public class FaqTable extends DBTableBase<FaqContent> {

	public static final String TABLE_FAQ = "tbl_faq";
	private static final String COL_ID = "_id";
	private static final String COL_CATEGORY_TYPE = "categoryType";
	private static final String COL_CATEGORY_DESCRIPTION = "categoryDesc";
	private static final String COL_QUESTION = "questionId";

	// Creating Table
	public static final String TABLE_CREATE = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_FAQ + " ( " + COL_ID
			+ " INTEGER PRIMARY KEY AUTOINCREMENT, " + COL_CATEGORY_TYPE
			+ " TEXT, " + COL_CATEGORY_DESCRIPTION + " TEXT, " + COL_QUESTION
			+ " TEXT);";

	private static final String TAG = "FaqTable";
	/**
	 * When true, opening and closing the database are also recorded with GSLogger.savePseudoLog;
	 * it is false and never changed in this class.
	 */
	private boolean log = false;
	public static final String TABLE_DROP = "DROP TABLE IF EXISTS "
			+ TABLE_FAQ;

	public FaqTable(Context context) {
		super(context);
	}

	@Override
	public int deleteAll() {
		int toReturn = 0;
		SQLiteDatabase db;
		try {
			db = DbEngine.getInstance(mContext).openDataBase();
			if (log) {
				GSLogger.savePseudoLog(TAG, "deleteAll", "openDataBase", false);
			}
			// Deletes every row and returns the number removed; the result is 0 both for an empty
			// table and for a caught SQLException.
			toReturn = db.delete(TABLE_FAQ, null, null);

		} catch (SQLException e) {
			GSLogger.showLog(e);
		}
		DbEngine.getInstance(mContext).closeDatabase();
		if (log) {
			GSLogger.savePseudoLog(TAG, "deleteAll", "closeDataBase", false);
		}
		return toReturn;
	}

	@Override
	public List<FaqContent> select(String selectQuery, String[] args) {
		return null;
	}

	@Override
	public List<FaqContent> getEntityListFromCursor(Cursor cursor) {
		// Null is returned for a null or empty cursor, so selectAll yields null on an empty table.
		List<FaqContent> list = null;
		try {
			if (cursor != null && cursor.getCount() > 0) {
				list = new ArrayList<FaqContent>();
				cursor.moveToFirst();
				do {
					FaqContent faqContent = new FaqContent();
					faqContent.setCategoryDesc(decrypt(cursor.getString(cursor
							.getColumnIndex(COL_CATEGORY_DESCRIPTION))));
					faqContent.setCategoryType(decrypt(cursor.getString(cursor
							.getColumnIndex(COL_CATEGORY_TYPE))));
					String qustions = decrypt(cursor.getString(cursor
							.getColumnIndex(COL_QUESTION))).toString();
					// Questions are stored as a JSON array
					Questions []qusArray=new Gson().fromJson(qustions,Questions[].class);
					// Arrays.asList gives a fixed-size list backed by the parsed array, so adding
					// to or removing from the questions later throws
					// UnsupportedOperationException.
					faqContent.setQuestions(Arrays.asList(qusArray));
					list.add(faqContent);
				} while (cursor.moveToNext());
			}
		} catch (SQLiteException e) {
			GSLogger.showLog(e);
		}
		// The cursor is closed here after the loop and after a caught SQLiteException.
		if (cursor != null) {
			cursor.close();
		}
		return list;
	}

	@Override
	public List<FaqContent> selectAll() {
		SQLiteDatabase db;
		List<FaqContent> badgeList = new ArrayList<FaqContent>();
		db = DbEngine.getInstance(mContext).openDataBase();
		if (log) {
			GSLogger.savePseudoLog(TAG, "selectAll", "openDataBase", false);
		}
		Cursor c = db.rawQuery("SELECT * FROM " + TABLE_FAQ, null);
		badgeList = getEntityListFromCursor(c);
		// The logged count shows 0 when the list is null.
		GSLogger.showLog("Badge SelectAll count :" + (badgeList != null ? badgeList.size() : 0));
		DbEngine.getInstance(mContext).closeDatabase();
		if (log) {
			GSLogger.savePseudoLog(TAG, "selectAll", "closeDataBase", false);
		}
		return badgeList;
	}

	@Override
	protected ContentValues getContentValues(FaqContent t) {
		ContentValues initialValues = new ContentValues();
		FaqContent faqcontent = t;
		initialValues.put(COL_CATEGORY_TYPE,
				encrypt(faqcontent.getCategoryType()));
		initialValues.put(COL_CATEGORY_DESCRIPTION,
				encrypt(faqcontent.getCategoryDesc()));
		// Each question becomes its own JSON object text, and List.toString joins them as "[A,
		// B]", which is JSON array text that getEntityListFromCursor parses back; an empty
		// question list is stored as "[]".
		List<String> questionList = new ArrayList<String>();
		for (int i = 0; i < faqcontent.getQuestions().size(); i++) {
			String jsonQus = new Gson().toJson(faqcontent.getQuestions().get(i));
			questionList.add(jsonQus);
		}
		initialValues
				.put(COL_QUESTION, encrypt(questionList.toString()));
		return initialValues;
	}

	@Override
	public long insert(FaqContent t) {
		update(t);
		SQLiteDatabase db;
		ContentValues initialValues = getContentValues(t);
		long toReturn = -1;
		try {
			db = DbEngine.getInstance(mContext).openDataBase();
			if (log) {
				GSLogger.savePseudoLog(TAG, "insert", "openDataBase", false);
			}
			// Each call adds a row with a fresh _id, so inserting the same category twice stores
			// two rows; -1 is returned when the insert fails.
			toReturn = db.insert(TABLE_FAQ, null, initialValues);
		} catch (SQLException e) {
			GSLogger.showLog(e);
		} catch (Exception e) {
			GSLogger.showLog(e);
			GSLogger.savePseudoLog(TAG, "insert", "error", false);
		}
		DbEngine.getInstance(mContext).closeDatabase();
		if (log) {
			GSLogger.savePseudoLog(TAG, "insert", "closeDataBase", false);
		}
		GSLogger.showLog("FAQ insert ID:" + toReturn);
		return toReturn;
	}

	@Override
	public long insert(List<FaqContent> tlist) {
		int faqSize = 0;
		// Returns how many items got a positive row id; a null list throws NullPointerException
		// from the loop.
		for (FaqContent t : tlist) {
			long id = insert(t);
			if (id > 0)
				faqSize++;
		}
		return faqSize;
	}

	@Override
	public int update(FaqContent t, String whereClause) {
		return 0;
	}

	@Override
	public int delete(FaqContent t) {
		return 0;
	}

	@Override
	public int delete(String t) {
		return 0;
	}

	@Override
	public int update(FaqContent t) {
		return 0;
	}

}
