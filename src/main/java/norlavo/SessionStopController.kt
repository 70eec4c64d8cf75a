/*
 * Turns an emergency flag into a StopMode for the SessionController: true sends STOP_EMERGENCY,
 * and false sends STOP_CURRENT.
 */
package norlavo

import app.messenger.SessionController
import app.messenger.StopMode

class SessionStopController(private val sessionStopHandler: SessionController) {

    fun stopSession(emergency: Boolean) {
        if (emergency) {
            sessionStopHandler.dispatch(StopMode.STOP_EMERGENCY)
        } else {
            sessionStopHandler.dispatch(StopMode.STOP_CURRENT)
        }
    }
}
