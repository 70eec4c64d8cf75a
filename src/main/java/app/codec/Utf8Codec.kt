/*
 * Walks UTF-8 bytes to find the UTF-16 char offset of a code point index, failing on control
 * characters and malformed sequences. It also provides hex digit helpers and a byte-range write
 * into an Okio Buffer. scanUtf8 branches on each lead byte's high bits, decodes one to four bytes,
 * validates the value, then counts it as one or two UTF-16 chars. The members share no state.
 */
package app.codec

import okio.Buffer
import okio.ByteString

object Utf8Codec {
    /**
     * Lowercase digits indexed by nibble value, so HEX_DIGIT_CHARS[0xb] is 'b'.
     */
    val HEX_DIGIT_CHARS =
        charArrayOf('0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f')

    // Returns the number of UTF-16 chars before code point targetIndex, or -1 on control or malformed input
    fun scanUtf8(bytes: ByteArray, targetIndex: Int): Int {
        // i counts bytes, codePointCount decoded code points and charCount UTF-16 units; the
        // target is checked before a code point is counted, so the result is where that code point
        // starts.
        var i = 0
        val length = bytes.size
        var codePointCount = 0
        var charCount = 0
        while (i < length) {
            val b0 = bytes[i].toInt()
            // Bytes are signed, so ASCII is non-negative and a shift compared with -2 matches the
            // lead prefix: 110xxxxx for two bytes, 1110xxxx for three, 11110xxx for four.
            when {
                b0 >= 0 -> {
                    if (codePointCount++ == targetIndex) return charCount
                    // LF and CR pass; other control characters fail the whole scan, even when the
                    // target lies further on.
                    if ((b0 != 0xA && b0 != 0xD && (b0 in 0..0x1F || b0 in 0x7F..0x9F)) || b0 == 0xFFFD) return -1
                    charCount += when {
                        b0 < 0x10000 -> 1
                        else -> 2
                    }
                    ++i
                }
                b0 shr 5 == -2 -> {
                    // A cut-off or malformed sequence still yields charCount if the target is the
                    // code point starting here, otherwise -1.
                    if (length <= i + 1) {
                        if (codePointCount == targetIndex) return charCount
                        return -1
                    }
                    // b1 re-reads the lead byte, since i has not yet moved past it; b2 is the
                    // continuation byte.
                    val b1 = bytes[i++].toInt()
                    val b2 = bytes[i++].toInt()
                    if (b2 and 0xC0 != 0x80) {
                        if (codePointCount == targetIndex) return charCount
                        return -1
                    }
                    // Lead 0xC3 and continuation 0xA9 give (-87) xor 0x0F80 xor (-61 shl 6) =
                    // 0xE9; the constant cancels the sign-extension and prefix bits.
                    val c = b2 xor 0x0F80 xor (b1 shl 6)
                    // Values below 0x80 are overlong encodings and count as malformed.
                    if (c < 0x80) {
                        if (codePointCount == targetIndex) return charCount
                        return -1
                    }
                    else {
                        if (codePointCount++ == targetIndex) return charCount
                        if ((c != 0xA && c != 0xD && (c in 0..0x1F || c in 0x7F..0x9F)) || c == 0xFFFD) return -1
                        charCount += when {
                            c < 0x10000 -> 1
                            else -> 2
                        }
                    }
                }
                b0 shr 4 == -2 -> {
                    if (length <= i + 2) {
                        if (codePointCount == targetIndex) return charCount
                        return -1
                    }
                    val b1 = bytes[i++].toInt()
                    val b2 = bytes[i++].toInt()
                    if (b2 and 0xC0 != 0x80) {
                        if (codePointCount == targetIndex) return charCount
                        return -1
                    }
                    val b3 = bytes[i++].toInt()
                    if (b3 and 0xC0 != 0x80) {
                        if (codePointCount == targetIndex) return charCount
                        return -1
                    }
                    val c = b3 xor (-0x1E080) xor (b2 shl 6) xor (b1 shl 12)
                    if (c < 0x800) {
                        if (codePointCount == targetIndex) return charCount
                        return -1
                    } else if (c in 0xD800..0xDFFF) {
                        if (codePointCount == targetIndex) return charCount
                        return -1
                    } else {
                        if (codePointCount++ == targetIndex) return charCount
                        if ((c != 0xA && c != 0xD && (c in 0..0x1F || c in 0x7F..0x9F)) || c == 0xFFFD) return -1
                        charCount += when {
                            c < 0x10000 -> 1
                            else -> 2
                        }
                    }
                }
                b0 shr 3 == -2 -> {
                    if (length <= i + 3) {
                        if (codePointCount == targetIndex) return charCount
                        return -1
                    }
                    val b1 = bytes[i++].toInt()
                    val b2 = bytes[i++].toInt()
                    if (b2 and 0xC0 != 0x80) {
                        if (codePointCount == targetIndex) return charCount
                        return -1
                    }
                    val b3 = bytes[i++].toInt()
                    if (b3 and 0xC0 != 0x80) {
                        if (codePointCount == targetIndex) return charCount
                        return -1
                    }
                    val b4 = bytes[i++].toInt()
                    if (b4 and 0xC0 != 0x80) {
                        if (codePointCount == targetIndex) return charCount
                        return -1
                    }
                    val c = b4 xor 0x381F80 xor (b3 shl 6) xor (b2 shl 12) xor (b1 shl 18)
                    // Values past 0x10FFFF, surrogates and overlong forms are rejected, so an
                    // accepted four-byte code point always counts as two UTF-16 chars.
                    if (c > 0x10FFFF) {
                        if (codePointCount == targetIndex) return charCount
                        return -1
                    } else if (c in 0xD800..0xDFFF) {
                        if (codePointCount == targetIndex) return charCount
                        return -1
                    } else if (c < 0x10000) {
                        if (codePointCount == targetIndex) return charCount
                        return -1
                    } else {
                        if (codePointCount++ == targetIndex) return charCount
                        if ((c != 0xA && c != 0xD && (c in 0..0x1F || c in 0x7F..0x9F)) || c == 0xFFFD) return -1
                        charCount += when {
                            c < 0x10000 -> 1
                            else -> 2
                        }
                    }
                }
                else -> {
                    // Stray continuation bytes and lead bytes 0xF8 and above end up here.
                    if (codePointCount == targetIndex) return charCount
                    return -1
                }
            }
        }
        // Reached when targetIndex is past the last code point: 'a', 0xC3 0xA9 with targetIndex 5
        // returns 2, the full UTF-16 length.
        return charCount
    }

    /**
     * Accepts either case, so 'C' and 'c' both give 12; any other char throws
     * IllegalArgumentException.
     */
    fun decodeHexDigit(c: Char): Int =
        when (c) {
            in '0'..'9' -> c - '0'
            in 'a'..'f' -> c - 'a' + 10
            in 'A'..'F' -> c - 'A' + 10
            else -> throw IllegalArgumentException("Unexpected hex digit: $c")
        }

    /**
     * Writes the bytes from offset to offset + byteCount of the byte string's contents into
     * buffer.
     */
    fun commonWrite(byteString: ByteString, buffer: Buffer, offset: Int, byteCount: Int) {
        buffer.write(byteString.toByteArray(), offset, byteCount)
    }
}
