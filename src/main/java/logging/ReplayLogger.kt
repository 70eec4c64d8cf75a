/*
 * Holds app-wide switchable logging: while enabled, each call writes a labelled message under one
 * fixed tag through a ChunkedLogger, and while disabled, the null logger makes every call do
 * nothing.
 */
package logging

@Suppress("unused")
object ReplayLogger {
    private var logger: ChunkedLogger? = null
    /**
     * When true, each message is prefixed with the current thread's name.
     */
    private var threadInfoEnabled = false

    fun setEnabled(enable: Boolean) {
        // Every enable call creates a new ChunkedLogger, and disabling drops the logger so later
        // calls are skipped.
        logger = if (enable) ChunkedLogger() else null
    }

    private fun threadPrefix(): String {
        return if (threadInfoEnabled) {
            "Thread [${Thread.currentThread().name}]: "
        } else {
            ""
        }
    }

    private fun withThreadPrefix(msg: String): String {
        return threadPrefix() + msg
    }

    fun logWarning(msg: String) {
        logger?.warn("dtxNorlaVo", "⚠️ Warning -> ${withThreadPrefix(msg)}")
    }

    fun logError(msg: String) {
        logger?.error("dtxNorlaVo", "❌ Error -> ${withThreadPrefix(msg)}")
    }

    fun logInfo(msg: String) {
        logger?.info("dtxNorlaVo", "ℹ️ Info -> ${withThreadPrefix(msg)}")
    }

    fun logTrack(msg: String) {
        logger?.debug("dtxNorlaVo", "🚜 Track -> ${withThreadPrefix(msg)}")
    }

    fun logSync(msg: String) {
        logger?.debug("dtxNorlaVo", ": 🔄 Sync -> ${withThreadPrefix(msg)}")
    }

    fun logApi(msg: String) {
        logger?.debug("dtxNorlaVo", "🔮 Api -> ${withThreadPrefix(msg)}")
    }

    /**
     * Goes through logTrack, so the message carries the Track label at debug level.
     */
    fun debug(msg: String) = logTrack(msg)
}
