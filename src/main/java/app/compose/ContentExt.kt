/*
 * Wraps Compose content in AppTheme for hosting: an activity sets it directly as its content,
 * while a fragment gets a new ComposeView to return as its view.
 */
package app.compose

import android.view.View
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import app.theme.AppTheme

// activity
fun ComponentActivity.activityContent(content: @Composable () -> Unit) {
    setContent {
        AppTheme(content)
    }
}

// fragment
fun Fragment.fragmentContent(content: @Composable () -> Unit): View =
    with(requireContext()) {
        ComposeView(this).apply {
            // Ties disposal of the composition to the destruction of the view tree's lifecycle
            // owner rather than to detaching from the window.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                AppTheme(content)
            }
        }
    }
