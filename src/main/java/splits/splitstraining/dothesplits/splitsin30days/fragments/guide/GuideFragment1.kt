package splits.splitstraining.dothesplits.splitsin30days.fragments.guide

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.ids.DrawableRes
import app.ids.ResourceIds
import app.ids.ResourceIdsUpper
import app.ids.ViewIds
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import splits.splitstraining.dothesplits.splitsin30days.databinding.FragmentGuide1Binding

class GuideFragment1 : BaseGuideFragment() {

    /**
     * title is a resource id, but desc is already resolved: two string resources joined by a
     * newline.
     */
    data class Benefit(val icon: Int, val title: Int, val desc: String)

    class BenefitsAdapter : BaseQuickAdapter<Benefit, BaseViewHolder>(ResourceIdsUpper.benefitItemLayout) {
        /**
         * A null item leaves the row's views as they were.
         */
        override fun convert(helper: BaseViewHolder, item: Benefit?) {
            item?.let {
                helper.setText(ViewIds.titleView, it.title)
                    .setText(ViewIds.descriptionView, it.desc)
                    .setImageResource(ViewIds.iconView, it.icon)
            }
        }
    }

    /**
     * requireView throws outside the view lifecycle, so binding may only be read while the view
     * exists.
     */
    private val binding by viewBinding { fragment: Fragment -> FragmentGuide1Binding.bind(fragment.requireView()) }

    /**
     * Lazy, so one adapter lives for the fragment instance and is reattached to each new
     * RecyclerView.
     */
    private val adapter by lazy { createBenefitsAdapter() }
    private fun createBenefitsAdapter() = BenefitsAdapter()

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getLayoutId() = ResourceIdsUpper.fragment_guide1

    override fun setupViews() {
        super.setupViews()
        // getString below needs an attached fragment.
        if (!isAdded) return

        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@GuideFragment1.adapter
        }

        val benefits = listOf(
            Benefit(
                DrawableRes.icon1, ResourceIds.title1,
                "${getString(ResourceIds.desc1_line1)}\n${getString(ResourceIds.desc1_line2)}"
            ),
            Benefit(
                DrawableRes.icon2, ResourceIds.title2,
                "${getString(ResourceIds.desc2_line1)}\n${getString(ResourceIds.desc2_line2)}"
            ),
            Benefit(
                DrawableRes.icon3, ResourceIds.title3,
                "${getString(ResourceIds.desc3_line1)}\n${getString(ResourceIds.desc3_line2)}"
            )
        )
        // setNewData replaces the list, so a repeated setupViews does not duplicate rows.
        adapter.setNewData(benefits)
    }
}
