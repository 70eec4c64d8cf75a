/*
 * Processes one visit id given as a Serializable. It looks up the session, does nothing if the
 * lookup fails, and hands sessions still in the recording state to VisitDeletionHandler. Any other
 * session goes through a fixed sequence: purge if it is in the trim-crash state, read its events,
 * run VisitDataUploader, pass the screenshot count to ScreenshotPurgeHandler, update the last
 * event time, pass the events on, then call SetDidCrashUseCase.
 */
package app.session.handler

import app.event.GetEventsByVisitUseCase
import app.event.SaveEventsUseCase
import app.events.Result2
import app.events.Session
import app.session.purge.PurgeSessionAction
import app.session2.GetSessionByVisitIdHandler
import app.session2.SetDidCrashUseCase
import app.session2.ScreenshotPurgeHandler
import app.session2.SessionLastEventTimeUpdater
import app.session2.VisitDeletionHandler
import app.sessionsync.VisitDataUploader
import app.usecase.UseCase
import java.io.Serializable

class SessionVisitHandler(
    private val purgeSessionUseCase: PurgeSessionAction,
    private val createSyncJobsUseCase: VisitDataUploader,
    private val getSessionUseCase: GetSessionByVisitIdHandler,
    private val cleanSessionUseCase: VisitDeletionHandler,
    private val deleteEventsUseCase: SaveEventsUseCase,
    private val setSessionCrashedUseCase: SetDidCrashUseCase,
    private val refreshSessionEndTimeUseCase: SessionLastEventTimeUpdater,
    private val getAllEventsByVisitIdUseCase: GetEventsByVisitUseCase,
    private val logSessionScreenshotCountUseCase: ScreenshotPurgeHandler,
) : UseCase<Serializable, Unit> {

    private fun syncVisit(session: Session) {
        val visitId = session.visitId
        // The purge, when it runs, comes before the events are read and before the uploader is
        // called.
        if (session.isTrimCrashState) {
            purgeSessionUseCase.execute(visitId)
        }
        val events = getAllEventsByVisitIdUseCase.execute(visitId)
        val createScreenshotResult = createSyncJobsUseCase.execute(visitId)
        // Any non-Success result from the uploader gives a screenshot count of 0, and the rest of
        // the sequence still runs.
        val screenshotCount =
            if (createScreenshotResult is Result2.Success) createScreenshotResult.data.numberOfScreenshots else 0

        logSessionScreenshotCountUseCase.execute(
            ScreenshotPurgeHandler.Params(
                visitId,
                events,
                screenshotCount
            )
        )

        refreshSessionEndTimeUseCase.execute(session)
        // The events are copied into a new ArrayList, so this call gets a list separate from the
        // one given to ScreenshotPurgeHandler.
        deleteEventsUseCase(ArrayList(events))
        setSessionCrashedUseCase(session.visitId)
    }

    // A session still only recording was not chosen to be kept, so it is deleted instead.
    private fun canSync(session: Session): Boolean = !session.isRecordingState

    /**
     * A Result2.Error from the lookup ends processing with no further step.
     */
    fun handleVisit(visitId: String) {
        when (val result = getSessionUseCase(visitId)) {
            is Result2.Success -> {
                val session = result.data
                if (canSync(session)) syncVisit(session)
                else cleanSessionUseCase(visitId)
            }

            is Result2.Error -> Unit
        }
    }

    /**
     * params must be a String visit id. Any other Serializable makes the cast throw
     * ClassCastException before the lookup.
     */
    override fun execute(params: Serializable) {
        handleVisit(params as String)
    }
}
