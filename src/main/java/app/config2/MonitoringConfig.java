package app.config2;

/**
 * The self-monitoring setting the server sent.
 */
public interface MonitoringConfig {
    int getSelfMonitoring();
}
