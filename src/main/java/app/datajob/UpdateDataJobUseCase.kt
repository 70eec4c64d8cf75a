/*
 * Stores a data job, which is a screenshot payload, by inserting it through the repository. The
 * repository's Result2 is returned as is, so insert failures reach the caller as DataError.
 */
package app.datajob

import app.usecase.UseCase
import app.events.DataError
import app.events.Result2
import app.events.ScreenshotPayload
import app.repository.DataJobRepository

class UpdateDataJobUseCase(private val dataJobRepository: DataJobRepository)
    : UseCase<UpdateDataJobUseCase.UpdateDataJobParams, Result2<ScreenshotPayload, DataError>> {

    override fun run(params: UpdateDataJobParams): Result2<ScreenshotPayload, DataError> {
        return dataJobRepository.insert(params.dataJob)
    }

    class UpdateDataJobParams(val dataJob: ScreenshotPayload) : UseCase.Params()
}
