package app.beacon.format;

/**
 * The kind of payload a beacon carries; the code is the beacon's TYPE byte.
 */
public enum BeaconType {
    IMAGE(1),
    JSON(2),
    SELF_MONITORING(3);

    private final int code;

    BeaconType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
