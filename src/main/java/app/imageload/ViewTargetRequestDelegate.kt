package app.imageload

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.v_2
import app.imageload.target.ViewTarget
import app.imageload.util.LifecycleUtils
import app.imageload.util.getRequestManager
import coil.ImageLoader
import coil.request.ImageRequest
import kotlinx.coroutines.Job
import java.util.concurrent.CancellationException

/**
 * A [RequestDelegate] that monitors the target view's lifecycle and auto disposes and restarts the
 * request.
 */
internal class ViewTargetRequestDelegate(
    private val imageLoader: ImageLoader,
    private val initialRequest: ImageRequest,
    private val target: ViewTarget<*>,
    private val lifecycle: Lifecycle,
    private val job: Job
) : RequestDelegate {

    override fun start() {
        lifecycle.a(this)
        // If 'target' is a lifecycle observer, add it as a lifecycle observer.
        if (target is v_2) LifecycleUtils.addObserver(lifecycle, target)

        // Mark this as the active request delegate for the view.
        target.view.getRequestManager().setRequestDelegate(this)
    }

    /**
     * The request manager calls this when it replaces the delegate, on detach and on destroy. The
     * job is cancelled first.
     */
    fun dispose() {
        job.cancel()
        if (target is v_2) lifecycle.d(target)
        lifecycle.d(this)
    }

    override fun checkAttached() {
        // Register this delegate so the request restarts once the view is attached.
        if (!target.view.isAttachedToWindow) {
            target.view.getRequestManager().setRequestDelegate(this)
            // Throwing CancellationException cancels the caller rather than reporting an error.
            // The delegate registered above enqueues initialRequest again from
            // onViewAttachedToWindow.
            throw CancellationException("'ViewTarget.view' must be attached to a window.")
        }
    }

    /** This is called on the main thread after [target]'s view is attached to the window. */
    fun enqueueRequest() {
        // The same initialRequest instance is enqueued on every reattach.
        imageLoader.enqueue(initialRequest)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // This goes through the manager, which also clears its delegate on the main thread,
        // instead of disposing only this delegate.
        target.view.getRequestManager().dispose()
    }
}
