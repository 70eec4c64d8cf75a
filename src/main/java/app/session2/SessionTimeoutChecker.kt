/*
 * Decides whether a session has expired by adding a duration to its last event timestamp and
 * asking ExpiryChecker whether that moment is past. Sessions that are not partially sent use the
 * session timeout; partially sent ones use the long retention time. The result is null when the
 * session has no last event timestamp.
 */
package app.session2

import app.config2.SessionConfig
import app.events.Session
import app.support.ExpiryChecker
import app.usecase.UseCase

class SessionTimeoutChecker(private val timeHelper: ExpiryChecker, private val appConfig: SessionConfig) :
    UseCase<Session, Boolean?> {

    override fun invoke(session: Session): Boolean? {
        return isSessionExpired(session)
    }


    private fun isSessionExpired(session: Session): Boolean? {
        // Without a last event timestamp there is nothing to measure from, so the answer is null
        // rather than false.
        val last = session.lastEventTimestamp ?: return null
        return when {
            !session.isPartiallySent -> isWithinDuration(last, appConfig.sessionTimeout)
            session.isPartiallySent -> {
                isWithinDuration(last,  appConfig.longRetentionTime)
            }
        else -> null
        }
    }
    /**
     * For example, timestamp 1000 with duration Long.MAX_VALUE clamps to Long.MAX_VALUE, which is
     * never past; timestamp 1000 with duration 600000 gives 601000.
     */
    private fun isWithinDuration(timestamp: Long, duration : Long ) : Boolean{
        // An unlimited duration (Long.MAX_VALUE) must not wrap around into the past.
        val expirationTime = if (duration > Long.MAX_VALUE - timestamp) Long.MAX_VALUE else timestamp + duration
        return timeHelper.isPast(expirationTime)
    }
}
