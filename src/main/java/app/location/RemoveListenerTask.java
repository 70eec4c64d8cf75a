/*
 * Completion step that stops a listener's updates: run() turns requests off on the manager,
 * removes the listener from the fused client, then runs the chained callback if one was given.
 */
package app.location;

final class RemoveListenerTask implements CompletionCallback {
    private final FusedLocationClient client;
    private final LocationRequestManager manager;
    private final ClientListener listener;
    private final CompletionCallback completion;

    @Override
    public final void run() {
        FusedLocationClient fusedLocationClient = this.client;
        LocationRequestManager requestManager = this.manager;
        ClientListener clientListener = this.listener;
        CompletionCallback completionCallback = this.completion;
        requestManager.setRequestsEnabled(false);
        fusedLocationClient.removeListener(clientListener);
        // A null completion is allowed; the task then ends after removal. Because SetResultTask is
        // also a CompletionCallback, it can be passed here as the next step.
        if (completionCallback != null) {
            completionCallback.run();
        }
    }

    RemoveListenerTask(FusedLocationClient fusedLocationClient, LocationRequestManager requestManager, ClientListener clientListener, CompletionCallback completionCallback) {
        this.client = fusedLocationClient;
        this.manager = requestManager;
        this.listener = clientListener;
        this.completion = completionCallback;
    }
}
