/*
 * Marks the keyboard being hidden; beyond the type it holds only the common Event fields.
 */
package app.events

import java.util.Date
import java.util.UUID

class KeyboardHiddenEvent(id: String = UUID.randomUUID().toString(), startTime: Date = Date(),
                          screenshotId: String? = null, screenshotSize: Long = 0,
                          uIMetadata: UIMetadata? = null) : Event(id, startTime, screenshotId, screenshotSize, uIMetadata) {

    override val type: EventType = EventType.KEYBOARD_HIDDEN
}
