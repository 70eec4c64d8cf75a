/*
 * Applies start-up settings: execute casts its argument to Params and calls apply, which turns
 * logging on or off and then writes the app id, server URL and certificate-validation flag into
 * the config store.
 */
package config.commands

import app.config2.ReplayConfigStore
import logging.ReplayLogger
import app.usecase.UseCase
import java.io.Serializable

class ConfigureAppCommand(private val configController: ReplayConfigStore) : UseCase<Serializable, Any> {

    override fun execute(params: Serializable): Any {
        // A Serializable that is not Params throws ClassCastException here.
        apply(params as Params)
        return Unit
    }

    fun apply(params: Params) {
        ReplayLogger.setEnabled(params.enableLogs)
        configController.setAppId(params.appId)
        configController.setServerUrl(params.beaconUrl)
        configController.setCertificateValidation(params.certificateValidation)
    }

    data class Params(
        val appId: String,
        val beaconUrl: String,
        val enableLogs: Boolean,
        val certificateValidation: Boolean
    ) : UseCase.Params()
}
