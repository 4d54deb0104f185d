/*
 * Builds the upgrade row of the settings screen. initViews inflates the layout and indents the
 * content 16dp on the side where text starts. bind shows or hides an update badge and forwards
 * throttled row taps to the descriptor's listener.
 */
package splits.splitstraining.dothesplits.splitsin30days.setting

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import click.setOnThrottledClick
import com.zj.lib.setting.base.BaseRowView
import extensions.dpToPxInt
import app.ids.ResourceIdsUpper
import app.ids.ViewIds
import rows.UpgradeRowDescriptor
import app.language.LocaleHelper
import app.upgrade.AppUpgradeHelper

class UpgradeSettingRowView(context: Context) : BaseRowView<UpgradeRowDescriptor>(context) {
    override fun initViews() {
        val rootView = LayoutInflater.from(context).inflate(ResourceIdsUpper.upgradeSettingRowLayout, this)
        findViewById<View>(ViewIds.upgradeRowContent)!!.apply {
            val params = layoutParams as ConstraintLayout.LayoutParams
            // RTL languages get the indent as an end margin and others as a start margin; the
            // params are assigned back so the view picks up the change.
            if (LocaleHelper.isRtlLanguage(rootView.context)) {
                params.marginEnd = 16f.dpToPxInt()
            } else {
                params.marginStart = 16f.dpToPxInt()
            }
            layoutParams = params
        }
    }

    override fun bind(data: UpgradeRowDescriptor?) {
        // Checked on every bind, so the badge shows only while AppUpgradeHelper reports an upgrade
        // ready; a layout without a badge view is skipped.
        findViewById<View>(ViewIds.upgradeBadge)?.visibility =
            if (AppUpgradeHelper.isUpgradeReady()) View.VISIBLE else View.GONE
        findViewById<ConstraintLayout>(ViewIds.upgradeRow)!!.setOnThrottledClick {
            data?.clickListener?.onRowClick(data)
        }
    }
}
