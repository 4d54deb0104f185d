/*
 * Wraps the platform topics manager so callers can request topics as a ListenableFuture rather
 * than through a suspend call. Callers get an instance from the companion's from(context), which
 * returns null when no TopicsManager can be obtained. Otherwise it returns the private
 * implementation, which holds that manager and forwards each request to it.
 */
package app.ads.topics

import android.content.Context
import androidx.privacysandbox.ads.adservices.topics.GetTopicsRequest
import androidx.privacysandbox.ads.adservices.topics.GetTopicsResponse
import androidx.privacysandbox.ads.adservices.topics.TopicsManager
import com.google.common.util.concurrent.ListenableFuture
import n4.b_2
import of.S_2
import of.i0_2
import of.i_2

abstract class TopicsFutures {
    abstract fun getTopicsAsync(request: GetTopicsRequest): ListenableFuture<GetTopicsResponse>

    companion object {
        @JvmStatic
        fun from(context: Context): TopicsFutures? {
            // A null manager here becomes a null result, so callers must handle a missing instance
            // before calling getTopicsAsync.
            val topicsManager: TopicsManager? = TopicsManager.obtain(context)
            return topicsManager?.let { TopicsApiImpl(it) }
        }
    }

    private class TopicsApiImpl(private val topicsManager: TopicsManager) : TopicsFutures() {

        // runs getTopics in a coroutine scope and exposes the result as a ListenableFuture
        override fun getTopicsAsync(request: GetTopicsRequest): ListenableFuture<GetTopicsResponse>
                = b_2.c( i_2.b( S_2.a(i0_2.c()) )
        {  topicsManager.getTopics(request)  }  )

    }

}
