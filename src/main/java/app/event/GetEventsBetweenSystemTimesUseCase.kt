package app.event

import app.core.UseCase
import app.events.Event
import app.events.Result
import app.repository.EventRepository

internal class GetEventsBetweenSystemTimesUseCase(private val eventRepository: EventRepository) :
    UseCase<GetEventsBetweenSystemTimesUseCase.Params, Result<List<Event>, Unit>> {

    override fun run(params: Params): Result<List<Event>, Unit> {
        // Callers get the events on success but only Unit on error, so the repository's error
        // detail is dropped here.
        return when (val result = eventRepository.getBetween(params.systemStartTime, params.systemEndTime)) {
            is Result.Success -> {
                Result.Success(result.data)
            }
            is Result.Error -> {
                Result.Error(Unit)
            }
        }
    }

    data class Params(val systemStartTime: Long, val systemEndTime: Long) : UseCase.Params()
}
