package splits.splitstraining.dothesplits.splitsin30days.fragments.guide

import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import by.kirich1409.viewbindingdelegate.viewBinding
import databinding.FragmentGuide9Binding
import app.ids.DrawableRes
import app.ids.ResourceIds
import app.ids.ResourceIdsUpper

class GuideFragment9 : BaseGuideFragment() {

    private val viewModel by activityViewModels<GuideViewModel>()

    private val binding by viewBinding(FragmentGuide9Binding::bind)

    /**
     * Built once per fragment instance, so toggled checks stay on these objects while the fragment
     * lives.
     */
    private val items by lazy { createItems() }

    override fun getLayoutId(): Int {
        return ResourceIdsUpper.fragmentGuide9
    }

    /**
     * Ids do not follow display order (9001, 9007, 9002, 9006, 9003, 9004); row order comes from
     * the returned list, so never use an id as an index.
     */
    private fun createItems(): List<GuideEntry.TextImageV2> {
        val warmUp = GuideEntry.TextImageV2(
            9001,
            ResourceIds.warmUp,
            DrawableRes.warmUp,
            false
        )
        val longHoldingStretch = GuideEntry.TextImageV2(
            9007,
            ResourceIds.longHoldingStretch,
            DrawableRes.longHoldingStretch,
            false
        )
        val cycleHoldingStretchAndRepeat = GuideEntry.TextImageV2(
            9002,
            ResourceIds.cycleHoldingStretchAndRepeat,
            DrawableRes.cycleHoldingStretchAndRepeat,
            false
        )
        val holdAndRest = GuideEntry.TextImageV2(
            9006,
            ResourceIds.holdAndRest,
            DrawableRes.holdAndRest,
            false
        )
        val isoLongHoldStretch = GuideEntry.TextImageV2(
            9003,
            ResourceIds.isoLongHoldStretch,
            DrawableRes.isoLongHoldStretch,
            false
        )
        val isoCyclicHoldStretch = GuideEntry.TextImageV2(
            9004,
            ResourceIds.isoCyclicHoldStretch,
            DrawableRes.isoCyclicHoldStretch,
            false
        )
        return mutableListOf(
            warmUp,
            longHoldingStretch,
            cycleHoldingStretchAndRepeat,
            holdAndRest,
            isoLongHoldStretch,
            isoCyclicHoldStretch
        )
    }

    override fun onViewCreated() {
        super.onViewCreated()
        if (!isViewReady) return
        with(binding.recyclerView) {
            layoutManager = LinearLayoutManager(context)
            val guideItemAdapter = GuideItemAdapter(items).apply {
                // Relies on position being a valid index into items.
                setOnItemClickListener { adapter, view, position ->
                    if (!isViewReady) {
                        return@setOnItemClickListener
                    }
                    (items[position]).let {
                        // 更新数据
                        it.isCheck = !it.isCheck
                        // 更新数据
                        updateSelection()
                        adapter.notifyDataSetChanged()
                    }

                }
            }
            adapter = guideItemAdapter
        }
    }

    private fun updateSelection() {
        if (!isViewReady) {
            return
        }
        // For example, checking warmUp and holdAndRest sends {9001, 9006}.
        val result = items.filter { it.isCheck }
        val selectIds = result.map { it.id }
        // With nothing checked the step is not ready and an empty set clears the earlier target
        // selection.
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
