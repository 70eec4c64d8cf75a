/*
 * Reads the cursor's current row into a Checkpoint from _id, elapsed_time, x and y.
 * getColumnIndexOrThrow throws if the query did not select any of these columns.
 */
package app.database.mapper

import android.database.Cursor
import app.events.Checkpoint

class PositionedEventMapper : CursorMapper<Cursor, Checkpoint> {
    override fun map(source: Cursor): Checkpoint {
        val id = source.getLong(source.getColumnIndexOrThrow("_id"))
        val timestamp = source.getLong(source.getColumnIndexOrThrow("elapsed_time"))
        val x = source.getInt(source.getColumnIndexOrThrow("x"))
        val y = source.getInt(source.getColumnIndexOrThrow("y"))

        return Checkpoint(timestamp, x, y, id)
    }
}
