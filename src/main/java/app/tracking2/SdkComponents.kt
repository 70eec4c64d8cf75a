/*
 * Lazily builds the SDK's shared UI-side objects, each created on first access and then reused by
 * every caller, so all trackers see the same instances. configure must run before maskingValidator
 * or screenshotCapture is first read, because both lead to the provider being dereferenced with
 * !!; TrackingManager.initialize calls configure first for that reason.
 */
package app.tracking2

import app.activity.UiState
import app.masking.MaskingValidator
import config.ConfigurationProvider
import view.filter.SensitiveInputFilter
import callbacks.ListenerHolder
import screenshot.MaskingHandler
import screenshot.OcclusionHandler
import screenshot.ScreenshotCapture
import app.visibility.ViewValidator

object SdkComponents {
    // Must be set before maskingValidator is first accessed
    private var maskingConfigurationProvider: ConfigurationProvider? = null

    val listenerHolder: ListenerHolder by lazy { ListenerHolder(null) }
    val uiState by lazy { UiState() }
    val viewFilter by lazy { SensitiveInputFilter() }

    /**
     * Throws NullPointerException if read before configure; once built, a later configure call no
     * longer changes it.
     */
    val maskingValidator by lazy { MaskingValidator(maskingConfigurationProvider!!, viewFilter) }
    val occlusionHandler by lazy { OcclusionHandler() }
    /**
     * Reading this also builds maskingValidator, so the same configure requirement applies; one
     * occlusionHandler instance is shared by the validator, masking handler and capture.
     */
    val screenshotCapture by lazy {
        ScreenshotCapture(
            ViewValidator(maskingValidator, occlusionHandler),
            MaskingHandler(maskingValidator, occlusionHandler),
            occlusionHandler
        )
    }

    fun configure(maskingConfigurationProvider: ConfigurationProvider) {
        this.maskingConfigurationProvider = maskingConfigurationProvider
    }

}
