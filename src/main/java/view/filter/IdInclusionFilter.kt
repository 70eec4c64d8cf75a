package view.filter

import android.view.View
import config.ConfigurationProvider
import predicates.Predicate

/**
 * Matches views whose id is listed. The config is read on every call, not cached.
 */
class IdInclusionFilter(private val configProvider: ConfigurationProvider) : Predicate<View> {

    override fun test(subject: View): Boolean {
        return configProvider.configuration.getIgnoredResourceIds().contains(subject.id)
    }

}
