/*
 * Lets a Coil image loader fetch images for ZoeAssetKey data: the key's hash is resolved through
 * ReportEvent and the result is loaded with Glide. The nested Factory builds one fetcher per
 * request, using that request's context.
 */
package explore.ui

import android.content.Context
import android.graphics.drawable.Drawable
import app.explore.ReportEvent
import coil.ImageLoader
import coil.decode.DataSource
import coil.fetch.DrawableResult
import coil.fetch.FetchResult
import coil.fetch.Fetcher
import coil.request.Options
import com.bumptech.glide.Glide
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ZoeAssetFetcher(private val key: ZoeAssetKey, private val context: Context) : Fetcher {
    override suspend fun fetch(): FetchResult {
        // A null result from resolveHash throws IllegalStateException, which fails this fetch.
        val hash = ReportEvent.instance.resolveHash(key.hash) ?: error("Empty hash")
        // the image request blocks until loaded, so it runs off the calling thread
        val drawable: Drawable = withContext(Dispatchers.IO) {
            Glide.with(context).load(hash).submit().get()
        }
        // The drawable is reported as not sampled and as coming from disk.
        return DrawableResult(drawable,false, DataSource.DISK)
    }

    class Factory : Fetcher.Factory<ZoeAssetKey> {
        override fun create(data: ZoeAssetKey, options: Options, imageLoader: ImageLoader): ZoeAssetFetcher {
            return ZoeAssetFetcher(data, options.context)
        }
    }
}
