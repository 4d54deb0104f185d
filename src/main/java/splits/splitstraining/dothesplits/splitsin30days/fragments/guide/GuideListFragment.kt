/*
 * Lists three guide options in a RecyclerView and records one choice. A tap maps the row position
 * to an item id, marks only that item checked, calls the base class's setDataReady and
 * onLastPageSelected, and sends the id to the activity-scoped GuideViewModel as the difficulty. It
 * then redraws every row.
 */
package splits.splitstraining.dothesplits.splitsin30days.fragments.guide

import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import by.kirich1409.viewbindingdelegate.viewBinding
import splits.splitstraining.dothesplits.splitsin30days.R
import splits.splitstraining.dothesplits.splitsin30days.databinding.FragmentGuide5Binding

class GuideListFragment : BaseGuideFragment() {

    override fun getLayoutId(): Int = R.layout.fragment_guide5

    private val binding by viewBinding(FragmentGuide5Binding::bind)

    private val viewModel: GuideViewModel by activityViewModels()
    /**
     * The adapter gets this same list, so isCheck flags changed in selectItem show up once the
     * rows rebind.
     */
    private val items by lazy {
        listOf(
            GuideEntry.GuideItem(0, R.string.guide_option_1, null, false),
            GuideEntry.GuideItem(1, R.string.guide_option_2, null, false),
            GuideEntry.GuideItem(2, R.string.guide_option_3, null, false)
        )
    }

    private val colors = intArrayOf(
        R.drawable.guide_option_icon_1,
        R.drawable.guide_option_icon_2,
        R.drawable.guide_option_icon_3
    )
    private var selectedIndex = 1

    override fun initView() {
        super.initView()
        if (!isAdded) return
        setupRecycler()
    }

    private fun setupRecycler() {
        binding.bindTitle()
        binding.recyclerView.isVisible = true
        binding.group.isVisible = false
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = GuideItemAdapter(items).apply {
                // Position indexes items directly because the adapter was built from that list.
                setOnItemClickListener { _, _, position ->
                    if (!this@GuideListFragment.isAdded) return@setOnItemClickListener
                    selectItem(items[position].id)
                    notifyDataSetChanged()
                }
            }
        }
    }

    private fun FragmentGuide5Binding.bindTitle() {
        titleText.setText(R.string.guide_list_title)
    }

    private fun selectItem(id: Int) {
        setDataReady(true)
        onLastPageSelected()
        // Tapping the third row gives id 2: items 0 and 1 become unchecked and item 2 checked.
        items.forEach { it.isCheck = it.id == id }
        viewModel.onEvent(GuideAction.SetSelectDifficulty(id))
    }
}
