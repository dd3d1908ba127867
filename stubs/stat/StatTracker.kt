package stat

/**
 * Stand-in for the statistics SDK: logs each click and page event and keeps it.
 */
object StatTracker {
    val events = mutableListOf<String>()

    fun hitClick(elementPage: String, elementName: String) = log("click $elementPage/$elementName")

    fun hitPage(pageName: String) = log("page $pageName")

    private fun log(event: String) {
        println("[stat] $event")
        events += event
    }
}
