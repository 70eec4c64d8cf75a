/*
 * Turns one Event into a JSON envelope. execute rejects the keyboard shown and hidden types. For
 * other events it picks the appendJson extension that matches the event's class, then wraps the
 * resulting object together with the view's coordinates and mask flag. Every appendJson starts
 * from baseJson, which writes startTime, the optional screenshotId and the wire type name from
 * typeName, then adds only its own fields, so the common fields are set in one place.
 */
package json

import app.events.AlertViewEvent
import app.events.CompoundButtonEvent
import app.events.CustomEvent
import app.events.Event
import app.events.EventType
import app.events.FragmentEvent
import app.events.GestureEvent
import app.events.InputEndEvent
import app.events.InputStartEvent
import app.events.KeyboardShownEvent
import app.events.KeystrokeEvent
import app.events.LifecycleEvent
import app.events.NavigationDrawerEvent
import app.events.NavigationEvent
import app.events.ResolutionEvent
import app.events.Result2
import app.events.ScrollEvent
import app.events.SerializationError
import app.events.TouchEvent
import app.events.WebViewLoadEvent
import app.usecase.UseCase
import org.json.JSONArray
import org.json.JSONObject

/**
 * Serializes an [Event] together with its screenshot area into a JSON object.
 * Keyboard events are rejected as disabled.
 */
class EventJsonMapper : UseCase<Event, Result2<JSONObject, SerializationError>> {
    /**
     * The result is an Error only for the keyboard shown and hidden types; every other event,
     * including classes not listed below, yields a Success.
     */
    override fun execute(event: Event): Result2<JSONObject, SerializationError> {
        return if (event.isKeyboardEvent()) {
            Result2.Error(SerializationError.SerializationErrorDisabledEvent)
        } else {
            // The first matching is-check wins; an event of any other class falls through to
            // baseJson and carries just startTime, type and possibly screenshotId.
            val eventJson = when (event) {
                is TouchEvent -> event.appendJson()
                is GestureEvent -> event.appendJson()
                is ResolutionEvent -> event.appendJson()
                is CustomEvent -> event.appendJson()
                is WebViewLoadEvent -> event.appendJson()
                is ScrollEvent -> event.appendJson()
                is LifecycleEvent -> event.appendJson()
                is InputStartEvent -> event.appendJson()
                is InputEndEvent -> event.appendJson()
                is KeystrokeEvent -> event.appendJson()
                is NavigationEvent -> event.appendJson()
                is FragmentEvent -> event.appendJson()
                is AlertViewEvent -> event.appendJson()
                is KeyboardShownEvent -> event.appendJson()
                is CompoundButtonEvent -> event.appendJson()
                is NavigationDrawerEvent -> event.appendJson()
                else -> event.baseJson()
            }
            val visitJson = JSONObject()
            // Element order is fixed as height, x, y, width: uiMetadata with height 800, positionX
            // 10, positionY 20 and width 400 gives [800,10,20,400], and a null uiMetadata gives
            // [0,0,0,0] with masked false.
            val coordJson = JSONArray()
                .put(event.uiMetadata?.height ?: 0)
                .put(event.uiMetadata?.positionX ?: 0)
                .put(event.uiMetadata?.positionY ?: 0)
                .put(event.uiMetadata?.width ?: 0)
            visitJson.put("coord", coordJson)
                .put("masked", event.uiMetadata?.isMasked ?: false)
                .put("events", JSONArray().put(eventJson))
            Result2.Success(visitJson)
        }
    }

    /**
     * Tests the type field rather than the event's class, and runs in execute before the class
     * dispatch.
     */
    private fun Event.isKeyboardEvent() =
        type == EventType.KEYBOARD_HIDDEN || type == EventType.KEYBOARD_SHOWN

    private fun Event.baseJson(): JSONObject {
        val eventJson = JSONObject()
        eventJson.put("startTime", startTime.time)
        // With a null screenshotId the key is left out entirely rather than written as null.
        if (screenshotId != null) {
            eventJson.put("screenshotId", screenshotId)
        }
        eventJson.put("type", type.typeName())
        return eventJson
    }

    private fun EventType.typeName(): String {
        // The when has no else branch, so a new EventType constant stops compilation until it gets
        // a wire name here; several names differ from the constant, such as INPUT_KEYSTROKE sent
        // as inputChange and COMPOUND_BUTTON sent as switchView.
        return when (this) {
            EventType.CUSTOM -> "custom"
            EventType.GESTURE -> "gesture"
            EventType.INPUT_START -> "inputStart"
            EventType.INPUT_END -> "inputEnd"
            EventType.INPUT_KEYSTROKE -> "inputChange"
            EventType.LIFECYCLE -> "lifecycle"
            EventType.DISPLAY_VIEW -> "displayView"
            EventType.RESOLUTION -> "resolution"
            EventType.SCROLL -> "scroll"
            EventType.TABLE_RELOAD -> "loadTable"
            EventType.TOUCH -> "touch"
            EventType.WEBVIEW_LOAD -> "webLoadFinished"
            EventType.GENERIC_START_SESSION -> "startSession"
            EventType.NAVIGATION -> "navigation"
            EventType.FRAGMENT -> "fragment"
            EventType.ALERTVIEW -> "alertView"
            EventType.KEYBOARD_SHOWN -> "keyboardShown"
            EventType.KEYBOARD_HIDDEN -> "keyboardHidden"
            EventType.COMPOUND_BUTTON -> "switchView"
            EventType.NAVIGATION_DRAWER -> "navigationDrawer"
        }
    }

    private fun TouchEvent.appendJson(): JSONObject {
        return baseJson().apply {
            // The touch offset is sent under the key duration.
            put("duration", offset)
            put("x", pointerX)
            put("y", pointerY)
            if (isPressed) {
                put("belongsToRageTap", isPressed)
            }
        }
    }

    private fun KeyboardShownEvent.appendJson(): JSONObject {
        return baseJson().run {
            put("keyboardFrame", JSONArray().apply {
                put(keyboardPosition.x)
                put(keyboardPosition.y)
                put(keyboardPosition.height)
                put(keyboardPosition.width)
            })
        }
    }

    private fun ResolutionEvent.appendJson(): JSONObject {
        return baseJson().run {
            put("orientation", width)
            put("height", height)
            put("width", density)
        }
    }

    private fun FragmentEvent.appendJson(): JSONObject {
        // JSONObject.put returns the same object, so the last expression of run, and thus the
        // return value of each of these mappers, is the baseJson object itself with the added
        // keys.
        return baseJson().run {
            put("name", fragmentName)
        }
    }

    private fun AlertViewEvent.appendJson(): JSONObject {
        return baseJson().run {
            // Lifecycle, compound button, alert view and navigation drawer events all use the
            // action key; only the type field tells them apart.
            put("action", action.value)
        }
    }

    private fun NavigationDrawerEvent.appendJson(): JSONObject {
        return baseJson().run {
            put("action", action.value)
        }
    }

    private fun NavigationEvent.appendJson(): JSONObject {
        return baseJson().run {
            put("navType", navType.value)
        }
    }

    private fun LifecycleEvent.appendJson(): JSONObject {
        return baseJson().run {
            put("action", action.value)
        }
    }

    private fun CompoundButtonEvent.appendJson(): JSONObject {
        return baseJson().run {
            put("action", action.value)
        }
    }

    private fun ScrollEvent.appendJson(): JSONObject {
        return baseJson().run {
            put("x", x)
            put("y", y)
        }
    }

    private fun GestureEvent.appendJson(): JSONObject {
        return baseJson().run {
            // Each checkpoint becomes a three-element array [x, y, elapsedTime]; checkpoints
            // (0,0,0) and (5,8,16) give [[0,0,0],[5,8,16]], and an empty list gives [].
            put("checkpoints", JSONArray(checkpoints.map { JSONArray(listOf(it.x, it.y, it.elapsedTime)) }))
        }
    }

    private fun CustomEvent.appendJson(): JSONObject {
        return baseJson().run {
            put("name", name)
        }
    }

    private fun WebViewLoadEvent.appendJson(): JSONObject {
        return baseJson().run {
            put("loadedUrl", url)
        }
    }

    private fun InputEndEvent.appendJson(): JSONObject {
        return baseJson().run {
            put("value", value)
        }
    }

    private fun InputStartEvent.appendJson(): JSONObject {
        return baseJson().run {
            put("value", value)
        }
    }

    private fun KeystrokeEvent.appendJson(): JSONObject {
        return baseJson().run {
            // Input start, input end and keystroke events share the value key, with the keystroke
            // event supplying keystrokeValue; only the type name separates them.
            put("value", keystrokeValue)
        }
    }
}
