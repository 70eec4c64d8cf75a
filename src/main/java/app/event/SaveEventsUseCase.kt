package app.event

import app.core.UseCase
import app.events.Event
import app.repository.EventRepository
import java.util.ArrayList

internal class SaveEventsUseCase(private val eventRepository: EventRepository) :
    UseCase<ArrayList<Event>, Unit> {

    override fun run(payload: ArrayList<Event>) {
        // Deletes the stored events matching the ids of the given list.
        eventRepository.deleteByIds(payload.map { it.id })
    }
}
