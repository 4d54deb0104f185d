package viewbinding

import android.app.Activity
import android.view.View
import androidx.activity.ComponentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import by.kirich1409.viewbindingdelegate.LifecycleViewBindingProperty

/**
 * Lazily binds an activity's views on first read, and drops the binding when the activity is
 * destroyed (the library's lifecycle-bound property, with the activity as lifecycle owner).
 */
class ActivityViewBindingProperty<A : ComponentActivity, T : ViewBinding>(
    viewBinder: (A) -> T
) : LifecycleViewBindingProperty<A, T>(viewBinder) {

    override fun getLifecycleOwner(thisRef: A): LifecycleOwner = thisRef
}

/**
 * The root of the activity's content: the single child of android.R.id.content that
 * setContentView placed there.
 */
fun findRootView(activity: Activity): View =
    by.kirich1409.viewbindingdelegate.internal.findRootView(activity)
