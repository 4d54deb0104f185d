package splits.splitstraining.dothesplits.splitsin30days.activities

import androidx.activity.ComponentActivity
import app.ui.binding.MainNavBinding
import O4.a_2
import w.e_2

/**
 * Binds MainNavBinding to the view e_2.a returns for the activity.
 */
class ActivityBindingFactory : (ComponentActivity) -> a_2 {
    override fun invoke(activity: ComponentActivity): a_2 =
        MainNavBinding.bind(e_2.a(activity))
}
