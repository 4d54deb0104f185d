/*
 * Activity base that routes creation, post-creation, destruction, touch and back-press handling
 * through a delegate built on this activity, with each delegate call placed at a set point
 * relative to the superclass call.
 */
package com.zaldadex.workout.base;

import android.os.Bundle;
import android.view.MotionEvent;

import me.yokeyword.fragmentation.anim.FragmentAnimator;
import me.yokeyword.fragmentation.d;

import unnamed.Intrinsics;

public abstract class WorkoutSupportActivity extends BaseObserverActivity implements me.yokeyword.fragmentation.b {
    private final d delegate = new d(this);

    public void a() {
        this.delegate.c();
    }

    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        Intrinsics.checkParameterIsNotNull(motionEvent, "ev");
        // When the delegate call returns true, super is skipped and the event never reaches the
        // view hierarchy.
        return this.delegate.a(motionEvent) || super.dispatchTouchEvent(motionEvent);
    }

    public String[] l() {
        return new String[0];
    }

    public FragmentAnimator m() {
        FragmentAnimator animator = this.delegate.d();
        Intrinsics.checkExpressionValueIsNotNull(animator, "mDelegate.onCreateFragmentAnimator()");
        return animator;
    }

    public void onBackPressed() {
        // super.onBackPressed is not called here, so back handling is left to the delegate.
        this.delegate.b();
    }

    protected void onCreate(Bundle bundle) {
        // The delegate runs before super.onCreate, so it is called before BaseActivity sets the
        // layout and runs the init hooks.
        this.delegate.a(bundle);
        super.onCreate(bundle);
    }

    protected void onDestroy() {
        this.delegate.e();
        super.onDestroy();
    }

    protected void onPostCreate(Bundle bundle) {
        super.onPostCreate(bundle);
        this.delegate.b(bundle);
    }
}
