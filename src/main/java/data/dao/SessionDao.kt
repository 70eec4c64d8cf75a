/*
 * Persists recording sessions in the session table, keyed by visit id, and rebuilds each session
 * with its events on read. Every row the base class maps goes through mapCursor, which asks the
 * event repository for that visit's events and attaches them, so loading sessions also loads their
 * events. Single-column updates share updateSession, which turns a zero update count into
 * DataErrorNotFound and an SQLException into DataErrorUpdateError. Deletes remove only rows of
 * this table.
 */
package data.dao

import android.content.ContentValues
import android.database.Cursor
import android.database.SQLException
import android.database.sqlite.SQLiteDatabase
import app.database.mapper.CursorMapper
import app.database.repository.EventRepository
import app.database.repository.SessionRepository
import app.events.DataError
import app.events.DataError.DataErrorNotFound
import app.events.DataError.DataErrorSaveError
import app.events.DataError.DataErrorUpdateError
import app.events.RecordingType
import app.events.Result2
import app.events.Session

class SessionDao(
    db: SQLiteDatabase,
    private val mapper: CursorMapper<Cursor, Session>,
    private val eventDAO: EventRepository
) : BaseDao<Session>(db, "session"), SessionRepository {

    override fun getAllSessions(): Result2<List<Session>, DataError> =
        super.getAll().run { Result2.Success(this) }

    /**
     * Matches on visit_id, the column this DAO uses as the session key.
     */
    override fun deleteById(id: String) {
        deleteByAttribute("visit_id", id)
    }

    override fun deleteAll() {
        deleteAllRecords()
    }

    override fun mapCursor(cursor: Cursor): Session {
        val session = mapper.map(cursor)
        // Events are added in the order getByVisitId returns them; a failed lookup gives null and
        // leaves the session without events.
        eventDAO.getByVisitId(session.visitId)
            .getOrNull()?.forEach { event -> session.addEvent(event) }
        return session
    }

    override fun findByVisitId(id: String): Result2<Session, DataError> =
        when (val found = getFirstByAttribute("visit_id", id)) {
            null -> Result2.Error(DataErrorNotFound)
            else -> Result2.Success(found)
        }

    /**
     * Returns the visit id on success; zero updated rows means no session had that id.
     */
    override fun updateLastEventTimestamp(
        id: String,
        timestamp: Long
    ): Result2<String, DataError> = ContentValues()
        .apply { put("last_event_timestamp", timestamp) }
        .let { values -> updateSession(values, id) }

    /**
     * Every Session field is written except its events, which are stored separately.
     */
    override fun insert(session: Session): Result2<Session, DataError> {
        val values = ContentValues().apply {
            put("visit_id", session.visitId)
            put("device_height", session.deviceHeight)
            put("device_width", session.deviceWidth)
            put("is_partially_sent", session.isPartiallySent)
            put("did_crash", session.didCrash)
            put("last_event_timestamp", session.lastEventTimestamp)
            put("state", session.sessionState.value)
        }

        return try {
            getDatabase().insertOrThrow("session", null, values)
            // The read-back goes through mapCursor, so the returned session already has any stored
            // events for its visit attached.
            findByVisitId(session.visitId)
        } catch (e: SQLException) {
            Result2.Error(DataErrorSaveError(e))
        }
    }

    /**
     * Only the key of this table's row changes. Reads by the new id load events through
     * getByVisitId(newId), so events kept under the old id are not attached.
     */
    override fun updateVisitId(
        oldId: String,
        newId: String
    ): Result2<String, DataError> = ContentValues()
        .apply { put("visit_id", newId) }
        .let { values -> updateSession(values, oldId) }

    override fun updateIsPartiallySent(
        id: String,
        partiallySent: Boolean
    ): Result2<String, DataError> = ContentValues()
        .apply { put("is_partially_sent", partiallySent) }
        .let { values -> updateSession(values, id) }

    override fun updateDidCrash(
        id: String,
        didCrash: Boolean
    ): Result2<String, DataError> = ContentValues()
        .apply { put("did_crash", didCrash) }
        .let { values -> updateSession(values, id) }

    /**
     * Follows the same result rules as updateSession: zero rows gives DataErrorNotFound, an
     * SQLException gives DataErrorUpdateError, and otherwise the id is returned.
     */
    override fun updateState(
        id: String,
        state: RecordingType
    ): Result2<String, DataError> {
        val values = ContentValues().apply { put("state", state.value) }

        return try {
            when (getDatabase().update(
                "session",
                values,
                "visit_id = ?",
                arrayOf(id)
            )) {
                0 -> Result2.Error(DataErrorNotFound)
                else -> Result2.Success(id)
            }
        } catch (e: SQLException) {
            Result2.Error(DataErrorUpdateError(e))
        }
    }

    /**
     * update returns the number of changed rows, and any nonzero count counts as success, so 1 or
     * 2 matched rows both return Success(visitId).
     */
    private fun updateSession(values: ContentValues, visitId: String): Result2<String, DataError> {
        return try {
            when (getDatabase().update(
                "session",
                values,
                "visit_id = ?",
                arrayOf(visitId)
            )) {
                0 -> Result2.Error(DataErrorNotFound)
                else -> Result2.Success(visitId)
            }
        } catch (e: SQLException) {
            Result2.Error(DataErrorUpdateError(e))
        }
    }

    companion object
}
