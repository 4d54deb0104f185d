// Stand-in for the explore module's click statistics (module and content clicks, the tab's new flag): events go to Logcat only.
package stats

import android.content.Context
import android.util.Log

object ExploreClickRecorder {
    private const val TAG = "ExploreClicks"

    fun setNewFlag(context: Context?, isNew: Boolean) {
        Log.d(TAG, "new=$isNew")
    }

    fun recordModuleClick(context: Context, moduleId: Int) {
        Log.d(TAG, "module $moduleId")
    }

    fun recordContentClick(context: Context, moduleId: Int, position: Int, workoutId: Long, workoutListId: Long) {
        Log.d(TAG, "content $moduleId $position $workoutId $workoutListId")
    }
}
