/*
 * Builds a SessionImage from the current row's id, visit_id and screenshot_id strings. A SQL NULL
 * in any of them makes getString return null, which fails the !! checks.
 */
package app.database.mapper

import android.database.Cursor
import app.events.SessionImage

class ScreenshotRecordMapper : CursorMapper<Cursor, SessionImage> {
    override fun map(source: Cursor): SessionImage {
        val id = source.getString(source.getColumnIndexOrThrow("id"))
        val visitId = source.getString(source.getColumnIndexOrThrow("visit_id"))
        val screenshotId = source.getString(source.getColumnIndexOrThrow("screenshot_id"))

        return SessionImage(visitId!!, screenshotId!!, id!!)
    }
}
