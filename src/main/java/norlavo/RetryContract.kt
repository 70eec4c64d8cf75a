package norlavo

/**
 * Counts failed sends: runs the retry action until the limit, then the max-retries action.
 */
interface RetryContract {
    fun onRetry(maxRetriesLambda: () -> Unit, retryLambda: () -> Unit)

    fun reset()
}
