package app.uievent

import android.view.MotionEvent

/**
 * A wrapper class for [android.view.MotionEvent]
 * for obtaining values of properties present in a MotionEvent object.
 *
 * @param event the MotionEvent to wrap
 */
class MotionEventWrapper(private val event: MotionEvent) {

    /**
     * Returns the index of the point that caused the specific
     * ACTION_POINTER_DOWN, ACTION_POINTER_UP for a DOWN,
     * MOVE, or UP event.
     * @see [MotionEvent.getActionIndex]
     * @return the index of the pointer that caused this event.
     */
    val actionIndex: Int
        get() = event.actionIndex

    /**
     * Returns the masked action being performed, without pointer index information.
     * @see [MotionEvent.getActionMasked]
     * @return the masked action identifier for a DOWN, MOVE, or UP event.
     */
    val actionMasked: Int
        get() = event.actionMasked

    /**
     * Returns the time (in ms) when this specific event was generated.
     * @see [MotionEvent.getEventTime]
     * @return long
     */
    val eventTime: Long
        get() = event.eventTime

    /**
     * Returns the historical X coordinate (represented by a float value) of
     * the specified [pointerIndex] that occurred between the previous event and the current one.
     * @see [MotionEvent.getHistoricalX]
     * @param pointerIndex the index of the pointer.
     * @return the historical X coordinate of the specified pointer index
     */
    fun getHistoricalX(pointerIndex: Int): Float {
        // Only history position 0 is read, the oldest batched sample since the previous event, and
        // later samples are ignored. Check historySize is at least 1 first, because Android
        // rejects an out-of-range history position.
        return event.getHistoricalX(pointerIndex, 0)
    }

    /**
     * Returns the historical Y coordinate (represented by a float value) of
     * the specified [pointerIndex] that occurred between the previous event and the current one.
     * @see [MotionEvent.getHistoricalY]
     * @param pointerIndex the index of the pointer.
     * @return the historical Y coordinate of the specified pointer index
     */
    fun getHistoricalY(pointerIndex: Int): Float {
        // Same as getHistoricalX: only history position 0 is read, so historySize must be at least
        // 1.
        return event.getHistoricalY(pointerIndex, 0)
    }

    /**
     * Returns the number of historical points in a movement
     * in an event.
     * @see [MotionEvent.getHistorySize]
     * @return the number previous events historically, or 0 if there are none
     */
    val historySize: Int
        get() = event.historySize

    /**
     * Returns the number of pointers of data contained in this event.
     * @see [MotionEvent.getPointerCount]
     * @return int
     */
    val pointerCount: Int
        get() = event.pointerCount

    /**
     * Gets the ID of the indexed pointer. The pointer ID remains consistent for the lifetime of a pointer gesture.
     * @param index the index of the pointer.
     * @see [MotionEvent.getPointerId]
     * @return the associated pointer identifier for this event.
     */
    fun getPointerId(index: Int): Int {
        // Maps an index in 0 until pointerCount to an ID. A pointer's index can change between
        // events, but its ID stays the same.
        return event.getPointerId(index)
    }

    /**
     * Gets the X coordinate for the given pointer index.
     * @param pointerIndex the index of the pointer which X coordinate to fetch.
     * @see [MotionEvent.getX]
     * @return X coordinate (as a float) for this event
     */
    fun getX(pointerIndex: Int): Float {
        // This takes a pointer index, not an ID. Use getPointerId to follow the same pointer
        // across events.
        return event.getX(pointerIndex)
    }

    /**
     * Gets the Y coordinate for the given pointer index.
     * @param pointerIndex the index of the pointer which Y coordinate to fetch.
     * @see [MotionEvent.getY]
     * @return Y coordinate (as a float) for this event
     */
    fun getY(pointerIndex: Int): Float {
        // Same index rule as getX: 0 until pointerCount.
        return event.getY(pointerIndex)
    }
}
