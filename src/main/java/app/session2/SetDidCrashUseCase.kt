package app.session2

import app.events.Result2
import app.repository.SessionRepository
import app.usecase.UseCase
import logging.ReplayLogger

class SetDidCrashUseCase(private val sessionRepository: SessionRepository): UseCase<String, Unit> {
    override fun execute(visitId: String) {
        val res = sessionRepository.markDidCrash(visitId)
        // Only an update error is logged; success does nothing and nothing is returned to the
        // caller.
        if (res is Result2.Error) {
            val err = res.error
            ReplayLogger.logError("Error setting did crash for session: $visitId")
        }
    }
}
