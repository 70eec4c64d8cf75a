/*
 * Deletes one stored screenshot job, identified by the id string in its params, through the
 * screenshot job repository.
 */
package app.screenshot2

import app.repository.ScreenshotJobRepository
import app.usecase.UseCase

class DeleteScreenshotJobUseCase(
    private val screenshotJobRepository: ScreenshotJobRepository
) : UseCase<DeleteScreenshotJobUseCase.DeleteScreenshotJobParams, Unit> {

    override fun execute(params: DeleteScreenshotJobParams) {

        screenshotJobRepository.deleteById(params.id)
    }

    data class DeleteScreenshotJobParams(
        val id: String
    ) : UseCase.Params()
}
