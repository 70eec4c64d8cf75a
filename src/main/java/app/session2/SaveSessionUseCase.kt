/*
 * Persists a session by handing it straight to the repository's insert and returning that Result2
 * unchanged, so any DataError reaches the caller instead of being logged here.
 */
package app.session2

import app.events.DataError
import app.events.Result2
import app.events.Session
import app.repository.SessionRepository
import app.usecase.UseCase

class SaveSessionUseCase(private val sessionRepository: SessionRepository) :
    UseCase<SaveSessionUseCase.SaveSessionParams, Result2<Session, DataError>> {
    override fun execute(params: SaveSessionParams): Result2<Session, DataError> {
        return sessionRepository.insert(params.session)
    }

    data class SaveSessionParams(val session: Session) : UseCase.Params()
}
