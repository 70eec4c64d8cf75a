package norlavo

import android.app.Application
import app.config2.ConfigurationWrapper

/**
 * The recorder's life: started once with the host's configuration, then recording and stopped.
 */
interface LifecycleHandler {
    fun startRecording(application: Application, config: ConfigurationWrapper)

    fun start()

    fun stop(stopCleanConfig: CleanConfig)

    fun isRecording(): Boolean

    fun isNotPending(): Boolean
}
