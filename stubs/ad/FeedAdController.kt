package ad

import android.app.Activity
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import callback.Callback
import com.coohua.adsdkgroup.model.CAdData

/**
 * Stand-in for the ad network's feed and insert ads (no ad network can be had here). A feed ad
 * puts a plain "广告" placeholder in its container and reports loaded; an insert ad is logged as
 * shown. failNext, set only by tests, makes the next load fail.
 */
class FeedAdController private constructor(
    private val activity: Activity?,
    private val scene: String,
    private val container: ViewGroup?,
    private val width: Int,
    private val height: Int
) {
    private var onLoaded: Callback<CAdData<*>>? = null
    private var onFailed: Callback<String>? = null
    private var adView: TextView? = null

    fun setLoadListener(listener: Callback<CAdData<*>>) {
        onLoaded = listener
    }

    fun setErrorListener(listener: Callback<String>) {
        onFailed = listener
    }

    fun load() {
        if (failNext || activity == null) {
            failNext = false
            onFailed?.back("no ad")
            return
        }
        val density = activity.resources.displayMetrics.density
        adView = TextView(activity).apply {
            text = "广告"
            gravity = Gravity.CENTER
            setTextColor(Color.WHITE)
            setBackgroundColor(Color.DKGRAY)
            layoutParams = ViewGroup.LayoutParams((width * density).toInt(), (height * density).toInt())
        }
        container?.addView(adView)
        onLoaded?.back(CAdData(this))
    }

    fun destroy() {
        adView?.let { container?.removeView(it) }
        adView = null
    }

    fun showInsertAd(now: Boolean, scene: String) {
        println("[ad] insert ad shown: $scene")
        shownInserts += scene
    }

    fun insertScene(): String = scene

    companion object {
        /** Set by tests: the next load fails. */
        @JvmStatic
        var failNext = false

        /** The scenes of the insert ads shown, in order. */
        @JvmStatic
        val shownInserts = mutableListOf<String>()

        fun create(
            activity: Activity?, scene: String, type: Int, container: ViewGroup?,
            slot: Int, width: Int, height: Int
        ) = FeedAdController(activity, scene, container, width, height)
    }
}
