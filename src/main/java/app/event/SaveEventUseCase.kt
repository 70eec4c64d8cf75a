/*
 * Inserts one event under a visit id through the repository and returns the repository's result
 * unchanged, whether it succeeds or fails. A failure is also logged against that visit through
 * logVisit and the log lookup action, naming the event type and the error.
 */
package app.event

import app.usecase.UseCase
import app.events.DataError
import app.events.Event
import app.events.Result2
import app.log.query.LogLookupAction
import app.repository.EventRepository
import app.support.logVisit

class SaveEventUseCase(
    private val eventRepository: EventRepository,
    private val logUseCase: LogLookupAction
) : UseCase<SaveEventUseCase.SaveEventParams, Result2<Event, DataError>> {

    override fun run(params: SaveEventParams): Result2<Event, DataError> {
        return when (val result = eventRepository.insertEvent(params.event, params.visitId)) {
            is Result2.Success -> { result }
            is Result2.Error -> {
                logVisit(logUseCase, params.visitId, "Error saving ${params.event.type} event: ${result.error}")
                result
            }
        }
    }

    data class SaveEventParams(val event: Event, val visitId: String) : UseCase.Params()
}
