package app.beacon.format;

/**
 * The visit store version a beacon names.
 */
public enum VisitStore {
    VISIT_STORE_TWO(2);

    private final int code;

    VisitStore(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
