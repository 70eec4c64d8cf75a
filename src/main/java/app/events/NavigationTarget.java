/*
 * Enumerates the back, home and recents navigation targets with int values 0 to 2; toString is
 * inherited, so it yields the name.
 */
package app.events;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum NavigationTarget {
    BACK(0),
    HOME(1),
    RECENTS(2);

    private final int value;
    private final static EnumEntries lookup = EnumEntriesKt.enumEntries(values());

    NavigationTarget(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }
}
