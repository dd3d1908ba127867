/*
 * Reads and writes the private "app" SharedPreferences; each access looks them up again through
 * App.instance, so it works only after the application has been created.
 */
package com.android.base.helper

import android.content.Context
import android.content.SharedPreferences
import com.pelritro.wuyouxiaoyuan.application.App

/**
 * The app's SharedPreferences.
 */
object Pref {
    private val prefs: SharedPreferences
        get() = App.instance.getSharedPreferences("app", Context.MODE_PRIVATE)

    fun getInt(key: String, def: Int): Int = prefs.getInt(key, def)

    fun getBoolean(key: String, def: Boolean): Boolean = prefs.getBoolean(key, def)

    fun getString(key: String): String? = prefs.getString(key, null)

    fun edit(): SharedPreferences.Editor = prefs.edit()
}
