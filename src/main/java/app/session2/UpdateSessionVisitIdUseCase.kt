/*
 * Asks the repository to replace a session's old visit id with a new one. A failure logs the
 * repository error and is otherwise swallowed, so callers cannot tell whether the swap happened.
 */
package app.session2

import app.events.Result2
import app.repository.SessionRepository
import app.usecase.UseCase
import logging.ReplayLogger

class UpdateSessionVisitIdUseCase(private val sessionRepository: SessionRepository) :
    UseCase<UpdateSessionVisitIdUseCase.Params, Unit> {

    data class Params(
        val oldVisitId: String,
        val newVisitId: String
    ) : UseCase.Params()

    override fun execute(params: Params) {
        val updateResult = sessionRepository.replaceVisitId(params.oldVisitId, params.newVisitId)
        if (updateResult is Result2.Error) {
            val error = updateResult.error
            ReplayLogger.logError("Error trying to update session visitId: $error")
        }
    }

}
