/*
 * Records that a fragment was shown; id, start time, screenshot fields and UI metadata go
 * unchanged to Event, and only the fragment name is added.
 */
package app.events

import java.util.Date
import java.util.UUID

class FragmentEvent(id: String = UUID.randomUUID().toString(), startTime: Date = Date(),
                    screenshotId: String? = null, screenshotSize: Long = 0, uIMetadata: UIMetadata? = null,
                    val fragmentName: String
) : Event(id, startTime, screenshotId, screenshotSize, uIMetadata) {

    override val type: EventType = EventType.FRAGMENT

    override fun toString(): String {
        // Omits id and start time, so two events for the same fragment can print alike.
        return "${this::class.java.simpleName}(fragmentName='$fragmentName', screenshotId=$screenshotId, screenshotSize=$screenshotSize, uIMetadata=$uiMetadata)"
    }
}
