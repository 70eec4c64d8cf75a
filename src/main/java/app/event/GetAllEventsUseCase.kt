/*
 * Returns the stored events from the repository, keeping the list on success. Any repository error
 * is replaced with Unit, so callers learn only that the fetch failed.
 */
package app.event

import app.usecase.NoParamsUseCase
import app.events.Event
import app.events.Result2
import app.repository.EventRepository

class GetAllEventsUseCase(private val eventRepository: EventRepository) : NoParamsUseCase<Result2<List<Event>, Unit>> {

    override fun start(): Result2<List<Event>, Unit> {
        return when (val result = eventRepository.getAll()) {
            is Result2.Success -> {
                Result2.Success(result.data)
            }
            is Result2.Error -> {
                Result2.Error(Unit)
            }
        }
    }
}
