package app.viewconfig

import android.view.View
import android.webkit.WebView
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView
import androidx.compose.ui.platform.ComposeView
import config.ViewConfiguration
import logging.ReplayLogger

/**
 * Base implementation of the [ViewConfiguration] built from a fixed set of view
 * classes and no resource IDs.
 */
abstract class ViewTypeConfiguration private constructor(
    private val viewClasses: Set<Class<out View>>
) : ViewConfiguration {
    override fun getIgnoredResourceIds(): Set<Int> = emptySet()

    override fun getUnmaskedResourceIds(): Set<Int> = emptySet()

    override fun getExcludedViewClasses(): Set<Class<out View>> = viewClasses

    /**
     * Default view configuration using the default set of view classes.
     */
    object DefaultConfiguration : ViewTypeConfiguration(collectViewClasses())

    private companion object {
        /**
         * Collects the default view classes, adding the optional ones that can be
         * loaded at runtime.
         */
        private fun collectViewClasses(): Set<Class<out View>> {
            return mutableSetOf<Class<out View>>(
                EditText::class.java,
                RadioGroup::class.java,
                CompoundButton::class.java,
                TextView::class.java,
                ImageView::class.java,
                WebView::class.java
            ).apply {
                // Each optional addition has its own try, so a missing one skips only itself.
                try {
                    // TextInputLayout is part of the material dependency, which is optional
                    add(textInputLayoutClass)
                } catch (e: Throwable) {
                    // Any Throwable is caught here, including class loading errors. A missing
                    // optional dependency only logs and never stops the default set from being
                    // built.
                    ReplayLogger.logInfo("Class not found with error: ${e.localizedMessage}")
                }
                try {
                    add(ComposeView::class.java)
                } catch (e: Throwable) {
                    ReplayLogger.logInfo("Class not found with error: ${e.localizedMessage}")
                }
            }
        }

        /**
         * The cast is unchecked and only holds because the named class extends View.
         */
        @Suppress("UNCHECKED_CAST")
        private val textInputLayoutClass: Class<out View>
            get() =  Class.forName("com.google.android.material.textfield.TextInputLayout") as Class<out View>
    }
}
