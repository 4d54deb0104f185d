package ads2

import adlistener.AdListener
import admodel.AdInfo
import android.content.Context

/**
 * Callbacks of one splash ad request: loaded, closed by the user, clicked or failed.
 */
interface SplashAdListener : AdListener {
    fun onAdLoaded(context: Context?, adInfo: AdInfo)

    fun onAdClosed(context: Context)
}
