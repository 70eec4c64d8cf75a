package app.events;

import app.enums.EnumValueLookup;
import app.enums.EnumValues;

/**
 * Codes are explicit, BACK 0 to RECENTS 2, and do not depend on the ordinal.
 */
public enum NavigationTarget {
    BACK(0),
    HOME(1),
    RECENTS(2);

    private final int value;
    private final static EnumValueLookup lookup = EnumValues.of(values());

    NavigationTarget(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }
}
