package app.events;

import app.enums.EnumValueLookup;
import app.enums.EnumValues;

/**
 * getValue returns the explicit code (OPEN 0, CLOSE 1), not the ordinal.
 */
public enum PanelState {
    OPEN(0),
    CLOSE(1);

    private final int value;
    private final static EnumValueLookup lookup = EnumValues.of(values());

    PanelState(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }

    @Override
    public String toString() {
        return name();
    }
}
