package crashhandler

import crash.CrashListener
import norlavo.CrashHandler

/**
 * Hands the host agent's crash notice to the recorder's crash handler.
 */
class CrashListenerImpl(private val crashHandler: CrashHandler) : CrashListener {
    override fun onCrash(thread: Thread, throwable: Throwable) {
        crashHandler.onCrash()
    }
}
