/*
 * Stores a server id: execute casts its Serializable argument to Params, throwing
 * ClassCastException for any other type, and apply writes the id to the config store.
 */
package config.commands

import app.config2.ReplayConfigStore
import app.usecase.UseCase
import java.io.Serializable

class SetServerIdCommand(private val configController: ReplayConfigStore) : UseCase<Serializable, Any> {

    override fun execute(params: Serializable): Any {
        apply(params as Params)
        return Unit
    }

    fun apply(params: Params) {
        configController.setServerId(params.serverId)
    }

    data class Params(val serverId: Int) : UseCase.Params()
}
