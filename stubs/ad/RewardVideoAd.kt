package ad

import android.app.Activity
import callback.Callback
import listener.RewardVideoListener

/**
 * Stand-in for the ad network's reward video: show() reports the video complete at once with
 * ECPM. nextOutcome, set only by tests, makes the next one fail or be closed instead.
 */
class RewardVideoAd private constructor(
    private val scene: String,
    private val listener: RewardVideoListener,
    private val toast: String
) {
    private var onClosed: Callback<String>? = null
    private var onError: Callback<String>? = null

    fun setOnClosed(callback: Callback<String>) {
        onClosed = callback
    }

    fun setErrorListener(callback: Callback<String>) {
        onError = callback
    }

    fun show() {
        val outcome = nextOutcome
        nextOutcome = Outcome.COMPLETE
        println("[ad] reward video: $scene $toast -> $outcome")
        when (outcome) {
            Outcome.COMPLETE -> listener.videoComplete(ECPM)
            Outcome.FAIL -> onError?.back("no ad")
            Outcome.CLOSE -> onClosed?.back("closed")
        }
    }

    enum class Outcome { COMPLETE, FAIL, CLOSE }

    companion object {
        const val ECPM = 1500

        /** Set by tests: what the next video does. */
        @JvmStatic
        var nextOutcome = Outcome.COMPLETE

        fun create(
            activity: Activity?, scene: String, type: Int, listener: RewardVideoListener,
            slot: Int, toast: String = ""
        ) = RewardVideoAd(scene, listener, toast)
    }
}
