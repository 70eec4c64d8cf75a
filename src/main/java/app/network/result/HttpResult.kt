package app.network.result

/**
 * What an HTTP send gave: a 2xx body, no answer, a refused request, or another status.
 */
sealed class HttpResult {
    class Success(val body: String) : HttpResult()
}

object NetworkFailure : HttpResult()

class BadRequest(val message: String?) : HttpResult()

class HttpError(val statusCode: Int) : HttpResult()
