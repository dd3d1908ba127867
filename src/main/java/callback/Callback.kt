package callback

/**
 * Hands one result back to whoever opened an overlay or started an ad.
 */
fun interface Callback<T> {
    fun back(t: T)
}
