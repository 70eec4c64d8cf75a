/*
 * Works through every session from GetAllSessionsHandler in order. For each one it calls
 * VisitDataUploader with the visit id, loads that visit's events through GetEventsByVisitUseCase,
 * and passes them to the SaveEventsUseCase field. A failed session load yields an empty list, so
 * none of these calls runs.
 */
package app.session2

import app.usecase.NoParamsUseCase
import app.event.GetEventsByVisitUseCase
import app.event.SaveEventsUseCase
import app.sessionsync.VisitDataUploader

/**
 * Job that creates sync jobs for every stored session and passes its events to the delete-events use case.
 */
class ProcessAllSessionsHandler(private val getAllSessionsUseCase: GetAllSessionsHandler,
                                         private val createSyncJobsUseCase: VisitDataUploader,
                                         private val getAllEventsByVisitIdUseCase: GetEventsByVisitUseCase,
                                         private val deleteEventsUseCase: SaveEventsUseCase
) : NoParamsUseCase<Unit> {
    override fun start() {
        val allSessions = getAllSessionsUseCase.start()
        allSessions.forEach { session ->
            createSyncJobsUseCase(session.visitId)
            // Events are fetched after the upload call for the same visit id returns.
            val allEventsBySession = getAllEventsByVisitIdUseCase(session.visitId)
            // ArrayList builds a new mutable list holding the fetched events.
            deleteEventsUseCase(ArrayList(allEventsBySession))
        }
    }


}
