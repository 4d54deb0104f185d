/*
 * A premium row for the settings list built on the com.zj BaseRowView. initViews inflates the row
 * layout into the view itself, and bind makes a tap on the premium container pass the same
 * descriptor back to its own click listener.
 */
package splits.splitstraining.dothesplits.splitsin30days.setting

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.zj.lib.setting.base.BaseRowView
import app.ids.ResourceIdsUpper
import app.ids.ViewIds
import rows.PremiumRowDescriptor

class NewPremiumRowView(context: Context) : BaseRowView<PremiumRowDescriptor>(context) {
    override fun initViews() {
        LayoutInflater.from(context).inflate(ResourceIdsUpper.newPremiumRowLayout, this)
    }

    override fun bind(data: PremiumRowDescriptor?) {
        // With null data or no listener the tap does nothing; the !! throws if the inflated layout
        // has no premium row view.
        findViewById<LinearLayout>(ViewIds.premiumRow)!!.setOnClickListener {
            data?.clickListener?.onRowClick(data)
        }
    }
}
