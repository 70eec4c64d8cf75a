/*
 * Static hooks, exposed to Java callers through @JvmStatic, that pass fragment, list adapter,
 * checkbox, scroll and WebView events on to TrackingManager. Only initialize applies a gate: the
 * agent and NorlaVo versions must be equal, and ReplayEligibility must report eligible, before
 * network monitoring starts. The other hooks do not consult that gate and delegate directly.
 */
package app.listeners

import android.animation.Animator
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.animation.Animation
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.AbsListView
import android.widget.CompoundButton
import android.widget.ListAdapter
import app.config.AgentVersion
import app.tracking2.TrackingManager
import norlavo.NetworkStateMonitor

object NorlaVoHooks {
    /**
     * Tag for the single debug message logged on a version mismatch.
     */
    private const val LOG_TAG = "dtxNorlaVo"

    /**
     * A mismatch returns before eligibility is checked, so no monitoring starts; the versions must
     * be exactly equal.
     */
    @JvmStatic
    fun initialize(application: Application) {
        // Session replay only starts when the agent and session replay versions match
        if (AgentVersion.getVersion() != NorlaVoVersion.getVersion()) {
            Log.d(LOG_TAG, "Versions incompatible: Agent version ${AgentVersion.getVersion()} with NorlaVo version ${NorlaVoVersion.getVersion()}")
            return
        }

        // A fresh ReplayEligibility is built on every call rather than cached.
        if (ReplayEligibility().isEligible()) {
            NetworkStateMonitor.startMonitoring(application)
        }
    }

    @JvmStatic
    fun onFragmentViewCreated(fragment: Any, view: View, bundle: Bundle?) {
        TrackingManager.trackFragmentView(fragment, view)
    }

    @JvmStatic
    fun onFragmentAnimation(fragment: Any, transit: Int, enter: Boolean, nextAnim: Int, context: Context?): Animation? {
        // A null context returns null without asking TrackingManager for an animation.
        return if (context == null) {
            null
        } else {
            TrackingManager.getFragmentAnimation(fragment, transit, enter, nextAnim, context)
        }
    }

    @JvmStatic
    fun onFragmentAnimator(fragment: Any, transit: Int, enter: Boolean, nextAnim: Int, context: Context?): Animator? {
        // Same null-context short-circuit as the Animation hook, here for Animator.
        return if (context == null) {
            null
        } else {
            TrackingManager.getFragmentAnimator(fragment, transit, enter, nextAnim, context)
        }
    }

    @JvmStatic
    fun trackListAdapter(view: View, adapter: ListAdapter?) {
        // A null adapter is dropped here, whereas the listener hooks below forward null listeners
        // unchanged.
        if (adapter != null) {
            TrackingManager.trackAdapter(view, adapter)
        }
    }

    @JvmStatic
    fun trackCheckedChanges(compoundButton: CompoundButton, listener: CompoundButton.OnCheckedChangeListener?) {
        TrackingManager.setCheckedChangeListener(compoundButton, listener)
    }

    @JvmStatic
    fun trackScrollListener(listView: AbsListView, listener: AbsListView.OnScrollListener?) {
        TrackingManager.setListViewScrollListener(listView, listener)
    }

    @JvmStatic
    fun trackWebViewClient(webView: WebView, client: WebViewClient) {
        TrackingManager.setWebViewClient(webView, client)
    }

    @JvmStatic
    fun trackWebView(webView: WebView) {
        TrackingManager.trackWebView(webView)
    }
}
