package app.config2;

/**
 * How long a session stays open without events, and how long a partly sent one is kept, in ms.
 */
public interface SessionConfig {
    long getSessionTimeout();

    long getLongRetentionTime();
}
