/*
 * Applies a retention window to stored self-monitoring metrics: start loads every record, splits
 * them by creation time, deletes the old ones and reports both groups. A failed load deletes
 * nothing and yields a not-available error.
 */
package app.monitoring

import app.usecase.NoParamsUseCase
import app.events.Result2
import app.events.VelneDorError
import app.monitor.SelfMonitoringSerializedData
import app.monitoring.model.PartitionedMetrics
import app.repository.SelfMonitoringRepository

class MetricRetentionCleaner(
    private val selfMonitoringRepository: SelfMonitoringRepository,
    private val retentionMillis: Long = 7 * 24 * 60 * 60 * 1000L
) : NoParamsUseCase<Result2<PartitionedMetrics, VelneDorError>> {

    override fun start(): Result2<PartitionedMetrics, VelneDorError> {
        return when (val result = selfMonitoringRepository.getAll()) {
            is Result2.Success -> {
                partitionByAge(result.data)
            }

            is Result2.Error -> {
                Result2.Error(VelneDorError.VelneDorErrorNotAvailable)
            }
        }
    }

    private fun partitionByAge(list: List<SelfMonitoringSerializedData>): Result2<PartitionedMetrics, VelneDorError> {
        // Partition the list into two separate lists: keep metrics that are newer than
        // the cutoff time and add metrics that are older to a remove list.
        val (keepList, removeList) = list.partition {
            // The cutoff is recomputed for each element; a record created exactly retentionMillis
            // before that reading is kept, as the comparison is inclusive.
            it.creationTime >= System.currentTimeMillis() - retentionMillis
        }

        if (removeList.isNotEmpty()) {
            selfMonitoringRepository.deleteByIds(removeList)
        }
        return Result2.Success(PartitionedMetrics(keepList, removeList))
    }

    companion object
}
