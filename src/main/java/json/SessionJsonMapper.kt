/*
 * Returns a newly created JSONObject as a Success on every call, with Unit as the error type, so
 * no failure path exists.
 */
package json

import app.events.Result2
import app.events.Session
import app.usecase.UseCase
import org.json.JSONObject

class SessionJsonMapper : UseCase<SessionJsonMapper.SessionParams, Result2<JSONObject, Unit>> {
    // A session is serialized as an empty object.
    override fun execute(params: SessionParams): Result2<JSONObject, Unit> {
        return Result2.Success(JSONObject())
    }

    class SessionParams(private val session: Session) : UseCase.Params()
}
