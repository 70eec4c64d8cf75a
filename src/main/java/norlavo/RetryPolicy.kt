/*
 * Counts retries and runs the retry action up to three times in a row. On the next call it resets
 * the count and runs the max-retries action instead.
 */
package norlavo

class RetryPolicy : RetryContract {

    private var retryCount = 0

    override fun onRetry(maxRetriesLambda: () -> Unit, retryLambda: () -> Unit) {
        // With a count of 0, 1 or 2, the count is incremented; at 3 the count returns to 0.
        if (retryCount < DEFAULT_MAX_RETRIES) {
            retryCount++
            retryLambda()
        } else {
            reset()
            maxRetriesLambda()
        }
    }

    override fun reset() {
        retryCount = 0
    }

    companion object {
        private const val DEFAULT_MAX_RETRIES = 3
    }
}
