package json

import app.events.LogEntry
import app.events.Result
import usecase.UseCase
import org.json.JSONObject

/**
 * Always succeeds; the Unit error type is never produced.
 */
class LogJsonMapper : UseCase<LogJsonMapper.LogParams, Result<JSONObject, Unit>> {
    override fun execute(params: LogParams): Result<JSONObject, Unit> {
        val logJson = JSONObject()
        // The object holds only the log's time and value.
        logJson.put("time", params.log.time)
            .put("value", params.log.value)
        return Result.Success(logJson)
    }

    class LogParams(val log: LogEntry) : UseCase.Params()
}
