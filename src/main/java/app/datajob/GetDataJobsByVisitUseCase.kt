package app.datajob

import app.core.UseCase
import app.events.ScreenshotPayload
import app.repository.DataJobRepository

internal class GetDataJobsByVisitUseCase(private val dataJobRepository: DataJobRepository)
    : UseCase<String, List<ScreenshotPayload>> {

    override fun run(visitId: String): List<ScreenshotPayload> {
        // Returns the screenshot payloads stored for the given visit id.
        return dataJobRepository.getByVisitId(visitId)
    }
}
