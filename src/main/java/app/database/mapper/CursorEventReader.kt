/*
 * Turns one row of an Android Cursor into a typed Event. map reads the type column, picks the
 * matching read helper, and each helper pulls the columns its event kind needs plus the shared id
 * and start_time (and, for most kinds, the screenshot columns) from the cursor's current row. No
 * helper moves the cursor, so the caller must position it before each call. After the event is
 * built, map attaches viewport metadata, which is null when any viewport column is null. Columns
 * are found by name with getColumnIndexOrThrow, so a missing column throws
 * IllegalArgumentException.
 */
package app.database.mapper

import android.database.Cursor
import app.events.AlertViewEvent
import app.events.AppVisibility
import app.events.CompoundButtonEvent
import app.events.CustomEvent
import app.events.DisplayViewEvent
import app.events.Event
import app.events.EventType
import app.events.FragmentEvent
import app.events.GestureEvent
import app.events.InputEndEvent
import app.events.InputStartEvent
import app.events.KeyboardHiddenEvent
import app.events.KeyboardPosition
import app.events.KeyboardShownEvent
import app.events.KeyboardVisibility
import app.events.KeystrokeEvent
import app.events.LifecycleEvent
import app.events.NavigationDrawerEvent
import app.events.NavigationEvent
import app.events.NavigationTarget
import app.events.PanelState
import app.events.ResolutionEvent
import app.events.ScrollEvent
import app.events.TableReloadEvent
import app.events.ToggleState
import app.events.TouchEvent
import app.events.TypedEvent
import app.events.UIMetadata
import app.events.WebViewLoadEvent
import java.util.Date

/**
 * Has no fields, so one instance can map any number of rows one after another.
 */
class CursorEventReader : CursorMapper<Cursor, Event> {

    /**
     * The when has no else branch, so it must cover every EventType constant; adding a constant
     * without a branch here stops compilation. An unknown type string throws from
     * EventType.valueOf before any helper runs.
     */
    override fun map(source: Cursor): Event {
        val event = when (readType(source)) {
            EventType.CUSTOM -> readCustom(source)
            EventType.GESTURE -> readGesture(source)
            EventType.INPUT_START -> readInputStart(source)
            EventType.INPUT_END -> readInputEnd(source)
            EventType.INPUT_KEYSTROKE -> readInputKeystroke(source)
            EventType.LIFECYCLE -> readLifecycle(source)
            EventType.DISPLAY_VIEW -> readDisplayView(source)
            EventType.RESOLUTION -> readResolution(source)
            EventType.SCROLL -> readScroll(source)
            EventType.TOUCH -> readTouch(source)
            EventType.WEBVIEW_LOAD -> readWebViewLoad(source)
            EventType.TABLE_RELOAD -> readTableReload(source)
            EventType.GENERIC_START_SESSION -> readGenericStartSession(source)
            EventType.NAVIGATION -> readNavigation(source)
            EventType.FRAGMENT -> readFragment(source)
            EventType.ALERTVIEW -> readAlertView(source)
            EventType.KEYBOARD_SHOWN -> readKeyboardShown(source)
            EventType.KEYBOARD_HIDDEN -> readKeyboardHidden(source)
            EventType.COMPOUND_BUTTON -> readCompoundButton(source)
            EventType.NAVIGATION_DRAWER -> readNavigationDrawer(source)
        }

        // Viewport metadata is set after construction for every event kind, so every row's
        // projection must include the viewport columns, even when their values are null.
        event.uiMetadata = readViewport(source)
        return event
    }

    /**
     * event_subtype must hold a ToggleState constant name, matched exactly and with case; any
     * other string throws IllegalArgumentException.
     */
    private fun readCompoundButton(cursor: Cursor): Event {
        val toggleState = ToggleState.valueOf(
            cursor.getString(cursor.getColumnIndexOrThrow("event_subtype"))
        )
        return CompoundButtonEvent(
            action = toggleState,
            id = readId(cursor),
            startTime = readStartTime(cursor),
            screenshotId = readScreenshotId(cursor),
            screenshotSize = readScreenshotSize(cursor)
        )
    }

    private fun readKeyboardHidden(cursor: Cursor): KeyboardHiddenEvent {
        return KeyboardHiddenEvent(
            id = readId(cursor),
            startTime = readStartTime(cursor),
            screenshotSize = readScreenshotSize(cursor),
            screenshotId = readScreenshotId(cursor)
        )
    }


    /**
     * The four geometry columns are passed positionally to KeyboardPosition as x, y, width,
     * height, so this order must follow that constructor.
     */
    private fun readKeyboardShown(cursor: Cursor): KeyboardShownEvent {
        val keyboardPosition = KeyboardPosition(
            cursor.getInt(cursor.getColumnIndexOrThrow("keyboard_position_x")),
            cursor.getInt(cursor.getColumnIndexOrThrow("keyboard_position_y")),
            cursor.getInt(cursor.getColumnIndexOrThrow("keyboard_width")),
            cursor.getInt(cursor.getColumnIndexOrThrow("keyboard_height"))
        )
        return KeyboardShownEvent(
            keyboardPosition = keyboardPosition,
            id = readId(cursor),
            startTime = readStartTime(cursor),
            screenshotSize = readScreenshotSize(cursor),
            screenshotId = readScreenshotId(cursor)
        )
    }

    /**
     * The subtype column is parsed with KeyboardVisibility.valueOf, so rows of this kind must
     * store KeyboardVisibility constant names there.
     */
    private fun readAlertView(cursor: Cursor): AlertViewEvent {
        return AlertViewEvent(
            action = KeyboardVisibility.valueOf(
                cursor.getString(cursor.getColumnIndexOrThrow("event_subtype"))
            ),
            id = readId(cursor),
            startTime = readStartTime(cursor),
            screenshotSize = readScreenshotSize(cursor),
            screenshotId = readScreenshotId(cursor)
        )
    }

    private fun readFragment(cursor: Cursor): FragmentEvent {
        return FragmentEvent(
            id = readId(cursor),
            startTime = readStartTime(cursor),
            screenshotSize = readScreenshotSize(cursor),
            screenshotId = readScreenshotId(cursor),
            fragmentName = readName(cursor)
        )
    }

    /**
     * Navigation events take their target from event_subtype and read no screenshot columns,
     * unlike most other kinds.
     */
    private fun readNavigation(cursor: Cursor): NavigationEvent {
        return NavigationEvent(
            NavigationTarget.valueOf(
                cursor.getString(cursor.getColumnIndexOrThrow("event_subtype"))
            ),
            id = readId(cursor),
            startTime = readStartTime(cursor)
        )
    }

    /**
     * The type column is read a second time, so the TypedEvent carries GENERIC_START_SESSION, the
     * only value for which map calls this helper.
     */
    private fun readGenericStartSession(cursor: Cursor): TypedEvent {
        return TypedEvent(
            eventType = readType(cursor),
            id = readId(cursor),
            startTime = readStartTime(cursor),
            screenshotSize = readScreenshotSize(cursor),
            screenshotId = readScreenshotId(cursor)
        )
    }

    private fun readTouch(cursor: Cursor): TouchEvent {
        val x = cursor.getInt(cursor.getColumnIndexOrThrow("x"))
        val y = cursor.getInt(cursor.getColumnIndexOrThrow("y"))
        val duration = cursor.getLong(cursor.getColumnIndexOrThrow("duration"))
        val systemTime =
            cursor.getLong(cursor.getColumnIndexOrThrow("system_time"))
        val rageTap = cursor.getInt(cursor.getColumnIndexOrThrow("rage_tap"))

        // Columns feed differently named fields: duration becomes offset and system_time becomes
        // touchId; no screenshot columns are read for touches.
        return TouchEvent(
            offset = duration,
            pointerX = x,
            pointerY = y,
            touchId = systemTime,
            id = readId(cursor),
            startTime = readStartTime(cursor)
        ).apply {
            // Only the stored value 1 sets isPressed; 0, 2 or any other integer leaves it false.
            isPressed = rageTap == 1
        }
    }

    private fun readScroll(cursor: Cursor): ScrollEvent {
        val x = cursor.getInt(cursor.getColumnIndexOrThrow("x"))
        val y = cursor.getInt(cursor.getColumnIndexOrThrow("y"))

        return ScrollEvent(
            x = x,
            y = y,
            id = readId(cursor),
            startTime = readStartTime(cursor),
            screenshotId = readScreenshotId(cursor),
            screenshotSize = readScreenshotSize(cursor)
        )
    }

    /**
     * Gestures keep only id and start time; no other column is read for them.
     */
    private fun readGesture(cursor: Cursor): GestureEvent {
        return GestureEvent(
            id = readId(cursor),
            startTime = readStartTime(cursor)
        )
    }

    private fun readDisplayView(cursor: Cursor): DisplayViewEvent {
        return DisplayViewEvent(
            id = readId(cursor),
            startTime = readStartTime(cursor),
            screenshotId = readScreenshotId(cursor),
            screenshotSize = readScreenshotSize(cursor)
        )
    }

    private fun readWebViewLoad(cursor: Cursor): WebViewLoadEvent {
        val url = cursor.getString(cursor.getColumnIndexOrThrow("url"))

        return WebViewLoadEvent(
            url = url,
            id = readId(cursor),
            startTime = readStartTime(cursor),
            screenshotId = readScreenshotId(cursor),
            screenshotSize = readScreenshotSize(cursor)
        )
    }

    private fun readTableReload(cursor: Cursor): TableReloadEvent {
        return TableReloadEvent(
            id = readId(cursor),
            startTime = readStartTime(cursor),
            screenshotId = readScreenshotId(cursor),
            screenshotSize = readScreenshotSize(cursor)
        )
    }

    private fun readScreenshotSize(cursor: Cursor): Long {
        return cursor.getLong(cursor.getColumnIndexOrThrow("screenshot_size"))
    }

    /**
     * Declared String? so a null from getString passes through to the event; the other string
     * readers declare a non-null String, where a null value fails Kotlin's non-null check with a
     * NullPointerException.
     */
    private fun readScreenshotId(cursor: Cursor): String? {
        return cursor.getString(cursor.getColumnIndexOrThrow("screenshot_id"))
    }

    /**
     * valueOf matches constant names exactly, so an unknown or differently cased type string
     * throws IllegalArgumentException.
     */
    private fun readType(cursor: Cursor): EventType {
        return EventType.valueOf(
            cursor.getString(cursor.getColumnIndexOrThrow("type"))
        )
    }

    private fun readCustom(cursor: Cursor): CustomEvent {
        return CustomEvent(
            name = readName(cursor),
            id = readId(cursor),
            startTime = readStartTime(cursor),
            screenshotId = readScreenshotId(cursor),
            screenshotSize = readScreenshotSize(cursor)
        )
    }

    /**
     * Input start and input end read the same field, value, name and modification columns; only
     * input end also reads duration.
     */
    private fun readInputStart(cursor: Cursor): InputStartEvent {
        return InputStartEvent(
            target = cursor.getString(cursor.getColumnIndexOrThrow("input_field")),
            value = cursor.getString(cursor.getColumnIndexOrThrow("input_value")),
            name = readName(cursor),
            modificationId = readInputModification(cursor),
            id = readId(cursor),
            startTime = readStartTime(cursor),
            screenshotId = readScreenshotId(cursor),
            screenshotSize = readScreenshotSize(cursor)
        )
    }

    private fun readInputKeystroke(cursor: Cursor): KeystrokeEvent {
        return KeystrokeEvent(
            keystrokeValue = cursor.getString(cursor.getColumnIndexOrThrow("input_value")),
            modificationId = readInputModification(cursor),
            id = readId(cursor),
            startTime = readStartTime(cursor),
            screenshotId = readScreenshotId(cursor),
            screenshotSize = readScreenshotSize(cursor)
        )
    }

    private fun readInputEnd(cursor: Cursor): InputEndEvent {
        return InputEndEvent(
            target = cursor.getString(cursor.getColumnIndexOrThrow("input_field")),
            value = cursor.getString(cursor.getColumnIndexOrThrow("input_value")),
            index = cursor.getLong(cursor.getColumnIndexOrThrow("duration")),
            name = readName(cursor),
            modificationId = readInputModification(cursor),
            id = readId(cursor),
            startTime = readStartTime(cursor),
            screenshotId = readScreenshotId(cursor),
            screenshotSize = readScreenshotSize(cursor)
        )
    }

    private fun readNavigationDrawer(cursor: Cursor): NavigationDrawerEvent {
        val panelState =
            PanelState.valueOf(
                cursor.getString(cursor.getColumnIndexOrThrow("event_subtype"))
            )

        // The shared columns are read into locals before construction; their order has no effect,
        // since each read only queries the current row.
        val screenshotId = readScreenshotId(cursor)
        val id = readId(cursor)
        val startTime = readStartTime(cursor)
        val screenshotSize = readScreenshotSize(cursor)

        return NavigationDrawerEvent(
            action = panelState,
            id = id,
            startTime = startTime,
            screenshotId = screenshotId,
            screenshotSize = screenshotSize
        )
    }

    /**
     * Lifecycle events carry the app visibility from event_subtype and no screenshot data.
     */
    private fun readLifecycle(cursor: Cursor): LifecycleEvent {
        val appVisibility = AppVisibility.valueOf(
            cursor.getString(cursor.getColumnIndexOrThrow("event_subtype"))
        )

        return LifecycleEvent(
            action = appVisibility,
            id = readId(cursor),
            startTime = readStartTime(cursor)
        )
    }

    private fun readResolution(cursor: Cursor): ResolutionEvent {
        val orientation = cursor.getInt(cursor.getColumnIndexOrThrow("orientation"))
        val height = cursor.getInt(cursor.getColumnIndexOrThrow("height"))
        val width = cursor.getInt(cursor.getColumnIndexOrThrow("width"))

        // All seven arguments are positional, so orientation, height, width, id, start time,
        // screenshot id and size must stay in the order of ResolutionEvent's constructor.
        return ResolutionEvent(
            orientation,
            height,
            width,
            readId(cursor),
            readStartTime(cursor),
            readScreenshotId(cursor),
            readScreenshotSize(cursor)
        )
    }

    private fun readId(cursor: Cursor): String {
        return cursor.getString(cursor.getColumnIndexOrThrow("_id"))
    }

    /**
     * start_time is stored as a long and wrapped in java.util.Date, which reads it as milliseconds
     * since the epoch; for example 0 becomes the epoch itself.
     */
    private fun readStartTime(cursor: Cursor): Date {
        return Date(
            cursor.getLong(cursor.getColumnIndexOrThrow("start_time"))
        )
    }

    private fun readInputModification(cursor: Cursor): String {
        return cursor.getString(
            cursor.getColumnIndexOrThrow("input_modification")
        )
    }

    private fun readName(cursor: Cursor): String {
        return cursor.getString(cursor.getColumnIndexOrThrow("name"))
    }

    private fun readViewport(cursor: Cursor): UIMetadata? {
        // All five indexes are looked up before any null check, so a projection missing any of
        // these columns throws even when the row would otherwise map.
        val viewportHeightIndex = cursor.getColumnIndexOrThrow("view_height")
        val viewportWidthIndex = cursor.getColumnIndexOrThrow("view_width")
        val viewportPositionXIndex = cursor.getColumnIndexOrThrow("view_position_x")
        val viewportPositionYIndex = cursor.getColumnIndexOrThrow("view_position_y")
        val maskIndex = cursor.getColumnIndexOrThrow("view_is_masked")

        // A single null column discards the whole viewport: a row with height, width and both
        // positions but a null mask yields null metadata.
        if (cursor.isNull(viewportHeightIndex) ||
            cursor.isNull(viewportWidthIndex) ||
            cursor.isNull(viewportPositionXIndex) ||
            cursor.isNull(viewportPositionYIndex) ||
            cursor.isNull(maskIndex)
        ) {
            return null
        }

        val viewportHeight = cursor.getInt(viewportHeightIndex)
        val viewportWidth = cursor.getInt(viewportWidthIndex)
        val positionX = cursor.getInt(viewportPositionXIndex)
        val positionY = cursor.getInt(viewportPositionYIndex)
        val maskValue = cursor.getInt(maskIndex)
        // Arguments go in height, width, x, y order, and the mask flag is true only for a stored
        // 1; for example 0 or 2 gives false.
        return UIMetadata(
            viewportHeight,
            viewportWidth,
            positionX,
            positionY,
            maskValue == 1
        )
    }
}
