/*
 * Picks the tip shown for the user's current level and turns its string resource into text. On
 * first use, getSelectedMap seeds a stored map of groups 0, 5 and 6 to answers 0 to 2. By result
 * type, it then picks one resource id keyed by the level from TdTools.getLevelPos, and
 * getFeelStringMap resolves that id to text. For types 0, 5 and 6 on tip day 0, levels 1 and 2 get
 * levelFeelTip the first time and are then flagged in ResultFeelPref, so later picks come from a
 * random pool. formatStringParts splits a tip's text at '#' and fills in the day or the level
 * name.
 */
package splits.splitstraining.dothesplits.splitsin30days.utils

import android.content.Context
import android.text.TextUtils
import com.cylalor.thirtydaylib.utils.TdTools
import app.ids.ResourceIds

object ResultFeelHelper {

    /**
     * feelListOne is the pool for type 2 and feelListFive for type 4. For types 0, 5 and 6, the
     * pool led by levelFeelTip serves day 0 levels 1 and 2 after their first tip, the pool with no
     * lead tip serves day 0 level 0, and the pool led by dayCountTip serves every other day.
     */
    private var feelListOne = listOf(
        ResourceIds.typeTwoTipOne,
        ResourceIds.typeTwoTipTwo,
        ResourceIds.typeTwoTipThree
    )

    private var feelListTwo = listOf(
        ResourceIds.levelFeelTip,
        ResourceIds.typeFiveTipOne,
        ResourceIds.typeFiveTipTwo,
        ResourceIds.typeFiveTipThree,
        ResourceIds.typeFiveTipFour,
        ResourceIds.typeFiveTipFive,
        ResourceIds.typeFiveTipSix,
        ResourceIds.typeFiveTipSeven,
        ResourceIds.sharedTip
    )

    private var feelListThree = listOf(
        ResourceIds.typeFiveTipOne,
        ResourceIds.typeFiveTipTwo,
        ResourceIds.typeFiveTipThree,
        ResourceIds.typeFiveTipFour,
        ResourceIds.typeFiveTipFive,
        ResourceIds.typeFiveTipSix,
        ResourceIds.typeFiveTipSeven,
        ResourceIds.sharedTip
    )

    private var feelListFour = listOf(
        ResourceIds.dayCountTip,
        ResourceIds.typeFiveTipOne,
        ResourceIds.typeFiveTipTwo,
        ResourceIds.typeFiveTipThree,
        ResourceIds.typeFiveTipFour,
        ResourceIds.typeFiveTipFive,
        ResourceIds.typeFiveTipSix,
        ResourceIds.typeFiveTipSeven,
        ResourceIds.sharedTip
    )

    private var feelListFive = listOf(
        ResourceIds.typeFourTipOne,
        ResourceIds.typeFourTipTwo,
        ResourceIds.typeFourTipThree,
        ResourceIds.typeFourTipFour,
        ResourceIds.typeFourTipFive,
        ResourceIds.typeFourTipSix
    )

    private var feelListSixZero = listOf(
        ResourceIds.levelFeelTip,
        ResourceIds.typeSixTipOne,
        ResourceIds.typeSixTipTwo,
        ResourceIds.typeSixTipThree,
        ResourceIds.typeSixTipFour,
        ResourceIds.typeSixTipFive,
        ResourceIds.typeSixTipSix,
        ResourceIds.sharedTip,
        ResourceIds.typeSixTipSeven
    )

    private var feelListSixLater = listOf(
        ResourceIds.typeSixTipOne,
        ResourceIds.typeSixTipTwo,
        ResourceIds.typeSixTipThree,
        ResourceIds.typeSixTipFour,
        ResourceIds.typeSixTipFive,
        ResourceIds.typeSixTipSix,
        ResourceIds.sharedTip,
        ResourceIds.typeSixTipSeven
    )

    private var feelListSixAll = listOf(
        ResourceIds.dayCountTip,
        ResourceIds.typeSixTipOne,
        ResourceIds.typeSixTipTwo,
        ResourceIds.typeSixTipThree,
        ResourceIds.typeSixTipFour,
        ResourceIds.typeSixTipFive,
        ResourceIds.typeSixTipSix,
        ResourceIds.sharedTip,
        ResourceIds.typeSixTipSeven
    )

    /**
     * Copies the group's answer map before flagging the level, so the seed map that getSelectedMap
     * placed under groups 0, 5 and 6 is not changed for the other groups. A level that is not
     * already a key stays unset. The day parameter receives the group number from
     * markFeelTipShown.
     */
    private fun saveAndReturnFeel6(feelMap: MutableMap<Int, MutableMap<Int, Boolean>>, day: Int, feel: Int): MutableMap<Int, MutableMap<Int, Boolean>> {
        val hardAnswerMap = feelMap[day]!!.toMutableMap().also {
            if (it.contains(feel)) it[feel] = true
        }
        feelMap[day] = hardAnswerMap

        return feelMap
    }

    /**
     * Type 6 pick: day 0 with level 1 or 2 shows levelFeelTip once per level, then draws from
     * feelListSixZero. Level 0 on day 0 draws from feelListSixLater, and any other day draws from
     * feelListSixAll, which can yield dayCountTip.
     */
    private fun setFeel6SelectedMap(map: MutableMap<Int, Int>, day: Int, feel: Int): MutableMap<Int, Int> {
        if (day == 0 && (feel == 1 || feel == 2)) {
            // The !! calls need the group and level keys that getSelectedMap seeds. A value of
            // false means this level's first day-0 tip has not been shown yet.
            val hardAnswerMap: MutableMap<Int, Boolean> = getFeelPrefs()[6]!!
            if (!hardAnswerMap[feel]!!) {
                map[feel] = markFeelTipShown(6, feel)
            } else {
                map[feel] = random(feelListSixZero)
            }
        } else {
            if (day == 0 && feel == 0) {
                map[feel] = random(feelListSixLater)
            } else {
                map[feel] = random(feelListSixAll)
            }
        }
        return map
    }

    /**
     * Same rule as type 6, using the group 0 flags and the same three type 6 pools.
     */
    private fun setFeel0SelectedMap(map: MutableMap<Int, Int>, day: Int, feel: Int): MutableMap<Int, Int> {
        if (day == 0 && (feel == 1 || feel == 2)) {
            val hardAnswerMap: MutableMap<Int, Boolean> = getFeelPrefs()[0]!!
            if (!hardAnswerMap[feel]!!) {
                map[feel] = markFeelTipShown(0, feel)
            } else {
                map[feel] = random(feelListSixZero)
            }
        } else {
            if (day == 0 && feel == 0) {
                map[feel] = random(feelListSixLater)
            } else {
                map[feel] = random(feelListSixAll)
            }
        }
        return map
    }

    /**
     * Same rule for type 5, using the group 5 flags and the pools feelListTwo, feelListThree and
     * feelListFour.
     */
    private fun setFeel5SelectedMap(map: MutableMap<Int, Int>, day: Int, feel: Int): MutableMap<Int, Int> {
        if (day == 0 && (feel == 1 || feel == 2)) {
            val hardAnswerMap: MutableMap<Int, Boolean> = getFeelPrefs()[5]!!
            if (!hardAnswerMap[feel]!!) {
                map[feel] = markFeelTipShown(5, feel)
            } else {
                map[feel] = random(feelListTwo)
            }
        } else {
            if (day == 0 && feel == 0) {
                map[feel] = random(feelListThree)
            } else {
                map[feel] = random(feelListFour)
            }
        }
        return map
    }

    /**
     * Casts the stored map to mutable inner maps. Callers change it and write it back through
     * saveFeelPrefs.
     */
    private fun getFeelPrefs(): MutableMap<Int, MutableMap<Int, Boolean>> =
        @Suppress("UNCHECKED_CAST") (ResultFeelPref.firstShowHard as MutableMap<Int, MutableMap<Int, Boolean>>)

    // Marks the answer of the group as shown, stores it and returns the level feel tip
    private fun markFeelTipShown(group: Int, feel: Int): Int {
        saveFeelPrefs(saveAndReturnFeel6(getFeelPrefs(), group, feel))
        return ResourceIds.levelFeelTip
    }

    /**
     * Supplies the level name filled into the levelFeelTip text. Levels other than 1 and 2 get no
     * name.
     */
    private fun feelDialogStringId(context: Context, feel: Int): String {
        return if (feel == 1) {
            context.resources.getString(ResourceIds.levelOneName)
        } else if (feel == 2) {
            context.resources.getString(ResourceIds.levelTwoName)
        } else {
            ""
        }
    }

    @JvmStatic
    fun random(workout: List<Int>): Int {
        // Returns the element at the index AppUtils.randomInt gives for the list size.
        val index = AppUtils.randomInt(workout.size)
        return workout[index]
    }

    // Keeps the text before the first blank line, drops line breaks and splits it at '#'
    @JvmStatic
    fun splitStringParts(string: String): Array<String> {
        // For example, "Day %s#Keep\ngoing\n\nmore" keeps "Day %s#Keep\ngoing", becomes "Day
        // %s#Keepgoing" and splits into "Day %s" and "Keepgoing".
        val firstBlock = string.split("\n\n").toTypedArray()[0]
        return Regex("\n").replace(firstBlock, "").split("#").toTypedArray()
    }

    @JvmStatic
    fun formatStringParts(context: Context, stringId: String, day: Int, feel: Int): Array<String?> {
        // stringId holds the tip's text, not a resource id. It is compared below with the resolved
        // texts of known tips.
        val result = Array<String?>(2) { null }
        val parts = splitStringParts(stringId)

        if (parts.isNotEmpty()) {
            // parts[1] is read in every branch, so the text needs a '#'. With day 5 and
            // dayCountTip text "Day %s#%s days done", the result is "Day 5" and "4 days done".
            result[0] = if (parts[0].contains("%s")) parts[0].format(day) else parts[0]
            result[1] = when (stringId) {
                context.getString(ResourceIds.dayCountTip) -> parts[1].format(day - 1)
                context.getString(ResourceIds.otherDayCountTip) -> parts[1].format(day - 1)
                context.getString(ResourceIds.levelFeelTip) -> parts[1].format(feelDialogStringId(context, feel))
                else -> parts[1]
            }
        }

        return result
    }

    @JvmStatic
    fun getFeelStringMap(context: Context, type: Int): Map<Int, String> {
        // The result holds at most one entry, keyed by the current level.
        val selectedMap = getSelectedMap(context, type)

        // 构建结果 map
        val result = LinkedHashMap<Int, String>()
        selectedMap.forEach { (questionId, strId) ->
            result[questionId] = context.getString(strId)
        }
        return result
    }

    private fun getSelectedMap(context: Context, type: Int): MutableMap<Int, Int> {
        val day = TipsPreferences.tipsDay
        val feel = TdTools.getLevelPos(context)
        val selectedMap = mutableMapOf<Int, Int>()
        // Seeds only when nothing is stored. Groups 0, 5 and 6 each map answers 0, 1 and 2 to
        // false and share one map object in memory, and the seed is written back at once.
        ResultFeelPref.firstShowHard.apply {
            if (this.isEmpty()) {
                val feelAnswerMap = mutableMapOf<Int, Boolean>()
                (0..2).forEach {
                    feelAnswerMap[it] = false
                }
                this[0] = feelAnswerMap
                this[5] = feelAnswerMap
                this[6] = feelAnswerMap
                ResultFeelPref.firstShowHard = this
            }
        }

        // Types other than 0, 2, 4, 5 and 6 yield an empty map, so no tip is shown.
        when (type) {
            0 -> setFeel0SelectedMap(selectedMap, day, feel)
            2 -> {
                selectedMap[feel] = random(feelListOne)
            }

            4 -> {
                selectedMap[feel] = random(feelListFive)
            }

            5 -> setFeel5SelectedMap(selectedMap, day, feel)
            6 -> setFeel6SelectedMap(selectedMap, day, feel)
            else -> {}
        }

        return selectedMap
    }

    /**
     * Compares the language code of the configuration's primary locale with en.
     */
    @JvmStatic
    fun isEnglishLocale(context: Context): Boolean =
        TextUtils.equals(context.resources.configuration.locale.language, "en")

    /**
     * Writes the whole nested map back, replacing what was stored.
     */
    private fun saveFeelPrefs(feelPrefs: MutableMap<Int, MutableMap<Int, Boolean>>) {
        @Suppress("UNCHECKED_CAST")
        ResultFeelPref.firstShowHard = feelPrefs as MutableMap<Int, Map<Int, Boolean>>
    }
}
