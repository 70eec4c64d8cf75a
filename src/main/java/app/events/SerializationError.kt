/*
 * Holds one singleton error, DisabledEvent, whose toString returns a fixed name.
 */
package app.events

sealed class SerializationError {
    object SerializationErrorDisabledEvent : SerializationError() {
        override fun toString(): String {
            return "SerializationError.DisabledEvent"
        }
    }
}
