package norlavo

import android.content.Context
import kotlinx.coroutines.CoroutineScope

/**
 * Runs a block with the application context, and with the agent's coroutine scope where the block
 * launches work.
 */
interface ContextRunner {
    fun runInContext(block: (Context) -> Unit)

    fun runInContextWithScope(block: (Context, CoroutineScope) -> Unit)
}
