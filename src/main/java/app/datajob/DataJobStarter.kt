/*
 * Asks the repository to delete all data jobs when started; takes no parameters.
 */
package app.datajob

import app.usecase.NoParamsUseCase
import app.usecase.UseCase
import app.repository.DataJobRepository

class DataJobStarter(private val dataJobRepository: DataJobRepository) : NoParamsUseCase<Unit> {

    override fun start() {
        dataJobRepository.deleteAll()
    }
}
