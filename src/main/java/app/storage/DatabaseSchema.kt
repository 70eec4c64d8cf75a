/*
 * Holds the SQLite table definitions for local storage. A session table is keyed by visit_id, and
 * the sessionimage, event, log, datajob and screenshotjob tables reference it. Checkpoint rows
 * reference event rows, and selfmonitoring stands alone. createTables runs the CREATE statements
 * and dropTables runs the matching DROP statements. The object keeps no state and works on
 * whatever open database the caller passes in.
 */
package app.storage

import android.database.sqlite.SQLiteDatabase

object DatabaseSchema {

    /**
     * Runs the statements in sequence on the given database, starting with session, the table
     * every other foreign key leads back to; any statement that fails throws and stops the rest.
     */
    fun createTables(db: SQLiteDatabase) {
        db.execSQL(CREATE_TABLE_SESSION)
        db.execSQL(CREATE_TABLE_SESSIONIMAGE)
        db.execSQL(CREATE_TABLE_EVENT)
        db.execSQL(CREATE_TABLE_CHECKPOINT)
        db.execSQL(CREATE_TABLE_LOG)
        db.execSQL(CREATE_TABLE_DATAJOB)
        db.execSQL(CREATE_TABLE_SCREENSHOTJOB)
        db.execSQL(CREATE_TABLE_SELFMONITORING)
    }

    /**
     * Drops tables that reference others before the tables they reference: checkpoint goes before
     * event, and event goes before session.
     */
    fun dropTables(db: SQLiteDatabase) {
        db.execSQL(DROP_TABLE_SCREENSHOTJOB)
        db.execSQL(DROP_TABLE_SESSIONIMAGE)
        db.execSQL(DROP_TABLE_DATAJOB)
        db.execSQL(DROP_TABLE_LOG)
        db.execSQL(DROP_TABLE_CHECKPOINT)
        db.execSQL(DROP_TABLE_EVENT)
        db.execSQL(DROP_TABLE_SESSION)
        db.execSQL(DROP_TABLE_SELFMONITORING)
    }

    /**
     * visit_id is the parent key for five tables, and their ON DELETE/ON UPDATE CASCADE clauses
     * take effect only when SQLite foreign key enforcement is on for the connection. The trailing
     * numbers give each column's position in the table.
     */
    private const val CREATE_TABLE_SESSION =
        "CREATE TABLE session (visit_id TEXT PRIMARY KEY," + // 0
            "device_height INTEGER," + // 1
            "device_width INTEGER," + // 2
            "is_partially_sent BOOLEAN," + // 3
            "did_crash BOOLEAN," + // 4
            "last_event_timestamp INTEGER," + // 5
            "state INTEGER)" // 6

    /**
     * Links a session to screenshot ids; screenshot_id carries no foreign key, so nothing ties it
     * to an event or screenshotjob row.
     */
    private const val CREATE_TABLE_SESSIONIMAGE =
        "CREATE TABLE sessionimage (id TEXT PRIMARY KEY," + // 0
            "visit_id TEXT," + // 1
            "screenshot_id TEXT," + // 2
            "FOREIGN KEY(visit_id) references session(visit_id) " +
            "ON DELETE CASCADE ON UPDATE CASCADE)"

    /**
     * Holds 29 columns (positions 0 to 28). Deleting a session removes its events, and
     * checkpoint's own key then removes those events' checkpoints.
     */
    private const val CREATE_TABLE_EVENT =
        "CREATE TABLE event (_id TEXT PRIMARY KEY," + // 0
            "visit_id TEXT," + // 1
            "type TEXT," + // 2
            "start_time INTEGER," + // 3
            "screenshot_id TEXT," + // 4
            "screenshot_size INTEGER," + // 5
            "input_field TEXT," + // 6
            "input_value TEXT," + // 7
            "input_modification TEXT," + // 8
            "event_subtype TEXT," + // 9
            "orientation INTEGER," + // 10
            "height INTEGER," + // 11
            "width INTEGER," + // 12
            "x INTEGER," + // 13
            "y INTEGER," + // 14
            "duration INTEGER," + // 15
            "url TEXT," + // 16
            "view_height INTEGER," + // 17
            "view_width INTEGER," + // 18
            "view_position_x INTEGER," + // 19
            "view_position_y INTEGER," + // 20
            "view_is_masked BOOLEAN," + // 21
            "name TEXT," + // 22
            "keyboard_position_x INTEGER," + // 23
            "keyboard_position_y INTEGER," + // 24
            "keyboard_width INTEGER," + // 25
            "keyboard_height INTEGER," + // 26
            "system_time INTEGER," + // 27
            "rage_tap INTEGER," + // 28
            "FOREIGN KEY(visit_id) references session(visit_id) " +
            "ON DELETE CASCADE ON UPDATE CASCADE)"

    /**
     * References event(_id) with ON DELETE CASCADE but no ON UPDATE clause, unlike the
     * session-linked tables; the INTEGER PRIMARY KEY _id is SQLite's rowid alias, assigned when an
     * insert omits it.
     */
    private const val CREATE_TABLE_CHECKPOINT =
        "CREATE TABLE checkpoint (_id INTEGER PRIMARY KEY," + // 0
            "elapsed_time INTEGER," + // 1
            "x INTEGER," + // 2
            "y INTEGER," + // 3
            "event_id TEXT," + // 4
            "FOREIGN KEY(event_id) references event(_id) ON DELETE CASCADE)"

    /**
     * As in checkpoint, the INTEGER PRIMARY KEY _id aliases the rowid.
     */
    private const val CREATE_TABLE_LOG =
        "CREATE TABLE log (_id INTEGER PRIMARY KEY," + // 0
            "visit_id TEXT," + // 1
            "time INTEGER," + // 2
            "value TEXT," + // 3
            "FOREIGN KEY(visit_id) references session(visit_id) ON DELETE CASCADE ON UPDATE CASCADE)"

    /**
     * Stores raw payload bytes in a BLOB next to the protocol_version they were written with.
     */
    private const val CREATE_TABLE_DATAJOB =
        "CREATE TABLE datajob (id TEXT PRIMARY KEY," + // 0
            "protocol_version INTEGER," + // 1
            "data BLOB," + // 2
            "visit_id TEXT," + // 3
            "FOREIGN KEY(visit_id) references session(visit_id) ON DELETE CASCADE ON UPDATE CASCADE)"

    private const val CREATE_TABLE_SCREENSHOTJOB =
        "CREATE TABLE screenshotjob (id TEXT PRIMARY KEY," + // 0
            "visit_id TEXT," + // 1
            "time INTEGER," + // 2
            "visitor_id TEXT," + // 3
            "screenshot_id TEXT," + // 4
            "FOREIGN KEY(visit_id) references session(visit_id) ON DELETE CASCADE ON UPDATE CASCADE)"

    /**
     * AUTOINCREMENT keeps ids from being reused after deletes; with no foreign key, these rows
     * outlive the session they name.
     */
    private const val CREATE_TABLE_SELFMONITORING =
        "CREATE TABLE selfmonitoring (id INTEGER PRIMARY KEY AUTOINCREMENT," + // 0
            "visit_id TEXT," + // 1
            "creation_time INTEGER," + // 2
            "serialization TEXT," + // 3
            "type INTEGER)" // 4

    /**
     * IF EXISTS lets dropTables run on a schema where some or all tables are already gone without
     * throwing.
     */
    private const val DROP_TABLE_SESSION = "DROP TABLE IF EXISTS session"
    private const val DROP_TABLE_SESSIONIMAGE = "DROP TABLE IF EXISTS sessionimage"
    private const val DROP_TABLE_EVENT = "DROP TABLE IF EXISTS event"
    private const val DROP_TABLE_CHECKPOINT = "DROP TABLE IF EXISTS checkpoint"
    private const val DROP_TABLE_LOG = "DROP TABLE IF EXISTS log"
    private const val DROP_TABLE_DATAJOB = "DROP TABLE IF EXISTS datajob"
    private const val DROP_TABLE_SCREENSHOTJOB = "DROP TABLE IF EXISTS screenshotjob"
    private const val DROP_TABLE_SELFMONITORING = "DROP TABLE IF EXISTS selfmonitoring"
}
