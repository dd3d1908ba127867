package analytics

/**
 * Stand-in for the analytics SDK: logs that a reward video was watched to the end.
 */
object AnalyticsTracker {
    fun track() {
        println("[analytics] video complete")
    }
}
