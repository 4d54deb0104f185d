package androidx.lifecycle.data.vo

import androidx.annotation.Keep
import java.io.Serializable

/**
 * One action of a workout day: which exercise, how long (seconds when unit is "s", else reps),
 * and the rest after it. The field names are the JSON keys the plans are stored under.
 */
@Keep
class ActionListVo : Serializable {
    var actionId: Int = 0
    var time: Int = 0
    var unit: String? = ""
    var rest: Int = 0
    // The id this action replaced, when it was swapped in an edited plan
    var srcActionId: Int = 0
}
