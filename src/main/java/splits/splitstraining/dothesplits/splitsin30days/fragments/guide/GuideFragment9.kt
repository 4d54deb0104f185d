/*
 * Shows a guide page of six training methods with images and lets the user check any number of
 * them. It works like GuideFragment7, but the rows are TextImageV2 entries (item type 3) and the
 * checked ids go to the activity-scoped GuideViewModel as SetSelectTarget.
 */
package splits.splitstraining.dothesplits.splitsin30days.fragments.guide

import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import by.kirich1409.viewbindingdelegate.viewBinding
import databinding.FragmentGuide9Binding
import splits.splitstraining.dothesplits.splitsin30days.R

class GuideFragment9 : BaseGuideFragment() {

    private val viewModel by activityViewModels<GuideViewModel>()

    private val binding by viewBinding(FragmentGuide9Binding::bind)

    /**
     * Built once; click positions index into this list, so its order must match what the adapter
     * shows.
     */
    private val items by lazy { createItems() }

    override fun getLayoutId(): Int {
        return R.layout.fragment_guide9
    }

    private fun createItems(): List<GuideEntry.TextImageV2> {
        val warmUp = GuideEntry.TextImageV2(
            9001,
            R.string.guide_warm_up,
            R.drawable.guide_warm_up,
            false
        )
        val longHoldingStretch = GuideEntry.TextImageV2(
            9007,
            R.string.guide_long_holding_stretch,
            R.drawable.guide_long_holding_stretch,
            false
        )
        val cycleHoldingStretchAndRepeat = GuideEntry.TextImageV2(
            9002,
            R.string.guide_cycle_holding_stretch_and_repeat,
            R.drawable.guide_cycle_holding_stretch_and_repeat,
            false
        )
        val holdAndRest = GuideEntry.TextImageV2(
            9006,
            R.string.guide_hold_and_rest,
            R.drawable.guide_hold_and_rest,
            false
        )
        val isoLongHoldStretch = GuideEntry.TextImageV2(
            9003,
            R.string.guide_iso_long_hold_stretch,
            R.drawable.guide_iso_long_hold_stretch,
            false
        )
        val isoCyclicHoldStretch = GuideEntry.TextImageV2(
            9004,
            R.string.guide_iso_cyclic_hold_stretch,
            R.drawable.guide_iso_cyclic_hold_stretch,
            false
        )
        // Display order follows this list, not the ids: the second row carries 9007 and the third
        // 9002, so ids can't be used as positions.
        return mutableListOf(
            warmUp,
            longHoldingStretch,
            cycleHoldingStretchAndRepeat,
            holdAndRest,
            isoLongHoldStretch,
            isoCyclicHoldStretch
        )
    }

    override fun initView() {
        super.initView()
        // Stops before touching the binding or the view model when the fragment is not attached to
        // an activity.
        if (!isAdded) return
        with(binding.recyclerView) {
            layoutManager = LinearLayoutManager(context)
            val guideItemAdapter = GuideItemAdapter(items).apply {
                setOnItemClickListener { adapter, view, position ->
                    if (!isAdded) {
                        return@setOnItemClickListener
                    }
                    (items[position]).let {
                        // 更新数据
                        it.isCheck = !it.isCheck
                        // 更新数据
                        updateSelection()
                        // Full redraw so the toggled row shows its new check state.
                        adapter.notifyDataSetChanged()
                    }

                }
            }
            adapter = guideItemAdapter
        }
    }

    private fun updateSelection() {
        if (!isAdded) {
            return
        }
        val result = items.filter { it.isCheck }
        val selectIds = result.map { it.id }
        // Example: checking the first two rows gives selectIds [9001, 9007] and sends {9001,
        // 9007}. With nothing checked, the page is marked not ready and an empty set is sent,
        // clearing the earlier target.
        if (selectIds.isEmpty()) {
            setDataReady(false)
            onFirstPageSelected()
            viewModel.onEvent(GuideAction.SetSelectTarget(emptySet()))
        } else {
            setDataReady(true)
            viewModel.onEvent(GuideAction.SetSelectTarget(selectIds.toSet()))
            onLastPageSelected()
        }
    }
}
