/*
 * Reads and deletes serialized self-monitoring metrics by handing each call unchanged to the
 * database self-monitoring store.
 */
package app.repository

import app.database.repository.SelfMonitoringRepository as SelfMonitoringDAO
import app.events.DataError
import app.events.Result2
import app.monitor.MetricType
import app.monitor.SelfMonitoringSerializedData

class SelfMonitoringRepository(private val selfMonitoringDAO: SelfMonitoringDAO) {

    /**
     * No result is returned, so a failed delete cannot be seen from here.
     */
    fun deleteByIds(list: List<SelfMonitoringSerializedData>) {
        // Whole records are passed through, so the store decides which of their fields identifies
        // each row to remove.
        selfMonitoringDAO.deleteByIds(list)
    }

    fun getAll(): Result2<List<SelfMonitoringSerializedData>, DataError> {
        return selfMonitoringDAO.getAllSelfMonitoringData()
    }

    /**
     * Both the visit and the metric type filter are applied by the store; this repository does no
     * filtering itself.
     */
    fun getByVisitIdAndType(visitId: String, type: MetricType): Result2<List<SelfMonitoringSerializedData>, DataError> {
        return selfMonitoringDAO.getByVisitIdAndType(visitId, type);
    }

}
