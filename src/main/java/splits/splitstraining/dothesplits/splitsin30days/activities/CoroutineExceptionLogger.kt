/*
 * A coroutine exception handler stored under the key it is given; handleException only prints the
 * stack trace and does not rethrow.
 */
package splits.splitstraining.dothesplits.splitsin30days.activities

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class CoroutineExceptionLogger(key: CoroutineExceptionHandler.Key)
: AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        exception.printStackTrace()
    }
}
