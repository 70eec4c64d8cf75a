package app.utils

import android.os.Handler
import android.os.Looper

/**
 * Runs only the last of the actions given within the delay, once the delay has passed.
 */
class Debouncer(private val handler: Handler = Handler(Looper.getMainLooper())) {
    private var pending: Runnable? = null

    fun debounce(delayMillis: Long, action: () -> Unit) {
        pending?.let { handler.removeCallbacks(it) }
        val runnable = Runnable {
            pending = null
            action()
        }
        pending = runnable
        handler.postDelayed(runnable, delayMillis)
    }
}
