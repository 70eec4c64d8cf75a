/*
 * Holds one ReplayConfigStore assigned later; reading config before assignment throws.
 */
package app.config2

class ConfigHolder {
    lateinit var config: ReplayConfigStore
}
