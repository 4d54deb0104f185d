package app.imageload

import android.view.View
import kotlinx.coroutines.Deferred

/**
 * A [Disposable] holding the job of the request attached to a view.
 */
internal class ViewTargetDisposable(
    private val view: View,
    @Volatile private var job: Deferred<ImageResult>
) : Disposable {

    fun setJob(job: Deferred<ImageResult>) {
        this.job = job
    }

}
