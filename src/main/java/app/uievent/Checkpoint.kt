package app.uievent

/**
 * One point of a touch path: the clock time in milliseconds and the screen position.
 */
data class Checkpoint(val time: Long, val x: Int, val y: Int)
