package app.configuration;

/**
 * Stand-in for the host monitoring agent's configuration, which it hands to the recorder when it
 * starts it (the agent is not part of this project): the fields ConfigurationWrapper reads.
 */
public class RemoteConfiguration {
    private final String appIdEncoded;
    private final String beaconUrl;
    private final boolean loggingEnabled;
    private final boolean certificateValidation;

    public RemoteConfiguration(String appIdEncoded, String beaconUrl, boolean loggingEnabled,
                               boolean certificateValidation) {
        this.appIdEncoded = appIdEncoded;
        this.beaconUrl = beaconUrl;
        this.loggingEnabled = loggingEnabled;
        this.certificateValidation = certificateValidation;
    }

    public String getAppIdEncoded() {
        return appIdEncoded;
    }

    public String getBeaconUrl() {
        return beaconUrl;
    }

    public boolean getLoggingEnabled() {
        return loggingEnabled;
    }

    public boolean getCertificateValidation() {
        return certificateValidation;
    }
}
