/*
 * Looks up one session by visit id and returns the repository's result as it is. On error it also
 * records a message through logVisit with the LogLookupAction before returning that same error.
 */
package app.session2

import app.events.DataError
import app.events.Result2
import app.events.Session
import app.log.query.LogLookupAction
import app.repository.SessionRepository
import app.support.logVisit
import app.usecase.UseCase

class GetSessionByVisitIdHandler(private val sessionRepository: SessionRepository, private val logUseCase: LogLookupAction) : UseCase<String, Result2<Session, DataError>> {

    override fun invoke(visitId: String):  Result2<Session, DataError> {
        return when (val session = sessionRepository.getById(visitId)) {
            is Result2.Success -> session
            is Result2.Error -> {
                // Logging comes before the return, so each failed lookup is recorded once per
                // call.
                logVisit(
                    logUseCase,
                    visitId,
                    "Error getting session with visit id $visitId: ${session.error}"
                )
                 session
            }
        }

    }

}
