/*
 * Handles a crash for the current visit. The visit is processed first, and only then are sync jobs
 * started.
 */
package app.lifecycle2

import app.velnedor.SessionSyncScheduler
import app.session.handler.SessionVisitHandler
import app.usecase.UseCase

class ProcessCrashHandler(
    private val processCrashUseCase: SessionVisitHandler,
    private val syncJobsUseCase: SessionSyncScheduler
) : UseCase<String, Unit> {
    override fun handle(currentVisitId: String) = handleCrash(currentVisitId)

    private fun handleCrash(currentVisitId: String) {
        processCrashUseCase.handleVisit(currentVisitId)
        syncJobsUseCase.start()
    }
}
