/*
 * Watches the root view's layout passes for the on-screen keyboard opening or closing, and reports
 * each change through a keyboard tracker. Attaching asks the factory for a tracker and does
 * nothing when none is returned. Otherwise it registers a listener that holds both views only
 * weakly. The listener keeps the last known visibility, so only transitions are reported.
 * Detection relies on window insets, so before Android R it never reports.
 */
package welnoria

import android.os.Build
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowInsets
import app.tracking.KeyboardTrackerFactory
import app.tracking.ViewStateTracker
import app.uievent.WeakViewHolder
import interceptors.KeyboardInterceptor
import java.lang.ref.WeakReference

class KeyboardVisibilityTracker
    (
    private val trackerFactory: KeyboardTrackerFactory
) : KeyboardInterceptor {

    private var keyboardListener: KeyboardLayoutListener? = null

    private inner class KeyboardLayoutListener(
        private val keyboardTracker: ViewStateTracker,
        private val rootViewRef: WeakReference<View>,
        private val decorViewRef: WeakReference<View>
    ) : ViewTreeObserver.OnGlobalLayoutListener {

        /**
         * Seeded from the current insets so that an already open keyboard is not reported as a new
         * change on the first layout pass.
         */
        private var keyboardVisible = isKeyboardVisible()

        private fun isKeyboardVisible(): Boolean {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R &&
                    rootViewRef.get()?.rootWindowInsets?.isVisible(WindowInsets.Type.ime()) == true
        }

        override fun onGlobalLayout() {
            val decorView = decorViewRef.get()
            val view = rootViewRef.get()
            if (view != null && decorView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val visible = isKeyboardVisible()
                if (visible != keyboardVisible) {
                    keyboardVisible = visible
                    if (visible) {
                        val inset = view.rootWindowInsets?.getInsets(WindowInsets.Type.ime())
                            ?.bottom
                        if (inset != null) {
                            // Reports the strip the keyboard covers at the bottom of the decor
                            // view: with a decor height of 2000 and an inset of 800, the bounds
                            // start at y 1200, span the full width and are 800 high.
                            keyboardTracker.trackSnapshotWithBounds(
                                WeakViewHolder(decorView), 0,
                                decorView.height - inset, decorView.width,
                                inset
                            )
                        }
                    } else {
                        keyboardTracker.trackSnapshot(
                            WeakViewHolder(decorView)
                        )
                    }
                }
            }
        }
    }

    override fun attach(rootView: View, decorView: View) {
        val keyboardTracker = trackerFactory.createKeyboardTracker()
        if (keyboardTracker != null) {
            keyboardListener = KeyboardLayoutListener(
                keyboardTracker, WeakReference(rootView),
                WeakReference(decorView)
            )
            rootView.viewTreeObserver.addOnGlobalLayoutListener(keyboardListener)
        }
    }
}
