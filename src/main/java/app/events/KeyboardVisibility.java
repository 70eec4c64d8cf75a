/*
 * Enumerates the keyboard appearing (0) or disappearing (1); toString returns the constant name,
 * and lookup holds the Kotlin entries list.
 */
package app.events;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum KeyboardVisibility {
    APPEAR(0),
    DISAPPEAR(1);

    private final int value;
    private final static EnumEntries lookup = EnumEntriesKt.enumEntries(values());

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
