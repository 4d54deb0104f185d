package splits.splitstraining.dothesplits.splitsin30days.setting

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.peppa.widget.setting.base.BaseRowView
import com.cylalor.thirtydaylib.utils.ReportEvent
import app.ids.ResourceIdsUpper
import app.ids.ViewIds
import items.WorkoutRowItem
import layout.RtlUtils
import splits.splitstraining.dothesplits.splitsin30days.utils.MusicConfig

class WorkoutSettingRowView(context: Context) : BaseRowView<WorkoutRowItem>(context) {
    override fun initView() {
        // The RTL layout is chosen at inflate time, so both layouts must contain every id looked
        // up below.
        val rootView = LayoutInflater.from(rowContext).inflate(
            if (RtlUtils.isRtl(rowContext)) ResourceIdsUpper.workoutSettingRowRtlLayout else ResourceIdsUpper.workoutSettingRowLayout,
            this
        )
        findViewById<View>(ViewIds.workoutRowContent).apply {
            val params = layoutParams as ConstraintLayout.LayoutParams
            // Same rule as UpgradeSettingRowView: 16dp on marginEnd under RTL, otherwise on
            // marginStart, converted with dp2px.
            if (RtlUtils.isRtl(rootView.context)) {
                params.marginEnd = ReportEvent.dp2px(rootView.context, 16f)
            } else {
                params.marginStart = ReportEvent.dp2px(rootView.context, 16f)
            }
            layoutParams = params
        }
        // The red dot is read once here; after that it only changes when the row is clicked.
        findViewById<View>(ViewIds.workoutRedDot).visibility = when (MusicConfig.isMusicRedDotEnabled()) {
            true -> View.VISIBLE
            else -> View.GONE
        }
    }

    override fun bindData(data: WorkoutRowItem?) {
        findViewById<ConstraintLayout>(ViewIds.workoutRow).setOnClickListener {
            // The dot is hidden and the flag cleared before the click is forwarded, so both happen
            // even if the listener leaves the screen.
            findViewById<View>(ViewIds.workoutRedDot)?.visibility = View.GONE
            MusicConfig.setShowMusicRedDot(false)
            data?.clickListener?.onRowClick(data)
        }
    }
}
