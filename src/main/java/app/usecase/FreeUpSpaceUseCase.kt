/*
 * Tries to make room for an incoming image of params.fileSize bytes on behalf of the session
 * matching params.visitId, widening the cleanup step by step. Sessions are first split into the
 * current one and the other non-crashed sessions, grouped by whether they are partially sent.
 * Crashed sessions are never cleaned. After each cleanup step ImageExistsUseCase checks the space
 * again, and true is returned as soon as the image fits. If no step frees enough, the current
 * session is stopped and false is returned.
 */
package app.usecase

import app.events.Result2
import app.events.Session
import app.session.purge.PurgeScreenshotsAction
import app.session2.GetAllSessionsHandler
import app.session2.VisitDeletionHandler
import norlavo.SessionStopController
import app.usecase.UseCase
import logging.ReplayLogger

class FreeUpSpaceUseCase(
    private val getAllSessionsUseCase: GetAllSessionsHandler,
    private val cleanSessionUseCase: VisitDeletionHandler,
    private val sessionStopper: SessionStopController,
    private val checkImageCanFitUseCase: ImageExistsUseCase,
    private val purgeScreenshotsUseCase: PurgeScreenshotsAction,
) : UseCase<FreeUpSpaceUseCase.Params, Boolean> {

    /**
     * fileSize is the byte count the new image needs; it is compared both with the purge result
     * and with the repository's free-space check.
     */
    data class Params(val visitId: String, val fileSize: Long) : UseCase.Params()

    private data class SessionsData(
        val current: Session?,
        val sentNoCrashed: List<Session>,
        val noSentNoCrashed: List<Session>
    )

    override fun execute(params: Params): Boolean {
        // First purge the screenshots
        // If enough space was freed, return true
        // Otherwise clean up the sessions that were not sent and check the space again
        // Then clean up the sent sessions and check the space again
        // If there is still not enough space, stop the current session
        val sessions = partitionSessions(params.visitId)
        val currentSession = sessions.current
        if (currentSession != null) {
            ReplayLogger.logWarning("Free up space -> purge screenshots")
            when (val result = purgeScreenshotsUseCase.start()) {
                is Result2.Success -> {
                    // A purge result of 2,000 with fileSize 1,500 returns true at once; a failed
                    // purge is not an error here and just falls through to session cleanup.
                    if (result.data >= params.fileSize) return true
                }

                else -> { /* Ignore */
                }
            }

            cleanSessions(sessions.noSentNoCrashed)
            if (checkImageCanFitUseCase.exists(params.fileSize)) {
                return true
            }
            // If the current session is not yet sent to the BE, cancel and clean up
            if (!currentSession.isPartiallySent) {
                ReplayLogger.logWarning("Free up space -> clean current not sent session")
                sessionStopper.stopSession(false)
                // Recording is stopped before the session's data is cleaned, and false is returned
                // even if this cleanup alone freed enough space.
                cleanSessionUseCase(currentSession.visitId)
                return false
            }

            cleanSessions(sessions.sentNoCrashed)
            if (checkImageCanFitUseCase.exists(params.fileSize)) {
                return true
            }
            ReplayLogger.logWarning("Free up space -> stop current sent session")
            sessionStopper.stopSession(false)
            return false
        }

        /**
         * No session matches visitId, so nothing is cleaned or stopped.
         */
        ReplayLogger.logError("Free up space -> must be triggered by current session")
        return false
    }

    private fun cleanSessions(sessions: List<Session>) {
        ReplayLogger.logWarning("Free up space -> clean sessions: $sessions")
        sessions.forEach {
            cleanSessionUseCase(it.visitId)
        }
    }

    /**
     * The list named partial becomes sentNoCrashed and done becomes noSentNoCrashed. Crashed
     * sessions land in neither list, and if several sessions share visitId, the last one seen
     * becomes current.
     */
    private fun partitionSessions(visitId: String): SessionsData {
        var curr: Session? = null
        val partial = mutableListOf<Session>()
        val done = mutableListOf<Session>()
        getAllSessionsUseCase.start().forEach {
            if (it.visitId == visitId) {
                curr = it
            } else {
                if (it.isPartiallySent && !it.didCrash) {
                    partial.add(it)
                } else if (!it.didCrash) {
                    done.add(it)
                }
            }
        }

        return SessionsData(curr, partial, done)
    }
}
