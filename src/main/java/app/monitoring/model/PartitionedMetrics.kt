package app.monitoring.model

import app.monitor.SelfMonitoringSerializedData

/**
 * Self-monitoring metrics split by age: those kept and those removed.
 */
data class PartitionedMetrics(
    val keep: List<SelfMonitoringSerializedData>,
    val remove: List<SelfMonitoringSerializedData>
)
