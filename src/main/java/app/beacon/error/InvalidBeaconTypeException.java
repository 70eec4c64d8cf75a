package app.beacon.error;

public class InvalidBeaconTypeException extends BeaconException {
    public InvalidBeaconTypeException(String message) {
        super(message);
    }
}
