/*
 * Marks the session with the given visit id as partially sent through the repository. A failure is
 * only logged with the visit id and never reaches the caller.
 */
package app.session2

import app.events.Result2
import app.repository.SessionRepository
import app.usecase.UseCase
import logging.ReplayLogger

class SetPartiallySentUseCase(private val sessionRepository: SessionRepository): UseCase<String, Unit> {
    override fun execute(visitId: String) {
        val res = sessionRepository.markPartiallySent(visitId)
        if (res is Result2.Error) {
            val err = res.error
            ReplayLogger.logError("Error setting is partially sent for session: $visitId")
        }
    }
}
