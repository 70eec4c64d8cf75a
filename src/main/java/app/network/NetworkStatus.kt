package app.network

/**
 * The device's connection as the sync rules see it.
 */
enum class NetworkStatus {
    NO_CONNECTION,
    METERED_CONNECTION,
    UNMETERED_CONNECTION;

    companion object {
        fun fromCapabilities(hasConnection: Boolean, networkMetered: Boolean): NetworkStatus = when {
            !hasConnection -> NO_CONNECTION
            networkMetered -> METERED_CONNECTION
            else -> UNMETERED_CONNECTION
        }
    }
}
