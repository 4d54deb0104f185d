package splits.splitstraining.dothesplits.splitsin30days.fragments.guide

import app.ids.AppResources

/**
 * Only supplies its layout; everything else comes from BaseGuideFragment.
 */
class GuideSimpleFragment : BaseGuideFragment() {
    override fun getLayoutId(): Int {
        return AppResources.ResourceIdsUpper.guideSimpleLayout
    }
}
