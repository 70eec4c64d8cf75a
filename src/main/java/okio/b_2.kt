/*
 * Converts between strings and UTF-8 encoded bytes in both directions.
 */
@file:JvmName("b_2")

package okio

fun String.asUtf8ToByteArray(): ByteArray = toByteArray(Charsets.UTF_8)

fun ByteArray.toUtf8String(): String = String(this, Charsets.UTF_8)
