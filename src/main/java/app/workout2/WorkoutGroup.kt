package app.workout2

/** A collection of catalog workouts, listed by id in mapToWorkouts. */
data class WorkoutGroup(
    val id: Long,
    val nameText: LocalizedText,
    val desShortText: LocalizedText? = null,
    val desLongText: LocalizedText? = null,
    val cardOptions: CardOptions? = null,
    val imageUrl: String? = null,
    val mapToWorkouts: List<Long>
)
