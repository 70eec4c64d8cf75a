/*
 * Writes messages to Android's Log at a chosen level, splitting long text into consecutive pieces
 * of at most 4000 characters so none is cut off.
 */
package logging

import android.util.Log

class ChunkedLogger {
    private fun logChunked(message: String, logger: (String) -> Unit) {
        val maxChunk = 4000
        // For example, a 9000-character message is written as 4000, 4000 and 1000 characters, one
        // recursive call per piece.
        if (message.length > maxChunk) {
            logger(message.substring(0, maxChunk))
            logChunked(message.substring(maxChunk), logger)
        } else {
            // An empty message still produces one empty log call.
            logger(message)
        }
    }

    fun error(tag: String, message: String) {
        logChunked(message) {
            Log.e(tag, it)
        }
    }

    fun warn(tag: String, message: String) {
        logChunked(message) {
            Log.w(tag, it)
        }
    }

    fun info(tag: String, message: String) {
        logChunked(message) {
            Log.i(tag, it)
        }
    }

    fun debug(tag: String, message: String) {
        logChunked(message) {
            Log.d(tag, it)
        }
    }

}
