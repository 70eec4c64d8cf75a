/*
 * Moves a temporary screenshot into permanent storage. The bytes are read through
 * GetTmpScreenshotUseCase and stored under the visit with StoreScreenshotUseCase. Only after a
 * successful store is the temporary copy passed to DeleteScreenshotUseCase. A failure at the read
 * or store step is logged and returned as is, and the temporary copy is left in place. The order
 * matters, since deleting first would lose the image if storing then failed.
 */
package app.usecase

import app.events.Result2
import app.events.ScreenshotError
import app.events.ScreenshotError2
import app.screenshot.ScreenshotInfo
import app.usecase.UseCase
import logging.ReplayLogger

class MoveTmpScreenshotUseCase(
    private val getTmpScreenshotUseCase: GetTmpScreenshotUseCase,
    private val storeScreenshotUseCase: StoreScreenshotUseCase,
    private val deleteTmpScreenshotUseCase: DeleteScreenshotUseCase,
) :
    UseCase<MoveTmpScreenshotUseCase.Params, Result2<ScreenshotInfo, ScreenshotError>> {

    data class Params(val visitId: String, val screenshotId: String) : UseCase.Params()

    override fun execute(params: Params): Result2<ScreenshotInfo, ScreenshotError> {
        when (
            val screenshot = getTmpScreenshot(
                screenshotId = params.screenshotId,
                visitId = params.visitId
            )
        ) {
            is Result2.Success -> {
                val image = screenshot.data
                // The recorded size is the byte length of the image as read; for example, a
                // 48,000-byte array gives size 48000.
                val info = ScreenshotInfo(
                    id = params.screenshotId,
                    size = image.size.toLong()
                )
                return when (val storeScreenshot = storeScreenshot(params.visitId, info, image)) {
                    is Result2.Success -> {
                        // The id passed for deletion comes from the info returned by the store
                        // step, not directly from params.
                        deleteTmpScreenshotUseCase(
                            DeleteScreenshotUseCase.Params(
                                storeScreenshot.data.id
                            )
                        )
                        // Success returns the info built here, not the one the store step
                        // returned.
                        Result2.Success(info)
                    }

                    is Result2.Error -> {
                        ReplayLogger.logWarning("Error while storing screenshot: ${storeScreenshot.error}")
                        Result2.Error(storeScreenshot.error)
                    }
                }
            }

            is Result2.Error -> {
                ReplayLogger.logWarning("Error while retrieving tmp screenshot: ${screenshot.error}")
                return Result2.Error(screenshot.error)
            }
        }
    }

    private fun getTmpScreenshot(screenshotId: String, visitId: String): Result2<ByteArray, ScreenshotError> {
        return getTmpScreenshotUseCase.execute(
            GetTmpScreenshotUseCase.Params(
                screenshotId = screenshotId,
                visitId = visitId
            )
        )
    }

    private fun storeScreenshot(
        visitId: String,
        info: ScreenshotInfo,
        image: ByteArray
    ): Result2<ScreenshotInfo, ScreenshotError> {
        return storeScreenshotUseCase.execute(
            StoreScreenshotUseCase.Params(
                visitId = visitId,
                screenshotInfo = info,
                image = image
            )
        )
    }
}
