package norlavo

/**
 * Told when the app crashes during a recorded session.
 */
interface CrashHandler {
    fun onCrash()
}
