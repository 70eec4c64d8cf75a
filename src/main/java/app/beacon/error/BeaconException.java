package app.beacon.error;

/**
 * A beacon asked for with a type the builder does not know.
 */
public class BeaconException extends Exception {
    public BeaconException(String message) {
        super(message);
    }
}
