/*
 * Builds ScreenshotInfo from image bytes, with the hash as id and the byte count as size.
 */
package app.screenshot

import app.hash.Hasher

class ScreenshotInfoFactory(private val hasher: Hasher) {

    fun create(image: ByteArray): ScreenshotInfo {
        return ScreenshotInfo(hasher.hash(image), image.size.toLong())
    }
}
