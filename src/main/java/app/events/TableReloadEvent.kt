/*
 * Marks a table reload, with only the common Event fields.
 */
package app.events

import java.util.Date
import java.util.UUID

class TableReloadEvent(id: String = UUID.randomUUID().toString(), startTime: Date = Date(),
                       screenshotId: String? = null, screenshotSize: Long = 0,
                       uIMetadata: UIMetadata? = null) : Event(id = id, startTime = startTime,
        screenshotId = screenshotId, screenshotSize = screenshotSize, uiMetadata = uIMetadata) {

    override val type: EventType = EventType.TABLE_RELOAD
}
