/*
 * Collects the ids of the given events and asks the repository to delete those ids in one call.
 */
package app.event

import app.usecase.UseCase
import app.events.Event
import app.repository.EventRepository
import java.util.ArrayList

class SaveEventsUseCase(private val eventRepository: EventRepository) :
    UseCase<List<Event>, Unit> {

    override fun run(payload: List<Event>) {
        eventRepository.deleteByIds(payload.map { it.id })
    }
}
