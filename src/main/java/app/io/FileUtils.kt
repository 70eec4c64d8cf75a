package app.io

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

/**
 * Whole-file reads and writes; an IOException reaches the caller.
 */
object FileUtils {
    fun readBytes(file: File): ByteArray = FileInputStream(file).use { input ->
        val out = java.io.ByteArrayOutputStream(file.length().toInt())
        input.copyTo(out)
        out.toByteArray()
    }

    fun writeBytes(file: File, bytes: ByteArray) {
        FileOutputStream(file).use { it.write(bytes) }
    }
}
