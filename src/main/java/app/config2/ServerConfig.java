package app.config2;

/**
 * The replay server's settings, as the configuration commands store them.
 */
public interface ServerConfig {
    String getServerUrl();

    int getServerId();

    int getProtocolVersion();

    boolean isCertificateValidation();

    String getAppId();

    TransmissionMode getTransmissionMode();
}
