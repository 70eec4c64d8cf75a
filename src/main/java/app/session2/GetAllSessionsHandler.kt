/*
 * Loads every session from the repository. On error it logs the error and returns an empty list,
 * so callers see failure and having no sessions the same way.
 */
package app.session2

import app.usecase.NoParamsUseCase
import app.events.Result2
import app.events.Session
import app.repository.SessionRepository
import logging.ReplayLogger

class GetAllSessionsHandler(private val sessionRepository: SessionRepository) : NoParamsUseCase<List<Session>> {

    override fun start() : List<Session>{
        return when (val sessions = sessionRepository.getAll()) {
            is Result2.Success -> sessions.data
            is Result2.Error -> {
                ReplayLogger.logError("Error getting all sessions: ${sessions.error}")
                emptyList()

            }
        }

    }

}
