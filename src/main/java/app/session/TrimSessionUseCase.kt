/*
 * Removes the older events of one visit when its recording passes the trim limits, then records
 * what was removed. It loads the visit's events, runs TrimEventsUseCase with its default limits,
 * and returns early when there are no events, the result is not a success, or nothing is marked
 * for removal. Otherwise it passes the removal list to deleteEventsUseCase, writes a summary line
 * to ReplayLogger, and saves the same text as a LogEntry for the visit.
 */
package app.session

import app.usecase.UseCase
import app.event.GetEventsByVisitUseCase
import app.event.SaveEventsUseCase
import app.events.LogEntry
import app.events.Result2
import app.log.query.LogLookupAction
import logging.ReplayLogger

class TrimSessionUseCase(
    private val getEventsUseCase: GetEventsByVisitUseCase,
    private val trimEventsUseCase: TrimEventsUseCase,
    private val deleteEventsUseCase: SaveEventsUseCase,
    private val saveLogUseCase: LogLookupAction
) : UseCase<String, Unit> {

    override fun invoke(visitId: String) {
        val events = getEventsUseCase(visitId)

        if(events.isEmpty()) {
            return
        }

        val result = trimEventsUseCase(TrimEventsUseCase.TrimEventsParams(events))

        if(result !is Result2.Success) {
            return
        }

        if(result.data.toRemoveEvents.isEmpty()) {
            return
        }

        // Runs before any logging, so the summary is only written after this call returns.
        deleteEventsUseCase(result.data.toRemoveEvents.toMutableList())

        val text = "Session trimmed -> time: ${result.data.timeSpan} ms, size: ${result.data.size} bytes, removed ${result.data.toRemoveEvents.size} events"

        ReplayLogger.logSync(text)
        saveLogUseCase(LogLookupAction.Params(LogEntry(visitId, text)))
    }
}
