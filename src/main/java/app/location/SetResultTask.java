package app.location;

import tasks.TaskCompleter;

/**
 * Completes the task with a null result when run.
 */
final class SetResultTask implements CompletionCallback {
    private final TaskCompleter taskCompleter;

    @Override
    public final void run() {
        this.taskCompleter.setResult(null);
    }

    SetResultTask(TaskCompleter taskCompleter) {
        this.taskCompleter = taskCompleter;
    }
}
