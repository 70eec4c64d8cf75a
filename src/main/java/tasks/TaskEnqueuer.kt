/*
 * Wraps a Task in an intent and queues it to UseCaseQueueJobIntentService, which reads it back
 * from the "task" extra.
 */
package tasks

import android.content.Context
import android.content.Intent
import androidx.core.app.JobIntentService
import com.dynatrace.android.norlavo.core.executor.services.UseCaseQueueJobIntentService
import logging.ReplayLogger
import visit.EventTracker

class TaskEnqueuer : TaskEnqueuerContract {
    override fun enqueue(appContext: Context, task: Task) {
        ReplayLogger.logInfo("Enqueueing task: $task")
        if (task.taskType == TaskType.TRACK_EVENT){
            EventTracker.track()
        }
        val intent = Intent(appContext, UseCaseQueueJobIntentService::class.java)
        intent.putExtra("task", task)
        // Uses one fixed job id, because JobIntentService expects every enqueue for the same
        // service class to share it.
        JobIntentService.enqueueWork(
            appContext,
            UseCaseQueueJobIntentService::class.java,
            956823457,
            intent
        )
    }
}
