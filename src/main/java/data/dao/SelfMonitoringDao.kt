/*
 * Reads self-monitoring records from the selfmonitoring table, either all of them or filtered by
 * visit and metric type, and deletes them in batches by id. The type filter binds the metric's
 * numeric code as text. The batch delete builds one placeholder per record and binds each id as a
 * string.
 */
package data.dao

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.text.TextUtils
import app.database.mapper.CursorMapper
import app.database.repository.SelfMonitoringRepository
import app.events.DataError
import app.events.Result2
import app.monitor.MetricType
import app.monitor.SelfMonitoringSerializedData
import java.util.Collections

class SelfMonitoringDao(
    db: SQLiteDatabase,
    private val mapper: CursorMapper<Cursor, SelfMonitoringSerializedData>
) : BaseDao<SelfMonitoringSerializedData>(
    db,
    "selfmonitoring"
), SelfMonitoringRepository {

    override fun mapCursor(cursor: Cursor): SelfMonitoringSerializedData = mapper.map(cursor)

    override fun getAllSelfMonitoringData(): Result2<List<SelfMonitoringSerializedData>, DataError> =
        super.getAll().run { Result2.Success(this) }

    override fun getByVisitIdAndType(
        visitId: String,
        type: MetricType
    ): Result2<List<SelfMonitoringSerializedData>, DataError> {
        // type.code is converted to a string for binding, so a code of 3 is bound as "3".
        val metrics = getResults(
            "type = ? AND visit_id = ?",
            arrayOf(type.code.toString(), visitId)
        )
        return Result2.Success(metrics)
    }

    override fun deleteByIds(list: List<SelfMonitoringSerializedData>) {
        // For records with ids 4, 7 and 9, the selection is "id in (?,?,?)" with args ["4", "7",
        // "9"].
        val ids = list.map { it.id.toString() }
        // One "?" placeholder per id
        deleteAllRecords(
            selection = String.format("id in (%s)", TextUtils.join(",", Collections.nCopies(ids.size, "?")).toString()),
            selectionArgs = ids.toTypedArray()
        )
    }

    companion object
}
