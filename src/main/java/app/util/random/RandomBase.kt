/*
 * Base for random generators: subclasses supply raw bits and raw ints, and nextInt turns them into
 * a uniform value in [from, until). Power-of-two widths take just the needed bits, other positive
 * widths use modulo with rejection of biased draws, and widths that overflow Int redraw whole ints
 * until one lands in range. The Default companion forwards every call to a platform-provided
 * instance.
 */
package app.util.random

import app.platform.PlatformSupport
import java.io.Serializable

abstract class RandomBase {

    abstract fun nextBits(bitCount: Int): Int

    abstract fun nextRawInt(): Int

    open fun nextInt(from: Int, until: Int): Int {
        checkRangeBounds(from, until)

        // Width can overflow: from = -2_000_000_000, until = 2_000_000_000 gives n = -294_967_296,
        // which routes to the final loop.
        val n = until - from

        // n == Int.MIN_VALUE is a width of exactly 2^31; since -MIN_VALUE equals MIN_VALUE it also
        // passes the power-of-two test.
        if ((n > 0) || (n == Int.MIN_VALUE)) {
            // -n and n keeps only the lowest set bit, so it equals n only when n has a single bit
            // set: n = 8 gives 8, n = 6 gives 2.
            return if ((-n and n) == n) { // n is a power of 2
                from + nextBits(fastLog2(n))
            } else {
                // Reject over-represented candidates
                var v: Int
                do {
                    // ushr 1 gives a non-negative 31-bit value. Draws in the last partial block
                    // make the check overflow negative: n = 1_000_000_000, bits = 2_100_000_000
                    // gives v = 100_000_000 and 2_999_999_999, which wraps negative and is
                    // rejected.
                    val bits = nextRawInt() ushr 1
                    v = bits % n
                } while (bits - v + (n - 1) < 0)
                from + v
            }
        } else {
            var v: Int
            do {
                // Here the true width exceeds 2^31, so more than half of all ints are in range and
                // the loop ends quickly on average.
                v = nextRawInt()
            } while (v !in from until until)
            return v
        }
    }

    /**
     * Companion object implementing [RandomBase] by delegating to the default implementation.
     */
    companion object Default : RandomBase(), Serializable {
        /**
         * Chosen once, when Default is first initialized.
         */
        private val defaultImpl: RandomBase = PlatformSupport.implementation.defaultRandom()

        override fun nextBits(bitCount: Int): Int = defaultImpl.nextBits(bitCount)
        override fun nextRawInt(): Int = defaultImpl.nextRawInt()
        override fun nextInt(from: Int, until: Int): Int = defaultImpl.nextInt(from, until)
    }
}
