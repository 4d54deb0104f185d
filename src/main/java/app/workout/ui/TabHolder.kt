/*
 * Shows a three-tab level selector and preselects the level stored by TdTools. Each new choice is
 * saved and reported. bindData builds the tabs and the listener, and selectCurrentTab later
 * reselects from the stored level.
 */
package app.workout.ui

import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.core.content.ContextCompat
import app.datetime.AppPreferences
import app.ids.ColorIds
import app.ids.ResourceIds
import app.ids.ViewIds
import com.google.android.material.tabs.TabLayout
import com.cylalor.thirtydaylib.utils.TdTools
import org.jetbrains.anko.dip

class TabHolder(view: View) : BaseHolder(view) {
    var listener: OnLevelSelectedListener? = null

    private fun saveLevel(position: Int) {
        TdTools.setLevelPos(itemView.context, position)
        // Stores the position twice: through TdTools as the current level, and in AppPreferences
        // under "tag_level_last_pos".
        AppPreferences.saveTimedInt(itemView.context, "tag_level_last_pos", position)
    }

    override fun initViews() {

    }

    override fun bindData() {
        val bgColor = ContextCompat.getColor(itemView.context, ColorIds.tabBackground)
        // The same colour at both ends gives a solid fill, with corners rounded by 18dp converted
        // to pixels.
        val tabGd = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, intArrayOf(bgColor, bgColor))
        tabGd.cornerRadius = itemView.context.dip(18).toFloat()
        val tabLayout: TabLayout = itemView.findViewById(ViewIds.levelTabLayout)!!
        // The TabLayout's first child holds the tab views, so the rounded background sits behind
        // all three tabs.
        val linearLayout = tabLayout.getChildAt(0)
        linearLayout.setBackground(tabGd)
        tabLayout.addTab(tabLayout.newTab().setText(itemView.context.getString(ResourceIds.levelBeginner)))
        tabLayout.addTab(tabLayout.newTab().setText(itemView.context.getString(ResourceIds.levelIntermediate)))
        tabLayout.addTab(tabLayout.newTab().setText(itemView.context.getString(ResourceIds.levelAdvanced)))
        // getTabAt returns null for a stored level outside 0..2, and then no tab is selected.
        val level = TdTools.getLevelPos(itemView.context)
        val pos = tabLayout.getTabAt(level)
        pos?.select()
        // The listener is added after the preselection, so restoring the saved level neither saves
        // it again nor calls listener.
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (tab == null) {
                    return
                }
                val selectedPosition = tab.position
                saveLevel(selectedPosition)

                listener?.onLevelSelected(selectedPosition)
            }

        })
    }

    fun selectCurrentTab() {
        val level = TdTools.getLevelPos(itemView.context)
        val tabLayout = itemView.findViewById<TabLayout>(ViewIds.levelTabLayout)!!
        // Selecting a tab other than the current one fires onTabSelected, which saves the level
        // and calls listener. Selecting the tab that is already current does nothing.
        val pos = tabLayout.getTabAt(level)
        pos?.select()
    }
}
