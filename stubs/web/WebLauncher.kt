// Stand-in for the account service's web data-restore page (Facebook sign-in not served): no page opens, the region is never China.
package web

import android.content.Context

object WebLauncher {
    fun isChinaRegion(): Boolean = false

    fun openWeb(context: Context, appName: String) = Unit

    fun hasLaunchedWeb(): Boolean = false
}
