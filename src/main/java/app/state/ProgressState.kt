/*
 * Holds process-wide progress flags, a current tag string and a string-keyed map of
 * ExerciseProgressVo, all in one Kotlin object with plain getters and setters. Nothing is
 * synchronized, and the values live only in memory for the life of the process. Two bulk clears
 * exist with different scopes, so a caller must choose the one that keeps what it needs.
 */
package app.state

import com.cylalor.thirtydaylib.vo.ExerciseProgressVo

object ProgressState {
    private var finished = false
    private var loaded = false
    private var paused = false
    private var progressMap = HashMap<String, ExerciseProgressVo>()
    private var ready = false
    private var restored = false
    private var skipped = false
    private var started = false
    private var shown = false
    private var currentTag: String = ""
    private var firstOpen = false

    /** Whether this process started the app for the first time on this install. */
    fun setFirstOpen(value: Boolean) {
        firstOpen = value
    }

    fun isFirstOpen(): Boolean = firstOpen

    fun setStarted(value: Boolean) {
        started = value
    }

    fun setLoaded(value: Boolean) {
        loaded = value
    }

    fun isFinished(): Boolean = finished

    fun getCurrentTag(): String = currentTag

    fun setReady(value: Boolean) {
        ready = value
    }

    /**
     * Unlike reset, this also clears ready and leaves paused alone; finished, loaded, firstOpen
     * and the map survive both clears.
     */
    fun clearAllFlags() {
        restored = false
        started = false
        currentTag = ""
        skipped = false
        shown = false
        ready = false
    }

    fun isLoaded(): Boolean = loaded

    fun isReady(): Boolean = ready

    fun setShown(value: Boolean) {
        shown = value
    }

    fun isPaused(): Boolean = paused

    fun isRestored(): Boolean = restored

    fun setSkipped(value: Boolean) {
        skipped = value
    }

    fun reset() {
        paused = false
        restored = false
        started = false
        currentTag = ""
        skipped = false
        shown = false
    }

    fun isStarted(): Boolean = started

    /**
     * Hands out the live map, so changes a caller makes to it show up here without any set call.
     */
    fun getProgressMap(): HashMap<String, ExerciseProgressVo> = progressMap

    fun setRestored(value: Boolean) {
        restored = value
    }

    fun setPaused(value: Boolean) {
        paused = value
    }

    fun setFinished(value: Boolean) {
        finished = value
    }

    fun setProgressMap(value: HashMap<String, ExerciseProgressVo>) {
        progressMap = value
    }

    fun setCurrentTag(value: String) {
        currentTag = value
    }

    fun isSkipped(): Boolean = skipped
}
