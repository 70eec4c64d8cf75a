package app.listeners

/**
 * The session-recording library's own version; the host agent must report the same one
 * (NorlaVoHooks.initialize) before the library starts.
 */
object NorlaVoVersion {
    private const val VERSION = "1.0.0"

    @JvmStatic
    fun getVersion(): String = VERSION
}
