package app.network

import app.config2.ServerConfig
import app.network.info.NetworkInfoProvider
import app.network.result.BadRequest
import app.network.result.HttpError
import app.network.result.HttpResult
import app.network.result.NetworkFailure
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.zip.GZIPOutputStream

/**
 * Sends beacons to the replay server whose URL the configuration commands stored.
 */
class ApiClient(
    private val networkInfoProvider: NetworkInfoProvider,
    private val serverConfig: ServerConfig
) {
    class ConfigRequest(val visitId: String, val data: ByteArray, val compressed: Boolean)

    fun execute(request: ConfigRequest): HttpResult {
        val serverUrl = serverConfig.serverUrl ?: return BadRequest("No server URL")
        val query = "appId=${encode(serverConfig.appId ?: "")}&serverId=${serverConfig.serverId}" +
            "&protocolVersion=${serverConfig.protocolVersion}&visitId=${encode(request.visitId)}"
        return try {
            val connection = URL("$serverUrl?$query").openConnection() as HttpURLConnection
            try {
                connection.requestMethod = "POST"
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/octet-stream")
                connection.setRequestProperty("User-Agent", networkInfoProvider.userAgent)
                if (request.compressed) connection.setRequestProperty("Content-Encoding", "gzip")
                // A compressed request's body is gzipped, as its Content-Encoding says.
                (if (request.compressed) GZIPOutputStream(connection.outputStream) else connection.outputStream)
                    .use { it.write(request.data) }
                when (val code = connection.responseCode) {
                    in 200..299 -> HttpResult.Success(connection.inputStream.bufferedReader().use { it.readText() })
                    400 -> BadRequest(connection.responseMessage)
                    else -> HttpError(code)
                }
            } finally {
                connection.disconnect()
            }
        } catch (e: IOException) {
            NetworkFailure
        }
    }

    private fun encode(value: String) = URLEncoder.encode(value, "UTF-8")
}
