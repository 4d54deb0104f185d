/*
 * Ties a view-binding helper to an Activity or Fragment lifecycle: construction registers it as a
 * lifecycle observer, records the hosting activity (and fragment), and posts bindView to the
 * view's queue so subclasses bind on a later main-thread pass rather than inside the constructor.
 * Once bound, window focus changes are forwarded to onFocusChanged. When the owner is destroyed,
 * both the focus listener and the observer are removed. Coroutines started through launch run in
 * the owner's lifecycleScope, so they are cancelled together with the owner.
 */
package com.cylalor.thirtydaylib.base

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.View
import android.view.ViewTreeObserver
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

abstract class BaseLifeCycleViewHolder(
    val context: Context,
    val lifecycleOwner: LifecycleOwner,
    private val view: View
) : DefaultLifecycleObserver {
    protected lateinit var activity: Activity
    protected lateinit var fragment: Fragment
    /**
     * Held in a field so that onDestroy can remove the same listener instance it added.
     */
    private val focusListener = ViewTreeObserver.OnWindowFocusChangeListener {
        onFocusChanged(it)
    }

    init {
        lifecycleOwner.lifecycle.addObserver(this)
        when (lifecycleOwner) {
            is Fragment -> {
                fragment = lifecycleOwner
                // Fragment.requireActivity throws if the fragment is not attached yet, so a
                // fragment-owned holder must be built after attachment.
                activity = lifecycleOwner.requireActivity()
            }
            is Activity -> {
                activity = lifecycleOwner
            }
            else -> {
                // With any other owner, neither lateinit field is set, so requireActivity below
                // will throw.
                Log.e("ViewHolder", "please check your lifecycle owner")
            }
        }
        view.post { initView(view) }
    }

    private fun initView(view: View) {
        bindView(view)
        view.viewTreeObserver.addOnWindowFocusChangeListener(focusListener)
    }

    open fun onFocusChanged(hasFocus: Boolean) {

    }

    fun requireActivity(): Activity {
        // Checks activity before fragment; a fragment owner sets both, so the fragment branch is
        // reached only if activity was never assigned.
        return if (::activity.isInitialized) activity
        else if (::fragment.isInitialized) fragment.requireActivity()
        else throw IllegalStateException("Activity is not initialized")
    }

    abstract fun bindView(view: View)

    fun launch(
        context: CoroutineContext = EmptyCoroutineContext,
        start: CoroutineStart = CoroutineStart.DEFAULT,
        block: suspend CoroutineScope.() -> Unit
    ): Job {
        return lifecycleOwner.lifecycleScope.launch(context, start, block)
    }

    fun getString(resId: Int): String {
        return context.getString(resId)
    }

    fun getApplicationContext(): Context {
        return context.applicationContext
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        view.viewTreeObserver.removeOnWindowFocusChangeListener(focusListener)
        lifecycleOwner.lifecycle.removeObserver(this)
    }

}
