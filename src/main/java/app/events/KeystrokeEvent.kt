/*
 * Records one keystroke value tied to a modification id, so it can be grouped with other input
 * events that share that id.
 */
package app.events

import java.util.Date
import java.util.UUID

class KeystrokeEvent(val keystrokeValue: String, val modificationId: String,
                     id: String = UUID.randomUUID().toString(), startTime: Date = Date(),
                     screenshotId: String? = null, screenshotSize: Long = 0,
                     uIMetadata: UIMetadata? = null) :
        Event(id, startTime, screenshotId, screenshotSize, uIMetadata) {

    override val type: EventType = EventType.INPUT_KEYSTROKE
}
