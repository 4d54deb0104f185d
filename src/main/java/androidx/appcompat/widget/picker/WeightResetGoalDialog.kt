package androidx.appcompat.widget.picker

import android.content.Context
import app.util.picker.R
import ranges.WeightRange

/**
 * Same behaviour as WeightGoalDialog, but it inflates the reset-goal layout.
 */
class WeightResetGoalDialog(
    context: Context,
    weight: Double = 50.0,
    defaultUnit: Int = 1,
    range: WeightRange = WeightRange(20, 230)
) : WeightGoalDialog(context, weight, defaultUnit, range) {
    override fun getLayoutId(): Int {
        return R.layout.dialog_weight_reset_goal
    }
}
