/*
 * Builds the workout settings row, picking an RTL or LTR layout by language and indenting its
 * content 16dp from the side where text starts. A red dot shows when the row is built if
 * MusicConfig enables it. A tap hides the dot, turns the flag off so later rows start without it,
 * and then forwards the tap to the descriptor's listener.
 */
package splits.splitstraining.dothesplits.splitsin30days.setting

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.zj.lib.setting.base.BaseRowView
import util.DimensionUtils
import app.ids.ResourceIdsUpper
import app.ids.ViewIds
import rows.WorkoutSettingDescriptor
import app.language.LocaleHelper
import splits.splitstraining.dothesplits.splitsin30days.utils.MusicConfig

class WorkoutSettingRowView(context: Context) : BaseRowView<WorkoutSettingDescriptor>(context) {
    override fun initViews() {
        val rootView = LayoutInflater.from(context).inflate(
            if (LocaleHelper.isRtlLanguage(context)) ResourceIdsUpper.workoutSettingRowRtlLayout else ResourceIdsUpper.workoutSettingRowLayout,
            this
        )
        findViewById<View>(ViewIds.workoutRowContent)!!.apply {
            val params = layoutParams as ConstraintLayout.LayoutParams
            if (LocaleHelper.isRtlLanguage(rootView.context)) {
                params.marginEnd = DimensionUtils.dpToPx(rootView.context, 16f)
            } else {
                params.marginStart = DimensionUtils.dpToPx(rootView.context, 16f)
            }
            layoutParams = params
        }
        // Read once when the views are built, not on each bind, so a flag change shows only in
        // newly built rows.
        findViewById<View>(ViewIds.workoutRedDot)!!.visibility = when (MusicConfig.isMusicRedDotEnabled) {
            true -> View.VISIBLE
            else -> View.GONE
        }
    }

    override fun bind(data: WorkoutSettingDescriptor?) {
        findViewById<ConstraintLayout>(ViewIds.workoutRow)!!.setOnClickListener {
            findViewById<View>(ViewIds.workoutRedDot)?.visibility = View.GONE
            // Persisting false keeps the dot hidden once it has been tapped; the listener is
            // called after the dot is cleared.
            MusicConfig.setShowMusicRedDot(false)
            data?.clickListener?.onRowClick(data)
        }
    }
}
