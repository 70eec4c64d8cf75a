package app.io

import java.io.ByteArrayOutputStream

/**
 * A [ByteArrayOutputStream] that exposes the underlying internal byte buffer,
 * allowing direct access without copying.
 */
private class ExposedBufferStream(size: Int) : ByteArrayOutputStream(size) {
    /**
     * This is the live internal array. Its length is the capacity, and only the first size() bytes
     * were written. The stream swaps in a new array when it grows.
     */
    val buffer: ByteArray
        get() = buf
}
