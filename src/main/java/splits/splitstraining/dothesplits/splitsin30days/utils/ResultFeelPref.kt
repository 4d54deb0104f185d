/*
 * Persists the result feel page's state in the ResultFeelPref preferences file. Plain values sit
 * under fixed keys, and the two maps are stored as JSON through gsonPref.
 */
package splits.splitstraining.dothesplits.splitsin30days.utils

import gsonpref.gsonPref
import kotpref.BasePrefs

object ResultFeelPref: BasePrefs(){
    override val prefName: String  = "ResultFeelPref"

    var lastShowFeelPageTime: Long by longPref(0L, "last_show_feel_page_time")
    var doNotShowFeelPageAnytime: Boolean by booleanPref(false, "donot_show_feel_page_anytime")
    var resultPageFeelSwitch: Boolean by booleanPref(false,"result_page_feel_switch")
    /**
     * Stays -1 until a feel type is stored.
     */
    var selectedFeelType: Int by intPref(-1, "selected_feel_type")
    var tipsCardTv: MutableMap<Int, String> by gsonPref(mutableMapOf(), "tips_card_tv_fixed")
    var firstShowHard: MutableMap<Int, Map<Int, Boolean>> by gsonPref(mutableMapOf(), "firstShowHard")

}
