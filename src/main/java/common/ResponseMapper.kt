package common

import com.android.base.net.BaseResponse
import io.reactivex.rxjava3.functions.Function

/**
 * Unwraps a reply; a failed code becomes an error carrying the server's message.
 */
class ResponseMapper<T : Any> : Function<BaseResponse<T>, T> {
    override fun apply(response: BaseResponse<T>): T {
        if (!response.isSuccess()) throw ApiException(response.code, response.message ?: "")
        return response.result!!
    }
}

class ApiException(val code: Int, message: String) : RuntimeException(message)
