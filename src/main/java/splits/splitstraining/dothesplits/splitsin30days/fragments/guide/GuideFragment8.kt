/*
 * A static guide page that only supplies its layout to the base guide fragment.
 */
package splits.splitstraining.dothesplits.splitsin30days.fragments.guide

import splits.splitstraining.dothesplits.splitsin30days.R

class GuideFragment8 : BaseGuideFragment() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_guide8
    }
}
