package dialogs

import android.content.Context
import androidx.appcompat.app.AlertDialog
import app.ids.ResourceIds
import app.water.WaterPlanPrefs

/**
 * The water plan's settings: a choice of the daily target in cups. Choosing one saves it and runs
 * onChanged.
 */
class PrefsHelper(private val context: Context, private val onChanged: () -> Unit) {

    private val targets = (4..16).toList()

    fun show() {
        val current = WaterPlanPrefs.drinkTargetCup
        val labels = targets.map {
            context.getString(if (it == 1) ResourceIds.cupFormat else ResourceIds.cupsFormat, it.toString())
        }.toTypedArray()
        AlertDialog.Builder(context)
            .setSingleChoiceItems(labels, targets.indexOf(current)) { dialog, which ->
                WaterPlanPrefs.drinkTargetCup = targets[which]
                dialog.dismiss()
                onChanged()
            }
            .show()
    }
}
