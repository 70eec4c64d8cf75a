/*
 * Stores a three-part version number as one packed integer, and bases ordering, equality and
 * hashing on it. Each part is limited to 0..255.
 */
package app.util2

class Version(
    private val major: Int,
    private val minor: Int,
    private val patch: Int
) : Comparable<Version> {

    /**
     * Computed during construction, so out-of-range parts throw IllegalArgumentException from the
     * constructor.
     */
    private val code: Int = packVersion(major, minor, patch)

    private fun packVersion(major: Int, minor: Int, patch: Int): Int {
        require(major in 0..255 && minor in 0..255 && patch in 0..255) {
            "Version components are out of range: $major.$minor.$patch"
        }
        // Each part takes 8 bits: 1.2.3 becomes 65536 + 512 + 3 = 66051.
        return (major shl 16) + (minor shl 8) + patch
    }

    override fun toString(): String {
        return "$major.$minor.$patch"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Version) return false
        return code == other.code
    }

    override fun compareTo(other: Version): Int {
        // The codes fit in 24 bits, so this subtraction cannot overflow, and its sign gives the
        // order.
        return code - other.code
    }

    override fun hashCode(): Int {
        return code
    }

    companion object {
        @JvmField
        val DEFAULT = e9.f_2.a()
    }
}
