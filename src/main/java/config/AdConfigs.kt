package config

/**
 * The app's ad slots.
 */
object AdConfigs {
    fun feed(): Int = 1001

    fun rewardVideo(): Int = 1002

    fun reward(): Int = 1003
}
