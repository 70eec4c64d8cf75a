package view.filter

import android.view.View
import config.ConfigProvider
import predicates.Predicate

/**
 * Inverted check: true for every view whose id is not listed as excluded.
 */
class IdExclusionFilter(private val configProvider: ConfigProvider) : Predicate<View> {

    override fun test(subject: View): Boolean {
        return !configProvider.config.getExcludedIds().contains(subject.id)
    }

}
