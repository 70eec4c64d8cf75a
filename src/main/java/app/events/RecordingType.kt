/*
 * Recording kinds, each with a fixed integer code.
 */
package app.events

enum class RecordingType(val value: Int) {
    TRIM_CRASH(0),
    RECORDING(1),
    FULL(2),
    CRASH(3);

    companion object {
        /**
         * Finds the constant by its code; any other value, such as 4 or -1, gives null.
         */
        fun fromValue(value: Int): RecordingType? {
            when(value) {
                TRIM_CRASH.value -> return TRIM_CRASH
                RECORDING.value -> return RECORDING
                FULL.value -> return FULL
                CRASH.value -> return CRASH
            }

            return null
        }
    }

}
