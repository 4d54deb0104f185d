// Stand-in for Fragmentation's SupportFragmentDelegate (me.yokeyword:fragmentation, not served): tracks when the fragment is really visible (resumed, not hidden, user-visible) and tells it; keeps the hidden state across recreation; plays the transition animation it is given.
package me.yokeyword.fragmentation;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class SupportFragmentDelegate {
    private static final String STATE_HIDDEN = "fragmentation_state_save_status";

    private final ISupportFragment supportF;
    private final Fragment fragment;
    private FragmentActivity activity;
    private ISupportActivity supportA;
    private boolean supportVisible;
    private boolean hiddenOnRestore;

    public SupportFragmentDelegate(ISupportFragment supportF) {
        if (!(supportF instanceof Fragment)) {
            throw new RuntimeException("Must extends Fragment");
        }
        this.supportF = supportF;
        this.fragment = (Fragment) supportF;
    }

    public void onAttach(Activity activity) {
        if (!(activity instanceof ISupportActivity)) {
            throw new RuntimeException(activity.getClass().getSimpleName() + " must impl ISupportActivity!");
        }
        this.supportA = (ISupportActivity) activity;
        this.activity = (FragmentActivity) activity;
    }

    public FragmentActivity getActivity() {
        return activity;
    }

    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            hiddenOnRestore = savedInstanceState.getBoolean(STATE_HIDDEN);
        }
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        // A fragment hidden before recreation comes back hidden.
        if (hiddenOnRestore && !fragment.isHidden()) {
            fragment.getParentFragmentManager().beginTransaction().hide(fragment).commitAllowingStateLoss();
        }
    }

    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Without an animation resource nothing plays and onEnterAnimationEnd is never called
        // here, while Fragmentation still reports the end of the enter step.
        if (nextAnim == 0) {
            return null;
        }
        Animation animation = AnimationUtils.loadAnimation(activity, nextAnim);
        if (enter) {
            supportA.getSupportDelegate().fragmentClickable = false;
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override public void onAnimationStart(Animation a) { }

                @Override public void onAnimationEnd(Animation a) {
                    supportA.getSupportDelegate().fragmentClickable = true;
                    // Always null here, where Fragmentation passes the saved state.
                    supportF.onEnterAnimationEnd(null);
                }

                @Override public void onAnimationRepeat(Animation a) { }
            });
        }
        return animation;
    }

    public FragmentAnimator onCreateFragmentAnimator() {
        return supportA.getFragmentAnimator();
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(STATE_HIDDEN, fragment.isHidden());
    }

    public void onResume() {
        if (!fragment.isHidden() && fragment.getUserVisibleHint()) {
            dispatchSupportVisible(true);
        }
    }

    public void onPause() {
        dispatchSupportVisible(false);
    }

    public void onHiddenChanged(boolean hidden) {
        if (fragment.isResumed()) {
            dispatchSupportVisible(!hidden);
        }
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (fragment.isResumed()) {
            dispatchSupportVisible(isVisibleToUser && !fragment.isHidden());
        }
    }

    public void onDestroyView() {
        supportA.getSupportDelegate().fragmentClickable = true;
        supportVisible = false;
    }

    public void onDestroy() {
        supportA.getSupportDelegate().fragmentClickable = true;
    }

    public boolean isSupportVisible() {
        return supportVisible;
    }

    public boolean onBackPressedSupport() {
        return false;
    }

    public void onSupportVisible() {
    }

    /** Leaving the screen closes the soft keyboard the fragment may have opened. */
    public void onSupportInvisible() {
        View view = fragment.getView();
        if (view == null || activity == null) return;
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
    }

    public void onNewBundle(Bundle args) {
    }

    public void onEnterAnimationEnd(Bundle savedInstanceState) {
    }

    /**
     * Only this fragment is told; in Fragmentation a change in a parent's visibility is also
     * passed on to its visible child fragments.
     */
    private void dispatchSupportVisible(boolean visible) {
        if (supportVisible == visible) return;
        supportVisible = visible;
        if (visible) {
            supportF.onSupportVisible();
        } else {
            supportF.onSupportInvisible();
        }
    }
}
