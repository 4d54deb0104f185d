/*
 * Banner holder with its own background and the show event "rest". When the A/B test reports rest
 * banner type 0, it sets horizontal margins on the container before the base attach; any other
 * type leaves the margins untouched.
 */
package ads2

import android.app.Activity
import android.view.ViewGroup
import app.ids.DimenRes
import app.ids.DrawableRes
import com.cylalor.thirtydaylib.utils.ABTestHelper
import extensions.setHorizontalMargins

object RestBannerAd : BannerAdHolder(
    background = DrawableRes.banner_background_rest,
    eventName = "rest"
) {
    override fun attachAdView(activity: Activity, container: ViewGroup?): Boolean {
        if (ABTestHelper.getRestBannerType(activity) == 0) {
            val margin = activity.resources.getDimensionPixelSize(DimenRes.rest_banner_margin)
            container?.setHorizontalMargins(margin)
        }
        return super.attachAdView(activity, container)
    }
}
