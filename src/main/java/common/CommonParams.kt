package common

import com.pelritro.wuyouxiaoyuan.application.App
import util.DeviceInfo

/**
 * The headers every request carries: the stored user and the device.
 */
object CommonParams {
    fun build(): MutableMap<String, Any> = mutableMapOf(
        "userId" to App.userId(),
        "accessKey" to App.accessKey(),
        "deviceId" to DeviceInfo.deviceId()
    )
}
