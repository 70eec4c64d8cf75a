package app.masking

import android.view.View
import config.ConfigurationProvider
import predicates.AllAnyPredicate
import predicates.Predicate
import view.filter.ClassInclusionFilter
import view.filter.IdExclusionFilter
import view.filter.IdInclusionFilter
import view.filter.TagMaskFilter

/**
 * True for a view that screenshots mask: one that [viewFilter] flags (a sensitive input), always;
 * else one that carries the mask tag, or whose class or id the configuration leaves out, unless
 * the configuration shows its id unmasked.
 */
class MaskingValidator(
    configurationProvider: ConfigurationProvider,
    viewFilter: Predicate<View>
) : AllAnyPredicate<View>(
    anyOf = listOf(
        viewFilter,
        object : AllAnyPredicate<View>(
            allOf = listOf(IdExclusionFilter(configurationProvider)),
            anyOf = listOf(
                TagMaskFilter(),
                ClassInclusionFilter(configurationProvider),
                IdInclusionFilter(configurationProvider)
            )
        ) {}
    )
)
