/*
 * Records a PanelState action as an Event of type NAVIGATION_DRAWER, with the usual id, time and
 * screenshot defaults.
 */
package app.events

import java.util.Date
import java.util.UUID

class NavigationDrawerEvent(
    val action: PanelState,
    id: String = UUID.randomUUID().toString(),
    startTime: Date = Date(),
    screenshotId: String? = null,
    screenshotSize: Long = 0,
    uiMetadata: UIMetadata? = null,
) : Event(
    id = id,
    startTime = startTime,
    screenshotId = screenshotId,
    screenshotSize = screenshotSize,
    uiMetadata = uiMetadata
) {
    override val type: EventType = EventType.NAVIGATION_DRAWER

    /**
     * Prints the action, screenshot fields and uiMetadata, but not the id or start time.
     */
    override fun toString(): String {
        return "${this::class.java.simpleName}(action=$action, screenshotId=$screenshotId, screenshotSize=$screenshotSize, uIMetadata=$uiMetadata)"
    }
}
