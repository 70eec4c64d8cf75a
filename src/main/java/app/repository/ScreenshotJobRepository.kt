/*
 * Forwards screenshot job inserts, deletes and lookups one-to-one to the database screenshot job
 * store, with no checks or transformation added.
 */
package app.repository

import app.database.repository.ScreenshotJobRepository as ScreenshotJobDAO
import app.events.DataError
import app.events.Result2
import app.events.ScreenshotJob

class ScreenshotJobRepository(private val screenshotJobDAO: ScreenshotJobDAO) {
    fun insert(screenshotJob: ScreenshotJob): Result2<ScreenshotJob, DataError> {
        return screenshotJobDAO.insert(screenshotJob)
    }

    /**
     * Deletes return nothing, so a delete that fails or matches no row cannot be seen by callers.
     */
    fun deleteById(id: String) {
        screenshotJobDAO.deleteById(id)
    }

    fun deleteAll() {
        screenshotJobDAO.deleteAll()
    }

    fun getAll(): Result2<List<ScreenshotJob>, DataError> {
        return screenshotJobDAO.getAllScreenshotJobs()
    }

    fun getByVisitId(visitId: String): Result2<List<ScreenshotJob>, DataError> {
        return screenshotJobDAO.getByVisitId(visitId)
    }
}
