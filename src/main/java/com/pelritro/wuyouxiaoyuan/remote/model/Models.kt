package com.pelritro.wuyouxiaoyuan.remote.model

import com.android.base.helper.Pref
import com.google.gson.Gson

/**
 * The game server's models: the fields their callers read.
 */
data class VmAccessKey(val userId: String = "", val accessKey: String = "")

data class VmUserInfo(val userId: String = "", val nickName: String = "", val cash: Double = 0.0)

data class VmResultString(val result: String = "")

data class VmResultBoolean(val result: Boolean = false)

data class VmProfitModel(val totalProfit: Double = 0.0, val todayProfit: Double = 0.0)

data class VmDiscipleBean(val userId: String = "", val nickName: String = "", val profit: Double = 0.0)

data class VmApprentice(val total: Int = 0, val list: List<VmDiscipleBean> = emptyList())

data class VmCooperRecord(val title: String = "", val amount: Double = 0.0)

data class VmWheelData(val remainTimes: Int = 0, val items: List<String> = emptyList())

/**
 * Remote switches: the insert ad, its skip threshold, and the review mode that turns ads off.
 */
data class VmConf(
    val showInsertAd: Boolean = true,
    val insertSkipTimes: Int = 2,
    val adGate: Boolean = false
) {
    fun remember() {
        Pref.edit().putString(KEY, Gson().toJson(this)).apply()
    }

    companion object {
        private const val KEY = "conf"

        /** The remembered config, or the defaults when none is stored. */
        fun rememberedNN(): VmConf =
            Pref.getString(KEY)?.let { Gson().fromJson(it, VmConf::class.java) } ?: VmConf()
    }
}
