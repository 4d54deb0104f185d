/*
 * A guide page whose only behaviour is supplying its layout to the base fragment.
 */
package splits.splitstraining.dothesplits.splitsin30days.fragments.guide

import splits.splitstraining.dothesplits.splitsin30days.R

class GuideSimpleFragment : BaseGuideFragment() {
    override fun getLayoutId(): Int {
        return R.layout.fragment_guide10
    }
}
