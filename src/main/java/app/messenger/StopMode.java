package app.messenger;

public enum StopMode {
    /**
     * Codes are set explicitly, so reordering the constants leaves getCode() unchanged.
     */
    STOP_CURRENT(1),
    STOP_EMERGENCY(2);

    private static final kotlin.enums.EnumEntries valuesByCode =
            kotlin.enums.EnumEntriesKt.enumEntries(values());

    private final int code;

    StopMode(int code) {
        this.code = code;
    }

    public final int getCode() {
        return code;
    }
}
