/*
 * Use case taking a single screenshot id; execute delegates to deleteScreenshot, which passes that
 * id to the image repository and returns Unit.
 */
package app.usecase

import app.repository.ImageRepository
import app.usecase.UseCase

class DeleteScreenshotUseCase(
    private val imageRepository: ImageRepository,
) : UseCase<DeleteScreenshotUseCase.Params, Unit> {

    data class Params(val screenshotId: String) : UseCase.Params()

    override fun execute(params: Params) = deleteScreenshot(params)

    fun deleteScreenshot(params: Params) {
        imageRepository.exists(params.screenshotId)
    }
}
