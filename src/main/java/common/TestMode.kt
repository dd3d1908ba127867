package common

import com.android.base.helper.Pref

/**
 * A stored switch for testers, off by default.
 */
object TestMode {
    fun isTestMode(): Boolean = Pref.getBoolean("testMode", false)
}
