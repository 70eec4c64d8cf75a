package app.lifecycle2

import app.velnedor.SessionSyncScheduler
import app.velnedor.SessionSyncer
import app.session2.SessionCleaner
import app.usecase.UseCase

class RemoveInvalidSessionsHandler(
    private val removeInvalidSessionsUseCase: SessionCleaner,
    private val syncJobsUseCase: SessionSyncScheduler,
    private val syncCurrentSessionUseCase: SessionSyncer
) : UseCase<String?, Unit> {

    override fun handle(payload: String?) = handleInvalidSessions(payload)

    /**
     * A null visitId still goes to the cleaner and sync still starts; only the current-session
     * sync is skipped.
     */
    private fun handleInvalidSessions(visitId: String?) {
        removeInvalidSessionsUseCase(visitId)

        syncJobsUseCase.start()

        visitId?.let { syncCurrentSessionUseCase(it) }
    }
}
