package app.sessionsync

import app.datajob.GetDataJobsByVisitUseCase
import app.event.GetEventsByVisitUseCase
import app.screenshot2.GetSessionScreenshots
import app.usecase.UseCase

/**
 * Checks if a visit is empty.
 *
 * @return true if the visit has no events, data jobs and screenshot jobs
 */
class VisitEmptyCheck(
        private val getSessionEvents: GetEventsByVisitUseCase,
        private val getSessionDataJobsUseCase: GetDataJobsByVisitUseCase,
        private val getSessionScreenshotJobsUseCase: GetSessionScreenshots
) : UseCase<String, Boolean> {
    override fun run(visitId: String): Boolean {
        // All three lookups always run; the visit is empty only when the summed count of events,
        // data jobs and screenshot jobs is zero.
        val dataJobs: Int = getSessionEvents.run(visitId).size + getSessionDataJobsUseCase.run(visitId).size + getSessionScreenshotJobsUseCase.run(visitId).size

        return dataJobs == 0
    }
}
