/*
 * Loads the stored data jobs for one visit and sends them in list order through DataJobSyncer,
 * counting successes. A STOP_ERROR returns StopError at once. A NETWORK_ERROR ends the loop early
 * but still yields Finished.
 */
package app.velnedor

import app.usecase.UseCase
import app.datajob.GetDataJobsByVisitUseCase
import app.events.ScreenshotPayload
import app.result.UploadResult

class SessionDataSyncer(
    private val getSessionDataJobsUseCase: GetDataJobsByVisitUseCase,
    private val syncDataJobUseCase: DataJobSyncer,
) : UseCase<String, SyncResult> {

    private fun syncJobs(items: List<ScreenshotPayload>): SyncResult {
        var successfulOps = 0
        for (item in items) {
            when (syncDataJobUseCase.execute(DataJobSyncer.Params(item))) {
                UploadResult.SUCCESS -> successfulOps++
                UploadResult.STOP_ERROR -> return SyncResult.StopError
                // a network error ends the sync of the remaining jobs
                UploadResult.NETWORK_ERROR -> break
            }
        }
        // totalJobs is the full list size, not the number attempted: five jobs with a network
        // error on the third give Finished(5, 2).
        return SyncResult.Finished(items.size, successfulOps)
    }

    override fun execute(visitId: String): SyncResult {
        val dataJobs = getSessionDataJobsUseCase.execute(visitId)
        return syncJobs(dataJobs)
    }
}
