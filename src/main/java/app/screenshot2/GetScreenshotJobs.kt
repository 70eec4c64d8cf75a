/*
 * Returns every stored screenshot job; a repository success is rewrapped with the same list, while
 * any repository error is collapsed to an error carrying only Unit, dropping its detail.
 */
package app.screenshot2

import app.usecase.NoParamsUseCase
import app.events.Result2
import app.events.ScreenshotJob
import app.repository.ScreenshotJobRepository

class GetScreenshotJobs(
    private val screenshotJobRepository: ScreenshotJobRepository
) : NoParamsUseCase<Result2<List<ScreenshotJob>, Unit>> {

    override fun start(): Result2<List<ScreenshotJob>, Unit> {
        return when (val result = screenshotJobRepository.getAll()) {
            is Result2.Success -> {
                Result2.Success(result.data)
            }

            is Result2.Error -> Result2.Error(Unit)
        }
    }

}
