/*
 * Holds either Success data or an Error value.
 */
package app.events

sealed class Result2<out T, out E> {
    data class Success<out T, out E>(val data: T) : Result2<T, E>()

    data class Error<out T, out E>(val error: E) : Result2<T, E>()

    fun orElse(o: @UnsafeVariance T) = if (this is Success) data else o

    fun getOrNull() = if (this is Success) data else null
}
