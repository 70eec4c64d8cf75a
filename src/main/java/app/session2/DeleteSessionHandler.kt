/*
 * Deletes one stored session by its visit id through SessionRepository.
 */
package app.session2

import app.repository.SessionRepository
import app.usecase.UseCase

class DeleteSessionHandler(private val sessionRepository: SessionRepository) :
    UseCase<DeleteSessionHandler.DeleteSessionParams, Unit> {

    override operator fun invoke(params: DeleteSessionParams) {
        sessionRepository.deleteById(params.visitId)
    }

    /**
     * Wraps the visit id so the handler fits the UseCase parameter type.
     */
    class DeleteSessionParams(val visitId: String): UseCase.Params()
}
