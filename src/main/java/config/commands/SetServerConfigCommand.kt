/*
 * Writes server-supplied settings into the config store: execute casts its argument to Params, and
 * apply stores server id, retention time, maximum beacon size, protocol version and
 * self-monitoring value, in that order.
 */
package config.commands

import app.config2.ReplayConfigStore
import app.events.LongDelegateUtil
import app.support.DataRequest
import app.usecase.UseCase
import java.io.Serializable

class SetServerConfigCommand(
    private val configurationController: ReplayConfigStore
) : UseCase<Serializable, Any> {


    override fun execute(params: Serializable): Any {
        // Any argument that is not Params throws ClassCastException.
        apply(params as Params)
        return Unit
    }

    fun apply(params: Params) {
        configurationController.setServerId(params.serverId)
        configurationController.setLongRetentionTime(params.retentionTimeInMinutes.convertRetentionTime())
        configurationController.setMaxBeaconSize(
            DataRequest.fromKilobytes(params.maxBeaconSizeKb)
        )
        configurationController.setProtocolVersion(params.dataProtocolVersion)
        configurationController.setSelfMonitoring(params.selfMonitoring)
    }

    data class Params(
        val serverId: Int,
        val retentionTimeInMinutes: Int,
        val maxBeaconSizeKb: Int,
        val dataProtocolVersion: Int,
        val selfMonitoring: Int
    ) : UseCase.Params()

    // A non-positive retention time means the data never expires.
    private fun Int.convertRetentionTime(): Long {
        /**
         * For example 30 goes to DataRequest.fromMinutes(30), while 0 or -5 becomes
         * Long.MAX_VALUE; either result then passes through LongDelegateUtil.delegate.
         */
        val duration = if (this > 0) {
            DataRequest.fromMinutes(this)
        } else {
            Long.MAX_VALUE
        }
        return LongDelegateUtil.delegate(duration)
    }
}
