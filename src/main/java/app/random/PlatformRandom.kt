/*
 * Hands out random integers and a java.util.Random, both taken from the calling thread's
 * ThreadLocalRandom on each call.
 */
package app.random

import app.util.random.RandomProvider
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

internal class PlatformRandom : RandomProvider() {

    override fun nextInt(from: Int, until: Int): Int = ThreadLocalRandom.current().nextInt(from, until)

    override fun kotlinRandom(): Random = ThreadLocalRandom.current()

}
