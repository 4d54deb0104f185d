/*
 * Each call builds and commits its own transaction with commitAllowingStateLoss, so it still runs
 * after the activity's state is saved, though the change can be lost on restore; null fragments
 * make a call do nothing.
 */
package unnamed

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/** Adds, swaps, hides and shows the workout fragments in the activity's content view. */
object FragmentSwitcher {

    @JvmStatic
    fun add(fm: FragmentManager, fragment: Fragment, tag: String) {
        fm.beginTransaction().add(android.R.id.content, fragment, tag).commitAllowingStateLoss()
    }

    @JvmStatic
    @JvmOverloads
    fun replace(fm: FragmentManager, from: Fragment?, to: Fragment, anim: Boolean, reverse: Boolean = false) {
        val t = fm.beginTransaction()
        if (anim) {
            // reverse slides the new fragment in from the left and the old one out to the right;
            // otherwise both fade.
            if (reverse) t.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right)
            else t.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
        }
        // Only a fragment already added is removed; with from null, to is just added over the
        // content.
        if (from != null && from.isAdded) t.remove(from)
        // to is tagged with its class's simple name, so findFragmentByTag can find it under that
        // name.
        t.add(android.R.id.content, to, to.javaClass.simpleName).commitAllowingStateLoss()
    }

    @JvmStatic
    fun hide(fm: FragmentManager, fragment: Fragment?) {
        if (fragment != null) fm.beginTransaction().hide(fragment).commitAllowingStateLoss()
    }

    @JvmStatic
    fun show(fm: FragmentManager, fragment: Fragment?) {
        if (fragment != null) fm.beginTransaction().show(fragment).commitAllowingStateLoss()
    }

    @JvmStatic
    fun remove(fm: FragmentManager, fragment: Fragment?) {
        if (fragment != null) fm.beginTransaction().remove(fragment).commitAllowingStateLoss()
    }
}
