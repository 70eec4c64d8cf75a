/*
 * Builds a one-line summary of a visit's event count, distinct screenshot ids and screenshot job
 * count, logs it at info level and returns it; it deletes nothing.
 */
package app.session2

import app.events.Event
import app.usecase.UseCase
import logging.ReplayLogger

class ScreenshotPurgeHandler :
    UseCase<ScreenshotPurgeHandler.Params, String> {



    data class Params(val visitId: String, val events: List<Event>, val screenshotJobCount: Int) : UseCase.Params()

    private fun buildSummary(visitId: String, events: List<Event>, screenshotJobCount: Int) : String {

        /**
         * An empty list gives the short message, and the job count is left out of it.
         */
        return if (events.isEmpty()) {
            "Visit id $visitId has no events"
        } else {
            val totalEvents = events.size
            // Null screenshot ids are dropped before counting, so events with ids a, a, null and b
            // give a total of 4 and 2 distinct ids.
            val screenshotIds = events.mapNotNull { it.screenshotId }
            val distinctScreenshotIds = screenshotIds.distinct().size
            "Visit id $visitId total events $totalEvents -> Distinct screenshotIds $distinctScreenshotIds created screenshot jobs ${screenshotJobCount}"
        }


    }

    override fun invoke(params: Params): String {
        val summary = buildSummary(params.visitId, params.events, params.screenshotJobCount)
        ReplayLogger.logInfo(summary)
        return summary
    }


}
