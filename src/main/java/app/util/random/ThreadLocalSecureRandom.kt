/*
 * Supplies a java.util.Random through current(), taken from its own ImplStorage.
 */
package app.util.random

import java.util.Random

class ThreadLocalSecureRandom : RandomProvider() {

    private val implStorage = ImplStorage()
    override fun current(): Random = implStorage.get()

}
