/*
 * Ties a WeakEventObserver wrapping this activity to EventBus.instance for the activity's
 * lifetime. It registers only after BaseActivity.onCreate has run every init hook, and unregisters
 * after the rest of onDestroy.
 */
package app.base

import android.os.Bundle
import events.EventObserver
import events.EventBus
import events.WeakEventObserver

abstract class TrackedActivity : BaseActivity(), EventObserver {

    /**
     * Lazy, so register and unregister both receive the same instance.
     */
    private val lazyHelper by lazy { WeakEventObserver(this) }

    protected fun getHelper(): WeakEventObserver = lazyHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.instance.register(getHelper())
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.instance.unregister(getHelper())
    }
}
