package app.uievent

/*
 * The payloads the recorder's FullListener callbacks hand on with an event.
 */

/** A screen shown again after a restore or a rotation, with the display it is shown on. */
data class RecordInfo(val width: Int, val height: Int, val density: Int)

/** A list whose data was reloaded. */
class TerminateInfo

/** A scroll by x and y. */
data class SuccessInfo(val x: Int, val y: Int)

/** A named view, such as a fragment's. */
data class FallbackInfo(val name: String)

/** A tap: its end point and how long the finger was down. */
data class ProgressInfo(val x: Int, val y: Int, val duration: Long)

/** A gesture's path. */
data class ErrorInfo(val checkpoints: List<Checkpoint>)
