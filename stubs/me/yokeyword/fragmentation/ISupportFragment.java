// Stand-in for Fragmentation's ISupportFragment (me.yokeyword:fragmentation, not served): the fragment side, members as the code calls them.
package me.yokeyword.fragmentation;

import android.os.Bundle;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public interface ISupportFragment {
    SupportFragmentDelegate getSupportDelegate();

    FragmentAnimator onCreateFragmentAnimator();

    /** True when the fragment handled the back press itself. */
    boolean onBackPressedSupport();

    boolean isSupportVisible();

    void onSupportVisible();

    void onSupportInvisible();

    void onFragmentResult(int requestCode, int resultCode, Bundle data);

    void onNewBundle(Bundle args);

    void onEnterAnimationEnd(Bundle savedInstanceState);
}
