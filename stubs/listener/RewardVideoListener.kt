package listener

/**
 * Stand-in for the ad SDK's reward video listener: told when a video was watched to the end.
 */
interface RewardVideoListener {
    fun videoComplete(ecpm: Int)
}
