/*
 * Deletes stored screenshots in two steps: start first fetches the known visit ids, then passes
 * them to the delete-all use case and returns that use case's Long-or-Unit result as its own. If
 * fetching the ids fails, nothing is deleted.
 */
package app.session.purge

import app.events.Result2
import app.usecase.DeleteAllScreenshotsUseCase
import app.usecase.GetKnownVisitIdsUseCase
import app.usecase.NoParamsUseCase

class PurgeScreenshotsAction(
    private val getAllActiveScreenshotIdsUseCase: GetKnownVisitIdsUseCase,
    private val deleteAllScreenshotsUseCase: DeleteAllScreenshotsUseCase
) :
    NoParamsUseCase<Result2<Long, Unit>> {
    override fun start(): Result2<Long, Unit> {
        return when (val knownIdsResult = getAllActiveScreenshotIdsUseCase.start()) {
            is Result2.Success -> {
                val knownIds = knownIdsResult.data
                deleteAllScreenshotsUseCase.invoke(
                    DeleteAllScreenshotsUseCase.DeleteAllScreenshotsUseCaseParams(
                        knownIds
                    )
                )
            }
            is Result2.Error -> {
                // The failure detail from the id lookup is dropped; only Unit is carried.
                Result2.Error(Unit)
            }
        }
    }
}
