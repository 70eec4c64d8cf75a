/*
 * Enumerates a toggle's state as undefined (0), off (1) or on (2); toString returns the constant
 * name, and lookup holds the Kotlin entries.
 */
package app.events;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ToggleState {
    UNDEFINED(0),
    OFF(1),
    ON(2);

    private final int value;
    private final static EnumEntries lookup = EnumEntriesKt.enumEntries(values());

    ToggleState(int value) {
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
