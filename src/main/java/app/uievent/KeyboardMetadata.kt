package app.uievent

/**
 * A MetaData class for recording keyboard display information.
 */
data class KeyboardMetadata(
        val isOpen: Boolean,
        val x: Int = 0,
        val y: Int = 0,
        val width: Int = 0,
        val height: Int = 0
)
