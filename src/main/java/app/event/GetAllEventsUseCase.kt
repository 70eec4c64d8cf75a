package app.event

import app.core.NoParamsUseCase
import app.events.Event
import app.events.Result
import app.repository.EventRepository

internal class GetAllEventsUseCase(private val eventRepository: EventRepository) : NoParamsUseCase<Result<List<Event>, Unit>> {

    override fun start(): Result<List<Event>, Unit> {
        // Same mapping as the time-range query: events on success, Unit on error without the
        // cause.
        return when (val result = eventRepository.getAll()) {
            is Result.Success -> {
                Result.Success(result.data)
            }
            is Result.Error -> {
                Result.Error(Unit)
            }
        }
    }
}
