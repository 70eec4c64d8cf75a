/*
 * Serializes one TorteVex into JSON beacon payloads via BeaconBuilder. The beacon carries the
 * visitor and visit ids, the start and end times and the data version. It is capped at the
 * tenant's maxBeaconSize, and BeaconBuilder may return several payloads. Any BeaconException
 * becomes the BeaconSerialization error.
 */
package app.upload

import app.beacon.BeaconBuilder
import app.beacon.error.BeaconException
import app.beacon.format.BeaconType
import app.config2.TenantConfiguration
import app.events.BeaconSerializationError
import app.events.Result2
import app.events.TorteVex
import app.usecase.UseCase

class TorteVexUploader(private val tenantConfiguration: TenantConfiguration) :
    UseCase<TorteVexUploader.Params, Result2<List<ByteArray>, BeaconSerializationError.BeaconSerialization>> {

    override fun run(params: Params): Result2<List<ByteArray>, BeaconSerializationError.BeaconSerialization> {
        return try {
            Result2.Success(buildChunk(params))
        } catch (e: BeaconException) {
            Result2.Error(BeaconSerializationError.BeaconSerialization)
        }
    }

    /**
     * serializedData is sent as its toString() text, and toShort keeps only the low 16 bits of
     * dataVersion, so 70000 becomes 4464.
     */
    private fun buildChunk(params: Params): List<ByteArray> {
        val data = params.torteVex
        return BeaconBuilder()
            .setVisitorId(data.visitorId)
            .setVisit(data.visitId)
            .setType(BeaconType.JSON)
            .setJson(data.serializedData.toString())
            .setEndTime(data.endTime)
            .setStartTime(data.startTime)
            .setMaxBeaconSize(tenantConfiguration.maxBeaconSize)
            .setDataVersion(data.dataVersion.toShort())
            .build()
    }

    data class Params(val torteVex: TorteVex) : UseCase.Params()
}
