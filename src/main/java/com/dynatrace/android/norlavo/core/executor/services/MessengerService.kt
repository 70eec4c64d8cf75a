/*
 * Exposes a Messenger binder so bound clients can send stop requests. Each message is handled on
 * the main thread by passing its what code to the agent's lifecycle state machine.
 */
package com.dynatrace.android.norlavo.core.executor.services

import android.app.Service
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.Messenger
import app.messenger.StopMode
import norlavo.CleanConfig
import norlavo.LifecycleHandler
import norlavo.NorlaVoAgent

class MessengerService : Service() {
    private var messenger: Messenger? = null
    override fun onBind(intent: Intent): IBinder? {
        Messenger(MessageHandler(NorlaVoAgent.lifecycleStateMachine))
            .also { msgr ->
                messenger = msgr
            }
        return messenger!!.binder
    }

    class MessageHandler(private val lifecycleHandler: LifecycleHandler) :
        Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                // Emergency stop cleans with CleanConfig.ALL, and the current-stop code cleans
                // with CleanConfig.CURRENT. Any other code falls through to Handler's default,
                // which does nothing.
                StopMode.STOP_EMERGENCY.getCode() -> lifecycleHandler.stop(CleanConfig.ALL)
                StopMode.STOP_CURRENT.getCode() -> lifecycleHandler.stop(CleanConfig.CURRENT)

                else -> super.handleMessage(msg)
            }

        }
    }
}
