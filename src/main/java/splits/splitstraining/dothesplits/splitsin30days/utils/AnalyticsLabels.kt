/*
 * Turns plan ids, workout ids, type indices, the current locale and clock times into short string
 * labels for analytics events. Most functions are plain `when` lookups that fall back to "" or "0"
 * for unknown input. The plan functions first sort the id with ExploreLockHelper (explore,
 * none-type, builtin), then build a label, often with the 1-based day. getPlanStatusTag also reads
 * the feedback-click flag, the A/B head group and the fine-adjust records. For adjusted plans it
 * calls compareWorkoutTime to compare total timed duration before and after the adjustment records
 * are applied.
 */
package splits.splitstraining.dothesplits.splitsin30days.utils

import android.content.Context
import com.cylalor.thirtydaylib.utils.ABTestHelper
import experiment.Exp1126ConfigStore
import splits.training.explore.ExploreLockHelper
import splits.training.explore.WorkoutRepository
import app.prinozo.FineAdjustCalculator
import app.prinozo.FineAdjustStore
import app.language.LanguageManager

object AnalyticsLabels {

    /**
     * Gives "equal" when the workout is missing, or when it has no actions measured in "s" (a null
     * list and null entries are dropped, so both sums are 0). Example: original actions of 30s and
     * 40s adjusted to 35s and 40s give 75 > 70, so the result is "long".
     */
    private fun compareWorkoutTime(id: Long, dayIndex: Int): String {
        val origin = WorkoutRepository.getWorkout(id, dayIndex) ?: return "equal"
        val records = FineAdjustStore.getRecords(id)
        val timedActions = origin.dataList?.filterNotNull()
            ?.filter { it.unit == "s" } ?: emptyList()
        val originTotalSeconds = timedActions.sumOf { it.time }
        val adjustedTotalSeconds = timedActions.sumOf {
            FineAdjustCalculator.applyRecords(it.time, records)
        }
        return when {
            adjustedTotalSeconds > originTotalSeconds -> "long"   // 调大了，变长
            adjustedTotalSeconds < originTotalSeconds -> "short"  // 调小了，变短
            else -> "equal"
        }
    }

    /**
     * Only the language part of the locale is compared, so any region variant of a listed language
     * also counts as "new".
     */
    fun getLanguageGroup(): String {
        val lang = LanguageManager.currentLocale.language
        val isNewGroup = lang == LanguageManager.getSimplifiedChinese().locale.language
                || lang == LanguageManager.getTraditionalChinese().locale.language
                || lang == LanguageManager.getEnglish().locale.language
                || lang == LanguageManager.getFrench().locale.language
                || lang == LanguageManager.getRussian().locale.language
                || lang == LanguageManager.getArabic().locale.language

        return if (isNewGroup) "new" else "old"
    }

    /**
     * Differs from getShortTypeTag only for type 1, which gives "inter" here and "in" there.
     */
    fun getTypeTag(type: Int): String = when (type) {
        0 -> "be"
        1 -> "inter"
        2 -> "ad"
        else -> ""
    }

    fun getShortTypeTag(type: Int): String = when (type) {
        0 -> "be"
        1 -> "in"
        2 -> "ad"
        else -> ""
    }

    fun getPlanTypeTag(id: Long): String = when (id) {
        300L -> "be"
        301L -> "inter"
        302L -> "ad"
        else -> ""
    }

    fun getPlanTypeShortTag(id: Long): String = when (id) {
        300L -> "be"
        301L -> "in"
        302L -> "ad"
        else -> ""
    }

    /**
     * The mapping is not in id order: 375 is day 4 and 374 is day 5. Any id not listed gives "0".
     */
    fun getDayNumber(id: Long): String = when (id) {
        371L -> "1"
        372L -> "2"
        373L -> "3"
        375L -> "4"
        374L -> "5"
        330L -> "6"
        331L -> "7"
        332L -> "8"
        333L -> "9"
        334L -> "10"
        335L -> "11"
        336L -> "12"
        327L -> "13"
        337L -> "14"
        338L -> "15"
        325L -> "16"
        326L -> "17"
        328L -> "18"
        329L -> "19"
        else -> "0"
    }

    /** 根据 [hour] 和 [minute]（24 小时制）计算提前半小时后的小时数（0–23），超出范围返回 -1。 */
    fun getStartHour(hour: Int, minute: Int): Int {
        // Times earlier than 00:30 wrap to the previous day: 00:10 gives 10, plus 1440 makes 1450,
        // minus 30 is 1420, divided by 60 is 23. 08:20 gives (500 − 30) / 60 = 7.
        val totalMins = hour * 60 + minute
        val adjusted = if (totalMins < 30) totalMins + 1440 else totalMins
        val result = (adjusted - 30) / 60
        // Only input past the day, such as 24:30, which gives (1470 − 30) / 60 = 24, falls outside
        // 0–23 and returns -1.
        return if (result < 0 || result >= 24) -1 else result
    }

    /** 计划分类标签 */
    fun getPlanCategory(planId: Long): String = when {
        // The checks run in order, so an id that counts as explore is never tested as none or
        // builtin. Ids that match none of the three give "".
        ExploreLockHelper.isExploreId(planId) -> "dis"
        ExploreLockHelper.isNoneType(planId) -> "cus"
        ExploreLockHelper.isBuiltinType(planId) -> when (planId) {
            301L -> "planin"
            302L -> "planad"
            else -> "planbe"
        }
        else -> ""
    }

    /**
     * 拼装 track_name：
     * - 探索计划：dis_<planId>
     * - 无计划：custom
     * - 其他：plan_<inter/ad/be>_d<天数>，如 plan_be_d1
     */
    fun getPlanTrackName(planId: Long, dayIndex: Int): String = when {
        // Unlike getPlanCategory, there is no builtin check here: any id that is not explore or
        // none-type becomes plan_be unless it is 301 or 302. dayIndex is 0-based, so 0 gives d1.
        ExploreLockHelper.isExploreId(planId) -> "dis_$planId"
        ExploreLockHelper.isNoneType(planId) -> "custom"
        else -> {
            val typeShort = when (planId) {
                301L -> "inter"
                302L -> "ad"
                else -> "be"
            }
            "plan_${typeShort}_d${dayIndex + 1}"
        }
    }

    /**
     * 计划维度的 event_tag（计划 + 当前天）。
     */
    fun getPlanEventTag(planId: Long, dayIndex: Int): String {
        return when {
            // Example: planId 301 with dayIndex 2 gives "plan&ind3", with no separator between the
            // type and the day.
            ExploreLockHelper.isExploreId(planId) -> "dis&$planId"
            ExploreLockHelper.isNoneType(planId) -> "cus"
            else -> {
                val typeShort = when (planId) {
                    301L -> "in"
                    302L -> "ad"
                    else -> "be"
                }
                "plan&${typeShort}d${dayIndex + 1}"
            }
        }
    }

    /**
     * 计划状态标签：探索计划返回 dis，无计划返回 cus；基础计划为 "<分类>&<feedback>"，
     * feedback 表示是否点过 feedback（0/1）。命中实验组时，点过 feedback 的再区分：
     * 无微调记录 → 1，有记录 → 2&<时长变化 long/short/equal>。
     */
    fun getPlanStatusTag(context: Context, planId: Long, dayIndex: Int): String {
        // The explore, none-type and unknown branches return from the whole function, so only
        // builtin plans reach the feedback lookup.
        val catTag = when {
            ExploreLockHelper.isExploreId(planId) -> return "dis"
            ExploreLockHelper.isNoneType(planId) -> return "cus"
            ExploreLockHelper.isBuiltinType(planId) -> when (planId) {
                301L -> "planin"
                302L -> "planad"
                else -> "planbe"
            }
            else -> return ""
        }
        val feedbackPresent = Exp1126ConfigStore.isFeedbackClicked(planId)
        // Fine-adjust records are read only for the Y1 group. Example: a base plan with feedback
        // clicked and records that shorten the timed actions gives "planbe&2&short". Outside Y1
        // the same plan gives "planbe&1".
        return if (ABTestHelper.isHeadGroupY1(context)) {
            val hasAdjusted = FineAdjustStore.hasRecords(planId)
            when {
                !feedbackPresent -> "$catTag&0"
                !hasAdjusted -> "$catTag&1"
                else -> "$catTag&2&${compareWorkoutTime(planId, dayIndex)}"
            }
        } else {
            "$catTag&${if (feedbackPresent) 1 else 0}"
        }
    }

    /**
     * 训练类型 id 对应的可读名。
     */
    fun getWorkoutTypeName(id: Long): String = when (id) {
        // Many of these ids also appear in getDayNumber. 324 has a name here but maps to day "0"
        // there.
        327L -> "stretch"
        337L -> "short"
        338L -> "long"
        324L -> "height"
        325L -> "before"
        326L -> "after"
        329L -> "running"
        328L -> "office"
        330L -> "face"
        331L -> "morning"
        332L -> "sleep"
        333L -> "full"
        334L -> "upper"
        335L -> "lower"
        336L -> "special"
        else -> ""
    }
}
