package serverconfig;

/**
 * Stand-in for the absent host agent's session configuration sent by the server.
 */
public final class SessionConfig {
    public final int trafficControlPercentage;
    private final boolean fullSessionConfigReceived;
    private final boolean capture;
    private final boolean crashEnabled;

    public SessionConfig(boolean fullSessionConfigReceived, boolean capture, boolean crashEnabled, int trafficControlPercentage) {
        this.fullSessionConfigReceived = fullSessionConfigReceived;
        this.capture = capture;
        this.crashEnabled = crashEnabled;
        this.trafficControlPercentage = trafficControlPercentage;
    }

    public boolean isFullSessionConfigReceived() {
        return fullSessionConfigReceived;
    }

    public boolean isCapture() {
        return capture;
    }

    public boolean isCrashEnabled() {
        return crashEnabled;
    }
}
