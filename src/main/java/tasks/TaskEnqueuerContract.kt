package tasks

import android.content.Context

/**
 * Hands a task to the task queue.
 */
interface TaskEnqueuerContract {
    fun enqueue(appContext: Context, task: Task)
}
