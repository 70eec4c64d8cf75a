package view.filter

import android.view.View
import config.ConfigurationProvider
import predicates.Predicate

/**
 * Inverted check: true for every view whose id is not listed as excluded.
 */
class IdExclusionFilter(private val configProvider: ConfigurationProvider) : Predicate<View> {

    override fun test(subject: View): Boolean {
        return !configProvider.configuration.getUnmaskedResourceIds().contains(subject.id)
    }

}
