package splits.splitstraining.dothesplits.splitsin30days.fragments.guide

import app.ids.ResourceIdsUpper

class GuideFragment8 : BaseGuideFragment() {

    /**
     * Layout only; this page keeps no list or selection.
     */
    override fun getLayoutId(): Int {
        return ResourceIdsUpper.fragmentGuide8
    }
}
