package app.config2;

/**
 * The settings the serializers read: beacon size, self-monitoring flags and the sample rate.
 */
public interface TenantConfiguration extends BeaconConfig, MonitoringConfig {
    /**
     * No setting carries a sample rate, so every session is sampled.
     */
    default int getSampleRate() {
        return 1;
    }
}
