/*
 * Holds one serialized metric record; id is mutable and starts at 0.
 */
package app.monitor

data class SelfMonitoringSerializedData(
    private val visitId: String?,
    val creationTime: Long,
    val data: String,
    private val type: MetricType
) {
    var id = 0
}
