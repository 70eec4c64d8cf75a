package norlavo

import android.app.Application
import app.config2.ConfigurationWrapper

/**
 * Sets the recorder's start, record and stop callbacks.
 */
interface RecorderConfigurator {
    fun setOnStart(onStart: (Application, ConfigurationWrapper) -> Unit): RecorderBuilder

    fun setOnRecord(onRecord: () -> Unit): RecorderBuilder

    fun setOnStop(onStop: (CleanConfig) -> Unit): RecorderBuilder
}
