package netutils

import android.content.Context
import java.net.HttpURLConnection
import java.net.URL

object HttpUtils {
    private const val TIMEOUT_MILLIS = 15000

    /**
     * POSTs [query] as a form body to [url] and returns the response body, or null when the server
     * answers with an error status. Network failures throw; call it off the main thread.
     */
    fun post(context: Context, url: String, query: String): String? {
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            connection.requestMethod = "POST"
            connection.connectTimeout = TIMEOUT_MILLIS
            connection.readTimeout = TIMEOUT_MILLIS
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8")
            connection.outputStream.use { it.write(query.toByteArray(Charsets.UTF_8)) }
            if (connection.responseCode !in 200..299) return null
            return connection.inputStream.bufferedReader(Charsets.UTF_8).use { it.readText() }
        } finally {
            connection.disconnect()
        }
    }
}
