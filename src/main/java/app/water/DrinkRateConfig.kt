package app.water

class DrinkRateConfig(
    drinkBeforeRate: Double = 0.2,
    drinkProtectRate: Double = 0.45,
    drinkAfterRate: Double = 0.8,
    drinkAlertMaxCount: Int = 1,
    drinkTargetCount: Int = 8,
    drinkKeeperEnable: Boolean = false
) {

    /**
     * Keep these annotation strings exactly as spelled; constructor defaults apply only until a
     * field is reassigned.
     */
    @Ca.c("drink_before_factor")
    var beforeRate = drinkBeforeRate

    @Ca.c("drink_protect_factor")
    var protectRate = drinkProtectRate

    @Ca.c("drink_after_factor")
    var afterRate = drinkAfterRate

    @Ca.c("drink_alert_max_factor")
    var alertMaxCount = drinkAlertMaxCount

    @Ca.c("drink_targt")
    var targetCount = drinkTargetCount

    @Ca.c("drink_keeper_enable")
    var keeperEnable = drinkKeeperEnable

}
