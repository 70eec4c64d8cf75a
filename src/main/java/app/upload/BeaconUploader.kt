/*
 * Turns one screenshot into a list of IMAGE beacon payloads through BeaconBuilder. BeaconBuilder
 * may split the image into several payloads, each capped at the tenant's maxBeaconSize. run
 * returns those payloads as a success, or maps any BeaconException to the BeaconSerialization
 * error. ScreenshotParams carries the inputs and compares its image bytes by content.
 */
package app.upload

import app.beacon.BeaconBuilder
import app.beacon.error.BeaconException
import app.beacon.format.BeaconType
import app.config2.TenantConfiguration
import app.events.BeaconSerializationError
import app.events.Result2
import app.usecase.UseCase

class BeaconUploader(private val tenantConfiguration: TenantConfiguration) :
    UseCase<BeaconUploader.ScreenshotParams, Result2<List<ByteArray>, BeaconSerializationError.BeaconSerialization>> {

    override fun run(params: ScreenshotParams): Result2<List<ByteArray>, BeaconSerializationError.BeaconSerialization> {
        return try {
            Result2.Success(buildBeacons(params))
        } catch (e: BeaconException) {
            Result2.Error(BeaconSerializationError.BeaconSerialization)
        }
    }

    /**
     * Start and end time both take params.time, so the beacon spans a single instant.
     */
    private fun buildBeacons(params: ScreenshotParams): List<ByteArray> {
        return BeaconBuilder()
            .setVisitorId(params.visitorId)
            .setVisit(params.visitId)
            .setType(BeaconType.IMAGE)
            .setImageId(params.screenshotId)
            .setImage(params.image)
            .setEndTime(params.time)
            .setStartTime(params.time)
            .setMaxBeaconSize(tenantConfiguration.maxBeaconSize)
            .build()
    }

    class ScreenshotParams(
        val visitorId: String,
        val visitId: String,
        val image: ByteArray,
        val screenshotId: String,
        val time: Long
    ) : UseCase.Params() {

        /**
         * ByteArray equality is by reference, so the image is compared with contentEquals; without
         * this, two params with identical bytes would differ.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            return other is ScreenshotParams &&
                other.visitId == visitId &&
                other.visitorId == visitorId &&
                other.image.contentEquals(image) &&
                other.screenshotId == screenshotId &&
                other.time == time
        }

        /**
         * Combines the same five fields equals uses with the usual 31 multiplier, using
         * contentHashCode for the image so equal params hash alike.
         */
        override fun hashCode(): Int {
            var result = visitorId.hashCode()
            result = 31 * result + visitId.hashCode()
            result = 31 * result + image.contentHashCode()
            result = 31 * result + screenshotId.hashCode()
            result = 31 * result + time.hashCode()
            return result
        }
    }
}
