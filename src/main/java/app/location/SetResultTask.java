/*
 * Completion step that resolves its TaskCompletionSource with a null result when run.
 */
package app.location;

import com.google.android.gms.tasks.TaskCompletionSource;

final class SetResultTask implements CompletionCallback {
    private final TaskCompletionSource taskCompleter;

    @Override
    public final void run() {
        // A second run throws, since a completion source accepts one result.
        this.taskCompleter.setResult(null);
    }

    SetResultTask(TaskCompletionSource taskCompleter) {
        this.taskCompleter = taskCompleter;
    }
}
