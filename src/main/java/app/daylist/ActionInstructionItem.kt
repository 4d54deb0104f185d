/*
 * Holds the one flag that decides whether the instruction card shows its dismiss button.
 */
package app.daylist

data class ActionInstructionItem(
    val showWorkoutSetting: Boolean
)
