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
 * True for a view that screenshots mask: one the configuration doesn't show unmasked, and that
 * [viewFilter] flags (a sensitive input), carries the mask tag, or whose class or id the
 * configuration leaves out.
 */
class MaskingValidator(
    configurationProvider: ConfigurationProvider,
    viewFilter: Predicate<View>
) : AllAnyPredicate<View>(
    allOf = listOf(IdExclusionFilter(configurationProvider)),
    anyOf = listOf(
        viewFilter,
        TagMaskFilter(),
        ClassInclusionFilter(configurationProvider),
        IdInclusionFilter(configurationProvider)
    )
)
