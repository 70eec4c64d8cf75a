/*
 * Passes screenshot payload inserts, deletes and per-visit lookups straight to the database data
 * job store, adding no logic of its own.
 */
package app.repository

import app.database.repository.DataJobRepository as DataJobDAO
import app.events.DataError
import app.events.Result2
import app.events.ScreenshotPayload

class DataJobRepository(private val dataJobDAO: DataJobDAO) {

    /**
     * The store's result is returned unchanged, so any failure reaches the caller as a DataError
     * value.
     */
    fun insert(dataJob: ScreenshotPayload): Result2<ScreenshotPayload, DataError> {
        return dataJobDAO.insert(dataJob)
    }

    fun deleteById(dataJobId: String) {
        dataJobDAO.deleteById(dataJobId)
    }

    fun deleteAll() {
        dataJobDAO.deleteAll()
    }

    fun getByVisitId(visitId: String): List<ScreenshotPayload> {
        return dataJobDAO.getByVisitId(visitId)
    }
}
