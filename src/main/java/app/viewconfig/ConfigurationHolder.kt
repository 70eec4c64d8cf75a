package app.viewconfig

import config.ConfigurationProvider
import config.ViewConfiguration

/**
 * Simple implementation of the [ConfigurationProvider] that holds a reference
 * to a [ViewConfiguration]. By default, the configuration will be set to
 * [ViewTypeConfiguration.DefaultConfiguration] but it is possible to pass a different one
 * in the constructor.
 */
class ConfigurationHolder(
    currentConfiguration: ViewConfiguration = ViewTypeConfiguration.DefaultConfiguration
) : ConfigurationProvider {
    /**
     * The configuration is fixed at construction, so every caller gets the same instance for the
     * holder's lifetime.
     */
    override val configuration: ViewConfiguration = currentConfiguration
}
