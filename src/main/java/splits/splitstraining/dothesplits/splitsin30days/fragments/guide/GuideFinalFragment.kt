/*
 * Final guide page that only supplies its layout to BaseGuideFragment.
 */
package splits.splitstraining.dothesplits.splitsin30days.fragments.guide

import splits.splitstraining.dothesplits.splitsin30days.R

class GuideFinalFragment : BaseGuideFragment() {

    override fun getLayoutId(): Int = R.layout.fragment_guide6
}
