/*
 * A use case without parameters that only starts the session sync scheduler.
 */
package app.lifecycle2

import app.usecase.NoParamsUseCase
import app.velnedor.SessionSyncScheduler
import app.usecase.UseCase

class SyncJobsHandler(private val syncJobsUseCase: SessionSyncScheduler) : NoParamsUseCase<Unit> {
    override fun start() {
        syncJobsUseCase.start()
    }
}
