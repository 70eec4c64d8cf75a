package app.lifecycle2

import app.velnedor.SessionSyncScheduler
import app.usecase.Handler2
import app.usecase.UseCase

class SyncJobsHandler(private val syncJobsUseCase: SessionSyncScheduler) : Handler2<UseCase.NoPayload, Unit> {
    /**
     * Starts session sync scheduling; takes no payload and returns nothing.
     */
    override fun start() {
        syncJobsUseCase.start()
    }
}
