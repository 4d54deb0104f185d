// Stand-in for the explore SDK's open records (which collection and workout were opened, kept for its statistics): records go to Logcat only.
package helpers

import android.content.Context
import android.util.Log

object WorkoutRecords {
    fun recordWorkoutList(context: Context, listId: Int) {
        Log.d("WorkoutRecords", "list $listId")
    }

    fun recordWorkout(context: Context, listId: Int, workoutId: Long) {
        Log.d("WorkoutRecords", "workout $listId $workoutId")
    }
}
