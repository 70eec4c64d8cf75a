/*
 * A closed set of API failure kinds. Cases without data are singleton objects, and the others are
 * data classes holding a status code or a message. Each case overrides toString with a fixed
 * label.
 */
package app.events

import java.net.HttpURLConnection

sealed class ApiError {
    internal object NetworkError : ApiError() {
        override fun toString(): String {
            return "APIError.NetworkError"
        }
    }

    internal data class ServerError(val statusCode: Int) : ApiError() {
        /**
         * Building a ServerError with a status such as 302 or 600 throws IllegalArgumentException
         * from require.
         */
        init {
            // Only 4xx and 5xx status codes are server errors
            require(value = statusCode in (HttpURLConnection.HTTP_BAD_REQUEST until 600))
        }

        override fun toString(): String {
            return "APIError.ServerError(statusCode=$statusCode)"
        }
    }

    internal data class InvalidParameter(val message: String? = null) : ApiError() {
        override fun toString(): String {
            return "APIError.InvalidParameter(message=$message)"
        }
    }

    internal object EmergencyStop : ApiError() {
        override fun toString(): String {
            return "APIError.EmergencyStop"
        }
    }

    /**
     * Unlike the APIError-prefixed labels, this case and ResponseStatusError print descriptive
     * text.
     */
    internal data class InvalidResponse(val message: String) : ApiError() {
        override fun toString(): String {
            return "Invalid Response, not a json response: $message"
        }
    }

    internal object ResponseStatusError : ApiError() {
        override fun toString(): String {
            return "Response 200 with status Error"
        }
    }
}
