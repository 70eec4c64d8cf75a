/*
 * Builds short status codes from a SessionStateConfiguration, choosing the builder by notification
 * type. Every code starts with '0' or '1' to mark whether anything is active. Optional letters
 * follow, plus a trailing digit in some cases.
 */
package norlavo

import app.support.DiceSimulator
import norlavo.config.SessionStateConfiguration

class SessionStateNotifier: NotificationFormatter {

    override fun formatNotification(
            notificationType: NotificationFormatter.NotificationType,
            sessionStateConfig: SessionStateConfiguration
    ): String {
        return when(notificationType) {
            NotificationFormatter.NotificationType.NEW_SESSION -> buildNewSessionCode(sessionStateConfig)
            NotificationFormatter.NotificationType.STATUS_CHANGED -> buildStatusCode(sessionStateConfig)
        }
    }

    /**
     * The first character is '0' only when capture is off and the full config has not arrived.
     * Example: capture=false, full config received, screenRecordOptIn and trimCrashOptIn both true
     * gives "1", then no 'c', then "r3", for "1r3".
     */
    private fun buildNewSessionCode(sessionStateConfig: SessionStateConfiguration): String {
        val code = StringBuilder()
        code.append(if (!sessionStateConfig.capture && !sessionStateConfig.fullSessionConfigReceived) "0" else "1")
        appendCodeFlag(sessionStateConfig, code)
        if (sessionStateConfig.fullSessionConfigReceived) {
            if (sessionStateConfig.screenRecordOptIn) {
                code.append("r")
            }
            code.append("3")
        }
        return code.toString()
    }

    private fun buildStatusCode(sessionStateConfig: SessionStateConfiguration): String {
        val code = StringBuilder()
        // '0' only when capture is off, the traffic percentage is at most zero and crash reporting
        // is disabled; any one of them being active gives '1'.
        if (!sessionStateConfig.capture && sessionStateConfig.trafficControlPercentage <= 0
                && !sessionStateConfig.crashEnabled) {
            code.append("0")
        } else {
            code.append("1")
        }

        appendCodeFlag(sessionStateConfig, code)
        if (sessionStateConfig.fullSessionConfigReceived) {
            appendFlags(sessionStateConfig, code)
        }
        return code.toString()
    }

    /**
     * Adds 'c' for trim-crash opt-in unless a received full config also confirms screen-record
     * opt-in.
     */
    private fun appendCodeFlag(sessionStateConfig: SessionStateConfiguration, code: StringBuilder) {
        if (sessionStateConfig.trimCrashOptIn &&
                (!sessionStateConfig.fullSessionConfigReceived || !sessionStateConfig.screenRecordOptIn)) {
            code.append("c")
        }
    }

    /**
     * Letters are added in a fixed order. Example: screen record on, crash on, traffic 10 and dice
     * FAILED give "rkf2".
     */
    private fun appendFlags(sessionStateConfig: SessionStateConfiguration, code: StringBuilder) {
        if (sessionStateConfig.screenRecordOptIn) {
            code.append("r")
        }
        if (sessionStateConfig.crashEnabled) {
            code.append("k")
        }
        if (sessionStateConfig.trafficControlPercentage > 0) {
            code.append("f")
        }
        if (sessionStateConfig.diceResult == DiceSimulator.DiceResult.FAILED) {
            code.append("2")
        }
    }
}
