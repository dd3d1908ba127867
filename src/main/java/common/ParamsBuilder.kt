package common

/**
 * Builds a request's params; a null value is left out.
 */
class ParamsBuilder private constructor() {
    private val map = mutableMapOf<String, Any>()

    fun put(key: String, value: Any?): ParamsBuilder {
        if (value != null) map[key] = value
        return this
    }

    fun params(): Map<String, Any> = map

    companion object {
        fun instance() = ParamsBuilder()
    }
}
