/*
 * Records screen width, height and density as a RESOLUTION Event. The remaining fields go to Event
 * by position, with a random UUID and the current time as defaults.
 */
package app.events

import java.util.Date
import java.util.UUID

class ResolutionEvent(
    val width: Int,
    val height: Int,
    val density: Int,
    id: String = UUID.randomUUID().toString(),
    startTime: Date = Date(),
    screenshotId: String? = null,
    screenshotSize: Long = 0,
    uiMetadata: UIMetadata? = null
) : Event(id, startTime, screenshotId, screenshotSize, uiMetadata) {

    override val type: EventType = EventType.RESOLUTION
}
