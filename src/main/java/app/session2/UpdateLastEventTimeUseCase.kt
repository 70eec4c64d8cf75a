/*
 * Writes a visit's last event timestamp into the session's end time through the repository. On
 * failure it logs both the timestamp and the visit id. No result is returned.
 */
package app.session2

import app.events.Result2
import app.repository.SessionRepository
import app.usecase.UseCase
import logging.ReplayLogger

class UpdateLastEventTimeUseCase(private val sessionRepository: SessionRepository) :
    UseCase<UpdateLastEventTimeUseCase.Params, Unit> {

    /**
     * SessionLastEventTimeUpdater fills lastEventTimestamp with the latest event date in
     * milliseconds.
     */
    data class Params(
        val visitId: String,
        val lastEventTimestamp: Long
    ) : UseCase.Params()

    override fun execute(params: Params) {
        val res = sessionRepository.updateEndTime(params.visitId, params.lastEventTimestamp)
        if (res is Result2.Error) {
            val err = res.error
            ReplayLogger.logError(
                "Error updating last event timestamp ${params.lastEventTimestamp} for session: ${params.visitId}"
            )
        }
    }
}
