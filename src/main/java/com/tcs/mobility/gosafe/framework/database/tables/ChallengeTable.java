/*
 * Keeps challenge records in an SQLite table whose text columns are encrypted on write and
 * decrypted on read, with lookup values encrypted before matching. insert clears the whole table
 * before adding its row, so after an insert the table holds at most one challenge. update falls
 * back to insert when no row has the bean's challenge id, which in turn replaces whatever
 * challenge was stored. Reads go through getEntityListFromCursor, and selectActiveChallenge picks
 * the first row whose status is "1".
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
import com.tcs.mobility.gosafe.framework.datamodel.BackUpChallengeBean;
import com.tcs.mobility.gosafe.logs.GSLogger;

import java.util.ArrayList;
import java.util.List;

public class ChallengeTable extends DBTableBase<BackUpChallengeBean>
{
    private static final String TAG = "ChallengeTable";
    public static final String TABLE_CHALLENGE = "ChallengeTable";
    /**
     * SERIALNO is the only column SQLite fills in itself. Every other column, including reward
     * points, driving days and target score, is TEXT NOT NULL and receives the encrypt output.
     */
    public static final String TABLE_CREATE = "CREATE TABLE " +
            TABLE_CHALLENGE +
            " ( CHALLENGE_ID TEXT NOT NULL   , " +
            "CHALLENGE_TYPE TEXT NOT NULL ," +
            "CHALLENGE_DESC TEXT NOT NULL ," +
            "CHALLENGE_STATUS TEXT NOT NULL ," +
            "CHALLENGE_REWARD_POINTS TEXT NOT NULL ," +
            "CHALLENGE_STATUS_ACTIVE_DRIVING_DAYS TEXT NOT NULL ," +
            "TARGETSCORE TEXT NOT NULL ,"+
            "SERIALNO INTEGER PRIMARY KEY AUTOINCREMENT" +
            ")";

    public static final String TABLE_DROP = "drop table if exists " + TABLE_CHALLENGE;
    private static final String COL_CHALLENGE_ID = "CHALLENGE_ID";
    private static final String COL_CHALLENGE_TYPE = "CHALLENGE_TYPE";
    private static final String COL_CHALLENGE_DESC = "CHALLENGE_DESC";
    private static final String COL_CHALLENGE_STATUS = "CHALLENGE_STATUS";
    private static final String COL_CHALLENGE_REWARD_POINTS = "CHALLENGE_REWARD_POINTS";
    private static final String COL_CHALLENGE_ACTIVE_DRIVING_DAYS = "CHALLENGE_STATUS_ACTIVE_DRIVING_DAYS";
    private static final String COL_SCORE_TARGET = "TARGETSCORE";
    private static final String COL_SERIAL_NO = "SERIALNO";


   /**
    * When true, only createTable records open/close pseudo logs.
    */
   private boolean log=false;

    //Constructor
    public ChallengeTable(Context ct) {
        super(ct);
    }

        @Override
        protected ContentValues getContentValues(BackUpChallengeBean mChallenge) {
            ContentValues values = new ContentValues();
            values.put(COL_CHALLENGE_ID, encrypt(mChallenge.getChallengeId()));
            values.put(COL_CHALLENGE_STATUS, encrypt(mChallenge.getChallengeStatus()));
            values.put(COL_CHALLENGE_TYPE, encrypt(mChallenge.getChallengeType()));
            values.put(COL_CHALLENGE_DESC, encrypt(mChallenge.getChallengeDescription()));
            values.put(COL_CHALLENGE_ACTIVE_DRIVING_DAYS, encrypt(mChallenge.getChallengeActiveDrivingDays()));
            values.put(COL_CHALLENGE_REWARD_POINTS, encrypt(mChallenge.getChallengeRewardPoints()));
            values.put(COL_SCORE_TARGET,encrypt(mChallenge.getChallengeScoreTarget()));
            return values;
        }

    @Override
    public List<BackUpChallengeBean> getEntityListFromCursor(Cursor cursor) {
        List<BackUpChallengeBean> toReturn = null;
        try{
            if (cursor != null && cursor.getCount() > 0) {
                toReturn = new ArrayList<>();
                cursor.moveToFirst();
                do {
                    BackUpChallengeBean mChallengeBean = new BackUpChallengeBean();
                    mChallengeBean.setChallengeId(decrypt(cursor.getString(cursor.getColumnIndex(COL_CHALLENGE_ID))));
                    mChallengeBean.setChallengeType(decrypt(cursor.getString(cursor.getColumnIndex(COL_CHALLENGE_TYPE))));
                    mChallengeBean.setChallengeDescription(decrypt(cursor.getString(cursor.getColumnIndex(COL_CHALLENGE_DESC))));
                    mChallengeBean.setChallengeStatus(decrypt(cursor.getString(cursor.getColumnIndex(COL_CHALLENGE_STATUS))));
                    mChallengeBean.setChallengeRewardPoints(decrypt(cursor.getString(cursor.getColumnIndex(COL_CHALLENGE_REWARD_POINTS))));
                    mChallengeBean.setChallengeActiveDrivingDays(decrypt(cursor.getString(cursor.getColumnIndex(COL_CHALLENGE_ACTIVE_DRIVING_DAYS))));
                    mChallengeBean.setChallengeScoreTarget(decrypt(cursor.getString(cursor.getColumnIndex(COL_SCORE_TARGET))));
                    toReturn.add(mChallengeBean);

                } while (cursor.moveToNext());
            }
        } catch (SQLiteException e) {
            GSLogger.showLog(e);
        }
        if (cursor != null) {
            cursor.close();
        }
        return toReturn;
    }

    @Override
    public long insert(BackUpChallengeBean t) {
        showLog(TAG, "Inserting new Challenge");
        SQLiteDatabase db = null;
        long toReturn = -1;
        ContentValues values = getContentValues(t);
        try {
            db = DbEngine.getInstance(mContext).openDataBase();

                // A null where clause removes every row, including any unrelated challenge ids.
                db.delete(TABLE_CHALLENGE, null, null);
            showLog(TAG, "begin Transaction");
            toReturn = db.insert(TABLE_CHALLENGE, null, values);
            showLog(TAG, "Transaction Successful");
        } catch (SQLException e) {
            GSLogger.showLog(e);
            showLog(TAG, e.toString());
            showLog(TAG, "Transaction Not Successful");
        }
        DbEngine.getInstance(mContext).closeDatabase();
        showLog(TAG,"ToReturn Value insert :"+toReturn);
        return toReturn;

    }

    /**
     * Returns the first row whose encrypted id matches. Returns null when nothing matches or an
     * SQLException is caught, and closes the database before each of these returns.
     */
    public BackUpChallengeBean getChallengebyID(String ID){
        final String WHERE_EMSISDN=COL_CHALLENGE_ID+"=?";
        SQLiteDatabase db = null;
        List<BackUpChallengeBean> challengeBeans = null;
        try {
            db = DbEngine.getInstance(mContext).openDataBase();
            Cursor cursor = db.query(TABLE_CHALLENGE,null,WHERE_EMSISDN,new String[]{encrypt(ID)},null,null,null);
            challengeBeans = getEntityListFromCursor(cursor);
            if (challengeBeans != null&&challengeBeans.size()>0) {
                DbEngine.getInstance(mContext).closeDatabase();
                return challengeBeans.get(0);
            }

        } catch (SQLException e) {
            DbEngine.getInstance(mContext).closeDatabase();
            return null;
        }
        DbEngine.getInstance(mContext).closeDatabase();
        return null;
    }

    /**
     * TABLE_CREATE has no IF NOT EXISTS, so running this while the table is present raises an
     * SQLiteException, which is only logged.
     */
    public void createTable() {
        SQLiteDatabase db = null;
        try {
            db = DbEngine.getInstance(mContext).openDataBase();
            if(log)
                GSLogger.savePseudoLog(TAG,"createTable","openDataBase",false);
            db.execSQL(TABLE_CREATE);
        } catch (SQLiteException e) {
            showLog(TAG, e.getMessage());
        }
        DbEngine.getInstance(mContext).closeDatabase();
        if(log)
            GSLogger.savePseudoLog(TAG,"createTable","closeDataBase",false);
    }

    /**
     * Matches the status column against encrypted "1" and returns the first matching bean, or
     * null. getEntityListFromCursor has already closed the cursor, so the isClosed check avoids
     * closing it twice.
     */
    public BackUpChallengeBean selectActiveChallenge() {
        SQLiteDatabase db = null;
        List<BackUpChallengeBean> challengeBeans = null;
        BackUpChallengeBean activechallenge = null;
        Cursor cursor=null;
        try {
            db = DbEngine.getInstance(mContext).openDataBase();
            final String WHERE_GETACTIVE_CHALLENGE =COL_CHALLENGE_STATUS +  "=?";
            cursor = db.query(TABLE_CHALLENGE, null,
                    WHERE_GETACTIVE_CHALLENGE,
                    new String[]{encrypt("1")}, null, null, null);
            challengeBeans = getEntityListFromCursor(cursor);
            if (challengeBeans != null && challengeBeans.size()>0) {
                activechallenge = challengeBeans.get(0);
            }
            if(cursor!=null&&!cursor.isClosed())
                cursor.close();
            DbEngine.getInstance(mContext).closeDatabase();
        } catch (SQLiteException e) {
            showLog(TAG, e.getMessage());
        }
        return activechallenge;
    }


    @Override
    public List<BackUpChallengeBean> select(String sql,String[] whereParts){
        SQLiteDatabase db = null;
        List<BackUpChallengeBean> challengeBeans = null;
        try {
            db = DbEngine.getInstance(mContext).openDataBase();
            if(whereParts!=null)
                for(int count=0;count<whereParts.length;count++)
                    whereParts[count]=encrypt(whereParts[count]);
            Cursor cursor = db.rawQuery(sql, whereParts);
            challengeBeans = getEntityListFromCursor(cursor);
        } catch (SQLiteException e) {
            GSLogger.showLog(e);
        }
        DbEngine.getInstance(mContext).closeDatabase();
        return challengeBeans;
    }


        @Override
        public List<BackUpChallengeBean> selectAll() {
            SQLiteDatabase db = null;
            Cursor cursor=null;
            List<BackUpChallengeBean> challengeBeans = null;
            try {
                db = DbEngine.getInstance(mContext).openDataBase();
                cursor = db.query(TABLE_CHALLENGE, null, null, null, null, null, null);
                challengeBeans = getEntityListFromCursor(cursor);
                if(cursor!=null&&!cursor.isClosed())
                    cursor.close();
                DbEngine.getInstance(mContext).closeDatabase();
            } catch (SQLiteException e) {
                showLog(TAG, e.getMessage());
            }
            return challengeBeans;
        }


        @Override
        public int delete(String key) {
            if (key == null) return -1;
            int toReturn = -1;
            SQLiteDatabase db = null;
            try {
                db = DbEngine.getInstance(mContext).openDataBase();
                showLog(TAG, "begin Transaction");
                toReturn = db.delete(TABLE_CHALLENGE, COL_CHALLENGE_ID + "=?", new String[]{encrypt(key)});
                showLog(TAG, "Transaction Successful");
            } catch (SQLException e) {
                GSLogger.showLog(e);
                showLog(TAG, e.toString());
                showLog(TAG, "Transaction Not Successful");
            }
            DbEngine.getInstance(mContext).closeDatabase();
            return toReturn;
        }


        @Override
        public int update(BackUpChallengeBean t) {
            int toReturn = -1;
            SQLiteDatabase db = null;
        showLog(TAG,"Updating the Challenge Table");
            ContentValues values = getContentValues(t);
            try {
                db = DbEngine.getInstance(mContext).openDataBase();
                toReturn = db.update(TABLE_CHALLENGE, values, COL_CHALLENGE_ID + "=?", new String[]{encrypt(t.getChallengeId())});
                showLog(TAG,"Transaction Successful");
            } catch (SQLException e) {
                GSLogger.showLog(e);
                showLog(TAG,e.toString());
                showLog(TAG,"Transaction Not Successful");
            }
            DbEngine.getInstance(mContext).closeDatabase();

            // A result of 0 (no such id) or -1 (failure) triggers insert, which wipes the table
            // first. For example, if the table holds challenge A, updating with B returns 0 and
            // leaves only B.
            if (toReturn <= 0)
             insert(t);
            return toReturn;
        }


        @Override
        public int delete(BackUpChallengeBean t) {
            return 0;
        }

        @Override
        public int deleteAll() {
            return 0;
        }

        @Override
        public int update(BackUpChallengeBean t, String selectionString) {
            return 0;
        }

        @Override
        public long insert(List<BackUpChallengeBean> t) {
            if(t!=null&&t.size()>0)
            for(BackUpChallengeBean bean:t)
                insert(bean);
            return 0;
        }

    }
