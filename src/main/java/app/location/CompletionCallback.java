package app.location;

/**
 * One step to run once a location call has been carried out.
 */
interface CompletionCallback {
    void run();
}
