/*
 * Keeps a per-URL list of download listeners and fans progress, failure and completion events out
 * to them. Every method synchronizes on this object, so callbacks also run while the lock is held.
 * Progress can fire any number of times. Failure and completion end the download, and they drop
 * every listener for that URL, so anyone who wants a later download's events must register again.
 */
package download

import listener.FileDownloadListener

object DownloadListeners {
    val instance: DownloadListeners get() = this

    private val longKeyMap by lazy {
        LinkedHashMap<Long, Any>()
    }

    private val realListenerMap by lazy {
        LinkedHashMap<String, ArrayList<FileDownloadListener?>>()
    }

    @Synchronized
    fun addListener(url: String, fileDownloadListener: FileDownloadListener) {
        // The list is created on first registration. Adding the same listener twice is ignored,
        // because contains compares with equals.
        var listeners = realListenerMap[url]
        if (listeners == null) {
            listeners = ArrayList()
            realListenerMap[url] = listeners
        }

        if (!listeners.contains(fileDownloadListener)) {
            listeners.add(fileDownloadListener)
        }
    }

    @Synchronized
    fun removeListeners(url: String) {
        realListenerMap.remove(url)
    }

    @Synchronized
    fun notifyFailed(url: String, fileName: String, errMsg: String?) {
        // The loop walks an array copy, not the live list, so a callback that adds or removes
        // listeners cannot break the iteration.
        val listeners =
            toListenerArray(url, realListenerMap) ?: return
        for (listener in listeners) {
            listener?.onFailed(url, fileName, errMsg)
        }
        // Removal comes after all callbacks have run, so each listener registered at that moment
        // is notified once.
        removeListeners(url)
    }

    @Synchronized
    fun notifyProgress(url: String, progress: Int) {
        val listeners =
            toListenerArray(url, realListenerMap) ?: return
        for (listener in listeners) {
            listener?.onProgress(url, progress)
        }
    }

    @Synchronized
    fun notifyCompleted(url: String, fileName: String) {
        val listeners =
            toListenerArray(url, realListenerMap) ?: return
        for (listener in listeners) {
            listener?.onCompleted(url, fileName)
        }
        removeListeners(url)
    }
}
