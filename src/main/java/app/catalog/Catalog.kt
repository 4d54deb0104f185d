package app.catalog

/**
 * The search screen's tag groups, in display order: each group's title key in the explore strings
 * table and its entries, a collection (isTag) or a single workout, by catalog id.
 */
object Catalog {
    class Entry(val id: Long, val isTag: Boolean)

    class Group(val titleKey: String, val entries: List<Entry>)

    private fun tags(vararg ids: Long) = ids.map { Entry(it, true) }

    private val groups = listOf(
        Group("topics", tags(371L, 372L, 373L, 375L, 374L, 330L, 331L, 332L)),
        Group("body_focus", tags(333L, 334L, 335L, 336L)),
        Group("duration", tags(327L, 337L, 338L)),
        Group("training_goal", tags(325L, 326L, 328L, 329L)),
    )

    fun groups(): List<Group> = groups
}
