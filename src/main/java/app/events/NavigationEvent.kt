/*
 * A NAVIGATION Event for a NavigationTarget, always built with no screenshot id and a size of 0.
 */
package app.events

import java.util.Date
import java.util.UUID

class NavigationEvent(
    val navType : NavigationTarget,
    id: String = UUID.randomUUID().toString(),
    startTime: Date = Date(),
) : Event(id, startTime, null, 0) {
    override val type: EventType = EventType.NAVIGATION

    override fun toString(): String {
        return "$type of $navType"
    }
}
