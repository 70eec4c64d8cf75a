/*
 * Defines a step-1 integer range on IntProgression whose bounds are inclusive, where every empty
 * range equals every other.
 */
package ranges

public class IntRange(start: Int, endInclusive: Int) : IntProgression(start, endInclusive, 1) {
    val start: Int get() = first
    val endInclusive: Int get() = last

    fun contains(value: Int): Boolean = start <= value && value <= endInclusive

    /**
     * For example EMPTY, built from 1 and 0, is empty because 1 > 0.
     */
    override fun isEmpty(): Boolean = start > endInclusive

    /**
     * Empty ranges are equal whatever their bounds, so hashCode returns -1 for each of them.
     */
    override fun equals(other: Any?): Boolean =
        other is IntRange && (isEmpty() && other.isEmpty() ||
                start == other.start && endInclusive == other.endInclusive)

    override fun hashCode(): Int =
        if (isEmpty()) -1 else (31 * start + endInclusive)

    override fun toString(): String = "$start..$endInclusive"

    companion object {
        public val EMPTY: IntRange = IntRange(1, 0)
    }
}
