/*
 * Rebuilds a SelfMonitoringSerializedData from a cursor row. The stored integer type code is
 * decoded back into a MetricType, and the row id is assigned to the object after construction
 * because the constructor does not take it.
 */
package app.database.mapper

import android.database.Cursor
import app.monitor.MetricType
import app.monitor.SelfMonitoringSerializedData

class SerializedRecordMapper : CursorMapper<Cursor, SelfMonitoringSerializedData> {
    override fun map(source: Cursor): SelfMonitoringSerializedData {
        val id = source.getInt(source.getColumnIndexOrThrow("id"))
        val visitId = source.getString(source.getColumnIndexOrThrow("visit_id"))
        val creationTime = source.getLong(source.getColumnIndexOrThrow("creation_time"))
        val serialization = source.getString(source.getColumnIndexOrThrow("serialization"))
        val typeCode = source.getInt(source.getColumnIndexOrThrow("type"))
        // Only the serialization must be non-null; visit_id may be NULL and is passed on
        // unchanged.
        val checkedSerialization = serialization!!
        val type = MetricType.fromCode(typeCode)
        val serializeRecord =
            SelfMonitoringSerializedData(visitId, creationTime, checkedSerialization, type)

        serializeRecord.id = id

        return serializeRecord
    }
}
