/*
 * Splits a list of events into a head to keep and a tail to remove. It walks from the first event,
 * adding each one to the kept list and summing screenshot sizes counted once per id, until both
 * the time distance from the first event and the summed size pass their limits. Every event after
 * that point goes into the removal list.
 */
package app.session

import app.usecase.UseCase
import app.events.Event
import app.events.Result2

class TrimEventsUseCase :
    UseCase<TrimEventsUseCase.TrimEventsParams, Result2<TrimEventsUseCase.TrimEventsResult, Unit>> {

    override fun invoke(params: TrimEventsParams): Result2<TrimEventsResult, Unit> {
        // Empty input gives an all-empty result with zero span and size, and avoids reading
        // events[0].
        if (params.events.isEmpty()) {
            return Result2.Success(
                TrimEventsResult(
                    trimmedEvents = emptyList(),
                    timeSpan = 0,
                    size = 0,
                    toRemoveEvents = emptyList()
                )
            )
        }

        val eventsToSync = mutableListOf<Event>()
        // Stays -1 when the limits are never both passed, which leaves nothing to remove.
        var removeIndex = -1

        var size = 0L
        val screenshots = HashSet<String>()

        // The first event's start time is the reference point that each later event's time is
        // subtracted from.
        val endTime = params.events[0].startTime.time

        // Keep events until both the time span and the unique screenshot size exceed their limits
        for ((index, event) in params.events.withIndex()) {
            eventsToSync.add(event)

            val screenshotId = event.screenshotId
                // Null or blank ids add nothing, and a repeated id counts only the size seen on
                // its first occurrence.
                if(!screenshotId.isNullOrBlank() && screenshotId !in screenshots) {
                    size += event.screenshotSize
                    screenshots += screenshotId
                }

            // With the defaults of 10000 ms and 307200 bytes, take events at 100000, 95000 and
            // 89000 carrying screenshots of 204800 and 153600 bytes and then none. At the third
            // event the span is 11000 and the size 358400, so removeIndex becomes 3.
            if ((endTime - event.startTime.time > params.minTime) && size > params.minSize) {
                removeIndex = index + 1
                break
            }
        }

        val timeSpan = endTime - eventsToSync.last().startTime.time

        // When the loop breaks on the last event, removeIndex equals the list size, and this range
        // check then yields an empty list.
        val toRemoveList = if(removeIndex in 0 until params.events.size) {
            // subList is a view backed by params.events, not a copy.
            params.events.subList(removeIndex, params.events.size)
        } else {
            emptyList()
        }

        return Result2.Success(
            TrimEventsResult(
                trimmedEvents = eventsToSync,
                timeSpan = timeSpan,
                size = size,
                toRemoveEvents = toRemoveList
            )
        )
    }

    data class TrimEventsParams(
        val events: List<Event>,
        val minTime: Long = 10000,
        val minSize: Long = 300 * 1024
    ) : UseCase.Params()

    class TrimEventsResult(
        val trimmedEvents: List<Event>,
        val timeSpan: Long,
        val size: Long,
        val toRemoveEvents: List<Event>
    )
}
