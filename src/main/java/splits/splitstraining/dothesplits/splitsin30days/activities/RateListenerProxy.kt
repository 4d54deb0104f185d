/*
 * Listener for the rating flow in which only the progress and stage callbacks act: each writes
 * rating flags, sets the stored rate count to 10 and logs analytics events through the home
 * activity. Every other callback is forwarded to a reflection proxy built on unitHandler.
 */
package splits.splitstraining.dothesplits.splitsin30days.activities

import callbacks.LoadListener
import com.cylalor.thirtydaylib.utils.SharePreferenceUtil
import app.analytics.Events
import extensions.unitHandler
import java.lang.reflect.Proxy
import splits.splitstraining.dothesplits.splitsin30days.utils.RatePrefs

class RateListenerProxy internal constructor(
    private val util: SharePreferenceUtil,
    private val activity: HomeActivity,
) : LoadListener {
    // No-op implementation used for the callbacks that are not handled here
    private val delegate: LoadListener = Proxy.newProxyInstance(
        LoadListener::class.java.classLoader, arrayOf(LoadListener::class.java), unitHandler
    ) as LoadListener

    override fun onStart() {
        delegate.onStart()
    }

    override fun onError(t: Throwable) {
        delegate.onError(t)
    }

    /**
     * The progress value is ignored; this path sets both the rated and five-star flags and logs
     * rate_done_5 in addition to rate_done.
     */
    override fun onProgress(progress: Int) {
        RatePrefs.hasRateUs = true
        RatePrefs.hasRateUsWith5Star = true
        util.setRateCount(10)
        Events.logCustomEvent(activity, "rate_done_5",  "Y")
        Events.logCustomEvent(activity, "rate_done",  "Y")
    }

    /**
     * Sets only the rated flag, not the five-star one, and opens FeedbackActivity before logging
     * rate_done; the stage value is unused.
     */
    override fun onStageChanged(stage: Int) {
        RatePrefs.hasRateUs = true
        util.setRateCount(10)
        FeedbackActivity.start(activity)
        Events.logCustomEvent(activity, "rate_done",  "Y")
    }

    override fun onComplete() {
        delegate.onComplete()
    }

    override fun onResult(code: String?, message: String?, value: String?) {
        delegate.onResult(code, message, value)
    }
}
