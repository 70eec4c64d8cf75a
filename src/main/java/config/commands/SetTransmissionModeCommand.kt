/*
 * Stores a TransmissionMode: execute casts its Serializable argument to Params, throwing
 * ClassCastException for any other type, and apply passes the mode to the config store unchanged.
 */
package config.commands

import app.config2.ReplayConfigStore
import app.config2.TransmissionMode
import app.usecase.UseCase
import java.io.Serializable

class SetTransmissionModeCommand(private val configController: ReplayConfigStore) : UseCase<Serializable, Any> {

    override fun execute(params: Serializable): Any {
        apply(params as Params)
        return Unit
    }

    fun apply(params: Params) {
        configController.setTransmissionMode(params.transmissionMode)
    }

    data class Params(val transmissionMode: TransmissionMode) : UseCase.Params()
}
