package reportcard

/**
 * The cards of the report page, by the id their order and visibility are stored under.
 */
enum class ReportCardType(val id: Int) {
    HISTORY(1),
    HEALTH_TRACKER(2),
    WEIGHT(3),
    BODY_STATS(4),
    BMI(5),
    WORKOUT(6);

    companion object {
        fun of(id: Int): ReportCardType? = values().firstOrNull { it.id == id }
    }
}
