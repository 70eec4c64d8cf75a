/*
 * Forwards a long to LongIdentityUtil.identity, so the argument comes back unchanged.
 */
package app.events;

public final class LongDelegateUtil {

	public static final long delegate(long message) {
		return LongIdentityUtil.identity(message);
	}
}
