package norlavo.config

/**
 * The full screen size in pixels, height first.
 */
data class DisplaySize(val height: Int, val width: Int)
