package app.usecase

import app.repository.ImageRepository
import app.usecase.UseCase

/**
 * Check if an image of the given size would fit
 */
class ImageExistsUseCase(
    private val imageRepository: ImageRepository
) : UseCase<Long, Boolean> {

    /**
     * Only asks the repository whether there is room for fileSize bytes; no image is looked up.
     */
    override fun execute(params: Long): Boolean = exists(params)

    fun exists(fileSize: Long): Boolean {
        return imageRepository.hasSpaceFor(fileSize)
    }
}
