package app.config2;

/**
 * The largest beacon the server takes, in bytes.
 */
public interface BeaconConfig {
    int getMaxBeaconSize();
}
