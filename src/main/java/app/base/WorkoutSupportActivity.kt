package app.base

import android.os.Bundle
import android.view.MotionEvent
import Nf.b_2
import Nf.h_2

/**
 * Base activity that forwards its lifecycle, touch events and back presses to the support delegate.
 */
abstract class WorkoutSupportActivity : TrackedActivity(), b_2 {
    private val mDelegate: h_2 = h_2(this)

    override fun c(): h_2 {
        return mDelegate
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate, so before any BaseActivity init hook.
        mDelegate.k(savedInstanceState)
        super.onCreate(savedInstanceState)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        mDelegate.n(savedInstanceState)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // When d returns true, the event never reaches the views.
        return mDelegate.d(ev) || super.dispatchTouchEvent(ev)
    }

    override fun b() {
        mDelegate.j()
    }

    override fun onBackPressed() {
        // super is never called; back handling is left entirely to the delegate.
        mDelegate.i()
    }

    override fun onDestroy() {
        // Runs before super.onDestroy, while the event helper is still registered.
        mDelegate.m()
        super.onDestroy()
    }

    override fun a(): Of.b_2 {
        return mDelegate.l()
    }

    override fun g(): Of.b_2 {
        return mDelegate.f()
    }
    override fun getEvents(): Array<String> {
        return arrayOf()
    }

    override fun onEvent(event: String, vararg args: Any?) {
    }
}
