package app.support

/**
 * Unit conversions for the server's settings: sizes to bytes, durations to milliseconds.
 */
object DataRequest {
    fun toBytes(kilobytes: Int): Int = kilobytes * 1024

    fun fromKilobytes(kilobytes: Int): Int = toBytes(kilobytes)

    fun fromMinutes(minutes: Int): Long = minutes * 60_000L
}
