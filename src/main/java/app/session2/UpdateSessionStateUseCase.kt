/*
 * Sets the recording state of the session with the given visit id through the repository. On
 * failure the repository's error value is logged rather than the visit id, and the caller is not
 * told.
 */
package app.session2

import app.events.RecordingType
import app.events.Result2
import app.repository.SessionRepository
import app.usecase.UseCase
import logging.ReplayLogger

class UpdateSessionStateUseCase(private val sessionRepository: SessionRepository) :
    UseCase<UpdateSessionStateUseCase.Params, Unit> {

    data class Params(val visitId: String, val sessionState: RecordingType): UseCase.Params()

    override fun execute(params: Params) {
        val updateResult = sessionRepository.updateState(params.visitId, params.sessionState)
        if (updateResult is Result2.Error) {
            val error = updateResult.error
            ReplayLogger.logError("Error trying to update session state: $error")
        }
    }
}
