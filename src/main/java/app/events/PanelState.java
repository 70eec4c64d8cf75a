/*
 * Enumerates a panel being open (0) or closed (1); toString returns the constant name, and lookup
 * holds the Kotlin entries list.
 */
package app.events;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum PanelState {
    OPEN(0),
    CLOSE(1);

    private final int value;
    private final static EnumEntries lookup = EnumEntriesKt.enumEntries(values());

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
