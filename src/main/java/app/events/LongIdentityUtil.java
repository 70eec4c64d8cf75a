/*
 * Returns the given long unchanged; LongDelegateUtil calls it.
 */
package app.events;

public final class LongIdentityUtil {

	public static long identity(long message) {
		return message;
	}
}
