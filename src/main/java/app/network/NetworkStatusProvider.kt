package app.network

import network.NetworkStateListener

/**
 * Keeps the last connection state NetworkStateMonitor reported; the sync reads it.
 */
interface NetworkStatusProvider : NetworkStateListener {
    fun currentStatus(): NetworkStatus
}

class NetworkStatusProviderImpl : NetworkStatusProvider {
    // Until the monitor reports, the device is taken as connected on a metered network.
    @Volatile
    private var status = NetworkStatus.METERED_CONNECTION

    override fun onStateChanged(state: NetworkStatus) {
        status = state
    }

    override fun currentStatus(): NetworkStatus = status
}
