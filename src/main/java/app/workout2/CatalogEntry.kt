package app.workout2

/**
 * One workout of the explore catalog. Times are in seconds; mapToGroups lists the ids of the
 * groups (collections) that hold it.
 */
data class CatalogEntry(
    val id: Long,
    val nameText: LocalizedText,
    val desShortText: LocalizedText? = null,
    val desLongText: LocalizedText? = null,
    val cardOptions: CardOptions? = null,
    val imageUrl: String? = null,
    val videoUrl: String? = null,
    val defaultCostTime: Int,
    val numOfMoves: Int,
    val costCalories: Int = 0,
    val numOfRounds: Int,
    val exCategory: Int,
    val breakTime: List<Int>,
    val difficultyTextKey: LocalizedText? = null,
    val difficulty: Int = 0,
    val version: String,
    val mapToGroups: List<Long>
)
