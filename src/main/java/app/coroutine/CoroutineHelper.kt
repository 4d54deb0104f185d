package app.coroutine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

/**
 * Runs app-wide background work that belongs to no screen. A failing job is printed and leaves
 * the others running.
 */
object CoroutineHelper {

    private val scope = CoroutineScope(SupervisorJob())

    fun launch(context: CoroutineContext, block: suspend CoroutineScope.() -> Unit): Job =
        scope.launch(context) {
            try {
                block()
            } catch (e: Exception) {
                if (e is kotlinx.coroutines.CancellationException) throw e
                e.printStackTrace()
            }
        }
}
