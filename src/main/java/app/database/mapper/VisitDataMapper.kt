/*
 * Turns a cursor row into a ScreenshotPayload holding the protocol version, the raw data blob, and
 * the visit and row ids. A NULL data, visit_id or id throws at the !! checks.
 */
package app.database.mapper

import android.database.Cursor
import app.events.ScreenshotPayload

class VisitDataMapper : CursorMapper<Cursor, ScreenshotPayload> {
    override fun map(source: Cursor): ScreenshotPayload {
        val id = source.getString(source.getColumnIndexOrThrow("id"))
        val protocolVersion = source.getInt(source.getColumnIndexOrThrow("protocol_version"))
        val data = source.getBlob(source.getColumnIndexOrThrow("data"))
        val visitId = source.getString(source.getColumnIndexOrThrow("visit_id"))

        return ScreenshotPayload(protocolVersion, data!!, visitId!!, id!!)
    }
}
