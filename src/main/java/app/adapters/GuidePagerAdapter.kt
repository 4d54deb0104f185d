/*
 * Feeds a ViewPager2 with guide fragments the caller builds in advance. The page count is the list
 * size, and each page returns the existing fragment instance at that position.
 */
package app.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import splits.splitstraining.dothesplits.splitsin30days.fragments.guide.BaseGuideFragment

/**
 * Adapter for the guide ViewPager2.
 */
class GuidePagerAdapter(
    activity: FragmentActivity,
    private var fragments: MutableList<BaseGuideFragment>
) : FragmentStateAdapter(activity) {

    override fun getItemCount(): Int = fragments.size

    override fun createFragment(position: Int): Fragment = fragments[position]
}
