/*
 * Deletes one data job by passing the id from its params object straight to the repository.
 */
package app.datajob

import app.usecase.UseCase
import app.repository.DataJobRepository

class DeleteDataJobUseCase(private val dataJobRepository: DataJobRepository)
    : UseCase<DeleteDataJobUseCase.DeleteDataJobParams, Unit> {

    override fun run(params: DeleteDataJobParams) {
        return dataJobRepository.deleteById(params.dataJobId)
    }

    /**
     * Wraps the id so the use case fits the UseCase params contract.
     */
    class DeleteDataJobParams(val dataJobId: String) : UseCase.Params()
}
