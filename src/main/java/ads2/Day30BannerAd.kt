/*
 * Banner holder with its own background and show event that gives the container a 9 dp top padding
 * before the base attach, whether or not that attach succeeds.
 */
package ads2

import android.app.Activity
import android.view.ViewGroup
import app.ids.DrawableRes
import util.DimensionUtils

object Day30BannerAd : BannerAdHolder(
    background = DrawableRes.banner_background_30day,
    eventName = "adbanner_30day_show"
) {
    override fun attachAdView(activity: Activity, container: ViewGroup?): Boolean {
        container?.setPadding(0, DimensionUtils.dpToPx(activity, 9.0f), 0, 0)
        return super.attachAdView(activity, container)
    }
}
