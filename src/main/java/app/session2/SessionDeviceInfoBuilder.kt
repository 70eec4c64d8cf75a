/*
 * Builds a nested map describing a session's device: the agent version at top level, plus a device
 * entry holding a resolution block made from the session's stored width and height.
 */
package app.session2

import app.config.AgentVersion
import app.events.Session
import app.usecase.UseCase

class SessionDeviceInfoBuilder : UseCase<SessionDeviceInfoBuilder.DeviceInfoParams, Map<String, Any>> {
    private fun deviceInfo(session: Session): Map<String, Any> {
        // Scale is fixed at 1, so a session stored as 1080 by 2340 yields width 1080, height 2340,
        // scale 1.
        val deviceMap: Map<String, Any> = mapOf(
            "resolution" to mapOf(
                "width" to session.deviceWidth,
                "height" to session.deviceHeight,
                "scale" to 1
            )
        )
        return mapOf("agentVersion" to AgentVersion.getVersion(), "device" to deviceMap)
    }

    override fun execute(params: DeviceInfoParams): Map<String, Any> {
        return deviceInfo(params.session)
    }

    class DeviceInfoParams(val session: Session) : UseCase.Params()
}
