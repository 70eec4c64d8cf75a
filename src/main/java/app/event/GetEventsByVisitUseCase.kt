/*
 * Fetches the events of one visit from the repository. On failure it logs the visit id and error
 * and returns an empty list, so callers cannot tell an error from a visit with no events.
 */
package app.event

import app.usecase.UseCase
import app.events.Event
import app.events.Result2
import app.repository.EventRepository
import logging.ReplayLogger

class GetEventsByVisitUseCase(private val eventRepository: EventRepository) : UseCase<String, List<Event>> {

    override fun run(visitId: String): List<Event> {
        return when (val result = eventRepository.getByVisitId(visitId)) {
            is Result2.Success -> { result.data }
            is Result2.Error -> {
                ReplayLogger.logError("Error getting events for sessions $visitId: ${result.error}")
                emptyList()
            }
        }
    }
}
