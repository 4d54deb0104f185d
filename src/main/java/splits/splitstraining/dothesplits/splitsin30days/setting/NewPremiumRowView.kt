package splits.splitstraining.dothesplits.splitsin30days.setting

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.peppa.widget.setting.base.BaseRowView
import app.ids.ResourceIdsUpper
import app.ids.ViewIds
import items.PremiumRowItem

class NewPremiumRowView(context: Context) : BaseRowView<PremiumRowItem>(context) {
    override fun initView() {
        LayoutInflater.from(rowContext).inflate(ResourceIdsUpper.newPremiumRowLayout, this)
    }

    /**
     * The listener is attached even when data is null. A tap then does nothing, because the
     * callback lookup is null-safe.
     */
    override fun bindData(data: PremiumRowItem?) {
        findViewById<LinearLayout>(ViewIds.premiumRow).setOnClickListener {
            data?.clickListener?.onRowClick(data)
        }
    }
}
