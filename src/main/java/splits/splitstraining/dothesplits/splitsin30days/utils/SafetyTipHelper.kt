/*
 * Shows the safety tip only in test group Y2 and when "enable_safety_tip", true by default, is
 * set; outside the group the preference is not read.
 */
package splits.splitstraining.dothesplits.splitsin30days.utils

import app.datetime.AppPreferences
import android.content.Context
import com.cylalor.thirtydaylib.utils.ABTestHelper

object SafetyTipHelper {
    fun shouldShowSafetyTip(context: Context): Boolean {
        return isFeatureEnabled(context)
                && AppPreferences.getBoolean2(context, "enable_safety_tip", true)
    }

    fun isFeatureEnabled(context: Context) = ABTestHelper.isGroupY2(context)
}
