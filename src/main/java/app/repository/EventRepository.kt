/*
 * Forwards each event storage call one-to-one to the database event store, so every result and
 * error comes from that store unchanged.
 */
package app.repository

import app.database.repository.EventRepository as EventDAO
import app.events.DataError
import app.events.Event
import app.events.Result2

class EventRepository(private val eventDAO: EventDAO) {

    fun insertEvent(event: Event, visitId: String): Result2<Event, DataError> {
        return eventDAO.insert(event, visitId)
    }

    fun deleteByIds(events: List<String>) {
        eventDAO.deleteByIds(events)
    }

    fun getAll(): Result2<List<Event>, DataError> {
        return eventDAO.getAllEvents()
    }

    fun getBetween(startTime: Long, endTime: Long): Result2<List<Event>, DataError> {
        return eventDAO.getByTimeRange(startTime, endTime)
    }

    fun getByVisitId(visitId: String): Result2<List<Event>, DataError> {
        return eventDAO.getByVisitId(visitId)
    }

    /**
     * Despite the method's name, this delegates to the store's updateAll, so what happens to
     * events already stored depends on that method.
     */
    fun insertAll(events: List<Event>): Result2<List<Event>, DataError> {
        return eventDAO.updateAll(events)
    }
}
