package network

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import app.network.NetworkStatus

/**
 * Before API 26: reads the active network on each CONNECTIVITY_ACTION broadcast.
 */
class NetworkStateReceiver(private val listener: NetworkStateListener) : BroadcastReceiver() {
    @Suppress("DEPRECATION")
    override fun onReceive(context: Context, intent: Intent) {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val info = manager.activeNetworkInfo
        listener.onStateChanged(
            NetworkStatus.fromCapabilities(info?.isConnected == true, manager.isActiveNetworkMetered)
        )
    }
}
