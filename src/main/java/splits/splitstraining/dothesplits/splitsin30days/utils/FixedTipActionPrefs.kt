/*
 * Decides which action ids get a fixed tip and tracks which ids have already appeared. Seen ids
 * are kept as a JSON int list under "first_do" in "action_prefs". firstTime reports true for an id
 * until updateFirstTimeState has recorded it.
 */
package splits.splitstraining.dothesplits.splitsin30days.utils

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

object FixedTipActionPrefs {

    fun isFixedTip(actId: Int): Boolean {
        // Checks membership in four fixed ids; any other id returns false.
        return listOf(334, 614, 615, 734).contains(actId)
    }

    fun getActionPrefs(context: Context): SharedPreferences =
        SharedPrefsUtils.getPrefs(context, "action_prefs")

    // 判断是否第一次出现
    fun firstTime(context: Context, actId: Int): Boolean {
        val actionPrefs = getActionPrefs(context)
        val firstList =
            Gson().fromJson<List<Int>>(
                actionPrefs.getString("first_do", "[]"),
                object : TypeToken<List<Int>>() {}.type
            )
        return !firstList.contains(actId)
    }

    // 更新第一次出现的状态
    fun updateFirstTimeState(context: Context, actId: Int) {
        val actionPrefs = getActionPrefs(context)
        val firstList =
            Gson().fromJson<MutableList<Int>>(
                actionPrefs.getString("first_do", "[]"),
                object : TypeToken<MutableList<Int>>() {}.type
            )
        // Skipping ids already present keeps the stored list free of duplicates, and nothing is
        // written in that case.
        if (!firstList.contains(actId)) {
            firstList.add(actId)
            SharedPrefsUtils.putValue(
                getActionPrefs(context),
                "first_do",
                Gson().toJson(
                    firstList,
                    object : TypeToken<List<Int>>() {}.type
                )
            )
        }
    }
}
