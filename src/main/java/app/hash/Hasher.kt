package app.hash

/**
 * Digests bytes into a text id.
 */
interface Hasher {
    fun hash(byteArray: ByteArray): String
}
