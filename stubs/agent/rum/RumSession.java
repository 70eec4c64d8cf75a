package rum;

/**
 * Stand-in for the absent host agent's session: its ids and the crash opt-in of its settings.
 */
public final class RumSession {
    public final long visitorId;
    public final long sessionNumber;
    public final Integer sequenceNumber;
    public final Configuration configuration;

    public RumSession(long visitorId, long sessionNumber, Integer sequenceNumber, boolean trimCrashOptIn) {
        this.visitorId = visitorId;
        this.sessionNumber = sessionNumber;
        this.sequenceNumber = sequenceNumber;
        this.configuration = new Configuration(new Settings(trimCrashOptIn));
    }

    public static final class Configuration {
        public final Settings settings;

        Configuration(Settings settings) {
            this.settings = settings;
        }
    }

    public static final class Settings {
        public final boolean trimCrashOptIn;

        Settings(boolean trimCrashOptIn) {
            this.trimCrashOptIn = trimCrashOptIn;
        }
    }
}
