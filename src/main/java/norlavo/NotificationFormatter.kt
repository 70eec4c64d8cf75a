package norlavo

import norlavo.config.SessionStateConfiguration

/**
 * Turns a session's state configuration into the short code reported to the host agent.
 */
interface NotificationFormatter {
    fun formatNotification(
        notificationType: NotificationType,
        sessionStateConfig: SessionStateConfiguration
    ): String

    enum class NotificationType {
        NEW_SESSION,
        STATUS_CHANGED
    }
}
