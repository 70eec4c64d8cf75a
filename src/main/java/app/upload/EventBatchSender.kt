/*
 * Packs self-monitoring records into SELF_MONITORING beacons. Each returned batch pairs one
 * beacon's bytes with the records it holds. When a set of records is too large for one beacon,
 * buildBatches splits it in half and recurses. run reports BeaconSerialization only when no batch
 * at all could be built.
 */
package app.upload

import app.beacon.BeaconBuilder
import app.beacon.error.BeaconBuildException
import app.beacon.error.BeaconException
import app.beacon.error.BeaconTooLargeException
import app.beacon.format.BeaconType
import app.config2.TenantConfiguration
import app.events.BeaconSerializationError
import app.events.Result2
import app.monitor.SelfMonitoringBatch
import app.monitor.SelfMonitoringSerializedData
import app.usecase.UseCase

class EventBatchSender(private val tenantConfiguration: TenantConfiguration) :
    UseCase<EventBatchSender.Params, Result2<List<SelfMonitoringBatch>, BeaconSerializationError.BeaconSerialization>> {

    override fun run(params: Params): Result2<List<SelfMonitoringBatch>, BeaconSerializationError.BeaconSerialization> {
        val data = buildBatches(params.data)
        // An empty list means either the input was empty or every attempt failed.
        return if (data.isEmpty())
            Result2.Error(BeaconSerializationError.BeaconSerialization)
        else
            Result2.Success(data)
    }

    private fun buildBatches(data: List<SelfMonitoringSerializedData>): List<SelfMonitoringBatch> {
        if (data.isEmpty())
            return listOf()
        return try {
            val beaconData = BeaconBuilder()
                .setType(BeaconType.SELF_MONITORING)
                .setSelfMonitoringMetrics(buildIdList(data))
                .setMaxBeaconSize(tenantConfiguration.maxBeaconSize)
                .build()
            // Only the first payload from build() is kept as this batch's beacon.
            listOf(SelfMonitoringBatch(beaconData.first(), data))
        } catch (e: BeaconException) {
            // Other beacon errors drop this whole set of records rather than splitting it.
            emptyList()
        } catch (e: BeaconTooLargeException) {
            // Too large for one beacon: split the batch in halves and build each separately
            if (data.size > 1) {
                // With 5 records, mid is 2, so the halves hold 2 and 3 records. Halves that fail
                // are dropped while the others are kept, and a single record that is still too
                // large yields nothing.
                val mid = data.size / 2
                buildBatches(data.take(mid)) + buildBatches(data.drop(mid))
            } else {
                emptyList()
            }
        } catch (e: BeaconBuildException) {
            emptyList()
        }
    }

    /**
     * Sorts the records' data strings lexicographically and wraps them in brackets joined by
     * commas, so inputs "b" and "a" give "[a,b]".
     */
    private fun buildIdList(data: List<SelfMonitoringSerializedData>): String =
        buildString {
            append('[')
            append(data.map { it.data }.sorted().joinToString(","))
            append(']')
        }

    data class Params(val data: List<SelfMonitoringSerializedData>) : UseCase.Params()
}
