/*
 * Collects the three Recorder callbacks through chained setters and builds a Recorder from the
 * current values. Any callback left unset stays a no-op lambda.
 */
package norlavo

import android.app.Application
import app.config2.ConfigurationWrapper

class RecorderBuilder : RecorderConfigurator {

    private var startAction: (Application, ConfigurationWrapper) -> Unit = { _, _ -> }

    private var recordAction: () -> Unit = {}

    private var stopAction: (CleanConfig) -> Unit = {}

    /**
     * Each call creates a new Recorder in PENDING_START that holds whichever callbacks are set at
     * that moment.
     */
    fun build(): Recorder = Recorder(startAction, recordAction, stopAction)

    override fun setOnStart(onStart: (Application, ConfigurationWrapper) -> Unit): RecorderBuilder {
        startAction = onStart
        return this
    }

    override fun setOnRecord(onRecord: () -> Unit): RecorderBuilder {
        recordAction = onRecord
        return this
    }

    override fun setOnStop(onStop: (CleanConfig) -> Unit): RecorderBuilder {
        stopAction = onStop
        return this
    }
}
