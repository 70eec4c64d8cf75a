package norlavo

/**
 * What a stop cleans: all stored data, or only the current session's.
 */
enum class CleanConfig {
    ALL,
    CURRENT
}
