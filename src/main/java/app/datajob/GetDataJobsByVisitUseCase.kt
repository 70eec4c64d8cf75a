/*
 * Looks up the screenshot payloads stored as data jobs for a visit id and returns the repository's
 * list unchanged.
 */
package app.datajob

import app.usecase.UseCase
import app.events.ScreenshotPayload
import app.repository.DataJobRepository

class GetDataJobsByVisitUseCase(private val dataJobRepository: DataJobRepository)
    : UseCase<String, List<ScreenshotPayload>> {

    override fun run(visitId: String): List<ScreenshotPayload> {
        return dataJobRepository.getByVisitId(visitId)
    }
}
