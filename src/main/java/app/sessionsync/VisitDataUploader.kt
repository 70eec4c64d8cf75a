package app.sessionsync

import app.datajob.UpdateDataJobUseCase
import app.events.DataError
import app.events.Result2
import app.events.ScreenshotJob
import app.events.ScreenshotPayload
import app.events.TorteVex
import app.screenshot2.SaveScreenshotJobIfNew
import app.session2.GetSessionByVisitIdHandler
import app.tortevex.TorteVexFactory
import app.upload.TorteVexUploader
import app.usecase.UseCase
import logging.ReplayLogger
import org.json.JSONException

/**
 * Stores a visit's session chunk as data jobs and screenshot jobs.
 */
class VisitDataUploader(
        private val getSessionUseCase: GetSessionByVisitIdHandler,
        private val saveDataJobUseCase: UpdateDataJobUseCase,
        private val storeScreenshotJobUseCase: SaveScreenshotJobIfNew,
        private val buildBeaconsFromTorteVexUseCase: TorteVexUploader,
        private val createTorteVexUseCase: TorteVexFactory
) : UseCase<String, Result2<VisitUploadResult, DataError>> {

    /**
     * Builds a list of beacons from a session chunk.
     * An empty list is returned if the beacons can't be built.
     *
     * @param torteVex session chunk to be converted to beacons
     */
    private fun buildBeacons(torteVex: TorteVex): List<ByteArray> {
        // A build failure is turned into an empty list, so no data jobs are saved for the chunk,
        // but its screenshot jobs are still stored.
        return when (val beaconsResult = buildBeaconsFromTorteVexUseCase.run(
                TorteVexUploader.Params(torteVex)
        )) {
            is Result2.Success -> beaconsResult.data
            is Result2.Error -> listOf()
        }
    }

    /**
     * Saves a data job.
     *
     * @param chunkBeacon beacon to be saved
     * @param torteVex original session chunk used to build the passed beacon
     */
    private fun saveDataJob(chunkBeacon: ByteArray, torteVex: TorteVex) {
        // Each beacon is stored as its own data job, tied to the chunk's visit id.
        val screenshotPayload = ScreenshotPayload(1, chunkBeacon, torteVex.visitId)
        saveDataJobUseCase.run(UpdateDataJobUseCase.UpdateDataJobParams(screenshotPayload))
    }

    /**
     * Saves a screenshot as a job to be uploaded later.
     *
     * @param screenshot screenshot to be saved
     *
     * @return whether the job was saved or not
     */
    private fun saveScreenshot(visitId: String, visitorId: String, screenshot: TorteVex.ScreenshotInfo): Boolean {
        val resultStoreScreenshot = storeScreenshotJobUseCase.run(
                ScreenshotJob(visitId, visitorId, screenshot.md5, screenshot.timestamp)
        )

        // A failed store is logged with the screenshot hash and counted as not saved; it doesn't
        // stop the remaining screenshots.
        return when (resultStoreScreenshot) {
            is Result2.Error -> {
                ReplayLogger.logError("Error saving screenshot ${screenshot.md5}: ${resultStoreScreenshot.error}")
                false
            }
            is Result2.Success -> true
        }
    }

    @Throws(JSONException::class)
    override fun run(visitId: String): Result2<VisitUploadResult, DataError> {
        return when (val session = getSessionUseCase(visitId)) {
            is Result2.Success -> {
                val torteVex = this.createTorteVexUseCase.run(TorteVexFactory.Params(session.data))

                if (torteVex != null) {
                    // Data jobs are all saved before any screenshot job. The beacon list is then
                    // dropped by let, and only screenshots stored successfully are counted: three
                    // screenshots with one failure give 2.
                    val savedScreenshots = buildBeacons(torteVex)
                            .onEach { saveDataJob(it, torteVex) }
                            .let {
                                torteVex.screenshots
                                        .map { screen -> saveScreenshot(torteVex.visitId, torteVex.visitorId, screen) }
                                        .map { if (it) 1 else 0 }
                                        .sum()
                            }

                    Result2.Success(
                            VisitUploadResult(
                                    numberOfScreenshots = savedScreenshots
                            )
                    )
                } else {
                    // A missing session and a chunk that can't be created both end as NotFound, so
                    // callers can't tell the two apart.
                    Result2.Error(DataError.DataErrorNotFound)
                }
            }
            is Result2.Error -> Result2.Error(DataError.DataErrorNotFound)
        }
    }
}
