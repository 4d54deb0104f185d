/*
 * Base for guide pages: it keeps a per-page readiness flag that canGoNext reports, and switches
 * the host GuideActivity's navigation off on the first page and on again on the last. It does
 * nothing when the fragment is detached or hosted by another activity.
 */
package splits.splitstraining.dothesplits.splitsin30days.fragments.guide

import base.BaseFragment
import splits.splitstraining.dothesplits.splitsin30days.activities.GuideActivity

abstract class BaseGuideFragment : BaseFragment() {
    /**
     * Starts false, so canGoNext refuses until setDataReady(true) is called.
     */
    private var dataReady: Boolean = false


    fun onFirstPageSelected() {
        if (!isAdded) {
            return
        }
        if (activity is GuideActivity) {
            (activity as GuideActivity).disableNav()
        }

    }


    fun onLastPageSelected() {
        if (!isAdded) return
        if (activity is GuideActivity) {
            (activity as GuideActivity).enableNav()
        }
    }

    fun getDataReady(): Boolean {
        return dataReady
    }

    fun setDataReady(value: Boolean) {
        dataReady = value
    }

    /**
     * Whether the user has answered this page, so the guide may move on.
     */
    fun canGoNext(): Boolean = dataReady


}
