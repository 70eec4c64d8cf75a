package app.mainthread

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import app.mainthread.c_2

internal object MainDispatchers {
    /**
     * Null if creating the handler or c_2 throws, so that failure never escapes this object's
     * initialisation.
     */
    val main: MainLooperDispatcher? =
        runCatching { c_2(createMainHandler(Looper.getMainLooper(), true)) }.getOrNull()

    @Volatile
    private var choreographer: Choreographer? = null

    /**
     * Creates a [Handler] for [looper], an asynchronous one when [async] is set.
     * Falls back to a plain [Handler] when the asynchronous constructor cannot be found.
     */
    internal fun createMainHandler(looper: Looper, async: Boolean): Handler {
        return when {
            !async -> Handler(looper)
            // Handler.createAsync exists from API 28 and is looked up by reflection.
            android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.P -> {
                // Requires API >= 28
                Handler::class.java
                    .getDeclaredMethod("createAsync", Looper::class.java)
                    .invoke(null, looper) as Handler
            }

            else -> {
                // Reflective lookup of the asynchronous constructor
                val constructor = try {
                    Handler::class.java.getDeclaredConstructor(
                        Looper::class.java, Handler.Callback::class.java, Boolean::class.javaPrimitiveType
                    )
                } catch (ignored: NoSuchMethodException) {
                    // Without the asynchronous constructor, a plain synchronous handler is used
                    // instead.
                    return Handler(looper)
                }
                // The true flag marks the handler asynchronous, so its messages are not held back
                // by sync barriers.
                constructor.newInstance(looper, null, true)
            }
        }
    }
}
