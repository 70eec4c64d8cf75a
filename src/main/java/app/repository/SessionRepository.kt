/*
 * Wraps the database session store, forwarding each session create, delete, lookup and field
 * update one-to-one; each update returns the store's String result or a DataError.
 */
package app.repository

import app.database.repository.SessionRepository as SessionDAO
import app.events.DataError
import app.events.RecordingType
import app.events.Result2
import app.events.Session

class SessionRepository(private val sessionDAO: SessionDAO) {
    fun insert(session: Session): Result2<Session, DataError> {
        return sessionDAO.insert(session)
    }

    fun deleteById(sessionId: String) {
        sessionDAO.deleteById(sessionId)
    }

    fun deleteAll() {
        sessionDAO.deleteAll()
    }

    /**
     * The lookup goes through the store's findByVisitId, so the id given here is matched as a
     * visit id.
     */
    fun getById(sessionId: String): Result2<Session, DataError> {
        return sessionDAO.findByVisitId(sessionId)
    }

    fun getAll(): Result2<List<Session>, DataError> {
        return sessionDAO.getAllSessions()
    }

    fun markDidCrash(id: String): Result2<String, DataError> {
        // This class always passes true as the second argument to updateDidCrash.
        return sessionDAO.updateDidCrash(id, true)
    }

    fun markPartiallySent(id: String): Result2<String, DataError> {
        // Also always passes true to updateIsPartiallySent.
        return sessionDAO.updateIsPartiallySent(id, true)
    }

    /**
     * The end time is stored through updateLastEventTimestamp, so a session's end time and its
     * last event timestamp are one stored value.
     */
    fun updateEndTime(id: String, endTime: Long): Result2<String, DataError> {
        return sessionDAO.updateLastEventTimestamp(id, endTime)
    }

    fun updateState(sessionId: String, state: RecordingType): Result2<String, DataError> {
        return sessionDAO.updateState(sessionId, state)
    }

    /**
     * Swaps oldVisitId for newVisitId through the store; how many sessions change depends on the
     * store's update.
     */
    fun replaceVisitId(oldVisitId: String, newVisitId: String): Result2<String, DataError> {
        return sessionDAO.updateVisitId(oldVisitId, newVisitId)
    }
}
