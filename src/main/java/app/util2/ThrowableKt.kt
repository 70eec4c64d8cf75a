package app.util2

import java.io.PrintWriter
import java.io.StringWriter

/**
 * Skips the call when the exception is the receiver itself.
 */
internal fun Throwable.addSuppressedException(exception: Throwable) {
    if (this !== exception) {
        l9.b_2.a.a(this, exception)
    }
}

internal fun Throwable.stackTraceToString(): String {
    val result = StringWriter()
    val printWriter = PrintWriter(result)
    printStackTrace(printWriter)
    // Flushes the PrintWriter so its buffered text reaches the StringWriter before it is read.
    printWriter.flush()
    return result.toString()
}
