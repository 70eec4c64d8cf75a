/*
 * Uploads a visit's pending screenshot jobs: it loads each job's stored image, splits it into
 * serialized beacons and sends the beacons in order. execute drives the loop, serializeAndSend
 * builds the beacons and sendBeacons sends them, while the three fields carry progress and failure
 * state between them within one execute call. A job is deleted and counted only after its final
 * beacon succeeds. A stop verdict from the error handler aborts with StopError, and any other send
 * error ends the run after the current job with a Finished result.
 */
package app.velnedor

import app.usecase.UseCase
import app.events.Result2
import app.events.ScreenshotJob
import app.result.UploadResult
import app.screenshot2.DeleteScreenshotJobUseCase
import app.screenshot2.GetSessionScreenshots
import app.upload.BeaconUploader
import app.upload.DynamicConfigRequest
import app.usecase.GetTmpScreenshotUseCase
import logging.ReplayLogger
import norlavo.ApiErrorContract

class SessionScreenshotSyncer(
    private val getSessionScreenshotJobsUseCase: GetSessionScreenshots,
    private val getScreenshotUseCase: GetTmpScreenshotUseCase,
    private val buildBeaconsFromByteArrayUseCase: BeaconUploader,
    private val sendBeaconUseCase: DynamicConfigRequest,
    private val deleteScreenshotJobUseCase: DeleteScreenshotJobUseCase,
    private val sessionErrorHandler: ApiErrorContract,
) : UseCase<String, SyncResult> {

    /**
     * These flags are reset at the start of each execute call, so their values do not carry
     * over between execute calls on the same instance.
     */
    private var sentCount = 0
    private var shouldStop = false
    /**
     * Set by any send error that is not a stop. execute checks it after each job and breaks, so no
     * job after the first one with a send error is tried.
     */
    private var hasError = false

    private fun sendBeacons(
        screenshotJob: ScreenshotJob,
        screenshot: ByteArray,
        beaconsSerialized: List<ByteArray>,
        isLast: Boolean
    ) {
        ReplayLogger.logSync("Syncing ScreenshotJob for visit id: ${screenshotJob.visitId} and image id: ${screenshotJob.screenshotId} - ${screenshot.size} Bytes")
        beaconsSerialized.forEachIndexed { i, beaconSerialized ->
            val isLastBeacon = i == beaconsSerialized.lastIndex
            // The third argument is false only for the final beacon of the final job in the visit;
            // every other beacon passes true.
            val sendDataResult = sendBeaconUseCase.run(
                DynamicConfigRequest.ConfigParams(
                    screenshotJob.visitId,
                    beaconSerialized,
                    isLast.not() || isLastBeacon.not()
                )
            )
            if (sendDataResult is Result2.Success) {
                // A job is counted and deleted only when its last beacon succeeds and none of
                // its earlier beacons failed.
                if (isLastBeacon && !hasError && !shouldStop) {
                    sentCount++
                    deleteScreenshotJobUseCase.execute(DeleteScreenshotJobUseCase.DeleteScreenshotJobParams(screenshotJob.id))
                }
            }
            if (sendDataResult is Result2.Error) {
                val res =
                    sessionErrorHandler.handleApiError(
                        "Sending data job with id ${screenshotJob.id}",
                        sendDataResult.error
                    )
                // Later beacons of the same job are still sent after an error, but the flags set
                // here keep that job from being counted or deleted.
                if (res == UploadResult.STOP_ERROR) {
                    ReplayLogger.logError("Stop received sending beacon")
                    shouldStop = true
                } else {
                    ReplayLogger.logError("Error sending beacon")
                    hasError = true
                }
            }
        }
    }

    /**
     * A serialization failure is only logged and sets no flag, so execute moves on to the next job
     * and this job stays undeleted.
     */
    private fun serializeAndSend(screenshotJob: ScreenshotJob, image: ByteArray, isLast: Boolean) {
        val beaconsSerialized = buildBeaconsFromByteArrayUseCase.run(
            BeaconUploader.ScreenshotParams(
                screenshotJob.visitorId,
                screenshotJob.visitId,
                image,
                screenshotJob.screenshotId,
                screenshotJob.time.time
            )
        )
        when (beaconsSerialized) {
            is Result2.Success -> sendBeacons(screenshotJob, image, beaconsSerialized.data, isLast)
            is Result2.Error -> ReplayLogger.logError("Error serializing beacons for screenshot ${screenshotJob.screenshotId}")
        }
    }

    override fun execute(visitId: String): SyncResult {
        sentCount = 0
        shouldStop = false
        hasError = false
        val screenshotJobs = getSessionScreenshotJobsUseCase.execute(visitId)
        for ((i, screenshotJob) in screenshotJobs.withIndex()) {
            val isLast = i == screenshotJobs.lastIndex
            val screenshotRes =
                getScreenshotUseCase.execute(
                    GetTmpScreenshotUseCase.Params(
                        screenshotJob.screenshotId,
                        screenshotJob.visitId
                    )
                )
            if (screenshotRes is Result2.Success) {
                val screenshot = screenshotRes.data
                serializeAndSend(
                    screenshotJob,
                    screenshot,
                    isLast
                )
            }
            // A missing image is logged and skipped. The job is neither counted nor deleted, and
            // the loop continues.
            if (screenshotRes is Result2.Error) {
                ReplayLogger.logError("Error retrieving screenshot ${screenshotJob.screenshotId} from storage")
            }
            if (hasError) {
                break
            }
            if (shouldStop) {
                return SyncResult.StopError
            }
        }
        // Jobs skipped for a missing image or a failed serialization lower sentCount: three jobs
        // with one unreadable image give Finished(3, 2), which the scheduler treats as an
        // incomplete sync.
        return SyncResult.Finished(screenshotJobs.size, sentCount)
    }
}
