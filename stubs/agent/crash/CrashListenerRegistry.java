package crash;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the absent host agent's crash registry: the registered listeners are told of each
 * uncaught exception before the handler that was in place gets it.
 */
public final class CrashListenerRegistry {
    private static final CopyOnWriteArrayList<CrashListener> listeners = new CopyOnWriteArrayList<>();
    private static boolean installed;

    private CrashListenerRegistry() {
    }

    public static synchronized void register(CrashListener listener) {
        listeners.addIfAbsent(listener);
        if (!installed) {
            final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
                for (CrashListener each : listeners) {
                    each.onCrash(thread, throwable);
                }
                if (previous != null) {
                    previous.uncaughtException(thread, throwable);
                }
            });
            installed = true;
        }
    }

    public static void unregister(CrashListener listener) {
        listeners.remove(listener);
    }
}
