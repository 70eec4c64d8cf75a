/*
 * Gathers the set of screenshot ids referenced by stored events and by screenshot jobs into one
 * set. If either lookup fails, a Unit error is returned and any ids already collected are
 * discarded.
 */
package app.usecase

import app.event.GetAllEventsUseCase
import app.events.Event
import app.events.Result2
import app.screenshot2.GetScreenshotJobs
import app.usecase.NoParamsUseCase

class GetKnownVisitIdsUseCase(
    private val getAllEventsUseCase: GetAllEventsUseCase,
    private val getAllScreenshotJobsUseCase: GetScreenshotJobs
) : NoParamsUseCase<Result2<Set<String>, Unit>> {

    override fun start(): Result2<Set<String>, Unit> {
        val screenshotIds = hashSetOf<String>()
        val events = getAllEventsUseCase.start()
        if (events is Result2.Success) screenshotIds.addAll(collectScreenshotIds(events.data))
        else return Result2.Error(Unit)

        val screenshotJobs = getAllScreenshotJobsUseCase.start()
        when (screenshotJobs) {
            is Result2.Error -> return Result2.Error(Unit)
            is Result2.Success -> screenshotIds.addAll(screenshotJobs.data.map { it.screenshotId })
        }

        return Result2.Success(screenshotIds)
    }

    private fun collectScreenshotIds(events: List<Event>): Collection<String> {
        // Null and blank ids are skipped, and duplicates collapse both here and in the HashSet
        // they are added to.
        return events.mapNotNull { it.screenshotId?.takeIf { it.isNotBlank() } }.toSet()
    }
}
