/*
 * Reads a cursor row into a ScreenshotJob and requires non-null id, visit, visitor and screenshot
 * strings.
 */
package app.database.mapper

import android.database.Cursor
import app.events.ScreenshotJob
import java.util.Date

class VisitRecordMapper : CursorMapper<Cursor, ScreenshotJob> {
    override fun map(source: Cursor): ScreenshotJob {
        val id = source.getString(source.getColumnIndexOrThrow("id"))
        val time = source.getLong(source.getColumnIndexOrThrow("time"))
        // Date's constructor reads the time column as epoch milliseconds.
        val date = Date(time)
        val visitId = source.getString(source.getColumnIndexOrThrow("visit_id"))
        val visitorId = source.getString(source.getColumnIndexOrThrow("visitor_id"))
        val screenshotId = source.getString(source.getColumnIndexOrThrow("screenshot_id"))

        return ScreenshotJob(visitId!!, visitorId!!, screenshotId!!, date, id!!)
    }
}
