/*
 * Stores a Long-to-Long map as Gson JSON under one key in "ExploreLockPref". Reading it yields an
 * empty mutable map when nothing is saved.
 */
package splits.splitstraining.dothesplits.splitsin30days.utils

import com.google.gson.reflect.TypeToken
import gsonpref.GsonPrefDelegate
import kotpref.BasePrefs

object ExploreLockPref : BasePrefs() {

    override val prefName: String = "ExploreLockPref"

    var unlockedData: Map<Long, Long> by GsonPrefDelegate<Map<Long, Long>>(
        object : TypeToken<Map<Long, Long>>() {}.type,
        mutableMapOf(),
        "watched_video_workout_id",
        commitAllPropertiesByDefault,
        true
    )
}
