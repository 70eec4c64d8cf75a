package app.support

import java.security.SecureRandom

/**
 * Samples sessions: a roll of a die with the given number of sides passes when it lands below the
 * threshold, so a threshold of 30 on 100 sides passes three rolls in ten.
 */
interface DiceSimulator {
    fun roll(sides: Int, threshold: Int): DiceResult

    enum class DiceResult {
        PENDING,
        SUCCESS,
        FAILED
    }
}

class DiceSimulatorImpl(private val random: java.util.Random = SecureRandom()) : DiceSimulator {
    override fun roll(sides: Int, threshold: Int): DiceSimulator.DiceResult =
        if (random.nextInt(sides) < threshold) DiceSimulator.DiceResult.SUCCESS
        else DiceSimulator.DiceResult.FAILED
}
