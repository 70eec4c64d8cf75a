/*
 * Marks the start of input into a target, which may be null. The value defaults to empty, the name
 * to "Unknown", and the screenshot to none.
 */
package app.events

import java.util.Date
import java.util.UUID

class InputStartEvent(val target: String?, val value: String = "", val name: String = "Unknown",
                      val modificationId: String,
                      id: String = UUID.randomUUID().toString(), startTime: Date = Date(),
                      screenshotId: String? = null, screenshotSize: Long = 0,
                      uIMetadata: UIMetadata? = null) :
        Event(id, startTime, screenshotId, screenshotSize, uIMetadata) {

    override val type: EventType = EventType.INPUT_START
}
