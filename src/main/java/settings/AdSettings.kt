package settings

/**
 * The size, in dp, of the feed ads that overlays show.
 */
object AdSettings {
    fun width(): Int = 300

    fun height(): Int = 200
}
