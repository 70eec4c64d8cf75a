/*
 * Asks the image repository to delete images, passing along the exceptions set (empty by default),
 * and forwards the repository's Long on success.
 */
package app.usecase

import app.events.Result2
import app.repository.ImageRepository
import app.usecase.UseCase

class DeleteAllScreenshotsUseCase(
    private val imageRepository: ImageRepository
) : UseCase<DeleteAllScreenshotsUseCase.DeleteAllScreenshotsUseCaseParams, Result2<Long, Unit>> {

    data class DeleteAllScreenshotsUseCaseParams(val exceptions: Set<String> = emptySet()) : UseCase.Params()

    override fun execute(params: DeleteAllScreenshotsUseCaseParams): Result2<Long, Unit> {
        /**
         * Any repository error detail is dropped and becomes a bare Unit error, so callers only
         * learn that deletion failed.
         */
        return when(val imageDeletion = imageRepository.deleteImages(params.exceptions)) {
            is Result2.Error -> Result2.Error(Unit)
            is Result2.Success -> Result2.Success(imageDeletion.data)
        }
    }

}
