/*
 * A general event whose type is picked by the caller, not fixed by a subclass.
 */
package app.events

import java.util.Date
import java.util.UUID

class TypedEvent(eventType: EventType, id: String = UUID.randomUUID().toString(), startTime: Date = Date(),
                 screenshotId: String? = null, screenshotSize: Long = 0, uIMetadata: UIMetadata? = null):
        Event(id, startTime, screenshotId, screenshotSize, uIMetadata) {

    override val type: EventType = eventType
}
