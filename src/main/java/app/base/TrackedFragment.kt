/*
 * Fragment counterpart of TrackedActivity: registers one lazily created WeakEventObserver around
 * this fragment with EventBus.instance in onCreate, and unregisters it in onDestroy.
 */
package app.base

import android.os.Bundle
import events.EventObserver
import events.EventBus
import events.WeakEventObserver

abstract class TrackedFragment : BaseFragment2(), EventObserver {

    /**
     * Every read of helper yields this one object, so unregister matches the earlier register.
     */
    private val lazyHelper by lazy { WeakEventObserver(this) }

    protected val helper: WeakEventObserver
        get() = lazyHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.instance.register(helper)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.instance.unregister(helper)
    }
}
