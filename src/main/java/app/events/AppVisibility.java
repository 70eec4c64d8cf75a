package app.events;

import app.enums.EnumValueLookup;
import app.enums.EnumValues;

public enum AppVisibility {
    TO_BACKGROUND(0),
    TO_FOREGROUND(1);

    private final int value;
    private final static EnumValueLookup lookup = EnumValues.of(values());

    AppVisibility(int value) {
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
