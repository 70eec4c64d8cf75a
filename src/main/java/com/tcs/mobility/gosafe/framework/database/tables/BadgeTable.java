/*
 * Keeps badge records in the SQLite table tbl_badge. Every column value is passed through encrypt
 * on write and decrypt on read, and query arguments are run through encrypt so they compare
 * against values stored the same way. Full rows are built from a BadgeBean by getContentValues,
 * while partial changes such as the shown flag go through the ContentValues-based update. insert
 * tries an update by badge id first and adds a row only when nothing matched. Reads end in
 * getEntityListFromCursor, which returns null rather than an empty list when no row matches, and
 * most operations open the shared database through DbEngine and close it before returning.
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
import com.tcs.mobility.gosafe.framework.datamodel.BadgeBean;
import com.tcs.mobility.gosafe.logs.GSLogger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BadgeTable extends DBTableBase<BadgeBean> {

    private static final String TAG = "BadgeTable";
    public static final String TABLE_BADGE = "tbl_badge";
    /**
     * Gates every savePseudoLog call around opening and closing the database; while false, only
     * the showLog calls produce output.
     */
    private boolean log = false;
    private static final String COL_ID = "_id";
    private static final String COL_DRIVER_ID = "driver_id";
    private static final String COL_TRIP_ID = "trip_id";
    private static final String COL_BADGE_ID = "badge_id";
    private static final String COL_BADGE_NAME = "badge_name";
    private static final String COL_BADGE_DESC = "badge_desc";
    private static final String COL_BADGE_POINTS = "badge_points";
    private static final String COL_BADGE_STATUS = "badge_status";
    private static final String COL_BADGE_LEVEL_ID = "badge_level_id";
    private static final String COL_BADGE_UNLOCK_TIME = "badge_unlock_time";
    private static final String COL_BADGE_IMAGE = "badge_image";
    private static final String COL_BADGE_UNLOCK_MESSAGE = "badge_unlock_message";
    private static final String COL_BADGE_IS_SHOWN = "badge_is_shown";
    private static final String COL_BADGE_CHALLENGE_ID = "badge_challenge_id";
    /**
     * The column name says locked while the constant says unlocked; getContentValues and
     * getEntityListFromCursor both pair it with the bean's lockedImage, so keep the two sides
     * matched when renaming.
     */
    private static final String COL_BADGE_UNLOCKED_IMAGE = "badge_locked_image";
    /**
     * Every column is TEXT, including points, status and the shown flag, because each value is
     * written as the output of encrypt and compared as text in WHERE clauses.
     */
    public static final String TABLE_CREATE = "CREATE TABLE IF NOT EXISTS "
            + TABLE_BADGE
            + " ( "
            + COL_ID
            + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + COL_TRIP_ID
            + " TEXT, "
            + COL_DRIVER_ID
            + " TEXT, "
            + COL_BADGE_ID
            + " TEXT, "
            + COL_BADGE_NAME
            + " TEXT, "
            + COL_BADGE_DESC
            + " TEXT, "
            + COL_BADGE_POINTS
            + " TEXT, "
            + COL_BADGE_STATUS
            + " TEXT, "
            + COL_BADGE_LEVEL_ID
            + " TEXT, "
            + COL_BADGE_UNLOCK_TIME
            + " TEXT,"
            +COL_BADGE_IMAGE
            +" TEXT,"
            +COL_BADGE_UNLOCKED_IMAGE
            +" TEXT,"
            +COL_BADGE_UNLOCK_MESSAGE
            +" TEXT,"
            +COL_BADGE_IS_SHOWN
            +" TEXT,"
            +COL_BADGE_CHALLENGE_ID
            +" TEXT);";

    /**
     * Public like TABLE_CREATE so the schema can be dropped and recreated from outside this table
     * class.
     */
    public static final String TABLE_DROP = "DROP TABLE IF EXISTS "
            + TABLE_BADGE;


    public BadgeTable(final Context context) {
        super(context);
    }


    @Override
    public int delete(BadgeBean t) {

        return 0;
    }

    @Override
    public int deleteAll() {

        // Passing a null where clause to delete removes every row, and the return value is the
        // number of rows removed; it stays 0 if the delete throws.
        SQLiteDatabase database = null;
        int noOfRowsDeleted = 0;

        try {
            database = DbEngine.getInstance(mContext).openDataBase();

            if (log) {
                GSLogger.savePseudoLog(TAG, "deleteAll", "openDataBase", false);
            }

            noOfRowsDeleted = database.delete(TABLE_BADGE, null, null);

        } catch (final SQLException e) {
            GSLogger.showLog(e);
        }

        // Closing sits outside the try so the database is released even after a caught
        // SQLException.
        DbEngine.getInstance(mContext).closeDatabase();

        if (log) {
            GSLogger.savePseudoLog(TAG, "deleteAll", "closeDataBase", false);
        }

        return noOfRowsDeleted;
    }

    /**
     * Delete by id..
     *
     * @param id
     * @return
     */
    @Override
    public int delete(String id) {

        SQLiteDatabase mDb = null;

        // -1 is returned both for a null id and when the delete throws; 0 means the id matched no
        // row.
        int deleteStatus = -1;

        if (id == null) {
            return -1;
        }

        try {

            mDb = DbEngine.getInstance(mContext).openDataBase();
            if (log) {
                GSLogger.savePseudoLog(TAG, "delete", "openDataBase", false);
            }

            // The id is encrypted before matching because badge_id is stored encrypted, so a plain
            // id would never match.
            deleteStatus = mDb.delete(TABLE_BADGE, COL_BADGE_ID + " = ?",
                    new String[]{encrypt(id)});

        } catch (final SQLiteException e) {
            GSLogger.showLog(e);
        }

        GSLogger.showLog("Badge Delete ID " + id + " ; Status = "
                + deleteStatus);

        DbEngine.getInstance(mContext).closeDatabase();
        if (log) {
            GSLogger.savePseudoLog(TAG, "delete", "closeDataBase", false);
        }

        return deleteStatus;

    }


    @Override
    public synchronized List<BadgeBean> getEntityListFromCursor(Cursor cursor) {

        // Returns null, not an empty list, when the cursor is null or has no rows, so callers such
        // as getBadgeById and isUnShownBadge must null-check. The cursor is closed here in every
        // case, so the caller must not reuse it.
        BadgeBean badgeBean = null;


        List<BadgeBean> badgeBeanList = null;
        try {
            if (cursor != null) {

                if (cursor.getCount() > 0) {
                    badgeBeanList = new ArrayList<BadgeBean>();
                    cursor.moveToFirst();

                    do {
                        badgeBean = new BadgeBean();

                        badgeBean.setTripID(decrypt(cursor.getString(cursor
                                .getColumnIndex(COL_TRIP_ID))));
                        badgeBean.setBadgeId(decrypt(cursor.getString(cursor
                                .getColumnIndex(COL_BADGE_ID))));
                        badgeBean.setName(decrypt(cursor.getString(cursor
                                .getColumnIndex(COL_BADGE_NAME))));
                        badgeBean.setDescription(decrypt(cursor.getString(cursor
                                .getColumnIndex(COL_BADGE_DESC))));
                        badgeBean.setPoints(decrypt(cursor.getString(cursor
                                .getColumnIndex(COL_BADGE_POINTS))));
                        badgeBean.setUnlockStatus(decrypt(cursor.getString(cursor
                                .getColumnIndex(COL_BADGE_STATUS))));
                        badgeBean.setLevelId(decrypt(cursor.getString(cursor
                                .getColumnIndex(COL_BADGE_LEVEL_ID))));
                        // Unlock time and the parsed date are filled only when the decrypted
                        // status is not the text "false"; any other status, including "0" or "1",
                        // goes on to parse the stored time.
                        if(!"false".equals(decrypt(cursor.getString(cursor
                                .getColumnIndex(COL_BADGE_STATUS))))) {
                            badgeBean.setUnlockTime(decrypt(cursor.getString(cursor
                                    .getColumnIndex(COL_BADGE_UNLOCK_TIME))));
                            badgeBean.setUnlockedDate(convertToDate(decrypt(cursor.getString(cursor
                                    .getColumnIndex(COL_BADGE_UNLOCK_TIME)))));
                        }
                        badgeBean.setImage(decrypt(cursor.getString(cursor
                                .getColumnIndex(COL_BADGE_IMAGE))));
                        badgeBean.setLockedImage(decrypt(cursor.getString(cursor
                                .getColumnIndex(COL_BADGE_UNLOCKED_IMAGE))));
                        badgeBean.setUnlockMessage(decrypt(cursor.getString(cursor
                                .getColumnIndex(COL_BADGE_UNLOCK_MESSAGE))));
                        badgeBean.setChallengeId(decrypt(cursor.getString(cursor
                                .getColumnIndex(COL_BADGE_CHALLENGE_ID))));
                        badgeBean.setIsShown(decrypt(cursor.getString(cursor
                                .getColumnIndex(COL_BADGE_IS_SHOWN))));

                        badgeBeanList.add(badgeBean);

                    } while (cursor.moveToNext());


                }

            }
        } catch (final SQLiteException e) {
            GSLogger.showLog(e);
        }

        if (cursor != null)
            cursor.close();

        return badgeBeanList;
    }

    /**
     * Parses the pattern yyyy-MM-dd'T'HH:mm:ss, with a literal T between date and time. On a
     * ParseException it logs and returns null, so a bean can carry an unlock time string with a
     * null unlocked date.
     */
    public Date convertToDate(String dateInString) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        Date date = null;
        try {
            date = formatter.parse(dateInString);
        } catch (ParseException pex) {
            if (pex.getLocalizedMessage() != null) {
                GSLogger.savePseudoLog(TAG, "convertToDate", "Exception = " + pex.getLocalizedMessage(), false);
            } else {
                GSLogger.savePseudoLog(TAG, "convertToDate", "Exception = null message", false);
            }


        }
        return date;
    }

    /**
     * @return ContentValues
     */
    @Override
    public ContentValues getContentValues(BadgeBean badgeBean) {
        // Builds a complete row from the bean. Description and unlock message are copied with new
        // String, so both must be non-null or this throws before any value is stored.
        final ContentValues contentValues = new ContentValues();
        contentValues.put(COL_TRIP_ID, encrypt(badgeBean.getTripID()));
        contentValues.put(COL_BADGE_ID, encrypt(badgeBean.getBadgeId()));
        contentValues.put(COL_BADGE_NAME, encrypt(badgeBean.getName()));
        String desc = new String(badgeBean.getDescription());
        // Only the first matching branch applies, and replace wraps every occurrence of that text.
        // "15" is tested before "5" because "15" contains "5": "Earn 15 points" becomes "Earn
        // <b>15</b> points" rather than "Earn 1<b>5</b> points". A text holding both "5" and "10%"
        // gets only its 5 bolded.
        if (desc.contains("15")) {
            desc = desc.replace("15", "<b>15</b>");
        } else if (desc.contains("5")) {
            desc = desc.replace("5", "<b>5</b>");
        } else if (desc.contains("10%")) {
            desc = desc.replace("10%", "<b>10%</b>");
        } else if (desc.contains("10\u00a0%")) {
            desc = desc.replace("10\u00a0%", "<b>10\u00a0%</b>");
        }

        contentValues.put(COL_BADGE_DESC, encrypt(desc));
        contentValues.put(COL_BADGE_POINTS, encrypt(badgeBean.getPoints()));
        contentValues.put(COL_BADGE_STATUS, encrypt(badgeBean.getUnlockStatus()));
        contentValues.put(COL_BADGE_LEVEL_ID, encrypt(badgeBean.getLevelId()));
        contentValues.put(COL_BADGE_UNLOCK_TIME, encrypt(badgeBean.getUnlockTime()));
        contentValues.put(COL_BADGE_IMAGE, encrypt(badgeBean.getImage()));

        String unlockMessage = new String(badgeBean.getUnlockMessage());
        if (unlockMessage.contains("15")) {
            unlockMessage = unlockMessage.replace("15", "<b>15</b>");
        } else if (unlockMessage.contains("5")) {
            unlockMessage = unlockMessage.replace("5", "<b>5</b>");
        } else if (unlockMessage.contains("10%")) {
            unlockMessage = unlockMessage.replace("10%", "<b>10%</b>");
        } else if (unlockMessage.contains("10\u00a0%")) {
            unlockMessage = unlockMessage.replace("10\u00a0%", "<b>10\u00a0%</b>");
        }
        contentValues.put(COL_BADGE_UNLOCK_MESSAGE, encrypt(unlockMessage));
        // The shown flag is always reset to "0" here, so any full-row update through
        // update(BadgeBean), including the one insert runs first, marks the badge as not yet shown
        // again.
        contentValues.put(COL_BADGE_IS_SHOWN, encrypt("0"));
        contentValues.put(COL_BADGE_CHALLENGE_ID, encrypt(badgeBean.getChallengeId()));
        contentValues.put(COL_BADGE_UNLOCKED_IMAGE, encrypt(badgeBean.getLockedImage()));
        return contentValues;
    }

    /**
     * @return number of beans inserted or updated
     */
    @Override
    public long insert(List<BadgeBean> badgeBeanList) {
        // Counts beans whose insert returned a positive value, which covers both a row updated by
        // badge id and a newly inserted row. A failed insert returns -1 and is not counted.
        int insertCount = 0;

        for (BadgeBean badgeBean : badgeBeanList) {
            if (insert(badgeBean) > 0) {
                insertCount++;
            }
        }
        return insertCount;
    }

    /**
     * @return Insert Id
     */
    @Override
    public long insert(BadgeBean badgeBean) {
        // The returned value has two meanings: the number of rows updated when a row with this
        // badge id already exists, or the new row id from SQLiteDatabase.insert, which is -1 on
        // failure.
        long id = -1;

        SQLiteDatabase mDb = null;

        // Trying to update data.if there is no update , call insert case
        id = update(badgeBean);

        // If update is successful return id
        if (id > 0) {
            return id;
        }

        ContentValues contentValues = getContentValues(badgeBean);
        // Reset because update may have returned 0 or -1, and only the insert result should be
        // reported from here on.
        id = -1;

        try {
            mDb = DbEngine.getInstance(mContext).openDataBase();
            if (log) {
                GSLogger.savePseudoLog(TAG, "insert", "openDataBase", false);
            }

            id = mDb.insert(TABLE_BADGE, null, contentValues);
        } catch (final SQLException e) {
            GSLogger.showLog(e);
        } catch (Exception e) {
            GSLogger.savePseudoLog(TAG, "insert", "error", false);
            GSLogger.showLog(e);
        }

        DbEngine.getInstance(mContext).closeDatabase();
        if (log) {
            GSLogger.savePseudoLog(TAG, "insert", "closeDataBase", false);
        }

        GSLogger.showLog("Badge insert ID:" + id);
        return id;

    }

    /**
     * Despite its name, this only sets the shown flag to "1" on every unlocked (status "1"), not
     * yet shown (flag "0") badge whose id differs from badgeId. Its status stays unchanged.
     */
    public int unLockAllUnshownBadgesExcept(String badgeId) {
        int updateCount = -1;

        ContentValues contentValues = new ContentValues();
        contentValues.put(COL_BADGE_IS_SHOWN, encrypt("1"));

        // All three arguments are encrypted here because update(ContentValues, String, String[])
        // passes them to SQLite unchanged.
        updateCount = update(contentValues, COL_BADGE_ID + "!=? AND " + COL_BADGE_STATUS + "=? AND " + COL_BADGE_IS_SHOWN + "=?", new String[]{
                        encrypt(badgeId),
                        encrypt("1"),
                        encrypt("0")}
        );


        return updateCount;


    }

    /**
     * For each bean the row with the same badge id gets the bean's unlock time. Status is set to
     * "1" only when that time is non-null and non-empty, so an empty time leaves the stored status
     * as it was. Returns how many beans matched a row.
     */
    public int updateUnlockedBadges(ArrayList<BadgeBean> badgeBeanList) {


        int updateCount = 0;

        for (BadgeBean badgeBean : badgeBeanList) {


            ContentValues contentValues = new ContentValues();
            contentValues.put(COL_BADGE_ID, encrypt(badgeBean.getBadgeId()));
            contentValues.put(COL_BADGE_UNLOCK_TIME, encrypt(badgeBean.getUnlockTime()));
            if (badgeBean.getUnlockTime() != null && !badgeBean.getUnlockTime().equals("")) {
                contentValues.put(COL_BADGE_STATUS, encrypt("1"));
            }

            int updateStatus = update(
                    contentValues,
                    COL_BADGE_ID + "=?",
                    new String[]{encrypt(String.valueOf(badgeBean.getBadgeId()))});
            if (updateStatus > 0) {
                updateCount++;
            }
        }
        return updateCount;
    }

    @Override
    public int update(BadgeBean badgeBean) {


        int upadteStatus = -1;

        SQLiteDatabase database = null;
        ContentValues contentValues = getContentValues(badgeBean);
        try {
            database = DbEngine.getInstance(mContext).openDataBase();

            if (log) {
                GSLogger.savePseudoLog(TAG, "update", "openDataBase", false);
            }

            // Matches on the encrypted badge id placed directly into the where clause. The return
            // value is the count of updated rows, 0 when no row has this id, and -1 only when an
            // SQLException is caught.
            upadteStatus = database.update(TABLE_BADGE, contentValues, COL_BADGE_ID
                    + "=" + "'" + encrypt(badgeBean.getBadgeId()) + "'", null);

            GSLogger.showLog("Badge Update value :" + upadteStatus);

        } catch (final SQLException e) {

            GSLogger.showLog(e);
        }
        DbEngine.getInstance(mContext).closeDatabase();
        if (log) {
            GSLogger.savePseudoLog(TAG, "update", "closeDataBase", false);
        }
        return upadteStatus;
    }

    @Override
    public int update(BadgeBean t, String toUpdateColName) {
        return 0;
    }

    @Override
    public List<BadgeBean> selectAll() {

        // This initial list is replaced by the cursor result, so the method returns null for an
        // empty table.
        List<BadgeBean> badgeBeanList = new ArrayList<BadgeBean>();
        // No try block here, so a failure in opening or querying skips closeDatabase.
        SQLiteDatabase mDb = DbEngine.getInstance(mContext)
                .openDataBase();
        if (log) {
            GSLogger.savePseudoLog(TAG, "selectAll", "openDataBase", false);
        }

        // The sort compares the stored column text as written by encrypt, not the plain status
        // value.
        Cursor cursor = mDb.rawQuery("SELECT * FROM " + TABLE_BADGE + " ORDER BY " + COL_BADGE_STATUS + " DESC", null);
        badgeBeanList = getEntityListFromCursor(cursor);

        // the list is null when the table is empty
        GSLogger.showLog("Badge SelectAll count :" + (badgeBeanList != null ? badgeBeanList.size() : 0));

        DbEngine.getInstance(mContext).closeDatabase();
        if (log) {
            GSLogger.savePseudoLog(TAG, "selectAll", "closeDataBase", false);
        }

        return badgeBeanList;
    }

    @Override
    public List<BadgeBean> select(String query, String[] whereCond) {

        // Stays an empty list only if a SQLiteException is thrown before the cursor is read; after
        // a successful query it becomes null when no row matched.
        List<BadgeBean> list = new ArrayList<BadgeBean>();

        try {
            SQLiteDatabase database = DbEngine.getInstance(mContext).openDataBase();
            if (log) {
                GSLogger.savePseudoLog(TAG, "select", "openDataBase", false);
            }

            if (whereCond != null) {
                for (int i = 0; i < whereCond.length; i++) {
                    // Encrypts the caller's array in place, so an array passed in holds encrypted
                    // values afterwards and must not be reused with plain values.
                    whereCond[i] = encrypt(whereCond[i]);
                }

            }

            Cursor cursor = database.rawQuery(query, whereCond);
            list = getEntityListFromCursor(cursor);

        } catch (SQLiteException e) {
            GSLogger.showLog(e);
        }

        DbEngine.getInstance(mContext).closeDatabase();
        if (log) {
            GSLogger.savePseudoLog(TAG, "select", "closeDataBase", false);
        }

        return list;
    }

    public List<BadgeBean> getAllUnlockedBadges() {


        // Unlocked badges are those whose status column holds "1", the value updateUnlockedBadges
        // writes when an unlock time is present.
        String query = "SELECT * FROM " + TABLE_BADGE + " WHERE " + COL_BADGE_STATUS + "=? ";

        List<BadgeBean> list = select(
                query,
                new String[]{ "1"});

        return list;
    }

    public List<BadgeBean> getUnlockedBadges() {


        // Returns unlocked badges already marked shown (flag "1"). select encrypts the two "1"
        // arguments.
        String query = "SELECT * FROM " + TABLE_BADGE + " WHERE " + COL_BADGE_STATUS + "=?  AND " + COL_BADGE_IS_SHOWN + "=?";

        List<BadgeBean> list = select(
                query,
                new String[]{"1", "1"});

        return list;
    }



    public List<BadgeBean> getUnShownBadge() {

        // Unlocked badges with shown flag "0", which getContentValues writes on every full-row
        // save, are the ones still waiting to be displayed.
        String query = "SELECT * FROM " + TABLE_BADGE + " WHERE " + COL_BADGE_STATUS + "=? AND " + COL_BADGE_IS_SHOWN + "=?";

        List<BadgeBean> list = select(
                query,
                new String[]{"1", "0"});

        return list;
    }

    public BadgeBean getBadgeById(String id) {


        String query = "SELECT * FROM " + TABLE_BADGE + " WHERE " + COL_BADGE_ID + "= ?";

        List<BadgeBean> list = select(
                query,
                new String[]{id});
        // A null list means no row matched the id. When several rows share the id, only the first
        // one returned is used.
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    /**
     * Sets the shown flag to "1" on this one badge. The return value is 1 when it changed, and 0
     * when the badge is locked, already shown or unknown.
     */
    public int setBadgeAsShown(String badgeId) {
        int updateCount = -1;

        ContentValues contentValues = new ContentValues();
        contentValues.put(COL_BADGE_IS_SHOWN, encrypt("1"));

        // Matches the given badge only while it is unlocked and not yet shown.
        updateCount = update(contentValues, COL_BADGE_ID + "=? AND " + COL_BADGE_STATUS + "=? AND " + COL_BADGE_IS_SHOWN + "=?", new String[]{
                        encrypt(badgeId), encrypt("1"), encrypt("0")}
        );

        return updateCount;

    }

    /**
     * Returns true when the stored shown flag of this badge decrypts to "0". A null list means no
     * row matched, which yields false. A non-null list from the cursor always holds at least one
     * bean, so get(0) reads the first matching row.
     */
    public boolean isUnShownBadge(String badgeId) {
        boolean isBadge = false;
        String query = "SELECT * FROM " + TABLE_BADGE + " WHERE " + COL_BADGE_ID + "=? ";

        List<BadgeBean> list = select(
                query,
                new String[]{String.valueOf(badgeId)});
        if (list != null && list.get(0).getIsShown().equals("0")) {
            isBadge = true;
        }
        return isBadge;
    }

    /**
     * Despite its name, this counts rows with this id that are unlocked and already shown (both
     * flags "1"). It returns 0 when there are none, or when select returns null.
     */
    public int checkIfBadgeIsUnShownBadge(String badgeId) {
        int updateCount = 0;
        List<BadgeBean> list = new ArrayList<BadgeBean>();
        String query = "SELECT * FROM " + TABLE_BADGE + " WHERE " + COL_BADGE_STATUS + "=? AND " + COL_BADGE_IS_SHOWN + "=? AND " + COL_BADGE_ID + "=?";
        // select() encrypts the arguments itself
        list = select(query, new String[]{
                "1",
                "1",
                badgeId
        });
        if (list != null) {
            updateCount = list.size();
        }
        return updateCount;
    }

    /**
     * Applies a partial update to matching rows. The where arguments are used exactly as given, so
     * callers must encrypt them themselves, as unLockAllUnshownBadgesExcept and setBadgeAsShown
     * do. Returns the number of updated rows, or -1 after an SQLException.
     */
    public int update(ContentValues values, String where, String[] cond) {

        int updateStatus = -1;

        SQLiteDatabase mDb = null;

        try {

            mDb = DbEngine.getInstance(mContext).openDataBase();
            if (log) {
                GSLogger.savePseudoLog(TAG, "update", "openDataBase", false);
            }


            updateStatus = mDb.update(TABLE_BADGE, values, where, cond);
            showLog(TAG, "ToReturn Update Value:" + updateStatus);

        } catch (final SQLException e) {
            GSLogger.showLog(e);
            showLog(TAG, e.toString());
            updateStatus = -1;
        }
        DbEngine.getInstance(mContext).closeDatabase();
        if (log) {
            GSLogger.savePseudoLog(TAG, "update", "closeDataBase", false);
        }
        return updateStatus;
    }


    /**
     * Counts rows by running a full SELECT and reading the cursor size.
     */
    public int getRowCount() {

        SQLiteDatabase mDb = DbEngine.getInstance(mContext)
                .openDataBase();

        if (log) {
            GSLogger.savePseudoLog(TAG, "getRowCount", "openDataBase", false);
        }

        Cursor cursor = mDb.rawQuery("SELECT * FROM " + TABLE_BADGE, null);
        int count = cursor.getCount();
        cursor.close();

        DbEngine.getInstance(mContext).closeDatabase();
        if (log) {
            GSLogger.savePseudoLog(TAG, "getRowCount", "closeDataBase", false);
        }

        return count;

    }



}
