/*
 * Purges one visit by trimming its session for the given id first, then running the screenshot
 * purge and returning only that result.
 */
package app.session.purge

import app.events.Result2
import app.session.TrimSessionUseCase
import app.usecase.UseCase

class PurgeSessionAction(
    private val trimSessionUseCase: TrimSessionUseCase,
    private val purgeScreenshotsUseCase: PurgeScreenshotsAction
) :
    UseCase<String, Result2<Long, Unit>> {
    override fun invoke(visitId: String): Result2<Long, Unit> {
        trimSessionUseCase(visitId)
        return purgeScreenshotsUseCase.start()
    }
}
