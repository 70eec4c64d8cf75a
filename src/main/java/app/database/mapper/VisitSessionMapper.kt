/*
 * Rebuilds a Session from a stored visit row. It derives the visitor id from the visit id and
 * decodes the integer flags, the nullable timestamp and the recording state.
 */
package app.database.mapper

import android.database.Cursor
import app.events.RecordingType
import app.events.Session

class VisitSessionMapper : CursorMapper<Cursor, Session> {
    override fun map(source: Cursor): Session {
        val visitId = source.getString(source.getColumnIndexOrThrow("visit_id"))!!
        // The visitor id is the text before the first underscore, so "abc_123" gives "abc". An id
        // with no underscore is used whole.
        val visitorId = visitId.split("_")[0]
        val height = source.getInt(source.getColumnIndexOrThrow("device_height"))
        val width = source.getInt(source.getColumnIndexOrThrow("device_width"))
        // Only the exact value 1 counts as true.
        val isPartiallySent =
            source.getInt(source.getColumnIndexOrThrow("is_partially_sent")) == 1
        val didCrash = source.getInt(source.getColumnIndexOrThrow("did_crash")) == 1
        val lastEventTimestampIndex = source.getColumnIndexOrThrow("last_event_timestamp")
        // A NULL timestamp is checked for first, so it stays null instead of being read as a
        // number.
        val lastEventTimestamp = if (source.isNull(lastEventTimestampIndex)) {
            null
        } else {
            source.getLong(lastEventTimestampIndex)
        }
        val state = RecordingType.fromValue(source.getInt(source.getColumnIndexOrThrow("state")))

        // If fromValue yields null for the stored state, TRIM_CRASH is used.
        return Session(
            visitorId,
            visitId,
            height,
            width,
            isPartiallySent,
            didCrash,
            lastEventTimestamp,
            state ?: RecordingType.TRIM_CRASH
        )
    }
}
