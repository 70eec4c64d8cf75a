package data.dao

import android.content.ContentValues
import android.database.Cursor
import android.database.SQLException
import android.database.sqlite.SQLiteDatabase
import app.database.mapper.CursorMapper
import app.database.repository.SessionImageRepository
import app.events.DataError
import app.events.DataError.DataErrorNotFound
import app.events.DataError.DataErrorSaveError
import app.events.Result2
import app.events.SessionImage

/**
 * The sessionimage table: which screenshots a visit has used.
 */
class DataRequestDao(
    db: SQLiteDatabase,
    private val mapper: CursorMapper<Cursor, SessionImage>
) : BaseDao<SessionImage>(db, "sessionimage"), SessionImageRepository {
    override fun mapCursor(cursor: Cursor): SessionImage = mapper.map(cursor)

    override fun getByVisitId(visitId: String): Result2<List<SessionImage>, DataError> =
        Result2.Success(getByAttribute("visit_id", visitId))

    override fun insert(sessionImage: SessionImage): Result2<SessionImage, DataError> =
        try {
            val values = ContentValues().apply {
                put("id", sessionImage.id)
                put("visit_id", sessionImage.visitId)
                put("screenshot_id", sessionImage.screenshotId)
            }
            getDatabase().insertOrThrow("sessionimage", null, values)
            when (val found = getFirstByAttribute("id", sessionImage.id)) {
                null -> Result2.Error(DataErrorNotFound)
                else -> Result2.Success(found)
            }
        } catch (e: SQLException) {
            Result2.Error(DataErrorSaveError(e))
        }
}
