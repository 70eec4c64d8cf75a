/*
 * Reads and writes events in the event table and fills in checkpoints for gesture events through
 * the injected checkpoint repository. Each mapped row that is a GestureEvent gets every checkpoint
 * stored under its id, so an event query costs one extra checkpoint query per gesture row. Inserts
 * write the event row, then each checkpoint, then re-read the event by id, which passes through
 * the same checkpoint attachment. Updates reuse the outgoing mapper and leave visit_id as it is.
 */
package data.dao

import android.content.ContentValues
import android.database.Cursor
import android.database.SQLException
import android.database.sqlite.SQLiteDatabase
import app.database.mapper.CursorMapper
import app.database.repository.CheckpointRepository
import app.database.repository.EventRepository
import app.events.DataError
import app.events.DataError.DataErrorNotFound
import app.events.DataError.DataErrorSaveError
import app.events.Event
import app.events.GestureEvent
import app.events.Result2

class EventDao(
    db: SQLiteDatabase,
    private val toEventMapper: CursorMapper<Cursor, Event>,
    private val fromEventMapper: CursorMapper<Event, ContentValues>,
    private val checkpointDAO: CheckpointRepository
) : BaseDao<Event>(db, "event"), EventRepository {

    override fun mapCursor(cursor: Cursor): Event {
        val event = toEventMapper.map(cursor)

        if (event is GestureEvent) {
            // A failed checkpoint lookup gives null from getOrNull, leaving the event without
            // checkpoints instead of failing the read.
            checkpointDAO.getByEventId(event.id).getOrNull()?.forEach { checkpoint ->
                event.addCheckpoint(checkpoint)
            }
        }

        return event
    }

    override fun getByVisitId(visitId: String): Result2<List<Event>, DataError> {
        // Newest first by start_time.
        val events = getByAttribute("visit_id", visitId, "start_time DESC")
        return Result2.Success(events)
    }

    override fun getByTimeRange(from: Long, to: Long): Result2<List<Event>, DataError> {
        // Both bounds are inclusive and bound as decimal strings; results come newest first by
        // system_time.
        val events = getByAttributeRange(
            "system_time",
            from.toString(),
            to.toString(),
            "system_time DESC"
        )
        return Result2.Success(events)
    }

    override fun getAllEvents(): Result2<List<Event>, DataError> =
        super.getAll().run { Result2.Success(this) }

    override fun insert(event: Event, visitId: String): Result2<Event, DataError> =
        try {
            getDatabase().insertOrThrow("event", null, event.toContentValues(visitId))

            if (event is GestureEvent) {
                // Each checkpoint insert returns its own Result2, which is ignored here, so a
                // checkpoint that fails to save does not turn the event result into an error.
                event.checkpoints.forEach { checkpoint ->
                    checkpointDAO.insert(checkpoint, event.id)
                }
            }

            // The returned event is rebuilt from the stored rows, with checkpoints attached by
            // mapCursor rather than taken from the in-memory list.
            findById(event.id)
        } catch (e: SQLException) {
            Result2.Error(DataErrorSaveError(e))
        }

    override fun deleteByIds(eventsIds: List<String>) {
        // An empty list returns before any delete is issued.
        if (eventsIds.isEmpty()) return

        // One "?" placeholder per id
        var query = ""
        val args = mutableListOf<String>()
        eventsIds.forEach { id ->
            args.add(id)
            query += " ?,"
        }

        // For ids [a, b] the loop builds " ?, ?,", removeSuffix trims it to " ?, ?", giving the
        // selection "_id IN ( ?, ?)" with args [a, b].
        deleteAllRecords(
            selection = "_id IN (${query.removeSuffix(",")})",
            selectionArgs = args.toTypedArray()
        )
    }

    /**
     * Rows are matched by _id, and passing null keeps visit_id untouched. The input list is
     * returned as given, even when an id matched no row, and updates already applied stay in place
     * if a later one throws.
     */
    override fun updateAll(events: List<Event>): Result2<List<Event>, DataError> = try {
        events.forEach { event ->
            getDatabase().update(
                "event",
                event.toContentValues(null),
                "_id = ?",
                arrayOf(event.id)
            )
        }
        Result2.Success(events)
    } catch (e: SQLException) {
        Result2.Error(DataErrorSaveError(e))
    }

    fun findById(id: String): Result2<Event, DataError> =
        when (val found = getFirstByAttribute("_id", id)) {
            null -> Result2.Error(DataErrorNotFound)
            else -> Result2.Success(found)
        }

    /**
     * Starts from the mapper's values and adds visit_id only when one is supplied.
     */
    private fun Event.toContentValues(visitId: String?): ContentValues =
        fromEventMapper.map(this).apply {
            if (visitId != null) put("visit_id", visitId)
        }

    companion object
}
