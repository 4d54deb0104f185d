package splits.splitstraining.dothesplits.splitsin30days.utils

/**
 * The guides: the new-user guide, forced again only by the debug switch, and the edit-workout
 * guide, shown once.
 */
object GuidePrefs {
    fun needGuide(): Boolean = DebugPrefs.debugAlwaysShowGuide

    fun isGuideEnabled(): Boolean = DebugPrefs.debugAlwaysShowGuide || !ExercisePref.hasShowedEditWorkoutGuide

    fun isGuideShown(): Boolean = !DebugPrefs.debugAlwaysShowGuide && ExercisePref.hasShowedEditWorkoutGuide

    fun setGuideShown(shown: Boolean) {
        ExercisePref.hasShowedEditWorkoutGuide = shown
    }
}
