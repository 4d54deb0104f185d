package views

import android.app.Activity
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import kotlin.properties.ReadOnlyProperty

/**
 * A view that the layout may leave out: looked up on each read, null when the activity's content
 * has no view with this id.
 */
fun <V : View> Activity.bindOptionalView(id: Int): ReadOnlyProperty<Activity, V?> =
    ReadOnlyProperty { activity, _ -> activity.findViewById<V>(id) }

/**
 * Looked up in the fragment's current view on each read, so it is null before onCreateView and
 * after onDestroyView, and follows a recreated view.
 */
fun <V : View> Fragment.bindOptionalView(id: Int): ReadOnlyProperty<Fragment, V?> =
    ReadOnlyProperty { fragment, _ -> fragment.view?.findViewById<V>(id) }

/**
 * Menu clicks go to the fragment; the navigation button goes back as the system back key does.
 */
fun <F> F.prepareToolbar(toolbar: Toolbar) where F : Fragment, F : Toolbar.OnMenuItemClickListener {
    toolbar.setOnMenuItemClickListener(this)
    toolbar.setNavigationOnClickListener { activity?.onBackPressed() }
}
