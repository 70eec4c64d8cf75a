/*
 * Records a ToggleState action as an Event of type COMPOUND_BUTTON. The id defaults to a random
 * UUID, the start time to now and the screenshot fields to none.
 */
package app.events

import java.util.Date
import java.util.UUID

class CompoundButtonEvent(
    val action: ToggleState,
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
    uiMetadata = uiMetadata,
) {
    override val type: EventType = EventType.COMPOUND_BUTTON
}
