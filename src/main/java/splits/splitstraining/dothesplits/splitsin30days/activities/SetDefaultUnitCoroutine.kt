/*
 * Under the condition below, picks default height and weight units from the current locale's
 * country and saves a first-use timestamp. The HAS_CHANGE_DEFAULT_UNIT flag tested in the
 * condition is written first inside the block, together with has_show_tip_leg.
 */
package splits.splitstraining.dothesplits.splitsin30days.activities

import app.datetime.AppPreferences
import app.language.LanguageManager
import app.state.ProgressState

internal class SetDefaultUnitCoroutine(private val activity: HomeActivity) {
    suspend fun run() {
        if (ProgressState.isPaused() && !AppPreferences.getBoolean2(activity, "HAS_CHANGE_DEFAULT_UNIT", false)) {
            AppPreferences.saveTimedBoolean(activity, "HAS_CHANGE_DEFAULT_UNIT", true)
            AppPreferences.saveTimedBoolean(activity, "has_show_tip_leg", true)
            val country: String = LanguageManager.currentLocale.country
            // The country is lowercased before matching, so US and us both give height unit 3 and
            // weight unit 0; any country not in the list gives 0 and 1.
            if (listOf("us", "gb", "ca", "au", "nz", "ie", "in", "id", "my", "lk", "hk")
                    .contains(country.lowercase())) {
                AppPreferences.saveIntValue(activity, "height_unit", 3)
                AppPreferences.saveIntValue(activity, "weight_unit", 0)
            } else {
                AppPreferences.saveIntValue(activity, "height_unit", 0)
                AppPreferences.saveIntValue(activity, "weight_unit", 1)
            }
            AppPreferences.saveTimedLong(activity, "first_use_day", System.currentTimeMillis())
        }
    }
}
