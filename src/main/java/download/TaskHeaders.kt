package download

import com.liulishuo.okdownload.DownloadTask

/** Tag under which ListenerDispatcher keeps the response headers of a task's trial connection. */
const val RESPONSE_HEADER_TAG = 1

@Suppress("UNCHECKED_CAST")
val DownloadTask.responseHeader: Map<String, List<String>>
    get() = getTag(RESPONSE_HEADER_TAG) as? Map<String, List<String>> ?: emptyMap()

/** The MD5 the server sent with the file: Content-MD5, else the ETag, lower-case hex. */
val DownloadTask.headerMd5: String?
    get() {
        val headers = responseHeader.entries.associate { it.key?.lowercase() to it.value.firstOrNull() }
        val value = headers["content-md5"] ?: headers["etag"] ?: info?.etag ?: return null
        return value.trim('"').lowercase()
    }
