package app.datajob

import app.core.Handler
import app.core.UseCase
import app.repository.DataJobRepository

internal class DataJobStarter(private val dataJobRepository: DataJobRepository) : Handler<UseCase.NoPayload> {

    /**
     * Clears every stored data job each time this handler starts.
     */
    override fun start() {
        dataJobRepository.deleteAll()
    }
}
