/*
 * Gates three lifecycle callbacks behind a four-state machine so each one runs only from the right
 * state. startRecording moves PENDING_START to STARTED, start moves STARTED or STOPPED to
 * RECORDING, and stop moves RECORDING to STOPPED. A call from any other state does nothing and
 * reports nothing. Every check, callback and state change happens under the instance lock, so
 * callbacks run while the lock is held.
 */
package norlavo

import android.app.Application
import app.config2.ConfigurationWrapper

class Recorder(
    private val onStart: (Application, ConfigurationWrapper) -> Unit,
    private val onRecord: () -> Unit,
    private val onStop: (CleanConfig) -> Unit,
) : LifecycleHandler {

    @Volatile
    private var state: RecorderState = RecorderState.PENDING_START

    /**
     * After a stop, calling start again runs onRecord and returns to RECORDING; before
     * startRecording it is ignored.
     */
    override fun start() {
        synchronized(this) {
            if (isStartedOrStopped()) {
                onRecord()
                state = RecorderState.RECORDING
            }
        }
    }

    override fun stop(stopCleanConfig: CleanConfig) {
        synchronized(this) {
            if (isRecordingState()) {
                onStop(stopCleanConfig)
                state = RecorderState.STOPPED
            }
        }
    }

    /**
     * Runs onStart at most once per Recorder, since no transition leads back to PENDING_START.
     */
    override fun startRecording(application: Application, config: ConfigurationWrapper) {
        synchronized(this) {
            if (isPendingStart()) {
                onStart(application, config)
                state = RecorderState.STARTED
            }
        }
    }

    override fun isRecording(): Boolean {
        synchronized(this) {
            return state == RecorderState.RECORDING
        }
    }

    /**
     * True from STARTED onward, including after a stop.
     */
    override fun isNotPending(): Boolean {
        synchronized(this) {
            return state != RecorderState.PENDING_START
        }
    }

    private fun isStartedOrStopped(): Boolean = state == RecorderState.STARTED || state == RecorderState.STOPPED
    private fun isPendingStart(): Boolean = state == RecorderState.PENDING_START
    private fun isRecordingState(): Boolean = state == RecorderState.RECORDING

    companion object {
        fun newBuilder(): RecorderBuilder {
            return RecorderBuilder()
        }
    }

    private enum class RecorderState {
        PENDING_START, STARTED, RECORDING, STOPPED
    }
}
