package app.codes

import androidx.compose.runtime.Composable
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import app.debugui.DebugMainScreen
import app.debugui.DebugUITestScreen

/**
 * The debug screen's content: the main debug page, from which "page_ui_test" opens the UI test
 * page; back returns to the main page.
 */
object DebugComposables {

    val mainContent: @Composable () -> Unit = {
        val navController = rememberNavController()
        NavHost(navController = navController, startDestination = "page_main") {
            composable("page_main") { DebugMainScreen(navController) }
            composable("page_ui_test") { DebugUITestScreen() }
        }
    }
}
