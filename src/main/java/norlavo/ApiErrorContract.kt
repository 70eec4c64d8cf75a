package norlavo

import app.events.ApiError
import app.result.UploadResult

/**
 * Decides what a failed send means for syncing, and stops the session when it must.
 */
interface ApiErrorContract {
    fun handleApiError(sendDescriptor: String, apiError: ApiError): UploadResult

    fun stopSessionWithoutCleanup()
}
