package config

import android.view.View

/**
 * Which views the recorder leaves out of its screenshots: by class, by resource id, and the ids
 * shown unmasked.
 */
interface ViewConfiguration {
    fun getIgnoredResourceIds(): Set<Int>

    fun getUnmaskedResourceIds(): Set<Int>

    fun getExcludedViewClasses(): Set<Class<out View>>
}
