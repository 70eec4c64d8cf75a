/*
 * An event whose type is fixed to DISPLAY_VIEW and which adds no fields; every argument has a
 * default, so a bare call gets a fresh random id and the current time.
 */
package app.events

import java.util.Date
import java.util.UUID

class DisplayViewEvent(
    id: String = UUID.randomUUID().toString(),
    startTime: Date = Date(),
    screenshotId: String? = null,
    screenshotSize: Long = 0,
    uiMetadata: UIMetadata? = null
) : Event(id, startTime, screenshotId, screenshotSize, uiMetadata) {
    override val type: EventType = EventType.DISPLAY_VIEW
}
