/*
 * Stores log entries in the log table and reads them back per visit. Insert writes the entry's id,
 * visit id, time and value, then looks the row up by the rowid insertOrThrow returns, matched
 * against _id. A save failure becomes DataErrorSaveError and a missing read-back
 * DataErrorNotFound.
 */
package data.dao

import android.content.ContentValues
import android.database.Cursor
import android.database.SQLException
import android.database.sqlite.SQLiteDatabase
import app.database.mapper.VisitValueMapper
import app.database.repository.LogRepository
import app.events.DataError
import app.events.DataError.DataErrorNotFound
import app.events.DataError.DataErrorSaveError
import app.events.LogEntry
import app.events.Result2

class LogDao(
    db: SQLiteDatabase,
    private val mapper: VisitValueMapper
) : BaseDao<LogEntry>(db, "log"), LogRepository {

    override fun mapCursor(cursor: Cursor): LogEntry = mapper.map(cursor)

    /**
     * Always Success; an unknown visit gives an empty list.
     */
    override fun getByVisitId(visitId: String): Result2<List<LogEntry>, DataError> {
        return Result2.Success(getByAttribute("visit_id", visitId))
    }

    override fun insert(log: LogEntry): Result2<LogEntry, DataError> {
        val values = ContentValues().apply {
            put("_id", log.id)
            put("visit_id", log.visitId)
            put("time", log.time)
            put("value", log.value)
        }
        return try {
            val id = getDatabase().insertOrThrow("log", null, values)
            findById(id)
        } catch (e: SQLException) {
            Result2.Error(DataErrorSaveError(e))
        }
    }

    /**
     * The Long rowid is bound as a string against _id, and the first match is returned.
     */
    fun findById(id: Long): Result2<LogEntry, DataError> {
        return when (val found = getFirstByAttribute("_id", id.toString())) {
            null -> Result2.Error(DataErrorNotFound)
            else -> Result2.Success(found)
        }
    }

    companion object
}
