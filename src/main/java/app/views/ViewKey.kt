package app.views

import android.view.View

/**
 * The key a view is recorded under while its window is being measured: its identity.
 */
fun View.viewKey(): Int = System.identityHashCode(this)
