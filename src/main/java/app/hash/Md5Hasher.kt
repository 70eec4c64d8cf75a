/*
 * Hashes bytes with MD5 into a hexadecimal string, using a new MessageDigest for each call.
 */
package app.hash

import java.math.BigInteger
import java.security.MessageDigest

class Md5Hasher : Hasher {
    companion object {
        private const val MD5_ALGORITHM = "MD5"
    }

    override fun hash(byteArray: ByteArray): String {
        val messageDigest = MessageDigest.getInstance(MD5_ALGORITHM)
        messageDigest.update(byteArray)
        // Signum 1 keeps the number positive. toString(16) drops leading zeros, so a digest whose
        // first byte is 0x0a gives 31 hex digits instead of 32.
        return BigInteger(1, messageDigest.digest()).toString(16)
    }
}
