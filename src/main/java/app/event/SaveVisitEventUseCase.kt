/*
 * Saves an event for a visit after moving its screenshot out of temporary storage. run first looks
 * up the session for the visit id and returns silently if the lookup fails. Otherwise,
 * moveScreenshotAndSave moves the screenshot if the event has one, then saves the event under the
 * session's visit id.
 */
package app.event

import app.usecase.UseCase
import app.events.Event
import app.events.Result2
import app.events.Session
import app.session2.GetSessionByVisitIdHandler
import app.usecase.MoveTmpScreenshotUseCase

class SaveVisitEventUseCase(
    private val saveEventUseCase: SaveEventUseCase,
    private val getSessionUseCase: GetSessionByVisitIdHandler,
    private val moveScreenshotFromTmpUseCase: MoveTmpScreenshotUseCase
) : UseCase<SaveVisitEventUseCase.Params, Unit> {

    private fun moveScreenshotAndSave(params: Params, session: Session) {
        val screenshotId = params.event.screenshotId
        if (screenshotId != null) {
            val screenshotResult = moveScreenshotFromTmpUseCase.run(
                MoveTmpScreenshotUseCase.Params(session.visitId, screenshotId)
            )
            // If the move fails, the event is still saved but without a screenshot. The id is
            // cleared and the size set to 0 on the caller's own event object.
            if (screenshotResult is Result2.Error) {
                params.event.screenshotId = null
                params.event.screenshotSize = 0
            }
        }

        saveEventUseCase.run(SaveEventUseCase.SaveEventParams(params.event, session.visitId))
    }

    override fun run(params: Params) {
        return when (val result = getSessionUseCase(params.visitId)) {
            is Result2.Success -> { moveScreenshotAndSave(params, result.data) }
            is Result2.Error -> { return }
        }
    }

    data class Params(val visitId: String, val event: Event) : UseCase.Params()
}
