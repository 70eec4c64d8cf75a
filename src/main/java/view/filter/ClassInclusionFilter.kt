package view.filter

import android.view.View
import config.ConfigurationProvider
import predicates.Predicate

/**
 * Uses isInstance, so subclasses of an included class also match.
 */
class ClassInclusionFilter(private val configProvider: ConfigurationProvider) : Predicate<View> {

    override fun test(subject: View): Boolean {
        return configProvider.configuration.getExcludedViewClasses().any { it.isInstance(subject) }
    }

}
