package splits.splitstraining.dothesplits.splitsin30days.fragments.guide

import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import by.kirich1409.viewbindingdelegate.viewBinding
import databinding.FragmentGuide7Binding
import app.ids.DrawableRes
import app.ids.ResourceIds
import app.ids.ResourceIdsUpper

class GuideFragment7 : BaseGuideFragment() {

    private val binding by viewBinding(FragmentGuide7Binding::bind)

    private val viewModel by activityViewModels<GuideViewModel>()

    /**
     * Built once per fragment instance, so checks toggled below are kept in these same objects for
     * as long as the fragment lives.
     */
    private val items by lazy { createItems() }

    override fun getLayoutId(): Int {
        return ResourceIdsUpper.fragmentGuide7
    }

    /**
     * Ids 7001 to 7008 are what gets sent as the selected set, so each must stay unique; toSet
     * would merge duplicates.
     */
    private fun createItems(): List<GuideEntry.TextImage> {
        val trainSingleLegStretching = GuideEntry.TextImage(
            7001,
            ResourceIds.singleLegStretching,
            DrawableRes.singleLegStretching,
            false
        )
        val trainSeatedStretching = GuideEntry.TextImage(
            7002,
            ResourceIds.seatedStretching,
            DrawableRes.seatedStretching,
            false
        )
        val trainHipFlexor = GuideEntry.TextImage(
            7003,
            ResourceIds.hipFlexor,
            DrawableRes.hipFlexor,
            false
        )
        val trainHamstringStretching = GuideEntry.TextImage(
            7004,
            ResourceIds.hamstringStretching,
            DrawableRes.hamstringStretching,
            false
        )
        val trainLowerBackStretching = GuideEntry.TextImage(
            7005,
            ResourceIds.lowerBackStretching,
            DrawableRes.lowerBackStretching,
            false
        )
        val trainUpperBodyStretching = GuideEntry.TextImage(
            7006,
            ResourceIds.upperBodyStretching,
            DrawableRes.upperBodyStretching,
            false
        )
        val trainBottomLegStretching = GuideEntry.TextImage(
            7007,
            ResourceIds.bottomLegStretching,
            DrawableRes.bottomLegStretching,
            false
        )
        val trainGroinStretching = GuideEntry.TextImage(
            7008,
            ResourceIds.groinStretching,
            DrawableRes.groinStretching,
            false
        )
        return mutableListOf(
            trainSingleLegStretching,
            trainSeatedStretching,
            trainHipFlexor,
            trainHamstringStretching,
            trainLowerBackStretching,
            trainUpperBodyStretching,
            trainBottomLegStretching,
            trainGroinStretching,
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
        // For example, checking the first and fourth rows sends {7001, 7004}.
        val result = items.filter { it.isCheck }
        val selectIds = result.map { it.id }
        // With nothing checked the step is not ready and an empty set is pushed, so an earlier
        // selection in the view model is cleared.
        if (selectIds.isEmpty()) {
            setDataReady(false)
            onFirstPageSelected()
            viewModel.onEvent(GuideAction.SetSelectArea(emptySet()))
        } else {
            setDataReady(true)
            viewModel.onEvent(GuideAction.SetSelectArea(selectIds.toSet()))
            onLastPageSelected()
        }
    }
}
