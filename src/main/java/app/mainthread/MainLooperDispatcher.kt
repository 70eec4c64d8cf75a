/*
 * Declares an internal abstract type combining superclass p1_2 with k0_2.
 */
package app.mainthread

import app.coroutines.k0_2
import app.coroutines.p1_2

internal abstract class MainLooperDispatcher : p1_2(), k0_2
