/*
 * Keeps screenshot jobs in the screenshotjob table, keyed by their string id and grouped by visit
 * id. Insert writes the job through toContentValues and reads it back by the job's own id. Reads
 * map rows through the injected mapper and come wrapped in Success. Deletes act on one id or on
 * the whole table and report nothing back.
 */
package data.dao

import android.content.ContentValues
import android.database.Cursor
import android.database.SQLException
import android.database.sqlite.SQLiteDatabase
import app.database.mapper.CursorMapper
import app.database.repository.ScreenshotJobRepository
import app.events.DataError
import app.events.DataError.DataErrorNotFound
import app.events.DataError.DataErrorSaveError
import app.events.Result2
import app.events.ScreenshotJob

class ScreenshotJobDao(
    db: SQLiteDatabase,
    private val mapper: CursorMapper<Cursor, ScreenshotJob>
) : BaseDao<ScreenshotJob>(db, "screenshotjob"), ScreenshotJobRepository {

    override fun mapCursor(cursor: Cursor): ScreenshotJob = mapper.map(cursor)

    override fun getByVisitId(
        visitId: String
    ): Result2<List<ScreenshotJob>, DataError> {
        val jobs = getByAttribute("visit_id", visitId)
        return Result2.Success(jobs)
    }

    /**
     * Success wraps every row in the order the query returns them; no exception handling happens
     * here.
     */
    override fun getAllScreenshotJobs(): Result2<List<ScreenshotJob>, DataError> =
        super.getAll().run { Result2.Success(this) }

    override fun insert(screenshotJob: ScreenshotJob): Result2<ScreenshotJob, DataError> =
        try {
            getDatabase().insertOrThrow("screenshotjob", null, screenshotJob.toContentValues())
            // The read-back uses the job's own id rather than the rowid, so the returned job is
            // what the mapper rebuilds from the stored columns.
            findById(screenshotJob.id)
        } catch (e: SQLException) {
            Result2.Error(DataErrorSaveError(e))
        }

    /**
     * An id with no row is a silent no-op.
     */
    override fun deleteById(id: String) {
        deleteByAttribute("id", id)
    }

    override fun deleteAll() {
        deleteAllRecords()
    }


    fun findById(id: String): Result2<ScreenshotJob, DataError> =
        when (val found = getFirstByAttribute("id", id)) {
            null -> Result2.Error(DataErrorNotFound)
            else -> Result2.Success(found)
        }

    private fun ScreenshotJob.toContentValues(): ContentValues = ContentValues().apply {
        put("id", id)
        put("visit_id", visitId)
        put("visitor_id", visitorId)
        // Only the nested time.time value is written, not the time object itself.
        put("time", time.time)
        put("screenshot_id", screenshotId)
    }

    companion object
}
