package app.events;

import app.enums.EnumValueLookup;
import app.enums.EnumValues;

/**
 * Each constant carries an explicit code: APPEAR 0, DISAPPEAR 1.
 */
public enum KeyboardVisibility {
    APPEAR(0),
    DISAPPEAR(1);

    private final int value;
    private final static EnumValueLookup lookup = EnumValues.of(values());

    KeyboardVisibility(int value) {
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
