/*
 * Holds download-wide flags that only this object can change, plus a pattern for resource URLs
 * under a tts path.
 */
package download

import listener.DownloadCallback

object WorkoutConfig {
    @JvmStatic
    var isEnabled = false
        private set

    @JvmStatic
    val globalListener: DownloadCallback?
        get() = null

    @JvmStatic
    var isVerbose = false
        private set

    val urlPattern = Regex("https://resource.[-A-Za-z0-9]+.[-A-Za-z0-9]+/tts/")
}
