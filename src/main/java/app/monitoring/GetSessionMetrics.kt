/*
 * Looks up the self-monitoring metrics stored for one visit id, limited to the full-session metric
 * type, and returns the repository's success or data error unchanged.
 */
package app.monitoring

import app.events.DataError
import app.events.Result2
import app.monitor.MetricType
import app.monitor.SelfMonitoringSerializedData
import app.repository.SelfMonitoringRepository
import app.usecase.UseCase

class GetSessionMetrics(
    private val selfMonitoringRepository: SelfMonitoringRepository
) : UseCase<String, Result2<List<SelfMonitoringSerializedData>, DataError>> {

    override fun execute(visitId: String): Result2<List<SelfMonitoringSerializedData>, DataError> {
        return selfMonitoringRepository.getByVisitIdAndType(
            visitId,
            MetricType.FULL_SESSION_METRIC
        )
    }
}
