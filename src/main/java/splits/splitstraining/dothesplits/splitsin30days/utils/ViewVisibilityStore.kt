/*
 * Saves the visibility of a layout's direct children by view id and later reapplies it. Each save
 * adds to the map without clearing it, and ids not found on restore are skipped.
 */
package splits.splitstraining.dothesplits.splitsin30days.utils

import android.view.View
import android.view.ViewGroup
import androidx.core.view.forEach

class ViewVisibilityStore {
    private val visibilityMap = mutableMapOf<Int, Int>()

    fun restoreVisibility(rootLy: ViewGroup) {
        visibilityMap.forEach { (id, visibility) ->
            try {
                rootLy.findViewById<View?>(id)?.visibility = visibility
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun saveVisibility(rootLy: ViewGroup) {
        rootLy.forEach { visibilityMap[it.id] = it.visibility }
    }
}
