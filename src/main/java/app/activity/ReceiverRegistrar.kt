/*
 * Listens for the close-system-dialogs broadcast and forwards a home-key reason to onHome and a
 * recent-apps reason to onRecents on the NavigationCallback. register creates and registers the
 * receiver only once, so later calls have no effect.
 */
package app.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build

class ReceiverRegistrar(
    private val context: Context,
    private val navigationCallback: NavigationCallback,
) {

    private var receiver: HomeKeyReceiver? = null
    private val filter = IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)

    fun register() {
        if (receiver == null) {
            receiver = HomeKeyReceiver(navigationCallback)
            // From Android 13 a receiver must declare whether it is exported, and this one is
            // registered as not exported.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
            } else {
                context.registerReceiver(receiver, filter)
            }
        }
    }

    private class HomeKeyReceiver(private val navigationCallback: NavigationCallback) : BroadcastReceiver() {
        companion object {
            private const val REASON_RECENT_APPS = "recentapps"
            private const val REASON_HOME = "homekey"
        }

        override fun onReceive(context: Context?, intent: Intent) {
            val action = intent.action
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS == action) {
                val reason = intent.getStringExtra("reason")
                // A missing reason, or any reason other than these two, is ignored.
                if (reason != null) {
                    when (reason) {
                        REASON_HOME -> navigationCallback.onHome()
                        REASON_RECENT_APPS -> navigationCallback.onRecents()
                    }
                }
            }
        }

    }
}
