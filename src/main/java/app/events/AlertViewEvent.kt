/*
 * An event holding a KeyboardVisibility action. Every other field goes to Event, with a random
 * UUID id and the current time as defaults.
 */
package app.events

import java.util.Date
import java.util.UUID

class AlertViewEvent(
    val action: KeyboardVisibility,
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
    override val type: EventType = EventType.ALERTVIEW
}
