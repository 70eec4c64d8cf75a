package app.beacon.error;

/**
 * A beacon's fields could not be written.
 */
public class BeaconBuildException extends Exception {
    public BeaconBuildException(String message) {
        super(message);
    }
}
