/*
 * Adds Fragmentation behaviour to a fragment by forwarding lifecycle callbacks, animations,
 * visibility changes, back presses and fragment results to one SupportFragmentDelegate built
 * around this fragment. Creation-side callbacks call super first and then the delegate, while
 * onDestroy and onDestroyView call the delegate first. On attach it also keeps the host, cast to
 * WorkoutSupportActivity, in swipeBackActivity. Through TrackedFragment it inherits event-bus
 * registration and BaseFragment2's inflation and init hooks.
 */
package app.base

import android.app.Activity
import android.os.Bundle
import android.view.animation.Animation
import me.yokeyword.fragmentation.ISupportFragment
import me.yokeyword.fragmentation.SupportFragmentDelegate
import me.yokeyword.fragmentation.anim.FragmentAnimator

/**
 * Base fragment that forwards its lifecycle to the support delegate.
 */
abstract class BaseFragment : TrackedFragment(), ISupportFragment {
    /**
     * There is one delegate per fragment instance. getSupportDelegate returns this same object, so
     * outside calls share state with the forwarding done here.
     */
    private val mDelegate: SupportFragmentDelegate = SupportFragmentDelegate(this)

    /**
     * Assigned in onAttach, so reading it before attach throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var swipeBackActivity: WorkoutSupportActivity

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        mDelegate.onActivityCreated(savedInstanceState)
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        mDelegate.onAttach(activity)
        // Throws ClassCastException unless getActivity() returns a WorkoutSupportActivity.
        swipeBackActivity = mDelegate.getActivity() as WorkoutSupportActivity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mDelegate.onCreate(savedInstanceState)
    }

    override fun onCreateAnimation(
        transit: Int,
        enter: Boolean,
        nextAnim: Int
    ): Animation? {
        // A null result lets the framework fall back to its default handling of nextAnim.
        return mDelegate.onCreateAnimation(transit, enter, nextAnim)
    }

    override fun onDestroy() {
        // The delegate is destroyed before super, so it still sees a live fragment.
        mDelegate.onDestroy()
        super.onDestroy()
    }

    override fun onCreateFragmentAnimator(): FragmentAnimator {
        return mDelegate.onCreateFragmentAnimator()
    }

    override fun onDestroyView() {
        mDelegate.onDestroyView()
        super.onDestroyView()
    }

    override fun onBackPressedSupport(): Boolean {
        // The return value tells the caller whether the delegate consumed the back press.
        return mDelegate.onBackPressedSupport()
    }

    override fun getSupportDelegate(): SupportFragmentDelegate {
        return mDelegate
    }

    override fun isSupportVisible(): Boolean {
        return mDelegate.isSupportVisible()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        mDelegate.onHiddenChanged(hidden)
    }

    /**
     * This override and onSupportVisible only forward, so a subclass that overrides either one
     * must call super to keep the delegate informed.
     */
    override fun onSupportInvisible() {
        mDelegate.onSupportInvisible()
    }

    override fun onPause() {
        super.onPause()
        mDelegate.onPause()
    }

    override fun onResume() {
        super.onResume()
        mDelegate.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mDelegate.onSaveInstanceState(outState)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        mDelegate.setUserVisibleHint(isVisibleToUser)
    }

    override fun onSupportVisible() {
        mDelegate.onSupportVisible()
    }

    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Bundle?) {
        mDelegate.onFragmentResult(requestCode, resultCode, data)
    }

    /**
     * Declares no event names, and onEvent below ignores whatever arrives; subclasses override
     * both to take part.
     */
    override fun getEvents(): Array<String> {
        return arrayOf()
    }

    override fun onEvent(event: String, vararg args: Any) {
    }

    override fun onNewBundle(savedInstanceState: Bundle?) {
        mDelegate.onNewBundle(savedInstanceState)
    }

    override fun onEnterAnimationEnd(savedInstanceState: Bundle?) {
        mDelegate.onEnterAnimationEnd(savedInstanceState)
    }
}
