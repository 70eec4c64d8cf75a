package app.session2

import app.usecase.Handler2

internal class RefreshSessionEndTimes(
    private val getAllSessionsUseCase: GetAllSessionsHandler,
    private val refreshSessionEndTimeUseCase: SessionLastEventTimeUpdater
) : Handler2 {

    /**
     * A failed session read yields an empty list, so nothing is refreshed.
     */
    override fun start() {
        getAllSessionsUseCase.start().forEach { session ->
            refreshSessionEndTimeUseCase.refreshSessionEndTime(session)
        }
    }

}
