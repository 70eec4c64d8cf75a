/*
 * Outcome of one visit's sync: StopError signals a halt, while Finished compares total jobs with
 * successful ones.
 */
package app.velnedor

sealed class SyncResult {
    object StopError : SyncResult()
    data class Finished(val totalJobs: Int, val successJobs: Int) : SyncResult()
}
