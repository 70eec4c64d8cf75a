package sync.scheduler

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import java.util.concurrent.CancellationException
import logging.ReplayLogger
import norlavo.ContextRunner
import tasks.TaskEnqueuerContract
import tasks.TaskFactory
import visit.TrackingState

class SyncSchedulerCoroutines(
    private val contextExecutor: ContextRunner,
    private val taskManager: TaskEnqueuerContract,
    private val trackingState: TrackingState
) {
    private var job: Job? = null

    /**
     * Returns early while the previous job is still active. job is only assigned once the executor
     * runs the callback.
     */
    fun start() {
        if (job?.isActive == true) {
            return
        }
        contextExecutor.runInContextWithScope { applicationContext, coroutineScope ->
            job = startAndScheduleJob(applicationContext, coroutineScope)
        }
    }

    fun stop() {
        ReplayLogger.logInfo("SyncSchedulerCoroutines task stop sync")
        job?.cancel()
        job = null
    }

    private fun startAndScheduleJob(
        applicationContext: Context,
        coroutineScope: CoroutineScope
    ): Job {
        // The first sync task is enqueued 30 s after start. Later ones follow 30 s after each
        // enqueue returns, so the period is 30 s plus the enqueue time.
        return coroutineScope.launch {
            if (isActive) {
                try {
                    ReplayLogger.logInfo("SyncSchedulerCoroutines delaying 30s")
                    delay(30_000L)
                    do {
                        ReplayLogger.logInfo("SyncSchedulerCoroutines enqueuing sync task")
                        taskManager.enqueue(
                            applicationContext,
                            TaskFactory.flowScheduler(trackingState.visitId)
                        )

                        // Checked after enqueuing so that a cancelled job does not start another
                        // 30 s wait.
                        if (!isActive) return@launch

                        ReplayLogger.logInfo("SyncSchedulerCoroutines delaying 30s")
                        delay(30_000L)
                    } while (true)
                } catch (e: CancellationException) {
                    ReplayLogger.logError(" SyncSchedulerCoroutines cancelled: ${e.message}")
                    if (job === coroutineContext[Job]) stop()
                }
            }
        }
    }
}
