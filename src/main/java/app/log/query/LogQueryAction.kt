/*
 * Fetches the log entries recorded under one visit id: invoke hands Params.visitId to the
 * repository's getByVisitId and returns its list-or-DataError result as is.
 */
package app.log.query

import app.events.DataError
import app.events.LogEntry
import app.events.Result2
import app.repository.LogRepository
import app.usecase.UseCase

class LogQueryAction(private val logRepository: LogRepository) :
    UseCase<LogQueryAction.Params, Result2<List<LogEntry>, DataError>> {

    data class Params(
        val visitId: String
    ) : UseCase.Params()


    override fun invoke(params: Params): Result2<List<LogEntry>, DataError> {
        return logRepository.getByVisitId(params.visitId)
    }

}
