package app.messenger

import android.content.Context

class SessionController {
    private var currentTask: Stoppable? = null
    private var client: MessengerClient? = null

    // Stops the current task on an emergency stop, then forwards the code to the messenger service
    fun dispatch(messengerCode: StopMode) {
        // The local stop does not depend on the client, so it still happens when the message is
        // dropped for lack of a binding.
        if (messengerCode == StopMode.STOP_EMERGENCY) currentTask?.stop()
        client?.send(messengerCode)
    }

    fun start(currentTask: Stoppable, appContext: Context) {
        this.currentTask = currentTask
        client = MessengerClient().apply {
            bind(appContext)
        }
    }

    fun stop(appContext: Context) {
        // Cleared first so a later STOP_EMERGENCY no longer reaches this task, and a null client
        // makes dispatch send nothing.
        currentTask = null
        client?.unbind(appContext)
        client = null
    }
}
