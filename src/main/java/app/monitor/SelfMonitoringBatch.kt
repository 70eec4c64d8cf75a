package app.monitor

/**
 * One self-monitoring beacon and the stored metrics it carries.
 */
class SelfMonitoringBatch(val data: ByteArray, val serializedData: List<SelfMonitoringSerializedData>)
