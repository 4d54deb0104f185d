package app.base

import android.app.Activity
import android.os.Bundle
import android.view.animation.Animation
import Nf.c
import Nf.i_2

/**
 * Base fragment that forwards its lifecycle to the support delegate.
 */
abstract class BaseFragment : TrackedFragment(), c {
    private val mDelegate: i_2 = i_2(this)

    protected lateinit var swipeBackActivity: WorkoutSupportActivity

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs after super, so after setupToolbar, initData and initListeners.
        mDelegate.v(savedInstanceState)
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        mDelegate.w(activity)
        // Throws ClassCastException unless k() returns a WorkoutSupportActivity.
        swipeBackActivity = mDelegate.k() as WorkoutSupportActivity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after super, so after the event helper has been registered.
        mDelegate.y(savedInstanceState)
    }

    override fun onCreateAnimation(
        transit: Int,
        enter: Boolean,
        nextAnim: Int
    ): Animation? {
        // The Fragment default is never consulted; the delegate alone picks the animation.
        return mDelegate.z(transit, enter, nextAnim)
    }

    override fun onDestroy() {
        // Runs before super.onDestroy, while the event helper is still registered.
        mDelegate.B()
        super.onDestroy()
    }

    override fun a(): Of.b_2 {
        return mDelegate.A()
    }

    override fun onDestroyView() {
        // Runs before the superclass's onDestroyView.
        mDelegate.C()
        super.onDestroyView()
    }

    override fun b(): Boolean {
        return mDelegate.x()
    }

    override fun c(): i_2 {
        return mDelegate
    }

    override fun d(): Boolean {
        return mDelegate.t()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        mDelegate.F(hidden)
    }

    override fun j() {
        mDelegate.K()
    }

    override fun onPause() {
        super.onPause()
        mDelegate.H()
    }

    override fun onResume() {
        super.onResume()
        mDelegate.I()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Runs after super, so its entries are written after the framework's own.
        super.onSaveInstanceState(outState)
        mDelegate.J(outState)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        mDelegate.N(isVisibleToUser)
    }

    override fun u() {
        mDelegate.L()
    }

    override fun y(requestCode: Int, resultCode: Int, data: Bundle) {
        mDelegate.E(requestCode, resultCode, data)
    }

    override fun getEvents(): Array<String> {
        return arrayOf()
    }

    override fun onEvent(event: String, vararg args: Any?) {
    }

    override fun s(savedInstanceState: Bundle?) {
        mDelegate.G(savedInstanceState)
    }

    override fun o(savedInstanceState: Bundle?) {
        mDelegate.D(savedInstanceState)
    }
}
