/*
 * Shows a guide page listing eight stretch areas with images and lets the user check any number of
 * them. The lazily built items list holds the selection state. A row click flips isCheck on the
 * entry at that position. Then updateSelection gathers the checked ids, sends them to the
 * activity-scoped GuideViewModel as SetSelectArea, and tells the base fragment whether the page
 * has data.
 */
package splits.splitstraining.dothesplits.splitsin30days.fragments.guide

import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import by.kirich1409.viewbindingdelegate.viewBinding
import databinding.FragmentGuide7Binding
import splits.splitstraining.dothesplits.splitsin30days.R

class GuideFragment7 : BaseGuideFragment() {

    private val binding by viewBinding(FragmentGuide7Binding::bind)

    private val viewModel by activityViewModels<GuideViewModel>()

    /**
     * Built once on first access. This is the list passed to the adapter, and the click handler
     * and updateSelection also read it, by index and by filter.
     */
    private val items by lazy { createItems() }

    override fun getLayoutId(): Int {
        return R.layout.fragment_guide7
    }

    private fun createItems(): List<GuideEntry.TextImage> {
        val trainSingleLegStretching = GuideEntry.TextImage(
            7001,
            R.string.guide_single_leg_stretching,
            R.drawable.guide_single_leg_stretching,
            false
        )
        val trainSeatedStretching = GuideEntry.TextImage(
            7002,
            R.string.guide_seated_stretching,
            R.drawable.guide_seated_stretching,
            false
        )
        val trainHipFlexor = GuideEntry.TextImage(
            7003,
            R.string.guide_hip_flexor,
            R.drawable.guide_hip_flexor,
            false
        )
        val trainHamstringStretching = GuideEntry.TextImage(
            7004,
            R.string.guide_hamstring_stretching,
            R.drawable.guide_hamstring_stretching,
            false
        )
        val trainLowerBackStretching = GuideEntry.TextImage(
            7005,
            R.string.guide_lower_back_stretching,
            R.drawable.guide_lower_back_stretching,
            false
        )
        val trainUpperBodyStretching = GuideEntry.TextImage(
            7006,
            R.string.guide_upper_body_stretching,
            R.drawable.guide_upper_body_stretching,
            false
        )
        val trainBottomLegStretching = GuideEntry.TextImage(
            7007,
            R.string.guide_bottom_leg_stretching,
            R.drawable.guide_bottom_leg_stretching,
            false
        )
        val trainGroinStretching = GuideEntry.TextImage(
            7008,
            R.string.guide_groin_stretching,
            R.drawable.guide_groin_stretching,
            false
        )
        // Row order here is display order, and click positions index straight into it; the ids
        // 7001 to 7008 are what reach the view model.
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

    override fun initView() {
        super.initView()
        // isAdded is false when the fragment is not attached to an activity; in that case the
        // binding and the activity view model can't be used.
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
                        // Redraws every row after the toggle, since the check mark of the clicked
                        // row has changed.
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
        // Example: checking 7001 and 7003 gives selectIds [7001, 7003], sent as the set {7001,
        // 7003}. Unchecking both makes the list empty, so the page is marked not ready and an
        // empty set replaces the earlier choice.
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
