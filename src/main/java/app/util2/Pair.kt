/*
 * A serializable two-value holder whose text form is "(first, second)", so Pair(1, "b") prints as
 * (1, b).
 */
package app.util2

import java.io.Serializable

data class Pair<A, B>(val first: A, val second: B) : Serializable {
    override fun toString(): String = "($first, $second)"
}
