package actiondesc

/**
 * Action description (How to do, Key points, Easier, Benefits) for a single action.
 * All fields can be null.
 */
data class ActionDescription(
    val id: Int,
    val howToDo: String?,
    val keyPoints: String?,
    val easier: String?,
    val benefits: String?
) {
    /** True if at least one of the four sections has content. */
    fun hasAnyText(): Boolean =
        !howToDo.isNullOrBlank() ||
        !keyPoints.isNullOrBlank() ||
        !easier.isNullOrBlank() ||
        !benefits.isNullOrBlank()
}
