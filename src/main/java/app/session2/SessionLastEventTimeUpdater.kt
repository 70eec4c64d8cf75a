/*
 * Records the latest event time of a session's visit as its end time. Events are fetched by visit
 * id and reduced to their maximum date. That value is then passed to UpdateLastEventTimeUseCase.
 */
package app.session2

import app.event.GetEventsByVisitUseCase
import app.events.DateProvider
import app.events.Event
import app.events.Session
import app.usecase.UseCase

class SessionLastEventTimeUpdater(
    private val getEventsUseCase: GetEventsByVisitUseCase,
    private val updateSessionLastEventTimeUseCase: UpdateLastEventTimeUseCase
) : UseCase<Session, Unit> {

    // Latest event date in milliseconds; throws NoSuchElementException for an empty list.
    private fun maxEventTime(list: List<Event>): Long =
        list.maxOf { event -> if (event is DateProvider) event.currentDate() else event.startTime }.time

    override fun execute(session: Session) {
        val events = getEventsUseCase(session.visitId)
        // This check is required because maxEventTime throws on an empty list. A visit with no
        // events leaves the stored time untouched.
        if (events.isNotEmpty()) {
            updateSessionLastEventTimeUseCase.execute(
                UpdateLastEventTimeUseCase.Params(session.visitId, maxEventTime(events))
            )
        }
    }
}
