/*
 * Marks the keyboard being shown, keeping its position next to the common screenshot and UI
 * metadata fields that go to Event.
 */
package app.events

import java.util.Date
import java.util.UUID

class KeyboardShownEvent(val keyboardPosition: KeyboardPosition,
                         id: String = UUID.randomUUID().toString(), startTime: Date = Date(),
                         screenshotId: String? = null, screenshotSize: Long = 0,
                         uIMetadata: UIMetadata? = null) :
        Event(id, startTime, screenshotId, screenshotSize, uIMetadata) {

    override val type: EventType = EventType.KEYBOARD_SHOWN

    override fun toString(): String {
        // Prints the position under the label keyboardFrame, and leaves out id and start time.
        return "${this::class.java.simpleName}(keyboardFrame=$keyboardPosition, screenshotId=$screenshotId, screenshotSize=$screenshotSize, uIMetadata=$uiMetadata)"
    }
}
