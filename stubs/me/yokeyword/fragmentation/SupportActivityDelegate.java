// Stand-in for Fragmentation's SupportActivityDelegate (me.yokeyword:fragmentation, not served): back presses go to the top visible fragment, then pop the back stack or finish; fragment animations come from the activity.
package me.yokeyword.fragmentation;

import android.os.Bundle;
import android.view.MotionEvent;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.List;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class SupportActivityDelegate {
    private final ISupportActivity support;
    private final FragmentActivity activity;
    private FragmentAnimator fragmentAnimator;
    /** False while a fragment transition runs: touches are swallowed until it ends. */
    boolean fragmentClickable = true;

    public SupportActivityDelegate(ISupportActivity support) {
        if (!(support instanceof FragmentActivity)) {
            throw new RuntimeException("Must extends FragmentActivity/AppCompatActivity");
        }
        this.support = support;
        this.activity = (FragmentActivity) support;
    }

    public void onCreate(Bundle savedInstanceState) {
        fragmentAnimator = support.onCreateFragmentAnimator();
    }

    public void onPostCreate(Bundle savedInstanceState) {
        fragmentClickable = true;
    }

    /** True when the touch must not reach the views. */
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return !fragmentClickable;
    }

    public FragmentAnimator getFragmentAnimator() {
        return fragmentAnimator == null ? null : fragmentAnimator.copy();
    }

    public FragmentAnimator onCreateFragmentAnimator() {
        return new FragmentAnimator();
    }

    public void onBackPressed() {
        ISupportFragment top = getActiveFragment(activity.getSupportFragmentManager());
        if (top != null && dispatchBackPressed(top)) {
            return;
        }
        support.onBackPressedSupport();
    }

    public void onBackPressedSupport() {
        FragmentManager fm = activity.getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 1) {
            fm.popBackStack();
        } else {
            ActivityCompat.finishAfterTransition(activity);
        }
    }

    public void onDestroy() {
        fragmentClickable = true;
    }

    /** The child first, then the fragment itself. */
    private boolean dispatchBackPressed(ISupportFragment fragment) {
        Fragment f = (Fragment) fragment;
        ISupportFragment child = getActiveFragment(f.getChildFragmentManager());
        if (child != null && dispatchBackPressed(child)) {
            return true;
        }
        return fragment.onBackPressedSupport();
    }

    /** The last added fragment that is a support fragment and shown. */
    private static ISupportFragment getActiveFragment(FragmentManager fm) {
        List<Fragment> fragments = fm.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            if (f instanceof ISupportFragment && f.isResumed() && !f.isHidden() && f.getUserVisibleHint()) {
                return (ISupportFragment) f;
            }
        }
        return null;
    }
}
