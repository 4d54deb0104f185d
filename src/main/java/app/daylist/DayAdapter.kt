/*
 * Concrete day-list adapter that supplies DayItemBinder as the binding strategy and chooses the
 * row layout by text direction.
 */
package app.daylist

import listener.ActionItemListener
import android.content.Context
import androidx.lifecycle.data.vo.DayVo
import app.ids.ResourceIdsUpper
import app.language.LocaleHelper
import thirtyday.progress.DayDataSource

/**
 * Concrete adapter 
 */
class DayAdapter(
        private val context: Context,
        provider: DayDataSource,
        callback: ActionItemListener<DayVo>?
) : BaseDayAdapter(provider, callback, DayItemBinder()) {

    /**
     * The base class reads this once through a lazy field, so a direction change after first
     * inflation doesn't switch layouts.
     */
    override fun getLayoutRes(): Int {
        return when (LocaleHelper.isRtlLanguage(context)) {
            true -> ResourceIdsUpper.dayItemRtl
            false -> ResourceIdsUpper.dayItem
        }
    }
}
