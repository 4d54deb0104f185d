/*
 * Holds one notification text: resource ids, format flags, and a title and content filled in
 * later.
 */
package app.reminder2

data class ReminderText(
    val id: Int,
    val emoji: String = "",
    var title: String = "",
    val titleRes: Int,
    var content: String = "",
    val contentRes: Int,
    val titleNeedFormatting: Boolean = false,
    val contentNeedFormatting: Boolean = false,
    val type: ReminderType,
)
