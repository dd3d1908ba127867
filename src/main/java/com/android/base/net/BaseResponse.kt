package com.android.base.net

/**
 * The game server's reply: code 0 is success, else message says what failed.
 */
data class BaseResponse<T>(val code: Int = 0, val message: String? = null, val result: T? = null) {
    fun isSuccess() = code == SUCCESS

    companion object {
        const val SUCCESS = 0
    }
}
