/*
 * Passes session image inserts and per-visit lookups directly to the database session image store,
 * returning its results and errors unchanged.
 */
package app.repository

import app.database.repository.SessionImageRepository as SessionImageDAO
import app.events.DataError
import app.events.Result2
import app.events.SessionImage

class SessionImageRepository(private val sessionImageDAO: SessionImageDAO) {

    fun insert(sessionImage: SessionImage): Result2<SessionImage, DataError> {
        return sessionImageDAO.insert(sessionImage)
    }

    fun getByVisitId(visitId: String): Result2<List<SessionImage>, DataError> {
        return sessionImageDAO.getByVisitId(visitId)
    }
}
