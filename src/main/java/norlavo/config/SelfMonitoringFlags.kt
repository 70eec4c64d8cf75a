package norlavo.config

import java.util.BitSet

/**
 * Represents a set of self-monitoring flags using a bit set representation.
 * This class encapsulates the logic to decode and check specific self-monitoring
 * features from a given integer value.
 *
 * @property selfmonitoring The raw integer representation of the self-monitoring flags.
 */
data class SelfMonitoringFlags(
    /**
     * The raw integer representation of the self-monitoring flags.
     */
    val selfmonitoring: Int
) {
    /**
     * toLong() sign-extends, so a negative Int also sets bits 32 to 63. Only bit 1 is read: 2 or 3
     * means enabled, 0 or 1 means not.
     */
    private val bits = BitSet.valueOf(longArrayOf(selfmonitoring.toLong()))

    /**
     * Checks if self-monitoring is enabled.
     *
     * @return `true` if the self-monitoring flag is enabled (i.e., the second bit is set), `false` otherwise.
     */
    val isSelfMonitoringEnabled: Boolean
        get() = bits[1]

    companion object
}
