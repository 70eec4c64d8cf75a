/*
 * Represents a byte string spread over several arrays without joining them, finding any logical
 * offset through the cumulative ends and start positions kept in directory. Range writes,
 * comparisons, digests and hashing walk the segments in order and touch only the bytes each one
 * contributes, while text and copy conversions first flatten everything into a fresh contiguous
 * ByteString. No method here writes into the arrays, which D shares with any Buffer it appends to.
 */
package okio

import app.codec.SegmentSearch
import java.security.MessageDigest

/**
 * An immutable byte string composed of segmented byte arrays.
 *
 * For every segment, the first half of [directory] holds the cumulative end offset within this
 * byte string and the second half holds the start position inside that segment's array.
 */
class a0_2(
    @Transient val segments: Array<ByteArray>,
    @Transient val directory: IntArray,
) : ByteString(ByteString.q.h()) {

    /**
     * Appends the range from offset up to offset + byteCount to buffer as new segments pointing
     * into the existing arrays, without copying. Example with directory [3, 7, 5, 0], offset 4 and
     * byteCount 2, if the search gives segment 1: segmentOffset 3, segmentSize 4, position 0,
     * segmentByteCount min(6, 7) - 4 = 2, so the new segment covers array indices 1 to 3.
     */
    override fun D(buffer: Buffer, offset: Int, byteCount: Int) {
        var localOffset = offset
        val endIndex = offset + byteCount

        // Get the index of the first segment.
        var segmentIndex = SegmentSearch.findSegmentIndex(this, offset)

        // Iterate through the segments to write.
        while (localOffset < endIndex) {
            val segmentOffset = if (segmentIndex == 0) 0 else directory[segmentIndex - 1]
            val segmentSize = directory[segmentIndex] - segmentOffset

            val position = directory[segments.size + segmentIndex]
            val segmentByteCount = minOf(endIndex, segmentOffset + segmentSize) - localOffset
            val segmentStart = position + (localOffset - segmentOffset)
            val segmentEnd = segmentStart + segmentByteCount
            val segment = Segment(segments[segmentIndex], segmentStart, segmentEnd, true, false)

            val head = buffer.a
            // An empty buffer takes the new segment as head, with both its links pointing to
            // itself; otherwise the segment is attached through the current head.
            if (head == null) {
                segment.g = segment
                segment.f = segment
                buffer.a = segment
            } else {
                head.g!!.c(segment)
            }

            localOffset += segmentByteCount
            segmentIndex++
        }

        // The size passed to w0 is raised by byteCount once, after all segments are attached.
        buffer.w0(buffer.x0() + byteCount)
    }

    /**
     * Builds a contiguous copy by taking, for each segment, the bytes between the previous
     * cumulative end and its own, read from its stored start position.
     */
    fun G(): ByteArray {
        val result = ByteArray(z())
        var outputPos = 0
        var segmentOffset = 0

        for (s in segments.indices) {
            val segmentPos = directory[segments.size + s]
            val segmentEnd = directory[s]
            val byteCount = segmentEnd - segmentOffset
            segments[s].copyInto(result, outputPos, segmentPos, segmentPos + byteCount)
            outputPos += byteCount
            segmentOffset = segmentEnd
        }
        return result
    }

    /**
     * Segments are fed in order with each one's own length, so the digest equals that of the
     * flattened bytes; an unknown algorithm name makes getInstance throw.
     */
    override fun f(algorithm: String): ByteString {
        val digest =
            MessageDigest.getInstance(algorithm).apply {
                var segmentPos = 0
                for (s in segments.indices) {
                    val pos = directory[segments.size + s]
                    val limit = directory[s]
                    update(segments[s], pos, limit - segmentPos)
                    segmentPos = limit
                }
            }
        val digestBytes = digest.digest()
        return ByteString(digestBytes)
    }

    override fun t(
        offset: Int,
        other: ByteString,
        otherOffset: Int,
        byteCount: Int,
    ): Boolean {
        var localOffset = offset
        var localOtherOffset = otherOffset
        // A negative offset or a range running past the end answers false instead of throwing.
        if (localOffset < 0 || localOffset > z() - byteCount) return false

        val overallLimit = localOffset + byteCount
        var position = SegmentSearch.findSegmentIndex(this, localOffset)
        while (localOffset < overallLimit) {
            val segmentOffset = if (position == 0) 0 else directory[position - 1]
            val segmentSize = directory[position] - segmentOffset

            val segmentPos = directory[segments.size + position]
            val segmentByteCount = minOf(overallLimit, segmentOffset + segmentSize) - localOffset
            // Each piece is checked against other at the matching offset, and the first mismatch
            // returns false.
            if (!other.u(localOtherOffset, segments[position], segmentPos + (localOffset - segmentOffset), segmentByteCount)) {
                return false
            }

            localOtherOffset += segmentByteCount
            localOffset += segmentByteCount
            position++
        }

        return true
    }

    override fun u(
        offset: Int,
        other: ByteArray,
        otherOffset: Int,
        byteCount: Int,
    ): Boolean {
        var localOffset = offset
        var localOtherOffset = otherOffset
        // Both ranges must lie within their own data, or the answer is false.
        if (
            localOffset < 0 ||
                localOffset > z() - byteCount ||
                localOtherOffset < 0 ||
                localOtherOffset > other.size - byteCount
        ) {
            return false
        }

        val overallLimit = localOffset + byteCount
        var position = SegmentSearch.findSegmentIndex(this, localOffset)
        while (localOffset < overallLimit) {
            val segmentOffset = if (position == 0) 0 else directory[position - 1]
            val segmentSize = directory[position] - segmentOffset

            val segmentPos = directory[segments.size + position]
            val segmentByteCount = minOf(overallLimit, segmentOffset + segmentSize) - localOffset
            if (
                !c_2.a(
                    segments[position],
                    segmentPos + (localOffset - segmentOffset),
                    other,
                    localOtherOffset,
                    segmentByteCount,
                )
            ) {
                return false
            }

            localOtherOffset += segmentByteCount
            localOffset += segmentByteCount
            position++
        }

        return true
    }

    override fun r(pos: Int): Byte {
        c_2.b(directory[segments.size - 1].toLong(), pos.toLong(), 1L)
        // The byte sits at the segment's start position plus pos minus the bytes held by all
        // earlier segments.
        val segment = SegmentSearch.findSegmentIndex(this, pos)
        val segmentOffset = if (segment == 0) 0 else directory[segment - 1]
        val segmentPos = directory[segments.size + segment]
        return segments[segment][pos - segmentOffset + segmentPos]
    }

    override fun equals(other: Any?): Boolean {
        return if (other === this) {
            true
        } else if (other is ByteString && other.z() == z()) {
            t(0, other, 0, z())
        } else {
            false
        }
    }

    override fun hashCode(): Int {
        // A nonzero m() result is returned without walking the bytes.
        val result = m()
        if (result != 0) return result

        var segmentPos = 0
        var resultCode = 1

        for (s in segments.indices) {
            val pos = directory[segments.size + s]
            val limit = directory[s]

            val data = segments[s]
            var i = pos
            val segmentLimit = pos + (limit - segmentPos)
            while (i < segmentLimit) {
                // Folds bytes as 31 * hash + byte in logical order, so the value depends on
                // content and not on how it is split.
                resultCode = 31 * resultCode + data[i]
                i++
            }

            segmentPos = limit
        }

        v(resultCode)
        return resultCode
    }

    /**
     * The last cumulative end offset is the total byte count.
     */
    override fun n(): Int = directory[segments.size - 1]

    override fun d(): String = H().d()

    override fun q(): ByteArray = G()

    override fun toString() = H().toString()

    /**
     * Each call to d, q, toString, p or B rebuilds a full contiguous copy through G.
     */
    private fun H() = ByteString(G())

    override fun p(): String = H().p()

    override fun B(): ByteString = H().B()
}
