package sessionimage

import app.events.SessionImage
import app.repository.SessionImageRepository
import app.usecase.UseCase

/**
 * The session images stored for a visit; a failed read gives none.
 */
class SessionImageListUseCase(private val sessionImageRepository: SessionImageRepository) :
    UseCase<String, List<SessionImage>> {
    override fun execute(params: String): List<SessionImage> =
        sessionImageRepository.getByVisitId(params).orElse(emptyList())
}

/**
 * Records that a visit used a screenshot.
 */
class SessionImageUseCase(private val sessionImageRepository: SessionImageRepository) :
    UseCase<SessionImage, Unit> {
    override fun execute(params: SessionImage) {
        sessionImageRepository.insert(params)
    }
}
