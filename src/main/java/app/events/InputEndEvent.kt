/*
 * Marks the end of input into a target, with the final value, an index and a modification id. It
 * starts with no screenshot and size 0 unless these are passed.
 */
package app.events

import java.util.Date
import java.util.UUID

class InputEndEvent(val target: String?, val value: String = "",
                    val index: Long, val name: String = "Unknown",
                    val modificationId: String,
                    id: String = UUID.randomUUID().toString(), startTime: Date = Date(),
                    screenshotId: String? = null, screenshotSize: Long = 0,
                    uIMetadata: UIMetadata? = null) :
        Event(id, startTime, screenshotId, screenshotSize, uIMetadata) {
    override val type: EventType = EventType.INPUT_END
}
