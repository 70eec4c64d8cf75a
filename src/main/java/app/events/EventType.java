/*
 * Enumerates the kinds of tracked events, from gestures and input to navigation, scrolling and
 * keyboard changes; toString returns the constant name, and lookup holds the Kotlin entries of all
 * constants.
 */
package app.events;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum EventType {
    CUSTOM,
    GESTURE,
    INPUT_START,
    INPUT_END,
    INPUT_KEYSTROKE,
    LIFECYCLE,
    NAVIGATION,
    DISPLAY_VIEW,
    RESOLUTION,
    FRAGMENT,
    ALERTVIEW,
    SCROLL,
    TABLE_RELOAD,
    TOUCH,
    WEBVIEW_LOAD,
    GENERIC_START_SESSION,
    KEYBOARD_SHOWN,
    KEYBOARD_HIDDEN,
    COMPOUND_BUTTON,
    NAVIGATION_DRAWER;

    private final static EnumEntries lookup = EnumEntriesKt.enumEntries(values());

    @Override
    public String toString() {
        return name();
    }
}
