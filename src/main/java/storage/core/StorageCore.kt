package storage.core

import android.content.Context
import app.database.DatabaseHelper
import app.database.mapper.CursorEventReader
import app.database.mapper.EventContentValuesMapper
import app.database.mapper.PositionedEventMapper
import app.database.mapper.ScreenshotRecordMapper
import app.database.mapper.SerializedRecordMapper
import app.database.mapper.VisitDataMapper
import app.database.mapper.VisitRecordMapper
import app.database.mapper.VisitSessionMapper
import app.database.mapper.VisitValueMapper
import data.dao.CheckpointDao
import data.dao.DataJobDao
import data.dao.DataRequestDao
import data.dao.EventDao
import data.dao.LogDao
import data.dao.ScreenshotJobDao
import data.dao.SelfMonitoringDao
import data.dao.SessionDao
import app.database.repository.CheckpointRepository
import app.database.repository.DataJobRepository
import app.database.repository.SessionImageRepository
import app.database.repository.EventRepository
import app.database.repository.LogRepository
import app.database.repository.ScreenshotJobRepository
import app.database.repository.SelfMonitoringRepository
import app.database.repository.SessionRepository

/**
 * Process-wide holder of one writable database shared by every repository. Obtain it only through
 * getInstance.
 */
class StorageCore private constructor(context: Context) {
    /**
     * The database is opened on first repository access, not at construction. by lazy synchronizes
     * the first open.
     */
    private val database by lazy {
        DatabaseHelper(context).writableDatabase
    }

    private var sessionRepositoryField: SessionRepository? = null
    private var eventRepositoryField: EventRepository? = null
    private var checkpointRepositoryField: CheckpointRepository? = null
    private var logRepositoryField: LogRepository? = null
    private var dataJobRepositoryField: DataJobRepository? = null
    private var screenshotJobRepositoryField: ScreenshotJobRepository? = null
    private var sessionImageRepositoryField: SessionImageRepository? = null
    private var selfMonitoringRepositoryField: SelfMonitoringRepository? = null

    /**
     * Each getter builds its DAO at most once under this instance's lock. Later calls return the
     * same object.
     */
    val sessionRepository: SessionRepository
        get() {
            if (sessionRepositoryField == null) {
                synchronized(this) {
                    if (sessionRepositoryField == null) {
                        // Building the session DAO pulls in eventRepository and, through it,
                        // checkpointRepository. The nested getters re-enter the same monitor,
                        // which is reentrant, so this does not deadlock.
                        sessionRepositoryField = SessionDao(
                            database,
                            VisitSessionMapper(),
                            eventRepository
                        )
                    }
                }
            }
            // The field is never reset to null once assigned, so this cannot throw after the block
            // above.
            return sessionRepositoryField!!
        }

    val eventRepository: EventRepository
        get() {
            if (eventRepositoryField == null) {
                synchronized(this) {
                    if (eventRepositoryField == null) {
                        // The first access here also creates the checkpoint DAO, which this DAO
                        // depends on.
                        eventRepositoryField = EventDao(
                            database,
                            CursorEventReader(),
                            EventContentValuesMapper(),
                            checkpointRepository
                        )
                    }
                }
            }
            return eventRepositoryField!!
        }

    /**
     * Private, so it can only be reached as a dependency of the event DAO.
     */
    private val checkpointRepository: CheckpointRepository
        get() {
            if (checkpointRepositoryField == null) {
                synchronized(this) {
                    if (checkpointRepositoryField == null) {
                        checkpointRepositoryField = CheckpointDao(
                            database,
                            PositionedEventMapper()
                        )
                    }
                }
            }
            return checkpointRepositoryField!!
        }

    val logRepository: LogRepository
        get() {
            if (logRepositoryField == null) {
                synchronized(this) {
                    if (logRepositoryField == null) {
                        logRepositoryField = LogDao(
                            database,
                            VisitValueMapper()
                        )
                    }
                }
            }
            return logRepositoryField!!
        }

    val dataJobRepository: DataJobRepository
        get() {
            if (dataJobRepositoryField == null) {
                synchronized(this) {
                    if (dataJobRepositoryField == null) {
                        dataJobRepositoryField = DataJobDao(
                            database,
                            VisitDataMapper()
                        )
                    }
                }
            }
            return dataJobRepositoryField!!
        }

    val screenshotJobRepository: ScreenshotJobRepository
        get() {
            if (screenshotJobRepositoryField == null) {
                synchronized(this) {
                    if (screenshotJobRepositoryField == null) {
                        screenshotJobRepositoryField = ScreenshotJobDao(
                            database,
                            VisitRecordMapper()
                        )
                    }
                }
            }
            return screenshotJobRepositoryField!!
        }

    val sessionImageRepository: SessionImageRepository
        get() {
            if (sessionImageRepositoryField == null) {
                synchronized(this) {
                    if (sessionImageRepositoryField == null) {
                        sessionImageRepositoryField = DataRequestDao(
                            database,
                            ScreenshotRecordMapper()
                        )
                    }
                }
            }
            return sessionImageRepositoryField!!
        }

    val selfMonitoringRepository: SelfMonitoringRepository
        get() {
            if (selfMonitoringRepositoryField == null) {
                synchronized(this) {
                    if (selfMonitoringRepositoryField == null) {
                        selfMonitoringRepositoryField = SelfMonitoringDao(
                            database,
                            SerializedRecordMapper()
                        )
                    }
                }
            }
            return selfMonitoringRepositoryField!!
        }

    companion object {
        @Volatile
        private var instance: StorageCore? = null

        /**
         * The application context is stored rather than the caller's, so an Activity passed here
         * is not kept alive by the singleton.
         */
        fun getInstance(context: Context): StorageCore {
            if (instance == null) {
                synchronized(this) {
                    instance = StorageCore(context.applicationContext)
                }
            }
            return instance!!
        }
    }
}
