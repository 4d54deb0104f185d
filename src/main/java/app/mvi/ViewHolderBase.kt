/*
 * Binds a view to an Activity or Fragment lifecycle and reports window focus changes to
 * subclasses. The constructor registers as a lifecycle observer, takes the activity from the
 * owner, and posts bindView and the focus-listener setup to run after construction. onDestroy
 * undoes both registrations.
 */
package app.mvi

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.View
import android.view.ViewTreeObserver
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch

abstract class ViewHolderBase(
    val context: Context, val lifecycleOwner: LifecycleOwner, private val view: View
) : DefaultLifecycleObserver {

    protected lateinit var activity: Activity

    protected lateinit var fragment: Fragment

    private var focusObserver: ViewTreeObserver? = null

    private val focusListener = ViewTreeObserver.OnWindowFocusChangeListener {
        onWindowFocusChanged(it)
    }

    init {
        lifecycleOwner.lifecycle.addObserver(this)
        if (lifecycleOwner is Fragment) {
            fragment = lifecycleOwner
            // Throws if the fragment is not yet attached to an activity, so construction fails.
            activity = fragment.requireActivity()
        } else if (lifecycleOwner is Activity) {
            activity = lifecycleOwner
        } else {
            // Neither lateinit field is set here, so reading activity or calling requireActivity2
            // later throws.
            Log.e("ViewHolder", "please check your lifecycle owner")
        }
        // Posting defers bindView until the subclass constructor has finished, so its fields are
        // ready.
        view.post {
            observeFocus(view)
        }
    }

    open fun onWindowFocusChanged(hasFocus: Boolean) {}

    private fun observeFocus(view: View) {
        bindView(view)
        focusObserver = view.viewTreeObserver.also {
            it.addOnWindowFocusChangeListener(focusListener)
        }
    }

    abstract fun bindView(view: View)

    fun launchInLifecycle(
        context: CoroutineContext = EmptyCoroutineContext,
        start: CoroutineStart = CoroutineStart.DEFAULT,
        block: suspend CoroutineScope.() -> Unit
    ) = lifecycleOwner.lifecycleScope.launch(context, start, block)

    /**
     * Checks the activity field first, then falls back to the fragment's current activity.
     */
    fun requireActivity2(): Activity {
        if (this::activity.isInitialized) return activity
        if (this::fragment.isInitialized) return fragment.requireActivity()
        throw IllegalStateException("Activity is not initialized")
    }

    fun getAppContext(): Context = context.applicationContext

    fun getString2(@StringRes resId: Int): String = context.getString(resId)
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        lifecycleOwner.lifecycle.removeObserver(this)
        focusObserver?.let {
            // A view tree observer can be replaced when the view is re-attached, and using a dead
            // one throws, so in that case removal goes through the view's current observer.
            if (it.isAlive) it.removeOnWindowFocusChangeListener(focusListener)
            else view.viewTreeObserver.removeOnWindowFocusChangeListener(focusListener)
        }
        focusObserver = null
    }
}
