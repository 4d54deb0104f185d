/*
 * Reports the level a user picks, as the tab position TabHolder passes.
 */
package app.workout.ui

interface OnLevelSelectedListener {
    fun onLevelSelected(level: Int)
}
