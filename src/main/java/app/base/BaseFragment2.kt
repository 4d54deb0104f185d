/*
 * Inflates getLayoutId into rootView, then runs two rounds of hooks. initFragmentViews and
 * initFragmentData run as soon as the view exists; setupToolbar, initData and initListeners run
 * later, from onActivityCreated. Lifecycle callbacks log the concrete class name, and onAttach
 * keeps the host in mActivity for subclasses.
 */
package app.base

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import app.ids.R
import logging.Logger
import views.bindOptionalView
import views.prepareToolbar

abstract class BaseFragment2 : Fragment(), Toolbar.OnMenuItemClickListener {
    /**
     * Nullable, since the layout may not contain R.id.toolbar.
     */
    val toolbar: Toolbar? by bindOptionalView(R.id.toolbar)

    protected lateinit var mActivity: Activity
    /**
     * Assigned in onCreateView, so reading it before the view is created throws.
     */
    lateinit var rootView: View

    @LayoutRes
    abstract fun getLayoutId(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Logger.log("${javaClass.simpleName} onCreate")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        Logger.log("${javaClass.simpleName} onCreateView")
        // attachToRoot is false because the framework adds the returned view to the container
        // itself, while passing the container still lets the root's layout params be resolved.
        rootView = inflater.inflate(getLayoutId(), container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs before the onActivityCreated hooks, so views set up here are ready when initData
        // and initListeners run.
        initFragmentViews()
        initFragmentData()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        Logger.log("${javaClass.simpleName} onActivityCreated")

        setupToolbar()
        initData()
        initListeners()
    }

    open fun setupToolbar() {
        // Without a toolbar in the layout, nothing is prepared.
        toolbar?.let {
            prepareToolbar(it)
        }
    }

    protected open fun initFragmentViews() {}

    protected open fun initFragmentData() {}

    open fun initData() {}

    open fun initListeners() {}

    override fun onResume() {
        super.onResume()
        Logger.log("${javaClass.simpleName} onResume")
    }

    override fun onPause() {
        super.onPause()
        Logger.log("${javaClass.simpleName} onPause")
    }

    override fun onStop() {
        super.onStop()
        Logger.log("${javaClass.simpleName} onStop")
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger.log("${javaClass.simpleName} onDestroy")
    }

    /**
     * Marks every menu click as handled with no action, as in BaseActivity.
     */
    override fun onMenuItemClick(item: MenuItem?): Boolean {
        return true
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // Assigned in the earliest callback, so hooks from onCreate onward can use mActivity.
        this.mActivity = activity
    }
}
