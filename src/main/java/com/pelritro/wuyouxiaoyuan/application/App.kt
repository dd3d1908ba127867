/*
 * Keeps the Application instance for static access once onCreate runs. It stores the user id and
 * access key in Pref; both read back as empty strings before saveUser is called.
 */
package com.pelritro.wuyouxiaoyuan.application

import android.app.Application
import com.android.base.helper.Pref
import com.pelritro.wuyouxiaoyuan.remote.model.VmAccessKey

class App : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    companion object {
        lateinit var instance: App
            private set

        /** The stored user id, empty before registration. */
        fun userId(): String = Pref.getString("userId") ?: ""

        fun accessKey(): String = Pref.getString("accessKey") ?: ""

        fun saveUser(key: VmAccessKey) {
            Pref.edit().putString("userId", key.userId).putString("accessKey", key.accessKey).apply()
        }
    }
}
