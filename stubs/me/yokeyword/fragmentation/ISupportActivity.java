// Stand-in for Fragmentation's ISupportActivity (me.yokeyword:fragmentation, not served): the host activity side, members as the code calls them.
package me.yokeyword.fragmentation;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public interface ISupportActivity {
    SupportActivityDelegate getSupportDelegate();

    FragmentAnimator getFragmentAnimator();

    FragmentAnimator onCreateFragmentAnimator();

    /** Back press left over after the top fragment declined it. */
    void onBackPressedSupport();
}
