/*
 * Passes every session from GetAllSessionsHandler, one at a time, to SessionLastEventTimeUpdater;
 * when loading fails the list is empty and nothing is updated.
 */
package app.session2

import app.usecase.NoParamsUseCase

class RefreshSessionEndTimes(
    private val getAllSessionsUseCase: GetAllSessionsHandler,
    private val refreshSessionEndTimeUseCase: SessionLastEventTimeUpdater
) : NoParamsUseCase<Unit> {

    override fun start() {
        getAllSessionsUseCase.start().forEach { session ->
            refreshSessionEndTimeUseCase(session)
        }
    }

}
