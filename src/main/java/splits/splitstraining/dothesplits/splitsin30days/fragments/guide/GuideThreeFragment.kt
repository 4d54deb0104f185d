package splits.splitstraining.dothesplits.splitsin30days.fragments.guide

import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.ids.AppResources
import binding.FragmentBindingDelegate
import splits.splitstraining.dothesplits.splitsin30days.databinding.FragmentGuide3Binding

class GuideThreeFragment : BaseGuideFragment() {

    private val binding: FragmentGuide3Binding by FragmentBindingDelegate { fragment: Fragment ->
        FragmentGuide3Binding.bind(fragment.requireView())
    }
    private val viewModel: GuideViewModel by activityViewModels()

    /**
     * Built once per fragment instance, so the selected flags outlive view recreation.
     */
    private val levelItems: List<GuideModels.GuideItem> by lazy { buildLevelItems() }

    private fun buildLevelItems(): List<GuideModels.GuideItem> {
        // Id 3000 is listed last. These ids are sent as the time period value.
        return listOf(
            GuideModels.GuideItem(3001, AppResources.ResourceIds.timePeriodOption1, null, false),
            GuideModels.GuideItem(3002, AppResources.ResourceIds.timePeriodOption2, null, false),
            GuideModels.GuideItem(3003, AppResources.ResourceIds.timePeriodOption3, null, false),
            GuideModels.GuideItem(3004, AppResources.ResourceIds.timePeriodOption4, null, false),
            GuideModels.GuideItem(3005, AppResources.ResourceIds.timePeriodOption5, null, false),
            GuideModels.GuideItem(3006, AppResources.ResourceIds.timePeriodOption6, null, false),
            GuideModels.GuideItem(3000, AppResources.ResourceIds.timePeriodOption0, null, false)
        )
    }

    override fun getLayoutId(): Int {
        return AppResources.ResourceIdsUpper.guideThreeLayout
    }

    override fun onViewCreated() {
        super.onViewCreated()

        if (!isAdded()) return

        // setup recycler view
        val rv = binding.itemsList
        rv.setLayoutManager(LinearLayoutManager(rv.getContext()))

        // create adapter
        val adapter = GuideItemAdapter(levelItems)
        // p indexes levelItems directly because the adapter was built from the same list.
        adapter.setOnItemClickListener { a, v, p ->
            if (isAdded()) {
                selectLevel(levelItems[p].id)
                // Refreshes every row, since both the old and the new selection change.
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
            // Leaves exactly one item selected and clears all the others.
            item.selected = item.id == levelId
        }

        // set the selected level id
        viewModel.onEvent(GuideAction.SetSelectTimePeriod(levelId))
    }
}
