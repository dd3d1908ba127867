/*
 * One shared Gson turns any value, null included, into JSON text.
 */
package json

import com.google.gson.Gson

object JsonUtils {
    private val gson = Gson()

    fun toJson(any: Any?): String = gson.toJson(any)
}
