package tasks

/**
 * Runs one task from the queue.
 */
interface TaskExecutor {
    fun execute(task: Task)
}
