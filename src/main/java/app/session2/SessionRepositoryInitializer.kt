/*
 * start deletes every stored session through SessionRepository.deleteAll; it creates and sets up
 * nothing.
 */
package app.session2

import app.usecase.NoParamsUseCase
import app.repository.SessionRepository

class SessionRepositoryInitializer(private val sessionRepository: SessionRepository) : NoParamsUseCase<Unit> {


    override fun start() {
        sessionRepository.deleteAll()
    }

}
