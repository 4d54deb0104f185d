/*
 * Lists time-period options as checkable rows and records the one the user taps. A tap updates the
 * check state on the shared item objects, marks the page's data ready, calls onLastPageSelected
 * and sends the chosen id to the activity-scoped GuideViewModel. The adapter is then refreshed so
 * it redraws from the changed item flags.
 */
package splits.splitstraining.dothesplits.splitsin30days.fragments.guide

import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import by.kirich1409.viewbindingdelegate.viewBinding
import splits.splitstraining.dothesplits.splitsin30days.R
import splits.splitstraining.dothesplits.splitsin30days.databinding.FragmentGuide3Binding

class GuideThreeFragment : BaseGuideFragment() {

    private val binding: FragmentGuide3Binding by viewBinding { fragment: Fragment ->
        FragmentGuide3Binding.bind(fragment.requireView())
    }
    /**
     * The view model is scoped to the activity, so the choice is shared with the other guide
     * fragments of that activity.
     */
    private val viewModel: GuideViewModel by activityViewModels()

    /**
     * The list is created lazily once and holds the same objects the adapter receives. Changing
     * isCheck here is therefore what the adapter shows after notifyDataSetChanged.
     */
    private val levelItems: List<GuideEntry.GuideItem> by lazy { buildLevelItems() }

    /**
     * Ids run from 3001 to 3006 in order, with 3000 placed last. This id, not the position, is
     * what gets sent to the view model.
     */
    private fun buildLevelItems(): List<GuideEntry.GuideItem> {
        return listOf(
            GuideEntry.GuideItem(3001, R.string.guide_time_period_option1, null, false),
            GuideEntry.GuideItem(3002, R.string.guide_time_period_option2, null, false),
            GuideEntry.GuideItem(3003, R.string.guide_time_period_option3, null, false),
            GuideEntry.GuideItem(3004, R.string.guide_time_period_option4, null, false),
            GuideEntry.GuideItem(3005, R.string.guide_time_period_option5, null, false),
            GuideEntry.GuideItem(3006, R.string.guide_time_period_option6, null, false),
            GuideEntry.GuideItem(3000, R.string.guide_time_period_option0, null, false)
        )
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_guide3
    }

    override fun initView() {
        super.initView()

        if (!isAdded()) return

        // setup recycler view
        val rv = binding.itemsList
        rv.setLayoutManager(LinearLayoutManager(rv.getContext()))

        // create adapter
        val adapter = GuideItemAdapter(levelItems)
        // The click position p indexes levelItems directly, which relies on the adapter showing
        // that list in its original order.
        adapter.setOnItemClickListener { a, v, p ->
            if (isAdded()) {
                selectLevel(levelItems[p].id)
                a.notifyDataSetChanged()
            }
        }
        rv.adapter = adapter
    }

    private fun selectLevel(levelId: Int) {
        setDataReady(true)
        onLastPageSelected()

        // select item
        for (item in levelItems) {
            // Every item whose id differs from levelId is unchecked, so at most one row stays
            // checked and none is checked if no id matches.
            item.isCheck = item.id == levelId
        }

        // set the selected level id
        viewModel.onEvent(GuideAction.SetSelectTimePeriod(levelId))
    }
}
