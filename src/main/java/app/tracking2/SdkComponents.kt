package app.tracking2

import app.activity.UiState as ActivityEventTracker
import app.masking.MaskingValidator
import config.ConfigurationProvider as MaskingConfigurationProvider
import view.filter.SensitiveInputFilter as ViewFilter
import callbacks.ListenerHolder
import screenshot.MaskingHandler
import screenshot.OcclusionHandler
import screenshot.ScreenshotCapture
import app.visibility.ViewValidator as ScreenshotValidator

object SdkComponents {
    // Must be set before maskingValidator is first accessed
    private var maskingConfigurationProvider: MaskingConfigurationProvider? = null

    val listenerHolder: ListenerHolder by lazy { ListenerHolder(null) }
    val activityEventTracker by lazy { ActivityEventTracker() }
    val viewFilter by lazy { ViewFilter() }

    /**
     * Throws NullPointerException if configure has not run before first access; the provider is
     * captured once, so later configure calls do not affect it.
     */
    val maskingValidator by lazy { MaskingValidator(maskingConfigurationProvider!!, viewFilter) }
    val occlusionHandler by lazy { OcclusionHandler() }
    /**
     * The validator, masking handler and capture share one maskingValidator and one
     * occlusionHandler.
     */
    val screenshotCapture by lazy {
        ScreenshotCapture(
            ScreenshotValidator(maskingValidator, occlusionHandler),
            MaskingHandler(maskingValidator, occlusionHandler),
            occlusionHandler
        )
    }

    fun configure(maskingConfigurationProvider: MaskingConfigurationProvider) {
        this.maskingConfigurationProvider = maskingConfigurationProvider
    }

}
