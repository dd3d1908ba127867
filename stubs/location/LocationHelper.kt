package location

/**
 * Stand-in for the location SDK: no fix is had here, so currentLocation() is the one a test set.
 */
class LocationHelper private constructor() {
    var current: Location? = null

    fun currentLocation(): Location? = current

    class Location(
        val province: String,
        val city: String,
        val cityCode: String,
        val district: String,
        val adcode: String
    )

    companion object {
        private val helper = LocationHelper()

        fun instance(): LocationHelper? = helper
    }
}
