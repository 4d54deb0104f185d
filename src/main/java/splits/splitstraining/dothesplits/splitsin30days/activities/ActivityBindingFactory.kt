/*
 * Maps a ComponentActivity to a ViewBinding by finding the activity's root view and binding it as
 * MainNavBinding.
 */
package splits.splitstraining.dothesplits.splitsin30days.activities

import androidx.activity.ComponentActivity
import app.ui.binding.MainNavBinding
import androidx.viewbinding.ViewBinding
import viewbinding.findRootView

class ActivityBindingFactory : (ComponentActivity) -> ViewBinding {
    override fun invoke(activity: ComponentActivity): ViewBinding =
        MainNavBinding.bind(findRootView(activity))
}
