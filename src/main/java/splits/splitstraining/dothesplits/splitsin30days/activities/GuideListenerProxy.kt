/*
 * Guide view listener that, on confirm, marks the discover guide as shown and advances GuideHelper
 * to its next step. Dismiss is passed to a reflection-built proxy whose handler comes from
 * getUnitHandler.
 */
package splits.splitstraining.dothesplits.splitsin30days.activities

import extensions.getUnitHandler
import java.lang.reflect.Proxy
import guide.GuideHelper
import splits.splitstraining.dothesplits.splitsin30days.utils.FlagPref
import splits.splitstraining.dothesplits.splitsin30days.views.GuideUserView.GuideViewListener

class GuideListenerProxy internal constructor() : GuideViewListener {
    // No-op implementation used for the callbacks that are not handled here
    private val delegate: GuideViewListener = Proxy.newProxyInstance(
        GuideViewListener::class.java.classLoader, arrayOf(GuideViewListener::class.java), getUnitHandler()
    ) as GuideViewListener

    override fun onConfirm() {
        FlagPref.discoverGuideShowed = true
        GuideHelper.next()
    }

    override fun onDismiss() {
        // Dismiss has no behaviour of its own here; the proxy's handler determines what happens.
        delegate.onDismiss()
    }
}
