/*
 * collect fills an ordered map, and toMap returns that same map, so it is empty until collect
 * runs. deviceId reads the ANDROID_ID setting and falls back to an empty string when that is null.
 */
package util

import android.os.Build
import android.provider.Settings
import com.pelritro.wuyouxiaoyuan.application.App

/**
 * The device's info that the script asks for.
 */
class DeviceInfo {
    private val info = linkedMapOf<String, Any>()

    fun collect() {
        info["deviceId"] = deviceId()
        info["brand"] = Build.BRAND
        info["model"] = Build.MODEL
        info["osVersion"] = Build.VERSION.RELEASE
        info["sdkInt"] = Build.VERSION.SDK_INT
        info["packageName"] = App.instance.packageName
    }

    fun toMap(): Map<String, Any> = info

    companion object {
        fun deviceId(): String =
            Settings.Secure.getString(App.instance.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
    }
}
