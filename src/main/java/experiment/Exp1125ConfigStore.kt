package experiment

import kotpref.KotStoreModel

object Exp1125ConfigStore : KotStoreModel() {
    private var expValue: String by stringPref("exp_value", "")

    /**
     * Reads false while nothing has been stored under this key.
     */
    var expEnable: Boolean by booleanPref("exp_enable", false, true)

    var firstOpenAppTime: Long by longPref("first_open_app_time", 0L)

    override val prefName: String
        get() = "exp_1125_config_store"

    /** A new user is enrolled in the experiment from their first open. */
    fun setNewUser(value: Boolean) {
        expEnable = value
        if (value && firstOpenAppTime == 0L) firstOpenAppTime = System.currentTimeMillis()
    }

}
