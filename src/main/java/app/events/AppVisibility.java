/*
 * Enumerates the app moving to background (0) or foreground (1); toString returns the constant
 * name, and lookup holds the Kotlin entries list.
 */
package app.events;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum AppVisibility {
    TO_BACKGROUND(0),
    TO_FOREGROUND(1);

    private final int value;
    private final static EnumEntries lookup = EnumEntriesKt.enumEntries(values());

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
