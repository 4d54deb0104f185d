package app.workout2

/** How a catalog card is drawn: its image hash, its theme and its ARGB category colours. */
data class CardOptions(
    val image: String,
    val themeCode: Int = 0,
    val mapToCategories: List<Long> = emptyList()
)
