/*
 * A SCROLL event carrying x and y. The equals and hashCode it inherits from Event ignore x and y.
 * Its toString shows them, but leaves out the screenshot fields.
 */
package app.events

import java.util.Date
import java.util.UUID

class ScrollEvent(
    val x: Int,
    val y: Int,
    id: String = UUID.randomUUID().toString(),
    startTime: Date = Date(),
    screenshotId: String? = null,
    screenshotSize: Long = 0,
    uiMetadata: UIMetadata? = null
) : Event(id, startTime, screenshotId, screenshotSize, uiMetadata) {
    override val type = EventType.SCROLL

    override fun toString(): String {
        return "ScrollEvent(x=$x, y=$y, type=$type)"
    }
}
