package app.uievent

import android.view.KeyEvent

/**
 * A wrapper class for [android.view.KeyEvent]
 * for obtaining property values from a [KeyEvent] object.
 *
 * @param keyEvent the KeyEvent to wrap
 */
class KeyEventMetadata(private val keyEvent: KeyEvent) {

    /**
     * The action code of the KeyEvent, can be KEY_DOWN, KEY_UP or MULTIPLE.
     */
    val action: Int
        get() = keyEvent.action

    /**
     * Gets the KeyCode from KeyEvent.
     */
    val keyCode: Int
        get() = keyEvent.keyCode

    /**
     * An empty companion lets extension functions be declared on KeyEventMetadata.Companion.
     */
    companion object
}
