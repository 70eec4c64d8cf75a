/*
 * Marks an app visibility change; it carries no screenshot (null, size 0).
 */
package app.events

import java.util.Date
import java.util.UUID

class LifecycleEvent(val action: AppVisibility,
                     id: String = UUID.randomUUID().toString(), startTime: Date = Date()) :
        Event(id, startTime, null, 0) {

    override val type: EventType = EventType.LIFECYCLE
}
