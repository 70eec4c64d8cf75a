package crash;

/**
 * Stand-in for the absent host agent's crash listener: told of an uncaught exception.
 */
public interface CrashListener {
    void onCrash(Thread thread, Throwable throwable);
}
