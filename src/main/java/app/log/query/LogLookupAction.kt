/*
 * Stores one log entry: invoke passes the entry from Params straight to the repository's insert
 * and returns its success-or-DataError result unchanged.
 */
package app.log.query

import app.events.DataError
import app.events.LogEntry
import app.events.Result2
import app.repository.LogRepository
import app.usecase.UseCase

class LogLookupAction(private val logRepository: LogRepository) :
    UseCase<LogLookupAction.Params, Result2<LogEntry, DataError>> {

    data class Params(
        val log: LogEntry
    ) : UseCase.Params()


    override fun invoke(params: Params): Result2<LogEntry, DataError> {
        return logRepository.insert(params.log)
    }
}
