package app.support

import app.events.LogEntry
import app.log.query.LogLookupAction

/**
 * Stores a log line against a visit.
 */
fun logVisit(logUseCase: LogLookupAction, visitId: String, message: String) {
    logUseCase(LogLookupAction.Params(LogEntry(visitId, message)))
}
