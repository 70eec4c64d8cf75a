package norlavo

import app.events.RecordingType
import norlavo.config.ReplayServerConfig
import norlavo.config.SessionStateConfiguration
import rum.RumSession
import serverconfig.ServerConfiguration

/**
 * What the host agent tells the recorder about its sessions and server configuration.
 */
interface SessionController {
    fun isCurrentSession(rumSession: RumSession): Boolean

    fun handleNotification(
        notificationType: NotificationFormatter.NotificationType,
        serverConfiguration: ServerConfiguration,
        rumSession: RumSession,
        onFinish: (SessionStateConfiguration, String) -> Unit,
    )

    fun updateSession(visitorId: Long, sessionNumber: Long, sequenceNumber: Int?)

    fun onNewSession(visitorId: Long, sessionNumber: Long, sequenceNumber: Int?)

    fun reportErrorCode(errorCode: Int)

    fun onSessionStateChanged(sessionState: RecordingType)

    fun onReplayConfigChanged(replayServerConfig: ReplayServerConfig)
}
