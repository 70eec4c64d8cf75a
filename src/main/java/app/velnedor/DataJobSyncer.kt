/*
 * Sends one stored data job's payload for its visit and reports the outcome as an UploadResult. On
 * success the job is deleted and SUCCESS is returned. On error the failure goes to the error
 * handler, whose UploadResult is returned unchanged, and the job stays in storage.
 */
package app.velnedor

import app.usecase.UseCase
import app.datajob.DeleteDataJobUseCase
import app.events.Result2
import app.events.ScreenshotPayload
import app.result.UploadResult
import app.upload.DynamicConfigRequest
import logging.ReplayLogger
import norlavo.ApiErrorContract

class DataJobSyncer(
    private val sendBeaconUseCase: DynamicConfigRequest,
    private val deleteDataJobUseCase: DeleteDataJobUseCase,
    private val sessionErrorHandler: ApiErrorContract,
) : UseCase<DataJobSyncer.Params, UploadResult> {

    override fun execute(params: Params): UploadResult {
        val dataJob = params.dataJob
        ReplayLogger.logSync("Syncing data job for visit id: ${dataJob.visitId}")
        val result =
            sendBeaconUseCase.run(
                DynamicConfigRequest.ConfigParams(
                    dataJob.visitId,
                    dataJob.data
                )
            )
        return when (result) {
            is Result2.Error -> {
                val errorRes = sessionErrorHandler.handleApiError(
                    "Sending data job with id ${dataJob.id}",
                    result.error
                )
                errorRes
            }

            is Result2.Success -> {
                // The job is deleted only after a successful send, so a job whose send failed
                // stays stored and a later sync can retry it.
                deleteDataJob(dataJob.id)
                UploadResult.SUCCESS
            }
        }
    }

    private fun deleteDataJob(id: String) {
        deleteDataJobUseCase.execute(DeleteDataJobUseCase.DeleteDataJobParams(id))
    }

    data class Params(val dataJob: ScreenshotPayload) : UseCase.Params()
}
