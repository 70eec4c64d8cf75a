package app.tracking

import android.app.Activity
import android.graphics.Bitmap
import android.view.View
import android.widget.TextView
import app.activity.UiState
import app.masking.MaskingValidator
import app.ui.model.UIRequest
import app.util.maskText
import app.ui.model.UIResponse
import app.uievent.Checkpoint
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
import app.uievent.ViewMetadata
import app.uievent.WeakViewHolder
import callbacks.FullListener
import callbacks.ListenerHolder
import java.util.Date
import java.util.UUID
import java.util.WeakHashMap
import java.util.concurrent.CopyOnWriteArrayList
import screenshot.ScreenshotCapture

/**
 * Every tracker of the UI layer in one: each tracked event is told, with the view's metadata,
 * whether the view is masked and a screenshot of its window, to the holder's listener and to
 * every observer added.
 */
class TrackerFactoryImpl(
    private val listenerHolder: ListenerHolder,
    private val uiState: UiState,
    private val screenshotCapture: ScreenshotCapture,
    private val maskingValidator: MaskingValidator
) : KeyboardTrackerFactory, CompoundButtonTracker, ViewStateTracker, WebViewTracker, TextInputTracker,
    DimensionTracker, NamedEventTracker, ResponseBuilder, ActivityLifecycleTracker, IndexTracker,
    SimpleViewTracker, SwipeTracker, CheckpointTracker, NavigationTracker {

    private val observers = CopyOnWriteArrayList<FullListener>()

    /** The input that is going on in a text field. */
    private class Input(val id: String, val start: Long, val className: String, val fieldName: String, val secured: Boolean)

    private val inputs = WeakHashMap<View, Input>()

    fun addObserver(observer: FullListener) {
        if (!observers.contains(observer)) observers.add(observer)
    }

    /**
     * Ends the inputs still going on, so that the text typed so far is recorded.
     */
    fun flush() {
        inputs.entries.toList().forEach { (view, input) ->
            val text = (view as? TextView)?.text?.toString() ?: ""
            trackTextInputEnd(WeakViewHolder(view), input.className, input.fieldName, text)
        }
    }

    /** A masked field's text keeps only its punctuation; a secured field's is never passed. */
    private fun textOf(text: String, masked: Boolean) = if (masked) text.maskText() else text

    private fun notify(block: (FullListener) -> Unit) {
        listenerHolder.delegate?.let(block)
        observers.forEach(block)
    }

    /** The view's metadata, whether it is masked and a screenshot of its window; null once the view is gone. */
    private fun capture(holder: WeakViewHolder, block: (Date, ViewMetadata, Boolean, Bitmap?) -> Unit) {
        val view = holder.getView() ?: return
        val metadata = holder.getMetadata() ?: return
        val screenshot = screenshotCapture.captureUiView(WeakViewHolder(view.rootView))
        block(Date(), metadata, maskingValidator.test(view), screenshot)
    }

    override fun compoundButtonTracker() = this
    override fun snapshotTracker() = this
    override fun webViewTracker() = this
    override fun textInputTracker() = this
    override fun dimensionTracker() = this
    override fun namedEventTracker() = this
    override fun responseBuilder() = this
    override fun createActivityLifecycleTracker() = this
    override fun createIndexTracker() = this
    override fun createSimpleViewTracker() = this
    override fun createSwipeTracker() = this
    override fun createCheckpointTracker() = this
    override fun createNavigationTracker() = this
    override fun createKeyboardTracker(): ViewStateTracker = keyboardTracker

    /** The keyboard shown (with its area) and hidden, each with the window it covers. */
    private val keyboardTracker = object : ViewStateTracker {
        override fun trackSnapshot(view: WeakViewHolder) {
            capture(view) { time, metadata, masked, bitmap ->
                notify { it.onKeyboardHidden(time, metadata, masked, bitmap) }
            }
        }

        override fun trackSnapshotWithBounds(view: WeakViewHolder, x: Int, y: Int, width: Int, height: Int) =
            this@TrackerFactoryImpl.trackSnapshotWithBounds(view, x, y, width, height)
    }

    override fun trackCompoundButtonStateChanged(isChecked: Boolean, view: WeakViewHolder) {
        val action = if (isChecked) CompoundButtonMetadata.CompoundButtonAction.ON else CompoundButtonMetadata.CompoundButtonAction.OFF
        capture(view) { time, metadata, masked, bitmap ->
            notify { it.onCompoundButtonStateChanged(time, metadata, masked, CompoundButtonMetadata(action), bitmap) }
        }
    }

    override fun trackSnapshot(view: WeakViewHolder) {
        capture(view) { time, metadata, masked, bitmap ->
            notify { it.onShow(time, metadata, masked, bitmap) }
        }
    }

    override fun trackSnapshotWithBounds(view: WeakViewHolder, x: Int, y: Int, width: Int, height: Int) {
        capture(view) { time, metadata, masked, bitmap ->
            notify { it.onKeyboardShown(time, metadata, masked, KeyboardMetadata(true, x, y, width, height), bitmap) }
        }
    }

    override fun trackWebViewLoad(url: String, view: WeakViewHolder) {
        capture(view) { time, metadata, masked, bitmap ->
            notify { it.onWebViewLoad(time, url, metadata, masked, bitmap) }
        }
    }

    override fun trackTextInputStart(
        view: WeakViewHolder, className: String, fieldName: String, text: String, isSecured: Boolean, isMasked: Boolean
    ) {
        val editText = view.getView() ?: return
        val id = UUID.randomUUID().toString()
        inputs[editText] = Input(id, System.currentTimeMillis(), className, fieldName, isSecured)
        val value = if (isSecured) "" else textOf(text, isMasked)
        view.getMetadata()?.let { metadata ->
            notify { it.onTextInputStart(Date(), metadata, isMasked, InputStartMetadata(id, fieldName, className, value)) }
        }
    }

    override fun trackTextInputEnd(view: WeakViewHolder, className: String, fieldName: String, text: String) {
        val editText = view.getView() ?: return
        val input = inputs.remove(editText) ?: return
        val masked = maskingValidator.test(editText)
        capture(view) { time, metadata, _, bitmap ->
            val value = if (input.secured) "" else textOf(text, masked)
            notify {
                it.onTextInputEnd(time, metadata, masked, InputEndMetadata(input.id, fieldName, className, time.time - input.start, value), bitmap)
            }
        }
    }

    override fun trackKeystroke(view: WeakViewHolder, text: String) {
        val editText = view.getView() ?: return
        val input = inputs[editText] ?: return
        val id = input.id
        capture(view) { time, metadata, masked, bitmap ->
            notify { it.onKeystroke(time, metadata, masked, KeystrokeMetadata(id, if (input.secured) "" else textOf(text, masked)), bitmap) }
        }
    }

    override fun trackDimensions(view: WeakViewHolder, x: Int, y: Int) {
        capture(view) { time, metadata, masked, bitmap ->
            notify { it.onScroll(time, metadata, masked, SuccessInfo(x, y), bitmap) }
        }
    }

    override fun trackNamedEvent(name: String, view: WeakViewHolder) {
        capture(view) { time, metadata, masked, bitmap ->
            notify { it.onFragmentView(time, metadata, masked, FallbackInfo(name), bitmap) }
        }
    }

    override fun buildResponse(request: UIRequest): UIResponse {
        val holder = request.withView?.let { WeakViewHolder(it) } ?: uiState.view
        val metadata = holder?.getMetadata()
        if (request.withViewMetadata && metadata == null) {
            return UIResponse(error = UIResponse.ResponseError.NO_VIEW_METADATA)
        }
        val view = holder?.getView()
        val bitmap = if (request.withFullScreenshot && view != null) {
            screenshotCapture.captureUiView(WeakViewHolder(view.rootView))
        } else {
            null
        }
        if (request.withFullScreenshot && bitmap == null) {
            return UIResponse(metadata, error = UIResponse.ResponseError.NO_BITMAP)
        }
        return UIResponse(metadata, bitmap)
    }

    /** A paused activity is no event of its own: the next resumed one or the stop follows. */
    override fun registerActivity(activity: Activity) {}

    override fun onActivityStarted(activity: Activity) {
        notify { it.onActivityStarted(Date()) }
    }

    override fun onActivityStopped(activity: Activity) {
        notify { it.onActivityStopped(Date()) }
    }

    override fun trackIndex(view: WeakViewHolder, rotation: Int) {
        val display = view.getView()?.resources?.displayMetrics ?: return
        capture(view) { time, metadata, masked, bitmap ->
            notify {
                it.onResolution(time, metadata, masked, RecordInfo(display.widthPixels, display.heightPixels, display.densityDpi), bitmap)
            }
        }
    }

    override fun trackView(view: WeakViewHolder) {
        capture(view) { time, metadata, masked, bitmap ->
            notify { it.onShow(time, metadata, masked, bitmap) }
        }
    }

    override fun trackSwipe(eventTime: Long, duration: Long, x: Int, y: Int) {
        notify { it.onTouch(Date(), eventTime, ProgressInfo(x, y, duration)) }
    }

    override fun trackCheckpoints(checkpoints: List<Checkpoint>) {
        notify { it.onGesture(Date(), ErrorInfo(checkpoints.toList())) }
    }

    override fun trackNavigation(type: NavigationTracker.NavigationType) {
        val time = Date()
        when (type) {
            NavigationTracker.NavigationType.BACK -> notify { it.onBack(time) }
            NavigationTracker.NavigationType.HOME -> notify { it.onHome(time) }
            NavigationTracker.NavigationType.RECENTS -> notify { it.onRecents(time) }
        }
    }
}
