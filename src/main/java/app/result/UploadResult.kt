package app.result

/**
 * How a send ended: sent, failed on the network (try later), or failed so that syncing stops.
 */
enum class UploadResult {
    SUCCESS,
    NETWORK_ERROR,
    STOP_ERROR
}
