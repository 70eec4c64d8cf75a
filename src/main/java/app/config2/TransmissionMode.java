package app.config2;

/**
 * When screenshots may be sent: on any connection, or only on an unmetered one.
 */
public enum TransmissionMode {
    ALWAYS,
    UNMETERED
}
