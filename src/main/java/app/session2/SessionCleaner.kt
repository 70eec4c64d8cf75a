package app.session2

import app.events.Session
import app.sessionsync.VisitEmptyCheck
import app.usecase.UseCase

class SessionCleaner(
    private val getAllSessionsUseCase: GetAllSessionsHandler,
    private val cleanSessionUseCase: VisitDeletionHandler,
    private val checkSessionExpiredUseCase: SessionTimeoutChecker,
    private val checkSessionEmptyUseCase: VisitEmptyCheck
) : UseCase<String?, Unit> {
    // A session is cleaned when still recording, crashed without a recorded crash, or empty.
    private fun needsCleaning(session: Session): Boolean {
        // A crash state needs deletion only when no crash was recorded for the session.
        val crashNeedsDelete =
            (session.isCrashState || session.isTrimCrashState) && !session.didCrash
        val isSessionEmpty = checkSessionEmptyUseCase(session.visitId)
        return session.isRecordingState || crashNeedsDelete || isSessionEmpty
    }

    override fun execute(visitId: String?) {
        for (session in getAllSessionsUseCase.start()) {
            // Reaching the given visit ends the whole pass, so that session and every session
            // listed after it are never cleaned.
            if (session.visitId == visitId) {
                return
            }
            val isSessionExpired = checkSessionExpiredUseCase(session)
            val isSessionNeedingCleaning = needsCleaning(session)

            // A null expiry result counts as not expired.
            if (isSessionExpired == true || isSessionNeedingCleaning) {
                cleanSessionUseCase(session.visitId)
            }
        }
    }
}
