package visit

import android.content.Intent

/**
 * Hooks that currently do nothing.
 */
object IntentChecks {
    /**
     * Both bodies are empty, so these calls have no effect and never throw.
     */
    @JvmStatic
    fun requireIntent(intent: Intent) {
    }

    @JvmStatic
    fun requireFlag(flag: Boolean) {
    }
}
