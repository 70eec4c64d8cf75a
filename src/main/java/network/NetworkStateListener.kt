package network

import app.network.NetworkStatus

/**
 * Told each time the device's connection changes.
 */
interface NetworkStateListener {
    fun onStateChanged(state: NetworkStatus)
}
