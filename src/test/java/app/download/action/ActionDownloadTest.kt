package app.download.action

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.os.Looper
import androidx.core.content.AppConfig
import androidx.core.content.res.AttrResource
import androidx.core.util.action.extensions.getActionMap
import app.action.ActionDownloadStore
import app.action3.buildActionResources
import app.download.CombinedParam
import com.liulishuo.okdownload.OkDownloadProvider
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo

/** Action media downloaded from a local server (the download base address) and unzipped where the readers look. */
@RunWith(RobolectricTestRunner::class)
class ActionDownloadTest {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private val served = mutableListOf<String>()
    private var serverDown = false

    @Before
    fun serve() {
        val zip = ByteArrayOutputStream().also { out ->
            ZipOutputStream(out).use { it.putNextEntry(ZipEntry("data")); it.write("encoded".toByteArray()); it.closeEntry() }
        }.toByteArray()
        server.createContext("/") { exchange ->
            val path = exchange.requestURI.path
            served.add(path)
            // The mapping is not on this server: its download fails and the bundled mapping is used.
            val body = if (path.endsWith(".zip") && !serverDown) zip else null
            exchange.sendResponseHeaders(if (body == null) 404 else 200, body?.size?.toLong() ?: -1)
            body?.let { exchange.responseBody.write(it) }
            exchange.close()
        }
        server.start()
        // Android starts the manifest's providers with the app; Robolectric leaves that to the test.
        Robolectric.setupContentProvider(OkDownloadProvider::class.java)
        AppConfig.resourceBaseUrl = "http://127.0.0.1:${server.address.port}/"
        val cm = AppConfig.getContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val online = ShadowNetworkCapabilities.newInstance()
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, online)
    }

    @After
    fun stop() = server.stop(0)

    private fun download(actionId: Int): Boolean {
        val download = GlobalScope.async(Dispatchers.IO) { combinedDownload(arrayOf(CombinedParam(listOf(actionId), listOf(0), false))) }
        while (!download.isCompleted) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return download.getCompleted().isSuccess
    }

    @Test
    fun aDownloadedActionIsReadFromItsDownloadedFiles() {
        assertTrue(download(3))
        val downloads = ActionDownloadStore.getAllDownloads().associateBy { it.actionId }
        val attrs = buildActionResources(3, getActionMap(), downloads).resources.filterIsInstance<AttrResource>().single()
        assertFalse(attrs.isFromAssets)
        assertEquals("encoded", attrs.downloadFile.readText())
    }

    @Test
    fun aFailedDownloadFailsAndStoresNoVersion() {
        serverDown = true
        assertFalse(download(1))
        assertEquals(null, ActionDownloadStore.getDownload(1))
    }
}
