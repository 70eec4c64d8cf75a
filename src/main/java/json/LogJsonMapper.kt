/*
 * Copies a LogEntry's time and value into a two-key JSON object and always returns it as a
 * Success; the Unit error type leaves no failure case.
 */
package json

import app.events.LogEntry
import app.events.Result2
import app.usecase.UseCase
import org.json.JSONObject

class LogJsonMapper : UseCase<LogJsonMapper.LogParams, Result2<JSONObject, Unit>> {
    override fun execute(params: LogParams): Result2<JSONObject, Unit> {
        val logJson = JSONObject()
        logJson.put("time", params.log.time)
            .put("value", params.log.value)
        return Result2.Success(logJson)
    }

    class LogParams(val log: LogEntry) : UseCase.Params()
}
