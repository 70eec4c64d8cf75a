package app.uievent

/**
 * A MetaData object which contains information about a key event,
 * representing the key pressed by user on their keyboard.
 *
 * @param inputModificationId identifier of the input that is receiving the keystroke
 * @param keystrokeValue the value of the keystroke
 */
data class KeystrokeMetadata(
        val inputModificationId: String,
        val keystrokeValue: String
)
