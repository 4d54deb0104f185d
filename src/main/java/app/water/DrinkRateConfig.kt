/*
 * Holds tuning values for drink reminders, which Gson maps from the JSON keys named in
 * SerializedName. Every constructor parameter has a default, so Kotlin also emits a no-argument
 * constructor. As a result, instances Gson builds that way keep these defaults for keys missing
 * from the JSON.
 */
package app.water

import com.google.gson.annotations.SerializedName

class DrinkRateConfig(
    drinkBeforeRate: Double = 0.2,
    drinkProtectRate: Double = 0.45,
    drinkAfterRate: Double = 0.8,
    drinkAlertMaxCount: Int = 1,
    drinkTargetCount: Int = 8,
    drinkKeeperEnable: Boolean = false
) {

    @SerializedName("drink_before_factor")
    var beforeRate = drinkBeforeRate

    @SerializedName("drink_protect_factor")
    var protectRate = drinkProtectRate

    @SerializedName("drink_after_factor")
    var afterRate = drinkAfterRate

    @SerializedName("drink_alert_max_factor")
    var alertMaxCount = drinkAlertMaxCount

    @SerializedName("drink_targt")
    var targetCount = drinkTargetCount

    @SerializedName("drink_keeper_enable")
    var keeperEnable = drinkKeeperEnable

}
