/*
 * Fetches the events recorded between two system times, marks the touch events among them as
 * pressed through UpdateRageTapTouchesUseCase, and returns how many events that update gave back.
 * run drives the flow and hands the fetched list to countTouches. A fetch failure becomes
 * DataErrorNotFound, while an update failure passes its own error through. A count that differs
 * from the expected numOfTouches is only logged.
 */
package app.event

import app.usecase.UseCase
import app.events.DataError
import app.events.Event
import app.events.Result2
import logging.ReplayLogger

class CountRageTapTouchesUseCase(
    private val getEventsBetweenSystemTimesUseCase: GetEventsBetweenSystemTimesUseCase,
    private val updateRageTapTouchesUseCase: UpdateRageTapTouchesUseCase
) : UseCase<CountRageTapTouchesUseCase.Params, Result2<Int, DataError>> {

    private fun countTouches(params: Params, touches: List<Event>)
            : Result2<Int, DataError> {
        return when (val result = updateRageTapTouchesUseCase.run(UpdateRageTapTouchesUseCase.Params(touches))) {
            is Result2.Success -> {
                val touchesTotal = result.data.size
                // Example: params expect 5 touches but 4 come back; a warning is logged and
                // Success(4) is still returned.
                if (touchesTotal != params.numOfTouches) {
                    ReplayLogger.logWarning("Total RageTap touches different than total updated events")
                }
                Result2.Success(touchesTotal)
            }
            is Result2.Error -> {
                ReplayLogger.logError("Error updating RageTap touches: ${result.error}")
                Result2.Error(result.error)
            }
        }
    }

    override fun run(params: Params): Result2<Int, DataError> {
        return when (val getEventsResult = getEventsBetweenSystemTimesUseCase.run(
            GetEventsBetweenSystemTimesUseCase.Params(
                params.systemStartTime,
                params.systemEndTime
            )
        )) {
            is Result2.Success -> {
                countTouches(params, getEventsResult.data)
            }
            is Result2.Error -> {
                ReplayLogger.logError("Error getting RageTap touches")
                Result2.Error(DataError.DataErrorNotFound)
            }
        }
    }

    data class Params(val systemStartTime: Long, val systemEndTime: Long, val numOfTouches: Int)
        : UseCase.Params()

}
