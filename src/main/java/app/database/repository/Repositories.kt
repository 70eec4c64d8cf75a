package app.database.repository

import app.events.Checkpoint
import app.events.DataError
import app.events.Event
import app.events.LogEntry
import app.events.RecordingType
import app.events.Result2
import app.events.ScreenshotJob
import app.events.ScreenshotPayload
import app.events.Session
import app.events.SessionImage
import app.monitor.MetricType
import app.monitor.SelfMonitoringSerializedData

/*
 * The storage interfaces of the library's tables, as the DAOs in data/dao implement them and the
 * wrappers in app/repository call them.
 */

interface SessionRepository {
    fun getAllSessions(): Result2<List<Session>, DataError>
    fun deleteById(id: String)
    fun deleteAll()
    fun findByVisitId(id: String): Result2<Session, DataError>
    fun updateLastEventTimestamp(id: String, timestamp: Long): Result2<String, DataError>
    fun insert(session: Session): Result2<Session, DataError>
    fun updateVisitId(oldId: String, newId: String): Result2<String, DataError>
    fun updateIsPartiallySent(id: String, partiallySent: Boolean): Result2<String, DataError>
    fun updateDidCrash(id: String, didCrash: Boolean): Result2<String, DataError>
    fun updateState(id: String, state: RecordingType): Result2<String, DataError>
}

interface EventRepository {
    fun getByVisitId(visitId: String): Result2<List<Event>, DataError>
    fun getByTimeRange(from: Long, to: Long): Result2<List<Event>, DataError>
    fun getAllEvents(): Result2<List<Event>, DataError>
    fun insert(event: Event, visitId: String): Result2<Event, DataError>
    fun deleteByIds(eventsIds: List<String>)
    fun updateAll(events: List<Event>): Result2<List<Event>, DataError>
}

interface CheckpointRepository {
    fun getByEventId(eventId: String): Result2<List<Checkpoint>, DataError>
    fun insert(checkpoint: Checkpoint, eventId: String): Result2<Checkpoint, DataError>
}

interface LogRepository {
    fun getByVisitId(visitId: String): Result2<List<LogEntry>, DataError>
    fun insert(log: LogEntry): Result2<LogEntry, DataError>
}

interface DataJobRepository {
    fun getByVisitId(visitId: String): List<ScreenshotPayload>
    fun insert(dataJob: ScreenshotPayload): Result2<ScreenshotPayload, DataError>
    fun deleteById(id: String)
    fun deleteAll()
}

interface ScreenshotJobRepository {
    fun getByVisitId(visitId: String): Result2<List<ScreenshotJob>, DataError>
    fun getAllScreenshotJobs(): Result2<List<ScreenshotJob>, DataError>
    fun insert(screenshotJob: ScreenshotJob): Result2<ScreenshotJob, DataError>
    fun deleteById(id: String)
    fun deleteAll()
}

interface SelfMonitoringRepository {
    fun getAllSelfMonitoringData(): Result2<List<SelfMonitoringSerializedData>, DataError>
    fun getByVisitIdAndType(visitId: String, type: MetricType): Result2<List<SelfMonitoringSerializedData>, DataError>
    fun deleteByIds(list: List<SelfMonitoringSerializedData>)
}

interface SessionImageRepository {
    fun insert(sessionImage: SessionImage): Result2<SessionImage, DataError>
    fun getByVisitId(visitId: String): Result2<List<SessionImage>, DataError>
}
