/*
 * Flattens an Event into a ContentValues row for storage. The id, type, start time and screenshot
 * columns are always written. The view columns are added only when UI metadata exists. The first
 * matching subtype branch then adds that type's own columns. Any column an event does not set is
 * absent from the returned values rather than written as null.
 */
package app.database.mapper

import android.content.ContentValues
import app.events.AlertViewEvent
import app.events.CompoundButtonEvent
import app.events.CustomEvent
import app.events.Event
import app.events.FragmentEvent
import app.events.InputEndEvent
import app.events.InputStartEvent
import app.events.KeyboardShownEvent
import app.events.KeystrokeEvent
import app.events.LifecycleEvent
import app.events.NavigationDrawerEvent
import app.events.NavigationEvent
import app.events.ResolutionEvent
import app.events.ScrollEvent
import app.events.TouchEvent
import app.events.WebViewLoadEvent

class EventContentValuesMapper : CursorMapper<Event, ContentValues> {
    override fun map(source: Event): ContentValues {
        val values = ContentValues()
        values.put("_id", source.id)
        // The type is stored as the enum constant's name, so renaming a constant changes the
        // stored text.
        values.put("type", source.type.name)
        // The start time is stored as its numeric time value, not as an object.
        values.put("start_time", source.startTime.time)
        values.put("screenshot_id", source.screenshotId)
        values.put("screenshot_size", source.screenshotSize)

        val ui = source.uiMetadata

        // With no UI metadata, all five view_* columns are left out.
        if (ui != null) {
            values.put("view_height", ui.height)
            values.put("view_width", ui.width)
            values.put("view_position_x", ui.positionX)
            values.put("view_position_y", ui.positionY)
            // The mask flag is stored as the integer 1 or 0.
            values.put("view_is_masked", if (ui.isMasked) 1 else 0)
        }

        // The else-if chain lets only the first matching type write extra columns, and an Event
        // matching none keeps only the common ones. Several types reuse the same columns, such as
        // name, event_subtype, x/y and duration, so only the type column tells their meaning
        // apart.
        if (source is CustomEvent) {
            values.put("name", source.name)
        } else if (source is InputStartEvent) {
            values.put("input_field", source.target)
            values.put("name", source.name)
            values.put("input_value", source.value)
            values.put("input_modification", source.modificationId)
        } else if (source is InputEndEvent) {
            values.put("input_field", source.target)
            values.put("name", source.name)
            values.put("input_value", source.value)
            values.put("duration", source.index)
            values.put("input_modification", source.modificationId)
        } else if (source is KeystrokeEvent) {
            values.put("input_value", source.keystrokeValue)
            values.put("input_modification", source.modificationId)
        } else if (source is LifecycleEvent) {
            values.put("event_subtype", source.action.name)
        } else if (source is NavigationEvent) {
            values.put("event_subtype", source.navType.name)
        } else if (source is ResolutionEvent) {
            values.put("orientation", source.width)
            values.put("height", source.height)
            values.put("width", source.density)
        } else if (source is ScrollEvent) {
            values.put("x", source.x)
            values.put("y", source.y)
        } else if (source is TouchEvent) {
            values.put("x", source.pointerX)
            values.put("y", source.pointerY)
            values.put("duration", source.offset)
            values.put("system_time", source.touchId)
            values.put("rage_tap", if (source.isPressed) 1 else 0)
        } else if (source is WebViewLoadEvent) {
            values.put("url", source.url)
        } else if (source is FragmentEvent) {
            values.put("name", source.fragmentName)
        } else if (source is AlertViewEvent) {
            values.put("event_subtype", source.action.name)
        } else if (source is KeyboardShownEvent) {
            values.put("keyboard_position_x", source.keyboardPosition.x)
            values.put("keyboard_position_y", source.keyboardPosition.y)
            values.put("keyboard_width", source.keyboardPosition.width)
            values.put("keyboard_height", source.keyboardPosition.height)
        } else if (source is CompoundButtonEvent) {
            values.put("event_subtype", source.action.name)
        } else if (source is NavigationDrawerEvent) {
            values.put("event_subtype", source.action.name)
        }

        return values
    }
}
