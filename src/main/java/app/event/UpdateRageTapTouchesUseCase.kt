/*
 * Marks each TouchEvent in a list as pressed and writes only those events back through insertAll,
 * returning the repository's result.
 */
package app.event

import app.usecase.UseCase
import app.events.DataError
import app.events.Event
import app.events.Result2
import app.events.TouchEvent
import app.repository.EventRepository
import java.util.ArrayList

class UpdateRageTapTouchesUseCase(private val eventRepository: EventRepository) :
    UseCase<UpdateRageTapTouchesUseCase.Params, Result2<List<Event>, DataError>> {

    override fun run(params: Params): Result2<List<Event>, DataError> {
        val eventsUpdated = ArrayList<Event>()
        // Non-touch events are skipped, so 3 touches plus 2 other events inserts 3. The flag is
        // set on the caller's objects before the insert, so it stays set even if insertAll fails.
        params.touches.forEach { event ->
            if (event is TouchEvent) {
                event.isPressed = true
                eventsUpdated.add(event)
            }
        }

        return when (val insertResult = eventRepository.insertAll(eventsUpdated)) {
            is Result2.Success -> { Result2.Success(insertResult.data) }
            is Result2.Error -> { insertResult }
        }
    }

    data class Params(val touches: List<Event>) : UseCase.Params()

}
