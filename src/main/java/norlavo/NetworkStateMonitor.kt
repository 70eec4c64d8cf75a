/*
 * Starts a one-time watch on connectivity and pushes each change to the network status provider
 * taken from AppComponent. On API 26 and above it checks ACCESS_NETWORK_STATE. With the
 * permission, it registers a default network callback that turns capabilities into a
 * NetworkStatus; without it, it sends one fixed status. Below API 26 it registers a
 * NetworkStateReceiver for CONNECTIVITY_ACTION broadcasts instead. startMonitoring must run first,
 * because it initializes AppComponent before the provider is read.
 */
package norlavo

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.os.Build
import app.factory.AppComponent
import java.util.concurrent.atomic.AtomicBoolean
import app.network.NetworkStatus
import network.NetworkStateListener
import network.NetworkStateReceiver

object NetworkStateMonitor  {

    private val monitoringStarted = AtomicBoolean(false)

    private fun reportNetworkState(context: Context, listener: NetworkStateListener) {
        if (Build.VERSION.SDK_INT >= 26) {
            with(context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager) {
                val hasNetworkStatePermission = (context.packageManager.checkPermission(
                    Manifest.permission.ACCESS_NETWORK_STATE,
                    context.packageName
                ) == PackageManager.PERMISSION_GRANTED)

                if (hasNetworkStatePermission) {
                    // Elvis form: NO_CONNECTION is sent only when activeNetwork is null; otherwise
                    // nothing is sent until the callback fires.
                    activeNetwork ?: listener.onStateChanged(NetworkStatus.NO_CONNECTION)
                    // Setup default network callback to listen to connectivity changes
                    registerDefaultNetworkCallback(object : ConnectivityManager.NetworkCallback() {
                        override fun onCapabilitiesChanged(
                            network: Network,
                            networkCapabilities: NetworkCapabilities
                        ) {
                            super.onCapabilitiesChanged(network, networkCapabilities)
                            // The connection flag comes from INTERNET, and metered is the inverse
                            // of NOT_METERED. For example, Wi-Fi with both capabilities gives
                            // hasConnection=true and networkMetered=false.
                            listener.onStateChanged(
                                NetworkStatus.fromCapabilities(
                                    hasConnection = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET),
                                    networkMetered = !networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED)
                                )
                            )
                        }

                        override fun onLost(network: Network) {
                            super.onLost(network)
                            listener.onStateChanged(NetworkStatus.NO_CONNECTION)
                        }
                    })
                } else {
                    // No callback is registered here, so this single report is never updated: the
                    // network is assumed connected and metered.
                    listener.onStateChanged(NetworkStatus.fromCapabilities(hasConnection = true, networkMetered = true))
                }
            }
        } else {
            NetworkStateReceiver(listener).let {
                context.registerReceiver(it, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
            }
        }
    }

    /**
     * If reportNetworkState throws, the flag stays false and the next call retries from
     * AppComponent.initialize.
     */
    @Synchronized
    fun startMonitoring(application: Application) {
        if (monitoringStarted.get()) {
            return
        }
        // Must come before the next line, which reads AppComponent.instance.
        AppComponent.initialize(application.applicationContext)
        reportNetworkState(application, AppComponent.instance.networkStatusProvider)
        monitoringStarted.set(true)
    }


}
