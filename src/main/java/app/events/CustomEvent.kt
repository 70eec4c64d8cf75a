/*
 * A named Event of type CUSTOM. Other fields pass through to Event, with a random UUID and the
 * current time as defaults.
 */
package app.events

import java.util.Date
import java.util.UUID

class CustomEvent(
    val name: String,
    id: String = UUID.randomUUID().toString(),
    startTime: Date = Date(),
    screenshotId: String? = null,
    screenshotSize: Long = 0,
    uiMetadata: UIMetadata? = null,
) : Event(
    id = id,
    startTime = startTime,
    screenshotId = screenshotId,
    screenshotSize = screenshotSize,
    uiMetadata = uiMetadata
) {
    override val type: EventType = EventType.CUSTOM

    /**
     * Leaves out id, start time and uiMetadata.
     */
    override fun toString(): String {
        return "CustomEvent(name='$name', screenshotId=$screenshotId, screenshotSize=$screenshotSize)"
    }
}
