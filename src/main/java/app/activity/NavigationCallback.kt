package app.activity

/**
 * Told when the user leaves the app by the home or the recents key.
 */
interface NavigationCallback {
    fun onHome()
    fun onRecents()
}
