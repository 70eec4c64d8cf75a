package norlavo

/**
 * Told when the app's last activity stops and when one starts again.
 */
interface LifecycleCallbacks {
    fun onBackground()

    fun onForeground()
}
