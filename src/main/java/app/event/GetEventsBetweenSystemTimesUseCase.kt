/*
 * Asks the repository for events between a start and an end system time. It keeps the list on
 * success and collapses any repository error to Unit, so the error's detail is dropped.
 */
package app.event

import app.usecase.UseCase
import app.events.Event
import app.events.Result2
import app.repository.EventRepository

class GetEventsBetweenSystemTimesUseCase(private val eventRepository: EventRepository) :
    UseCase<GetEventsBetweenSystemTimesUseCase.Params, Result2<List<Event>, Unit>> {

    override fun run(params: Params): Result2<List<Event>, Unit> {
        return when (val result = eventRepository.getBetween(params.systemStartTime, params.systemEndTime)) {
            is Result2.Success -> {
                Result2.Success(result.data)
            }
            is Result2.Error -> {
                Result2.Error(Unit)
            }
        }
    }

    /**
     * Both bounds go to the repository unchecked and in this order.
     */
    data class Params(val systemStartTime: Long, val systemEndTime: Long) : UseCase.Params()
}
