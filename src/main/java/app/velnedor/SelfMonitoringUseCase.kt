/*
 * When self-monitoring is enabled, loads the session's stored self-monitoring data, builds beacons
 * from it, sends each beacon and deletes the data behind every beacon that was sent. The result is
 * Error only when a send failure leads the error handler to return STOP_ERROR. A read failure,
 * empty data, a build failure or any other handler outcome all end as Success.
 */
package app.velnedor

import app.monitor.SelfMonitoringBatch
import app.events.DataError
import app.events.Result2
import app.monitor.SelfMonitoringSerializedData
import app.monitoring.DeleteMetricsUseCase
import app.monitoring.GetSessionMetrics
import app.result.UploadResult
import app.upload.DynamicConfigRequest
import app.upload.EventBatchSender
import app.usecase.UseCase
import logging.ReplayLogger
import norlavo.ApiErrorContract
import norlavo.config.SelfMonitoringFlags

class SelfMonitoringUseCase(
    private val getSessionSelfMonitoringDataUseCase: GetSessionMetrics,
    private val buildBeaconFromSelfMonitoringDataUseCase: EventBatchSender,
    private val deleteSelfMonitoringDataUseCase: DeleteMetricsUseCase,
    private val sendBeaconUseCase: DynamicConfigRequest,
    private val sessionErrorHandler: ApiErrorContract
) : UseCase<SelfMonitoringUseCase.Params, Result2<Unit, UploadResult>> {

    data class Params(
        val visitId: String,
        val selfMonitoringFlags: SelfMonitoringFlags
    ) : UseCase.Params()

    override fun execute(params: Params): Result2<Unit, UploadResult> {
        /**
         * With self-monitoring disabled, the store is never read and the call succeeds at once.
         */
        return if (params.selfMonitoringFlags.isSelfMonitoringEnabled) {
            processSession(params.visitId)
        } else {
            Result2.Success(Unit)
        }
    }

    private fun processSession(sessionId: String): Result2<Unit, UploadResult> {
        when (
            val dbMetricsRes: Result2<List<SelfMonitoringSerializedData>, DataError> =
                getSessionSelfMonitoringDataUseCase.execute(sessionId)
        ) {
            is Result2.Error -> {
                // A read failure is only logged; execution then reaches the final Success.
                ReplayLogger.logError(
                    "Error getting SelfMonitoringData from Database: ${dbMetricsRes.error}"
                )
            }
            is Result2.Success -> {
                // With no stored data there is nothing to build or send.
                if (dbMetricsRes.data.isNotEmpty()) {
                    return processMetrics(dbMetricsRes.data)
                }
            }
        }
        return Result2.Success(Unit)
    }

    private fun processMetrics(
        batches: List<SelfMonitoringSerializedData>
    ): Result2<Unit, UploadResult> {
        val sessionResult = buildAndSendBeacons(batches)
        // Only STOP_ERROR becomes an Error; every other result, including the handler's other
        // outcomes, counts as success.
        return if (sessionResult == UploadResult.STOP_ERROR) {
            Result2.Error(sessionResult)
        } else Result2.Success(Unit)
    }

    private fun buildAndSendBeacons(
        batches: List<SelfMonitoringSerializedData>
    ): UploadResult {
        val beaconBuildResult: Result2<List<SelfMonitoringBatch>, *> =
            buildBeaconFromSelfMonitoringDataUseCase.run(EventBatchSender.Params(batches))
        // A failed build counts as SUCCESS, and since nothing is sent, none of the stored data is
        // deleted.
        return when (beaconBuildResult) {
            is Result2.Success -> sendBeacons(beaconBuildResult.data)
            else -> UploadResult.SUCCESS
        }
    }

    private fun sendBeacons(
        beacons: List<SelfMonitoringBatch>
    ): UploadResult {
        // Beacons are sent in order and the first failure returns at once, so data from earlier
        // beacons is already deleted, while the failed beacon and those after it keep their data.
        for (beacon in beacons) {
            when (
                val sendResult = sendBeaconUseCase.run(
                    DynamicConfigRequest.ConfigParams(EMPTY_VISIT_ID, beacon.data)
                )
            ) {
                is Result2.Error -> {
                    return sessionErrorHandler.handleApiError(
                        "Sending beacon for self-monitoring",
                        sendResult.error
                    )
                }
                is Result2.Success -> deleteSelfMonitoringData(beacon.serializedData)
            }
        }
        return UploadResult.SUCCESS
    }

    private fun deleteSelfMonitoringData(batches: List<SelfMonitoringSerializedData>) {
        // Only the serialized data attached to the beacon just sent is deleted.
        deleteSelfMonitoringDataUseCase.execute(DeleteMetricsUseCase.Params(batches))
    }

    private companion object {
        private const val EMPTY_VISIT_ID = ""
    }
}
