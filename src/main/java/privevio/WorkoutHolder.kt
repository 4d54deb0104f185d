/*
 * Process-wide holder for the current workout, player and info provider.
 */
package privevio

import androidx.lifecycle.data.vo.WorkoutVo

object WorkoutHolder {
    var workoutVo: WorkoutVo? = null
    var player: PlayerProvider? = null
    var infoProvider: ExerciseInfoProvider? = null
}
