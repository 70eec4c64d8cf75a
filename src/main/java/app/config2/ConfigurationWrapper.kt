/*
 * Copies the app id, beacon URL, logging flag and certificate validation flag out of a
 * RemoteConfiguration into an immutable data class that compares by value.
 */
package app.config2

import app.configuration.RemoteConfiguration

data class ConfigurationWrapper(val appId: String, val beaconUrl: String,
                                val loggingEnabled : Boolean,
                                val certificateValidation: Boolean
                                ) {
    /**
     * The appId field takes appIdEncoded as it stands.
     */
    constructor(configuration : RemoteConfiguration) : this(configuration.appIdEncoded, configuration.beaconUrl,
        configuration.loggingEnabled, configuration.certificateValidation)

}
