/*
 * Holds one explore item's display values and click target in an immutable data class, whose
 * generated equals and copy cover every field.
 */
package explore.ui

/**
 * Only name is required; colors default to 0, hashes to null, and clickType and targetId to -1.
 */
data class ExploreItemRef(
    val name: String,
    val nameColorArgb: Long = 0,
    val shortContent: String = "",
    val shortContentColorArgb: Long = 0,
    val iconHash: String? = null,
    val iconHasShadow: Boolean = false,
    val iconCornerRadiusDp: Int = 0,
    val iconAllRadius: Boolean = false,
    val bgGradientColors: List<Long> = emptyList(),
    val coverImageHash: String? = null,
    val clickType: Int = -1,
    val targetId: Long = -1
)
