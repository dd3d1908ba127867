package config

import android.os.SystemClock

/**
 * Drops a click that follows the last accepted one within INTERVAL ms.
 */
object ClickGuard {
    private const val INTERVAL = 500L
    private var last = -INTERVAL

    fun isBlocked(): Boolean {
        val now = SystemClock.elapsedRealtime()
        if (now in last until last + INTERVAL) return true
        last = now
        return false
    }
}
