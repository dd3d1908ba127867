package org.cocos2dx.javascript.bridge

import com.google.gson.GsonBuilder
import com.google.gson.ToNumberPolicy
import com.google.gson.reflect.TypeToken
import org.cocos2dx.javascript.AppActivity
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge

/**
 * What the script calls through the engine: a function name, its params as JSON text and, for
 * the calls that answer later, a callback id.
 */
object NativeCallCocosBridge {
    private val gson = GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create()
    private val mapType = object : TypeToken<Map<String, Any?>>() {}.type

    @JvmStatic
    fun callNative(function: String, params: String?, callbackId: String) {
        EventHandler.onHandle(AppActivity.current, function, parse(params), CallbackFunction(callbackId))
    }

    @JvmStatic
    fun callNativeImmediately(function: String, params: String?): String =
        EventHandler.onHandleImmediately(AppActivity.current, function, parse(params))

    private fun parse(params: String?): Map<String, Any?>? =
        if (params.isNullOrBlank()) null else gson.fromJson(params, mapType)

    /**
     * Hands a call's result back to the script, on the engine's thread: 0 success, 1 fail.
     */
    class CallbackFunction(private val callbackId: String) {
        fun callSuccess() = call(0)

        fun callFail() = call(1)

        private fun call(code: Int) {
            AppActivity.current?.runOnGLThread {
                Cocos2dxJavascriptJavaBridge.evalString("window.onNativeCallback(\"$callbackId\", $code)")
            }
        }
    }
}
