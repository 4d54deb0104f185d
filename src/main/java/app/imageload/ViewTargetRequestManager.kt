package app.imageload

import android.view.View
import app.imageload.util.isMainThread
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Tracks the request attached to a view and restarts or disposes it when the view is attached to
 * or detached from its window.
 */
internal class ViewTargetRequestManager(
    private val view: View
) : View.OnAttachStateChangeListener {

    private var disposable: ViewTargetDisposable? = null
    private var disposeJob: Job? = null

    // The active request delegate for the view.
    private var requestDelegate: ViewTargetRequestDelegate? = null

    // Set when the view is attached while a request delegate is active. This is only modified from the main thread.
    private var isAttached = false

    @Synchronized
    fun getOrCreateDisposable(job: Deferred<ImageResult>): ViewTargetDisposable {
        // Immediately replace & reuse the disposable if possible.
        disposable?.let {
            // Reuse happens only on the main thread right after an attach restart. Resetting
            // isAttached limits the reuse to the first request after that attach.
            if (isMainThread() && isAttached) {
                isAttached = false
                it.setJob(job)
                return it
            }
        }

        // Cancel any pending work to clear & dispose the current request.
        disposeJob?.cancel()
        disposeJob = null

        return ViewTargetDisposable(view, job).also { disposable = it }
    }

    @Synchronized
    fun dispose() {
        // Cancel any pending work to clear & dispose the current request.
        disposeJob?.cancel()
        // Main.immediate runs inline when already on the main thread and posts otherwise, so the
        // delegate is always cleared on the main thread.
        disposeJob = GlobalScope.launch(Dispatchers.Main.immediate) {
            setRequestDelegate(null)
        }
        // This is cleared at once, so the next getOrCreateDisposable builds a new disposable.
        disposable = null
    }

    /**
     * The previous delegate is always disposed before it is replaced; passing null only disposes
     * it.
     */
    fun setRequestDelegate(request: ViewTargetRequestDelegate?) {
        requestDelegate?.dispose()
        requestDelegate = request
    }

    override fun onViewAttachedToWindow(v: View) {
        // Attaching with no delegate does nothing and leaves isAttached false.
        val requestDelegate = this.requestDelegate ?: return
        isAttached = true
        // Restart the request now that the view is attached.
        requestDelegate.enqueueRequest()
    }

    override fun onViewDetachedFromWindow(v: View) {
        // The reference is kept after disposing, so a later attach still enqueues it again.
        requestDelegate?.dispose()
    }
}
