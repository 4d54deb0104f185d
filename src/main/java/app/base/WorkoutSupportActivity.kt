/*
 * Plugs the Fragmentation SupportActivityDelegate into TrackedActivity, routing creation,
 * post-creation, touch dispatch, back presses, destruction and fragment animators through one
 * delegate. Because onBackPressed is overridden, the toolbar arrow from enableBack also goes to
 * the delegate. Like BaseFragment, it declares no events and ignores any it receives.
 */
package app.base

import android.os.Bundle
import android.view.MotionEvent
import me.yokeyword.fragmentation.ISupportActivity
import me.yokeyword.fragmentation.SupportActivityDelegate
import me.yokeyword.fragmentation.anim.FragmentAnimator

/**
 * Base activity that forwards its lifecycle, touch events and back presses to the support delegate.
 */
abstract class WorkoutSupportActivity : TrackedActivity(), ISupportActivity {
    private val mDelegate: SupportActivityDelegate = SupportActivityDelegate(this)

    override fun getSupportDelegate(): SupportActivityDelegate {
        return mDelegate
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The delegate sees onCreate before super, so it is ready before BaseActivity sets the
        // layout and runs its hooks.
        mDelegate.onCreate(savedInstanceState)
        super.onCreate(savedInstanceState)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        mDelegate.onPostCreate(savedInstanceState)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // When dispatchTouchEvent returns true, the event never reaches the views.
        return mDelegate.dispatchTouchEvent(ev) || super.dispatchTouchEvent(ev)
    }

    override fun onBackPressedSupport() {
        // Both back paths go to the delegate; super.onBackPressed is never called here, so any
        // default back handling is left to the delegate.
        mDelegate.onBackPressedSupport()
    }

    override fun onBackPressed() {
        mDelegate.onBackPressed()
    }

    override fun onDestroy() {
        // The delegate is destroyed before super, which means before TrackedActivity unregisters
        // from EventBus.
        mDelegate.onDestroy()
        super.onDestroy()
    }

    override fun onCreateFragmentAnimator(): FragmentAnimator {
        return mDelegate.onCreateFragmentAnimator()
    }

    override fun getFragmentAnimator(): FragmentAnimator {
        return mDelegate.getFragmentAnimator()
    }
    override fun getEvents(): Array<String> {
        return arrayOf()
    }

    override fun onEvent(event: String, vararg args: Any) {
    }
}
