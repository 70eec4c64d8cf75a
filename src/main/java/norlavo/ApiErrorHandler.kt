/*
 * Turns an API failure into an UploadResult, logging each case and deciding whether to stop the
 * session. Server errors, invalid responses and ERROR-status responses go through the retry
 * contract with two actions. One action also deletes all sync data and stops the session. Both
 * actions record STOP_ERROR in the shared stopState field, and handleApiError returns that field.
 */
package norlavo

import app.events.ApiError
import logging.ReplayLogger
import app.velnedor.SessionCleanupSync
import app.result.UploadResult

class ApiErrorHandler(
    private val deleteAllSyncDataUseCase: SessionCleanupSync,
    private val sessionStopper: SessionStopController,
    private val retryManager: RetryContract,
) : ApiErrorContract {

    /**
     * Written by handleApiError and by both retry actions, so each action's outcome reaches the
     * method's return value.
     */
    private var stopState: UploadResult = UploadResult.NETWORK_ERROR

    /**
     * Run by the retry contract once retries are used up: it starts sync-data deletion, stops the
     * session with true, then marks the result STOP_ERROR.
     */
    private val maxRetriesAction = fun() {
        deleteAllSyncDataUseCase.start()
        sessionStopper.stopSession(true)
        stopState = UploadResult.STOP_ERROR
    }

    /**
     * Run while retries remain; it only changes the returned result, without cleanup or stopping.
     */
    private val retryAction = fun() {
        stopState = UploadResult.STOP_ERROR
    }


    override fun handleApiError(sendDescriptor: String, apiError: ApiError): UploadResult {

        // Reset on every call so a STOP_ERROR from an earlier call never leaks; NetworkError and
        // InvalidParameter therefore return NETWORK_ERROR.
        stopState = UploadResult.NETWORK_ERROR
        when (apiError) {
            is ApiError.ServerError -> {
                ReplayLogger.logError("Server error $sendDescriptor: ${apiError.statusCode}")
                // With RetryPolicy the first three calls run retryAction and the fourth runs
                // maxRetriesAction; either way this call returns STOP_ERROR.
                retryManager.onRetry(maxRetriesAction, retryAction)
            }

            is ApiError.NetworkError -> {
                ReplayLogger.logError("Network error $sendDescriptor")
            }

            is ApiError.InvalidParameter -> {
                ReplayLogger.logError("Invalid parameter $sendDescriptor: ${apiError.message}")
            }

            is ApiError.EmergencyStop -> {
                ReplayLogger.logError("Emergency stop $sendDescriptor")
                // Stops with true but, unlike maxRetriesAction, starts no sync-data deletion.
                sessionStopper.stopSession(true)
                stopState = UploadResult.STOP_ERROR
            }

            is ApiError.InvalidResponse -> {
                ReplayLogger.logError("Invalid response format $sendDescriptor")
                retryManager.onRetry(maxRetriesAction, retryAction)
            }

            is ApiError.ResponseStatusError -> {
                ReplayLogger.logError("Response 200 with status ERROR $sendDescriptor")
                retryManager.onRetry(maxRetriesAction, retryAction)
            }
        }
        return stopState
    }

    /**
     * Passes false where the error paths pass true.
     */
    override fun stopSessionWithoutCleanup() {
        sessionStopper.stopSession(false)
    }
}
