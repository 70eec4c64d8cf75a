package config

/**
 * Hands the recorder's masking the view configuration in force.
 */
interface ConfigurationProvider {
    val configuration: ViewConfiguration
}
