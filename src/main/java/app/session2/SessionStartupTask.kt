package app.session2

import app.usecase.NoParamsUseCase

/**
 * Job that refreshes session end times, removes invalid sessions and processes all sessions.
 */
class SessionStartupTask(private val refreshAllSessionsEndTimeUseCase: RefreshSessionEndTimes,
                                  private val removeInvalidSessionsUseCase: SessionCleaner,
                                  private val processAllSessionsUseCase: ProcessAllSessionsHandler) : NoParamsUseCase<Unit> {

    /**
     * Runs in order: end times are refreshed before invalid sessions are removed, and processing
     * starts only after removal returns.
     */
    override fun start() {
        refreshAllSessionsEndTimeUseCase.start()
        removeInvalidSessionsUseCase(null)
        processAllSessionsUseCase.start()
    }
}
