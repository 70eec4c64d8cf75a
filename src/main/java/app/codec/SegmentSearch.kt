/*
 * Finds which segment of an Okio SegmentedByteString holds a byte position by binary search over
 * its directory; the suppression allows reading its internal fields.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.codec

import okio.SegmentedByteString

object SegmentSearch {
    fun binarySearchInts(array: IntArray, value: Int, fromIndex: Int, toIndex: Int): Int {
        var low = fromIndex
        var high = toIndex - 1
        while (low <= high) {
            val mid = (low + high) ushr 1
            val midVal = array[mid]
            when {
                midVal < value -> low = mid + 1
                midVal > value -> high = mid - 1
                else -> return mid
            }
        }
        return -low - 1 }

    // Index of the segment that holds the byte at pos
    fun segment(byteString: SegmentedByteString, pos: Int): Int {
        // With end offsets [4, 10], pos 3 finds 4 at index 0, while pos 4 misses 5 and inv() of -2
        // gives segment 1.
        val i = binarySearchInts(byteString.directory, pos + 1, 0, byteString.segments.size)
        return if (i >= 0) i else i.inv()
    }
}
