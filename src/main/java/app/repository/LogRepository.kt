/*
 * Passes log entry inserts and per-visit lookups straight to the database log store, returning its
 * results and errors unchanged.
 */
package app.repository

import app.database.repository.LogRepository as LogDAO
import app.events.DataError
import app.events.LogEntry
import app.events.Result2

class LogRepository(private val logDAO: LogDAO) {

    fun insert(log: LogEntry): Result2<LogEntry, DataError> {
        return logDAO.insert(log)
    }

    fun getByVisitId(visitId: String): Result2<List<LogEntry>, DataError> {
        return logDAO.getByVisitId(visitId)
    }

}
