/*
 * Builds a trail of timestamped points for each touch pointer and reports it when that pointer
 * lifts. A down event starts a trail keyed by pointer id. A move event adds a point only when the
 * pointer has moved at least 50 units from the trail's last point. On lift, the end point is
 * added; a trail of exactly two points is reported as a swipe with its duration, and a longer one
 * as its full checkpoint list. Back key releases are reported separately as BACK navigation.
 */
package app.activity

import android.view.MotionEvent
import app.tracking.KeyboardTrackerFactory
import app.tracking.NavigationTracker
import app.uievent.Checkpoint
import app.uievent.KeyEventMetadata
import app.uievent.MotionEventWrapper
import java.util.Date
import kotlin.math.pow
import kotlin.math.sqrt

open class GestureTracker(
    private val trackerFactory: KeyboardTrackerFactory
) {

    /**
     * Trails are keyed by pointer id; a secondary pointer's entry is removed when it lifts, and
     * the whole map is cleared when the last pointer lifts.
     */
    private val pointerTrails = linkedMapOf<Int, Trail>()

    private fun startTrail(event: MotionEventWrapper, index: Int, pointerId: Int) {
        val trail =
            Trail(Checkpoint(Date().time, event.getX(index).toInt(), event.getY(index).toInt()))
        pointerTrails[pointerId] = trail
    }

    private fun updateTrails(event: MotionEventWrapper) {
        for (index in 0 until event.pointerCount) {
            // Events with no history are skipped; otherwise each pointer's current position is
            // compared with its historical one, and a pointer that did not move adds nothing.
            if (event.historySize > 0) {
                val xNow = event.getX(index).toInt()
                val xPrev = event.getHistoricalX(index).toInt()
                val yNow = event.getY(index).toInt()
                val yPrev = event.getHistoricalY(index).toInt()
                if (xNow != xPrev || yNow != yPrev) {
                    // A pointer id with no trail, such as one whose down event was never seen, is
                    // ignored.
                    pointerTrails[event.getPointerId(index)]?.addCheckpoint(event, index)
                }
            }
        }
    }

    private fun endTrail(event: MotionEventWrapper, index: Int, pointerId: Int) {
        // A lift without a started trail reports nothing.
        val trail = pointerTrails[pointerId] ?: return
        trail.checkpoints.add(
            Checkpoint(
                Date().time,
                event.getX(index).toInt(),
                event.getY(index).toInt()
            )
        )
        // Only the start and end points were recorded
        if (trail.checkpoints.size == 2) {
            // The swipe carries the event time, the time from the first checkpoint to the last,
            // and the end coordinates; for example, a down at t=1000 and a lift at t=1250 give a
            // duration of 250.
            trackerFactory.createSwipeTracker()?.trackSwipe(
                event.eventTime,
                trail.duration(),
                event.getX(index).toInt(),
                event.getY(index).toInt()
            )
        } else {
            // The list sent here includes both the start point and the end point.
            trackerFactory.createCheckpointTracker()?.trackCheckpoints(trail.checkpoints)
        }
    }

    fun onKeyEvent(event: KeyEventMetadata) {
        // Only the release of the back key is matched, so one press reports one BACK event.
        if (Pair(event.keyCode, event.action) == Pair(
                android.view.KeyEvent.KEYCODE_BACK,
                android.view.KeyEvent.ACTION_UP
            )
        ) {
            trackerFactory.createNavigationTracker()?.trackNavigation(
                NavigationTracker.NavigationType.BACK
            )
        }
    }

    fun onTouchEvent(event: MotionEventWrapper) {
        val actionIndex = event.actionIndex
        val pointerId = event.getPointerId(actionIndex)

        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN,
            MotionEvent.ACTION_POINTER_DOWN -> {
                startTrail(event, actionIndex, pointerId)
            }
            MotionEvent.ACTION_MOVE -> {
                updateTrails(event)
            }
            MotionEvent.ACTION_POINTER_UP -> {
                endTrail(event, actionIndex, pointerId)
                pointerTrails.remove(pointerId)
            }
            MotionEvent.ACTION_UP -> {
                endTrail(event, actionIndex, pointerId)
                // Clearing drops any trails that other pointers still hold, without reporting
                // them.
                pointerTrails.clear()
            }
            else -> { /* nothing to do */ }
        }
    }

    private inner class Trail(firstCheckpoint: Checkpoint) {
        /**
         * Euclidean threshold: from a last point of (0,0), a move to (30,40) is exactly 50 and is
         * recorded, while (30,39) is about 49.2 and is skipped.
         */
        private val minDistance = 50
        val checkpoints = mutableListOf<Checkpoint>()

        init {
            checkpoints.add(firstCheckpoint)
        }

        private fun distanceTo(point: Checkpoint, x: Float, y: Float): Double {
            return sqrt(
                (point.x - x).toDouble().pow(2.0) +
                    (point.y - y).toDouble().pow(2.0)
            )
        }

        private fun isFarFrom(x: Float, y: Float): Boolean {
            return distanceTo(last(), x, y) >= minDistance
        }

        fun addCheckpoint(event: MotionEventWrapper, index: Int) {
            val newX = event.getX(index)
            val newY = event.getY(index)
            if (isFarFrom(newX, newY)) {
                checkpoints.add(
                    Checkpoint(Date().time, newX.toInt(), newY.toInt())
                )
            }
        }

        private fun last(): Checkpoint {
            return checkpoints.last()
        }

        /**
         * The difference between the wall-clock millisecond timestamps of the first and last
         * checkpoints.
         */
        fun duration(): Long {
            return last().time - checkpoints.first().time
        }
    }
}
