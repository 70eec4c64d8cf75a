package app.beacon.error;

/**
 * A single beacon's payload does not fit the maximum beacon size.
 */
public class BeaconTooLargeException extends Exception {
    public BeaconTooLargeException() {
        super("Beacon larger than the maximum beacon size");
    }
}
