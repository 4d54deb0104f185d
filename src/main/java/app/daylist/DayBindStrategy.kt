package app.daylist

import listener.ActionItemListener
import android.view.View
import androidx.lifecycle.data.vo.DayVo
import thirtyday.progress.DayDataSource

/**
 * Strategy for binding day data to view
 */

interface DayBindStrategy {
    /**
     * Called on every rebind of a recycled view, so each view touched must be fully reset.
     */
    fun bind(vo: DayVo, provider: DayDataSource, callback: ActionItemListener<DayVo>?, itemView: View, adapterPosition: Int)
}
