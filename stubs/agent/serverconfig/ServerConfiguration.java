package serverconfig;

/**
 * Stand-in for the absent host agent's server configuration: the session part the recorder reads.
 */
public final class ServerConfiguration {
    public final SessionConfig sessionConfig;

    public ServerConfiguration(SessionConfig sessionConfig) {
        this.sessionConfig = sessionConfig;
    }
}
