package norlavo.config

import app.support.DiceSimulator

/**
 * Represents the configuration of the session state.
 *
 * This class holds various flags and settings that determine whether session replay is active,
 * whether crash reporting is enabled, the percentage of traffic to control, and the result of the dice simulation used for sampling.
 *
 * @property trimCrashOptIn Whether the user has opted in to crash trimming.
 * @property screenRecordOptIn Whether the user has opted in to screen recording.
 * @property fullSessionConfigReceived Whether the full session configuration has been received from the server.
 * @property capture Whether session replay is enabled.
 * @property crashEnabled Whether crash reporting is enabled.
 * @property trafficControlPercentage The percentage of traffic to control for session replay.
 * @property diceResult The result of the dice simulation used for traffic sampling.
 */
data class SessionStateConfiguration(
    val trimCrashOptIn: Boolean,
    val screenRecordOptIn: Boolean,
    val fullSessionConfigReceived: Boolean,
    val capture: Boolean,
    val crashEnabled: Boolean,
    val trafficControlPercentage: Int,
    val diceResult: DiceSimulator.DiceResult,
) {
    /**
     * A builder for creating instances of [SessionStateConfiguration].
     * Provides a fluent API for setting configuration properties.
     *
     * @property trimCrashOptIn Whether the user has opted in to crash trimming.
     * @property screenRecordOptIn Whether the user has opted in to screen recording.
     * @property fullSessionConfigReceived Whether the full session configuration has been received from the server.
     * @property capture Whether session replay is enabled.
     * @property crashEnabled Whether crash reporting is enabled.
     * @property trafficControlPercentage The percentage of traffic to control for session replay.
     * @property diceResult The result of the dice simulation used for traffic sampling.
     * @property diceSimulator The dice simulator used to determine if a session should be sampled.
     */
    class Builder(private val diceSimulator: DiceSimulator) {
        /**
         * These defaults apply to any property whose setter is not called.
         */
        private var trimCrashOptIn: Boolean = false
        private var screenRecordOptIn: Boolean = false
        private var fullSessionConfigReceived: Boolean = false
        private var capture: Boolean = false
        private var crashEnabled: Boolean = false
        private var trafficControlPercentage: Int = 0
        /**
         * Stays PENDING unless build() rolls the dice.
         */
        private var diceResult: DiceSimulator.DiceResult = DiceSimulator.DiceResult.PENDING

        /**
         * Sets whether session replay is enabled.
         *
         * @param capture Boolean flag indicating if session replay is enabled.
         * @return The builder instance for chaining.
         */
        fun setCapture(capture: Boolean): Builder {
            this.capture = capture
            return this
        }

        /**
         * Sets whether crash reporting is enabled.
         *
         * @param crashEnabled Boolean flag indicating if crash reporting is enabled.
         * @return The builder instance for chaining.
         */
        fun setCrashEnabled(crashEnabled: Boolean): Builder {
            this.crashEnabled = crashEnabled
            return this
        }

        /**
         * Sets whether the user has opted in for crash trimming.
         *
         * @param trimCrashOptIn Boolean flag indicating crash trimming opt-in status.
         * @return The builder instance for chaining.
         */
        fun setTrimCrashOptIn(trimCrashOptIn: Boolean): Builder {
            this.trimCrashOptIn = trimCrashOptIn
            return this
        }

        /**
         * Sets whether the user has opted in for screen recording.
         *
         * @param screenRecordOptIn Boolean flag indicating screen recording opt-in status.
         * @return The builder instance for chaining.
         */
        fun setScreenRecordOptIn(screenRecordOptIn: Boolean): Builder {
            this.screenRecordOptIn = screenRecordOptIn
            return this
        }

        /**
         * Sets whether the full session configuration has been received from the server.
         *
         * @param fullSessionConfigReceived Boolean flag indicating if full session configuration has been received.
         * @return The builder instance for chaining.
         */
        fun setFullSessionConfigReceived(fullSessionConfigReceived: Boolean): Builder {
            this.fullSessionConfigReceived = fullSessionConfigReceived
            return this
        }

        /**
         * Sets the traffic control percentage. The value is clamped between 0 and 100.
         *
         * @param percentage The percentage of traffic to control.
         * @return The builder instance for chaining.
         */
        fun setTrafficControlPercentage(percentage: Int): Builder {
            // Clamps to 0..100. For example, 150 becomes 100, -5 becomes 0, and 37 is kept as 37.
            trafficControlPercentage =
                when {
                    percentage > 100 -> 100
                    percentage < 0 -> 0
                    else -> percentage
                }
            return this
        }

        /**
         * Builds the [SessionStateConfiguration] object with the configured properties.
         * If screen recording is opted in, the dice simulation is performed.
         *
         * @return A new instance of [SessionStateConfiguration].
         */
        fun build(): SessionStateConfiguration {
            // The dice is rolled only when screen recording is opted in, using the clamped
            // percentage. setTrafficControlPercentage must therefore be called before build() for
            // its value to affect the roll.
            if (screenRecordOptIn) {
                // The result is stored in the builder, so every build() with opt-in rolls again
                // and overwrites it. A reused builder can yield configurations with different dice
                // results.
                diceResult = diceSimulator.roll(100, trafficControlPercentage)
            }

            // Equality of the resulting data class includes diceResult, so two builds with
            // identical flags may still compare unequal.
            return SessionStateConfiguration(
                trimCrashOptIn = trimCrashOptIn,
                screenRecordOptIn = screenRecordOptIn,
                fullSessionConfigReceived = fullSessionConfigReceived,
                capture = capture,
                crashEnabled = crashEnabled,
                trafficControlPercentage = trafficControlPercentage,
                diceResult = diceResult,
            )
        }
    }
}
