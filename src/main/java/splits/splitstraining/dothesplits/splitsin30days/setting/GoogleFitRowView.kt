/*
 * Renders one settings row for a GoogleFitRow descriptor: a title, an optional icon and subtitle,
 * a switch, and a permission tip card and warning shown together. initView inflates a
 * left-to-right or right-to-left layout, caches the child views and sets default size and padding.
 * bind must come after it, because it dereferences those cached views, applies the descriptor's
 * optional overrides and wires row and tip clicks to the listeners. getContent reports the checked
 * state as text.
 */
package splits.splitstraining.dothesplits.splitsin30days.setting

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat

import com.zj.lib.setting.base.BaseRowView

import googlefit.GoogleFitRow

import uiutils.setClickListener

import splits.splitstraining.dothesplits.splitsin30days.R

import settingutils.ViewUtils
import settingutils.dpToPx

class GoogleFitRowView(context: Context) : BaseRowView<GoogleFitRow>(context) {
    private var iconView: ImageView? = null
    private var titleView: TextView? = null
    private var subTitleView: TextView? = null
    private var switchView: SwitchCompat? = null
    private var permissionTipView: View? = null
    private var itemContentView: View? = null
    private var googleFitWarningView: View?= null

    override fun initView() {
        if (ViewUtils.isRtl(context)) {
            LayoutInflater.from(context).inflate(R.layout.widget_google_fit_row_rtl, this)
            val ivArrow = findViewById<ImageView>(R.id.ivArrow)
            // In the right-to-left layout the arrow is mirrored horizontally.
            ivArrow.scaleX = -1f
        } else {
            LayoutInflater.from(context)
                .inflate(R.layout.widget_google_fit_row, this)
        }
        applySelectableBackground()

        itemContentView = findViewById(R.id.item_content)
        // Defaults of 64 dp minimum height and 20 dp side padding; bind replaces them only when
        // the descriptor gives positive values.
        itemContentView!!.minimumHeight = context.dpToPx(64f)
        itemContentView!!.setPadding(context.dpToPx(20f), 0, context.dpToPx(20f), 0)


        gravity = Gravity.CENTER_VERTICAL

        iconView = findViewById(R.id.icon)
        titleView = findViewById(R.id.title)
        subTitleView = findViewById(R.id.sub_title)
        switchView = findViewById(R.id.switch_btn)
        permissionTipView = findViewById(R.id.fitPermissionTipCard)
        googleFitWarningView = findViewById(R.id.google_fit_warning)
    }

    override fun getContent(): String {
        // Returns the checked flag as text, for example "true", from the last bound descriptor.
        return descriptor.isChecked.toString()
    }

    override fun bind(descriptor : GoogleFitRow?) {
        this.descriptor = descriptor
        // A null descriptor hides the whole row and skips all binding; nothing here makes the row
        // visible again, so a later non-null bind leaves it hidden.
        if (descriptor == null) {
            visibility = GONE
            return
        }

        // Zero or negative values keep the initView defaults; for example, minHeightDp 72 becomes
        // 72 dp converted to pixels.
        if (descriptor.minHeightDp > 0) {
            itemContentView!!.minimumHeight = context.dpToPx(descriptor.minHeightDp.toFloat())
        }
        if (descriptor.paddingDp > 0) {
            val p = context.dpToPx(descriptor.paddingDp.toFloat())
            itemContentView!!.setPadding(p, 0, p, 0)
        }

        // icon - 只有在提供了图标时才显示
        if (descriptor.iconRes() > 0) {
            iconView!!.setImageResource(descriptor.iconRes())
            iconView!!.visibility = VISIBLE
        } else {
            iconView!!.visibility = GONE
        }

        // title
        titleView!!.setText(descriptor.title())
        if (descriptor.titleSizeSp > 0) {
            titleView!!.setTextSize(TypedValue.COMPLEX_UNIT_SP, descriptor.titleSizeSp.toFloat())
        }
        // A negative titleColor keeps the layout's text color; otherwise the value is read as a
        // color resource.
        if (descriptor.titleColor >= 0) {
            titleView!!.setTextColor(resources.getColor(descriptor.titleColor))
        }
        if (descriptor.titleTypeface != null) {
            titleView!!.setTypeface(descriptor.titleTypeface)
        }

        // subTitle
        if (descriptor.subTitle() > 0) {
            subTitleView!!.visibility = VISIBLE
            subTitleView!!.setText(descriptor.subTitle())
            if (descriptor.subTitleSizeSp > 0) {
                subTitleView!!.setTextSize(
                    TypedValue.COMPLEX_UNIT_SP,
                    descriptor.subTitleSizeSp.toFloat()
                )
            }
            if (descriptor.subTitleColor >= 0) {
                subTitleView!!.setTextColor(resources.getColor(descriptor.subTitleColor))
            }
            if (descriptor.subTitleTypeface != null) {
                subTitleView!!.setTypeface(descriptor.subTitleTypeface)
            }
        } else {
            subTitleView!!.visibility = GONE
        }

        // switch
        switchView!!.isChecked = descriptor.isChecked

        // isVisible controls the tip card and the warning together, not the row; the safe calls
        // leave a view alone when findViewById found nothing.
        permissionTipView?.visibility = if (descriptor.isVisible) VISIBLE else GONE
        googleFitWarningView?.visibility = if (descriptor.isVisible) VISIBLE else GONE

        // Listeners are replaced on every bind, so clicks always report the latest descriptor;
        // onRowChanged fires before rowClickListener.
        setClickListener {
            listener?.onRowChanged(descriptor.id, descriptor.isChecked)
            descriptor.rowClickListener?.onRowClick(descriptor)
        }
        // Clicks on the tip card go only to descriptor.clickListener, with the card view as the
        // argument.
        permissionTipView?.setClickListener {
            descriptor.clickListener?.onClick(it)
        }
    }
}
