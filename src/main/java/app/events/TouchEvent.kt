/*
 * Records one pointer touch at screen coordinates, timed as an offset from the start time.
 */
package app.events

import java.util.Date
import java.util.UUID

class TouchEvent(val offset: Long, val pointerX: Int, val pointerY: Int,
                 val touchId: Long,
                 id: String = UUID.randomUUID().toString(), startTime: Date = Date()) :
        Event(id, startTime, null, 0), DateProvider {

    override val type: EventType = EventType.TOUCH

    /**
     * Mutable, so it can change after construction.
     */
    var isPressed = false

    /**
     * Start 1000 ms and offset 40 give 1040 ms.
     */
    override fun currentDate(): Date = Date(startTime.time + offset)
}
