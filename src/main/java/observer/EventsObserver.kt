package observer

import android.graphics.Bitmap
import app.event.SaveVisitEventUseCase
import app.events.AppVisibility
import app.events.CompoundButtonEvent
import app.events.CustomEvent
import app.events.DisplayViewEvent
import app.events.Event
import app.events.FragmentEvent
import app.events.GestureEvent
import app.events.InputEndEvent
import app.events.InputStartEvent
import app.events.KeyboardHiddenEvent
import app.events.KeyboardPosition
import app.events.KeyboardShownEvent
import app.events.KeystrokeEvent
import app.events.LifecycleEvent
import app.events.NavigationEvent
import app.events.NavigationTarget
import app.events.ResolutionEvent
import app.events.Result2
import app.events.ScrollEvent
import app.events.TableReloadEvent
import app.events.ToggleState
import app.events.TouchEvent
import app.events.UIMetadata
import app.events.WebViewLoadEvent
import app.screenshot.ScreenshotInfoFactory
import app.uievent.CompoundButtonMetadata
import app.uievent.ErrorInfo
import app.uievent.FallbackInfo
import app.uievent.InputEndMetadata
import app.uievent.InputStartMetadata
import app.uievent.KeyboardMetadata
import app.uievent.KeystrokeMetadata
import app.uievent.ProgressInfo
import app.uievent.RecordInfo
import app.uievent.SuccessInfo
import app.uievent.TerminateInfo
import app.uievent.ViewMetadata
import app.usecase.SaveTmpScreenshotUseCase
import callbacks.FullListener
import java.io.ByteArrayOutputStream
import java.util.Date
import logging.ReplayLogger
import norlavo.ContextRunner
import tasks.TaskEnqueuerContract
import tasks.TaskFactory
import visit.TrackingState
import app.events.Checkpoint

/**
 * Turns the UI trackers' callbacks into the session's events: each screenshot is saved as a tmp
 * image first, and each event is queued as a task for the current visit. Events before a visit
 * exists are dropped.
 */
class EventsObserver(
    private val contextRunner: ContextRunner,
    private val trackingState: TrackingState,
    private val taskEnqueuer: TaskEnqueuerContract,
    private val screenshotInfoFactory: ScreenshotInfoFactory,
    private val saveTmpScreenshotUseCase: SaveTmpScreenshotUseCase
) : FullListener {

    private fun saveEvent(event: Event) {
        val visitId = trackingState.visitId ?: return
        contextRunner.runInContext {
            taskEnqueuer.enqueue(it, TaskFactory.trackEvent(SaveVisitEventUseCase.Params(visitId, event)))
        }
    }

    /** Saves the screenshot as a tmp image, then the event that refers to it. */
    private fun saveEvent(bitmap: Bitmap?, build: (UIMetadata?) -> Event, metadata: ViewMetadata?, masked: Boolean) {
        val uiMetadata = metadata?.let { UIMetadata(it.viewHeight, it.viewWidth, it.positionX, it.positionY, masked) }
        val event = build(uiMetadata)
        if (bitmap != null) {
            val bytes = ByteArrayOutputStream().use {
                bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, it)
                it.toByteArray()
            }
            val info = screenshotInfoFactory.create(bytes)
            when (val result = saveTmpScreenshotUseCase(SaveTmpScreenshotUseCase.Params(info, bytes))) {
                is Result2.Success -> {
                    event.screenshotId = result.data.id
                    event.screenshotSize = result.data.size
                }
                is Result2.Error -> ReplayLogger.logError("Screenshot not saved: ${result.error}")
            }
        }
        saveEvent(event)
    }

    /** An event the recorder names itself, such as the start of a session. */
    fun recordEvent(eventTime: Date, name: String, metadata: ViewMetadata, isMasked: Boolean, screenshot: Bitmap?) {
        saveEvent(screenshot, { CustomEvent(name, startTime = eventTime, uiMetadata = it) }, metadata, isMasked)
    }

    override fun onResolution(eventTime: Date, metadata: ViewMetadata, isMasked: Boolean, resolution: RecordInfo, screenshot: Bitmap?) {
        saveEvent(screenshot, {
            ResolutionEvent(resolution.width, resolution.height, resolution.density, startTime = eventTime, uiMetadata = it)
        }, metadata, isMasked)
    }

    override fun onWebViewLoad(eventTime: Date, url: String, metadata: ViewMetadata, isMasked: Boolean, screenshot: Bitmap?) {
        saveEvent(screenshot, { WebViewLoadEvent(url, startTime = eventTime, uIMetadata = it) }, metadata, isMasked)
    }

    override fun onShow(eventTime: Date, metadata: ViewMetadata, isMasked: Boolean, screenshot: Bitmap?) {
        saveEvent(screenshot, { DisplayViewEvent(startTime = eventTime, uiMetadata = it) }, metadata, isMasked)
    }

    override fun onCompoundButtonStateChanged(eventTime: Date, metadata: ViewMetadata, isMasked: Boolean, state: CompoundButtonMetadata, screenshot: Bitmap?) {
        val action = when (state.action) {
            CompoundButtonMetadata.CompoundButtonAction.ON -> ToggleState.ON
            CompoundButtonMetadata.CompoundButtonAction.OFF -> ToggleState.OFF
            else -> ToggleState.UNDEFINED
        }
        saveEvent(screenshot, { CompoundButtonEvent(action, startTime = eventTime, uiMetadata = it) }, metadata, isMasked)
    }

    override fun onTableReload(eventTime: Date, metadata: ViewMetadata, isMasked: Boolean, reload: TerminateInfo, screenshot: Bitmap?) {
        saveEvent(screenshot, { TableReloadEvent(startTime = eventTime, uIMetadata = it) }, metadata, isMasked)
    }

    override fun onTextInputEnd(eventTime: Date, metadata: ViewMetadata, isMasked: Boolean, inputEnd: InputEndMetadata, screenshot: Bitmap?) {
        saveEvent(screenshot, {
            InputEndEvent(inputEnd.field, inputEnd.value, inputEnd.duration, inputEnd.name, inputEnd.inputModificationId,
                startTime = eventTime, uIMetadata = it)
        }, metadata, isMasked)
    }

    override fun onKeystroke(eventTime: Date, metadata: ViewMetadata, isMasked: Boolean, keystroke: KeystrokeMetadata, screenshot: Bitmap?) {
        saveEvent(screenshot, {
            KeystrokeEvent(keystroke.keystrokeValue, keystroke.inputModificationId, startTime = eventTime, uIMetadata = it)
        }, metadata, isMasked)
    }

    override fun onTextInputStart(eventTime: Date, metadata: ViewMetadata, isMasked: Boolean, inputStart: InputStartMetadata) {
        saveEvent(null, {
            InputStartEvent(inputStart.field, inputStart.value, inputStart.name, inputStart.inputModificationId, startTime = eventTime, uIMetadata = it)
        }, metadata, isMasked)
    }

    override fun onActivityStarted(eventTime: Date) {
        saveEvent(LifecycleEvent(AppVisibility.TO_FOREGROUND, startTime = eventTime))
    }

    override fun onActivityStopped(eventTime: Date) {
        saveEvent(LifecycleEvent(AppVisibility.TO_BACKGROUND, startTime = eventTime))
    }

    override fun onTouch(eventTime: Date, motionEventTime: Long, info: ProgressInfo) {
        saveEvent(TouchEvent(info.duration, info.x, info.y, motionEventTime, startTime = eventTime))
    }

    override fun onGesture(eventTime: Date, path: ErrorInfo) {
        val first = path.checkpoints.firstOrNull() ?: return
        val gesture = GestureEvent(startTime = Date(first.time))
        path.checkpoints.forEach { gesture.addCheckpoint(Checkpoint(it.time - first.time, it.x, it.y)) }
        saveEvent(gesture)
    }

    override fun onKeyboardShown(eventTime: Date, view: ViewMetadata, isMasked: Boolean, keyboard: KeyboardMetadata, screenshot: Bitmap?) {
        saveEvent(screenshot, {
            if (keyboard.isOpen) {
                KeyboardShownEvent(KeyboardPosition(keyboard.x, keyboard.y, keyboard.width, keyboard.height), startTime = eventTime, uIMetadata = it)
            } else {
                KeyboardHiddenEvent(startTime = eventTime, uIMetadata = it)
            }
        }, view, isMasked)
    }

    override fun onScroll(eventTime: Date, metadata: ViewMetadata, isMasked: Boolean, scroll: SuccessInfo, imageBitmap: Bitmap?) {
        saveEvent(imageBitmap, { ScrollEvent(scroll.x, scroll.y, startTime = eventTime, uiMetadata = it) }, metadata, isMasked)
    }

    override fun onFragmentView(eventTime: Date, metadata: ViewMetadata, isMasked: Boolean, fragment: FallbackInfo, imageBitmap: Bitmap?) {
        saveEvent(imageBitmap, { FragmentEvent(startTime = eventTime, uIMetadata = it, fragmentName = fragment.name) }, metadata, isMasked)
    }

    override fun onKeyboardHidden(eventTime: Date, metadata: ViewMetadata, isMasked: Boolean, screenshot: Bitmap?) {
        saveEvent(screenshot, { KeyboardHiddenEvent(startTime = eventTime, uIMetadata = it) }, metadata, isMasked)
    }

    override fun onBack(eventTime: Date) {
        saveEvent(NavigationEvent(NavigationTarget.BACK, startTime = eventTime))
    }

    override fun onHome(eventTime: Date) {
        saveEvent(NavigationEvent(NavigationTarget.HOME, startTime = eventTime))
    }

    override fun onRecents(eventTime: Date) {
        saveEvent(NavigationEvent(NavigationTarget.RECENTS, startTime = eventTime))
    }

    private companion object {
        const val JPEG_QUALITY = 80
    }
}
