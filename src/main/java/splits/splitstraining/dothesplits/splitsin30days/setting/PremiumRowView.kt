/*
 * A premium row for the settings list built on the com.peppa BaseRowView. initView inflates the
 * row layout using rowContext, and bindData makes a tap on the premium container pass the item
 * back to its own click listener.
 */
package splits.splitstraining.dothesplits.splitsin30days.setting

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.peppa.widget.setting.base.BaseRowView
import app.ids.ResourceIdsUpper
import app.ids.ViewIds
import items.LegacyPremiumRowItem

class PremiumRowView(context: Context) : BaseRowView<LegacyPremiumRowItem>(context) {
    override fun initView() {
        LayoutInflater.from(rowContext).inflate(ResourceIdsUpper.premiumRowLayout, this)
    }

    override fun bindData(data: LegacyPremiumRowItem?) {
        // A null item or listener leaves the tap without effect, since both are reached through
        // safe calls.
        findViewById<LinearLayout>(ViewIds.premiumRow).setOnClickListener {
            data?.clickListener?.onRowClick(data)
        }
    }
}
