package norlavo.config

/**
 * Represents the configuration settings for the Session Replay server feature.
 *
 * This data class encapsulates various settings related to session recording,
 * including server ID, data retention, beacon size limits, and
 * self-monitoring flags.
 *
 * @property serverId The identifier of the server.
 * @property retentionTimeInMinutes The duration for which session data is retained, specified in minutes.
 * @property maxBeaconSizeKb The maximum size in kilobytes for session data beacons.
 * @property dataProtocolVersion The version of the data protocol used for communication.
 * @property selfMonitoring An object containing flags for self-monitoring settings.
 */
data class ReplayServerConfig(
    val serverId: Int,
    val retentionTimeInMinutes: Int,
    val maxBeaconSizeKb: Int,
    val dataProtocolVersion: Int,
    val selfMonitoring: SelfMonitoringFlags
)
