/*
 * Maps a cursor row to a LogEntry from visit_id, value, time and the long _id. A NULL visit_id or
 * value throws at the !! checks.
 */
package app.database.mapper

import android.database.Cursor
import app.events.LogEntry

class VisitValueMapper : CursorMapper<Cursor, LogEntry> {
    override fun map(source: Cursor): LogEntry {
        val id = source.getLong(source.getColumnIndexOrThrow("_id"))
        val visitId = source.getString(source.getColumnIndexOrThrow("visit_id"))
        val time = source.getLong(source.getColumnIndexOrThrow("time"))
        val value = source.getString(source.getColumnIndexOrThrow("value"))

        return LogEntry(visitId!!, value!!, time, id)
    }
}
