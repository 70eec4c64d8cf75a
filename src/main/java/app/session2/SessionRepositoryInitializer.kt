package app.session2

import app.repository.SessionRepository
import app.usecase.Handler2

internal class SessionRepositoryInitializer(private val sessionRepository: SessionRepository) : Handler2 {


    /**
     * start() deletes every stored session.
     */
    override fun start() {
        sessionRepository.deleteAll()
    }

}
