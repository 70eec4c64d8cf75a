/*
 * Returns the given long unchanged; LongPassthroughDelegate calls it.
 */
package app.events;

public final class LongPassthroughUtil {

	public static long passthrough(long message) {
		return message;
	}
}
