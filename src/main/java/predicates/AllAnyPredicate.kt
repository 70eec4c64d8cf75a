package predicates

/**
 * Matches when every [allOf] predicate matches and, if [anyOf] is not empty,
 * at least one of the [anyOf] predicates matches too.
 */
abstract class AllAnyPredicate<T>(
  allOf: List<Predicate<in T>> = emptyList(),
  anyOf: List<Predicate<in T>> = emptyList(),
) : Predicate<T> {
  @Suppress("UNCHECKED_CAST")
  private val allOf: List<Predicate<T>> = allOf as List<Predicate<T>>
  @Suppress("UNCHECKED_CAST")
  private val anyOf: List<Predicate<T>> = anyOf as List<Predicate<T>>

  override fun test(o: T): Boolean {
    // With both lists empty every input matches; an empty anyOf is skipped rather than making
    // any() false.
    return allOf.all { it.test(o) }
      && (anyOf.isEmpty() || anyOf.any { it.test(o) })
  }
}
