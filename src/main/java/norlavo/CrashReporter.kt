/*
 * On a crash, enqueues a crash task for the current visit id through the context runner, or only
 * logs an error when no visit id is set.
 */
package norlavo

import logging.ReplayLogger
import tasks.TaskEnqueuerContract
import tasks.TaskFactory
import visit.TrackingState

class CrashReporter internal constructor(
    private val contextExecutor: ContextRunner,
    trackingState: TrackingState,
    private val taskManager: TaskEnqueuerContract,
) : CrashHandler {

    private val trackingState = trackingState

    override fun onCrash() {
        // The visit id is read when the crash is reported and captured for the enqueued task.
        trackingState.visitId?.let {
            contextExecutor.runInContext { context ->
                taskManager.enqueue(context, TaskFactory.flowCrash(it))
            }
        } ?: ReplayLogger.logError("Trying to handle crash without a current session")
    }
}
