/*
 * Binds to a local MessengerService and forwards stop codes to it as Messages. bind() sets
 * bindRequested, the connection callbacks set messenger and bound, send() does nothing until bound
 * is true, and unbind() clears both flags.
 */
package app.messenger

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.os.Message
import android.os.Messenger
import android.os.RemoteException
import com.dynatrace.android.norlavo.core.executor.services.MessengerService
import logging.ReplayLogger

class MessengerClient {
    private val connection = MessengerConnection()

    private var messenger: Messenger? = null
    private var bound = false

    /**
     * Records that bindService was called, apart from bound, so unbind still releases a binding
     * whose connection has not arrived yet.
     */
    private var bindRequested = false

    inner class MessengerConnection : ServiceConnection {
        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            messenger = Messenger(service)
            bound = true
        }

        override fun onServiceDisconnected(className: ComponentName) {
            messenger = null
            bound = false
        }
    }

    fun bind(context: Context) {
        if (bound) return

        val intent = Intent(context, MessengerService::class.java)
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE)
        bindRequested = true
    }

    fun send(message: StopMode) {
        if (!bound) return

        // Only the code travels, in what; arg1 and arg2 are zero and there is no target handler.
        val msg: Message = Message.obtain(null, message.code, 0, 0)
        try {
            messenger?.send(msg)
        } catch (error: RemoteException) {
            // A RemoteException is logged only when it carries a message.
            error.localizedMessage?.let { error ->
                ReplayLogger.logError("MessengerClient $error")
            }
        }
    }

    fun unbind(context: Context) {
        if (!bindRequested) return

        context.unbindService(connection)
        bindRequested = false
        bound = false
    }
}
