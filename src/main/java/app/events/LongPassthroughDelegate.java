/*
 * Forwards a long to LongPassthroughUtil.passthrough, which returns it unchanged.
 */
package app.events;

public final class LongPassthroughDelegate {

	public static final long delegate(long message) {
		return LongPassthroughUtil.passthrough(message);
	}
}
