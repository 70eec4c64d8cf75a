/*
 * Given a Session, runs the old-sessions startup task, starts sync jobs, then saves that session.
 */
package app.lifecycle2

import app.events.Session
import app.velnedor.SessionSyncScheduler
import app.session2.SaveSessionUseCase
import app.session2.SessionStartupTask
import app.usecase.UseCase

class ProcessOldSessionsHandler(
    private val processOldSessionsUseCase: SessionStartupTask,
    private val syncJobsUseCase: SessionSyncScheduler,
    private val saveSessionUseCase: SaveSessionUseCase
) : UseCase<Session, Unit> {

    override fun handle(session: Session) = handleSession(session)
    /**
     * The session is saved only after both earlier calls return. If either throws, nothing is
     * saved.
     */
    private fun handleSession(session: Session) {
        processOldSessionsUseCase.start()
        syncJobsUseCase.start()
        saveSessionUseCase(SaveSessionUseCase.SaveSessionParams(session))
    }
}
