package predicates

/**
 * A yes/no test of one value, as the view filters and masking rules use it.
 */
fun interface Predicate<T> {
    fun test(o: T): Boolean

    /** The validators' name for [test]. */
    fun isValid(o: T): Boolean = test(o)
}
