/*
 * Styles TabLayout tabs through a shared custom view: the selected tab gets the selected color and
 * a bold font, and the others get the normal color and a regular font. setupTabs styles every tab
 * once by position. It then keeps the styles in step through a selection listener that also
 * forwards the new position. textSize is global state, read at each styling call.
 */
package app.reminder3

import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import com.google.android.material.tabs.TabLayout
import app.ids.ColorIds
import ids.LayoutIds
import app.ids.ResourceIds

object TabStyler {

    /**
     * Pixel size for tab text, shared by all callers. A value of 0 keeps the layout's own size and
     * skips auto-sizing.
     */
    var textSize: Float = 0F

    fun setupTabs(
        context: Context?,
        tabLayout: TabLayout,
        selectedPosition: Int,
        onCheckListener: (Int) -> Unit = {}
    ) {
        // With a null context nothing happens; no tab is styled and no listener is added.
        context ?: return

        for (index in 0 until tabLayout.tabCount) {
            val tab = tabLayout.getTabAt(index)
            // This loop changes only the look of the tabs and never the TabLayout's own selection.
            if (index == selectedPosition) {
                styleSelectedTab(context, tab)
            } else {
                styleUnselectedTab(context, tab)
            }
        }

        // Each call to setupTabs adds one more listener. Reselecting a tab leaves its style as it
        // is.
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                styleSelectedTab(context, tab)
                onCheckListener(tab.position)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                styleUnselectedTab(context, tab)
            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }
        })
    }

    fun styleSelectedTab(context: Context, tab: TabLayout.Tab?) {
        tab?.apply {
            // The custom view is inflated once and then reused. It must contain
            // android.R.id.text1, or the non-null assertion throws.
            if (customView == null) {
                setCustomView(LayoutIds.tabItem)
            }
            val ll = customView!!
            val tabTextView = ll.findViewById<TextView>(android.R.id.text1)!!
            tabTextView.maxLines = 1
            tabTextView.setTextColor(context.resources.getColor(ColorIds.tabTextSelected))
            if (textSize != 0f) {
                // The auto-size range runs from 10 px up to textSize in 1 px steps. For a textSize
                // of 42.7, the upper bound truncates to 42 while the fixed size stays 42.7.
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                    tabTextView,
                    10,
                    textSize.toInt(),
                    1,
                    TypedValue.COMPLEX_UNIT_PX
                )
                tabTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
            }
            tabTextView.typeface =  Typeface.create(context.getString(ResourceIds.tabFont), Typeface.BOLD)
        }
    }

    fun styleUnselectedTab(context: Context, tab: TabLayout.Tab?) {
        tab?.apply {
            if (customView == null) {
                setCustomView(LayoutIds.tabItem)
            }
            val ll = customView!!
            val tabTextView = ll.findViewById<TextView>(android.R.id.text1)!!
            tabTextView.maxLines = 1
            if (textSize != 0f) {
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                    tabTextView,
                    10,
                    textSize.toInt(),
                    1,
                    TypedValue.COMPLEX_UNIT_PX
                )
                tabTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
            }
            tabTextView.setTextColor(context.resources.getColor(ColorIds.tabTextNormal))
            tabTextView.typeface =
                Typeface.create(context.getString(ResourceIds.tabFont), Typeface.NORMAL)
        }
    }
}
