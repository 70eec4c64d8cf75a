/*
 * Stores checkpoint rows under an owning event id and reads them back, wrapping outcomes in
 * Result2. Insert writes the checkpoint's fields plus the given event id, then reads the row back
 * by the rowid SQLite returns, so the caller gets what the mapper builds from the stored row.
 */
package data.dao

import android.content.ContentValues
import android.database.Cursor
import android.database.SQLException
import android.database.sqlite.SQLiteDatabase
import app.database.mapper.CursorMapper
import app.database.repository.CheckpointRepository
import app.events.Checkpoint
import app.events.DataError
import app.events.DataError.DataErrorNotFound
import app.events.DataError.DataErrorSaveError
import app.events.Result2

class CheckpointDao(
    db: SQLiteDatabase,
    private val mapper: CursorMapper<Cursor, Checkpoint>
) : BaseDao<Checkpoint>(db, "checkpoint"), CheckpointRepository {

    override fun mapCursor(cursor: Cursor): Checkpoint = mapper.map(cursor)

    /**
     * Always Success, with an empty list when the event has no checkpoints; no exception handling
     * happens here.
     */
    override fun getByEventId(eventId: String): Result2<List<Checkpoint>, DataError> {
        val results = getByAttribute("event_id", eventId)
        return Result2.Success(results)
    }

    override fun insert(checkpoint: Checkpoint, eventId: String): Result2<Checkpoint, DataError> {
        val values = ContentValues().apply {
            put("_id", checkpoint.id)
            put("elapsed_time", checkpoint.elapsedTime)
            put("x", checkpoint.x)
            put("y", checkpoint.y)
            put("event_id", eventId)
        }
        return try {
            // insertOrThrow returns the rowid, and findById matches that number against the _id
            // column, not against checkpoint.id.
            val id = getDatabase().insertOrThrow("checkpoint", null, values)
            findById(id)
        } catch (e: SQLException) {
            Result2.Error(DataErrorSaveError(e))
        }
    }

    /**
     * The Long id is bound as a string; no match yields DataErrorNotFound.
     */
    fun findById(id: Long): Result2<Checkpoint, DataError> {
        return when (val found = getFirstByAttribute("_id", id.toString())) {
            null -> Result2.Error(DataErrorNotFound)
            else -> Result2.Success(found)
        }
    }

    companion object
}
