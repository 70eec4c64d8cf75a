/*
 * Deletes the session for a visit id through DeleteSessionHandler, then runs
 * PurgeScreenshotsAction.start, which receives no visit id.
 */
package app.session2

import app.session.purge.PurgeScreenshotsAction
import app.usecase.UseCase

class VisitDeletionHandler(
    private val deleteSessionUseCase: DeleteSessionHandler,
    private val purgeScreenshotsUseCase: PurgeScreenshotsAction
) :
    UseCase<String, Unit> {

    override fun invoke(visitId: String): Unit{
        deleteSessionUseCase(DeleteSessionHandler.DeleteSessionParams(visitId))
        purgeScreenshotsUseCase.start()
    }
}
