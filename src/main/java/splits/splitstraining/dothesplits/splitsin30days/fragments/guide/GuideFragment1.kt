/*
 * Shows one guide page that lists three benefit rows in a vertical RecyclerView. In initView the
 * binding is resolved, the lazily created adapter is attached, and each Benefit is built from
 * resources before the list is handed to the adapter. Each description joins two string resources
 * with a newline.
 */
package splits.splitstraining.dothesplits.splitsin30days.fragments.guide

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import by.kirich1409.viewbindingdelegate.viewBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import splits.splitstraining.dothesplits.splitsin30days.R
import splits.splitstraining.dothesplits.splitsin30days.databinding.FragmentGuide1Binding

class GuideFragment1 : BaseGuideFragment() {

    /**
     * icon and title are resource ids that the view holder resolves, while desc is text that has
     * already been resolved.
     */
    data class Benefit(val icon: Int, val title: Int, val desc: String)

    class BenefitsAdapter : BaseQuickAdapter<Benefit, BaseViewHolder>(R.layout.item_guide_benefit) {
        override fun convert(helper: BaseViewHolder, item: Benefit) {
            item?.let {
                helper.setText(R.id.title_view, it.title)
                    ?.setText(R.id.description_view, it.desc)
                    ?.setImageResource(R.id.icon_view, it.icon)
            }
        }
    }

    /**
     * The binding is created from requireView(), so it is only usable while the fragment has a
     * view; earlier access throws.
     */
    private val binding by viewBinding { fragment: Fragment -> FragmentGuide1Binding.bind(fragment.requireView()) }

    /**
     * Being lazy, one adapter serves this fragment instance and is reattached whenever the view is
     * recreated.
     */
    private val adapter by lazy { createBenefitsAdapter() }
    private fun createBenefitsAdapter() = BenefitsAdapter()

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getLayoutId() = R.layout.fragment_guide1

    override fun initView() {
        super.initView()
        // An unattached fragment cannot resolve getString, so setup stops here before any rows are
        // built.
        if (!isAdded) return

        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@GuideFragment1.adapter
        }

        val benefits = listOf(
            Benefit(
                R.drawable.guide_benefit_icon1, R.string.guide_benefit_title1,
                "${getString(R.string.guide_benefit_desc1_line1)}\n${getString(R.string.guide_benefit_desc1_line2)}"
            ),
            Benefit(
                R.drawable.guide_benefit_icon2, R.string.guide_benefit_title2,
                "${getString(R.string.guide_benefit_desc2_line1)}\n${getString(R.string.guide_benefit_desc2_line2)}"
            ),
            Benefit(
                R.drawable.guide_benefit_icon3, R.string.guide_benefit_title3,
                "${getString(R.string.guide_benefit_desc3_line1)}\n${getString(R.string.guide_benefit_desc3_line2)}"
            )
        )
        // setList replaces whatever rows the adapter held before.
        adapter.setList(benefits)
    }
}
