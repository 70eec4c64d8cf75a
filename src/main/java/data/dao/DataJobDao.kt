/*
 * Persists ScreenshotPayload records in the datajob table, keyed by a string id and grouped by
 * visit id. Insert serializes the payload through the private toContentValues extension, then
 * re-reads it by that same id, so callers get the stored form; deletes act on one id or the whole
 * table and report nothing back.
 */
package data.dao

import android.content.ContentValues
import android.database.Cursor
import android.database.SQLException
import android.database.sqlite.SQLiteDatabase
import app.database.mapper.CursorMapper
import app.database.repository.DataJobRepository
import app.events.DataError
import app.events.DataError.DataErrorNotFound
import app.events.DataError.DataErrorSaveError
import app.events.Result2
import app.events.ScreenshotPayload

class DataJobDao(
    db: SQLiteDatabase,
    private val mapper: CursorMapper<Cursor, ScreenshotPayload>
) : BaseDao<ScreenshotPayload>(db, "datajob"), DataJobRepository {
    override fun mapCursor(cursor: Cursor): ScreenshotPayload = mapper.map(cursor)

    override fun getByVisitId(visitId: String): List<ScreenshotPayload> =
        getByAttribute("visit_id", visitId)

    override fun insert(dataJob: ScreenshotPayload): Result2<ScreenshotPayload, DataError> =
        try {
            getDatabase().insertOrThrow("datajob", null, dataJob.toContentValues())
            // The read-back uses the payload's own id rather than a rowid, so the result depends
            // on the id column holding dataJob.id.
            findById(dataJob.id)
        } catch (e: SQLException) {
            Result2.Error(DataErrorSaveError(e))
        }

    /**
     * An id with no row is a silent no-op; the deleted count is dropped.
     */
    override fun deleteById(id: String) {
        deleteByAttribute("id", id)
    }

    override fun deleteAll() {
        deleteAllRecords()
    }

    fun findById(id: String): Result2<ScreenshotPayload, DataError> =
        when (val found = getFirstByAttribute("id", id)) {
            null -> Result2.Error(DataErrorNotFound)
            else -> Result2.Success(found)
        }

    private fun ScreenshotPayload.toContentValues(): ContentValues = ContentValues().apply {
        put("id", id)
        // The payload's kind is written to the protocol_version column, so any mapper reading
        // these rows must take kind from that column.
        put("protocol_version", kind)
        put("data", this@toContentValues.data)
        put("visit_id", visitId)
    }

    companion object
}
