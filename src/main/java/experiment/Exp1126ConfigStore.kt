/*
 * Persists experiment state in the preference file exp_1126_config_store: the enable flag, a
 * first-open time stamp, and one clicked mark per feedback level. The level codes 300, 301 and 302
 * each select one stored boolean.
 */
package experiment

import kotpref.KotStoreModel

object Exp1126ConfigStore : KotStoreModel() {
    var expValue: String by stringPref("exp_value", "")

    var expEnable: Boolean by booleanPref("exp_enable", false, true)

    var firstOpenAppTime: Long by longPref("first_open_app_time", 0L)

    override val prefName: String
        get() = "exp_1126_config_store"

    /** A new user is enrolled in the experiment from their first open. */
    fun setNewUser(value: Boolean) {
        expEnable = value
        // The time is written only once, while it is still 0, and turning the flag off leaves it
        // in place.
        if (value && firstOpenAppTime == 0L) firstOpenAppTime = System.currentTimeMillis()
    }


    var feedbackClickedBeginner: Boolean by booleanPref("feedback_clicked_beginner", false)

    var feedbackClickedInter: Boolean by booleanPref("feedback_clicked_inter", false)

    var feedbackClickedAdv: Boolean by booleanPref("feedback_clicked_advanced", false)

    fun clearFeedbackClick(level: Long) {
        when (level) {
            300L -> feedbackClickedBeginner = false
            301L -> feedbackClickedInter = false
            302L -> feedbackClickedAdv = false
        }
    }

    /**
     * Codes other than 300 to 302 read as false, and the clear and mark methods ignore them.
     */
    fun isFeedbackClicked(level: Long): Boolean {
        return when (level) {
            300L -> feedbackClickedBeginner
            301L -> feedbackClickedInter
            302L -> feedbackClickedAdv
            else -> false
        }
    }

    fun markFeedbackClicked(level: Long) {
        when (level) {
            300L -> feedbackClickedBeginner = true
            301L -> feedbackClickedInter = true
            302L -> feedbackClickedAdv = true
        }
    }

}
