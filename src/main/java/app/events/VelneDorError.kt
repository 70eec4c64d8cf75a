/*
 * Holds one singleton error whose toString returns a fixed message.
 */
package app.events

sealed class VelneDorError {
    object VelneDorErrorNotAvailable : VelneDorError() {
        override fun toString(): String {
            return "Cannot retrieve self monitoring data"
        }
    }
}
