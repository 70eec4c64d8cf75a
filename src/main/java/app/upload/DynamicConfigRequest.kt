/*
 * Sends a dynamic-config request and turns the outcome into a Result2. An HTTP success body is
 * parsed as JSON. A non-JSON body or a dynamicConfig.status of "error" becomes an error. Any other
 * body is returned as-is after resetting the retry manager. Network failures, bad requests and
 * HTTP errors each map to their own ApiError, and status 429 becomes EmergencyStop.
 */
package app.upload

import app.events.ApiError
import app.events.Result2
import logging.ReplayLogger
import app.network.ApiClient
import app.network.result.BadRequest
import app.network.result.HttpError
import app.network.result.HttpResult
import app.network.result.NetworkFailure
import app.usecase.UseCase
import kotlin.math.min
import org.json.JSONException
import org.json.JSONObject
import norlavo.RetryContract

class DynamicConfigRequest(private val apiClient: ApiClient, private val retryManager: RetryContract) :
    UseCase<DynamicConfigRequest.ConfigParams, Result2<String, ApiError>> {

    override fun run(params: ConfigParams): Result2<String, ApiError> {
        val request = ApiClient.ConfigRequest(params.visitId, params.data, params.compressed)
        return when (val result = apiClient.execute(request)) {
            is HttpResult.Success -> {
                // parseResponse yields null for an accepted body, so the else branch is the
                // success path.
                when (val error = result.body.parseResponse()) {
                    is ApiError.InvalidResponse -> {
                        // Keeps at most the first 100 characters for logging and the error: a
                        // 250-character body yields 100, a 40-character body yields all 40, and
                        // min keeps endIndex in range.
                        val body = result.body.substring(startIndex = 0, endIndex = min(100, result.body.length))
                        ReplayLogger.logApi("Invalid response format: $body")
                        Result2.Error(ApiError.InvalidResponse(body))
                    }
                    is ApiError.ResponseStatusError -> {
                        ReplayLogger.logApi("Response with status: ERROR")
                        Result2.Error(error)
                    }
                    else -> {
                        // Retry state is reset only on an accepted response; every error path
                        // leaves it as it was.
                        retryManager.reset()
                        Result2.Success(result.body)
                    }
                }
            }
            is NetworkFailure -> Result2.Error(ApiError.NetworkError)
            is BadRequest -> Result2.Error(ApiError.InvalidParameter(result.message))
            is HttpError ->
                if (result.statusCode == 429) {
                    // Too Many Requests is singled out as EmergencyStop; every other HTTP error
                    // status becomes ServerError with its code.
                    Result2.Error(ApiError.EmergencyStop)
                } else {
                    Result2.Error(ApiError.ServerError(result.statusCode))
                }
        }
    }

    private fun String.parseResponse(): ApiError? {
        return try {
            // Any JSON object parses as accepted unless it carries an error status; text that is
            // not a JSON object throws JSONException and is reported as InvalidResponse.
            if (JSONObject(this).hasErrorStatus())
                return ApiError.ResponseStatusError
            return null
        } catch (e: JSONException) {
            return ApiError.InvalidResponse(this)
        }
    }

    /**
     * Only a dynamicConfig object with a status field counts, and the match ignores case, so
     * "ERROR" and "Error" both qualify; a dynamicConfig that is not an object makes getJSONObject
     * throw JSONException, which parseResponse catches.
     */
    private fun JSONObject.hasErrorStatus(): Boolean {
        if (has("dynamicConfig")) {
            val dynamicConfig = getJSONObject("dynamicConfig")
            if (dynamicConfig.has("status")) {
                val status = dynamicConfig.getString("status")
                return status.equals("error", true)
            }
        }
        return false
    }

    class ConfigParams(val visitId: String, val data: ByteArray, val compressed: Boolean = false) :
        UseCase.Params() {

        /**
         * Compares data with contentEquals because ByteArray equality is by reference; hashCode
         * mirrors the same three fields.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            return other is ConfigParams &&
                other.visitId == visitId &&
                other.data.contentEquals(data) &&
                other.compressed == compressed
        }

        override fun hashCode(): Int {
            var result = visitId.hashCode()
            result = 31 * result + data.contentHashCode()
            result = 31 * result + compressed.hashCode()
            return result
        }
    }
}
