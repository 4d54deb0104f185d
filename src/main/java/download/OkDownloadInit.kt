package download

import android.content.Context
import com.liulishuo.okdownload.OkDownload

/**
 * okdownload takes its context from its own ContentProvider; where that provider has not run,
 * the downloader is set up here with the app's context.
 */
object OkDownloadInit {
    @Synchronized
    fun ensure(context: Context) {
        try {
            OkDownload.with()
        } catch (e: IllegalStateException) {
            OkDownload.setSingletonInstance(OkDownload.Builder(context.applicationContext).build())
        }
    }
}
