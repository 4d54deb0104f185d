/*
 * Merges a remote backup, given as a JSON string, into this device's stored data and returns the
 * merged backup JSON as a string. mergeBackupJson clears two id maps and then merges the
 * preference section ("sps") before the workout history. It has to go in that order: applying
 * CUSTOM_PLAN through setSP fills localIdMap and remoteIdMap, and mergeWorkoutHistory then uses
 * those maps to renumber custom-plan workouts. Each MergedSPList entry can read its stored value
 * as a string, read its last-update time, and write a value and time back. For each entry the
 * section merge uses the remote value when the local time is not later, so ties go to the remote
 * side. Workouts are matched by end time and filtered by the persisted delete list. The step,
 * water, favorite and body-status sections are handed to separate mergers. If any step throws, the
 * exception is printed and only the sections added so far are returned.
 */
package splits.splitstraining.dothesplits.splitsin30days.datasync

import android.content.Context
import com.cylalor.kotpref.spinfo.SpInfo
import velnerix.BodyStatsRepository
import com.cylalor.thirtydaylib.utils.ABTestHelper
import com.cylalor.thirtydaylib.utils.TdTools
import com.cylalor.thirtydaylib.utils.WorkoutHelper
import com.obrobex.customplan.utils.MyTrainingUtils
import app.state.WorkoutDao
import datetime.startOfDay
import events.UpdateHistoryListEvent
import org.greenrobot.eventbus.EventBus
import splits.training.explore.ExploreLockHelper
import extensions.ioSuspend
import app.prinozo.FineAdjustStore
import freeze.FreezeManager
import gsonpref.gson
import kotlinx.coroutines.launch
import kotpref.Kotpref
import app.steps.sync.BodyStatusMerger
import app.steps.sync.FavoriteWorkoutMerger
import app.steps.sync.StepSyncMerger
import app.steps.sync.WaterRecordMerger
import org.json.JSONArray
import org.json.JSONObject
import model.RandomPlanInfo
import config.WorkoutPrefs
import app.datetime.AppPreferences
import app.reminder2.NewReminderUtils
import splits.splitstraining.dothesplits.splitsin30days.step.StepHelper
import splits.splitstraining.dothesplits.splitsin30days.utils.DayStreakPrefs
import splits.splitstraining.dothesplits.splitsin30days.utils.ExploreLockPref
import splits.splitstraining.dothesplits.splitsin30days.utils.FlagPref
import splits.splitstraining.dothesplits.splitsin30days.utils.updateWidget
import app.step.settings.StepPreferences
import app.tts.SoundSettings
import app.water.WaterPlanPrefs
import app.weight.WeightRepository
import app.workout.Workout

/**
 * Holds no state between calls except the two id maps, which mergeBackupJson replaces at the start
 * of every merge.
 */
object BackupMergeHelper {
    /**
     * Filled only by setSP for CUSTOM_PLAN: it maps a local plan's storage-key suffix to its
     * position after the plan list is re-sorted. mergeWorkoutHistory looks it up with a local
     * workout's day plus 10000 and stores the hit minus 10000 as the new day.
     */
    private var localIdMap: MutableMap<Int?, Int?> = LinkedHashMap<Int?, Int?>()
    /**
     * Filled only by setSP for CUSTOM_PLAN: it maps a remote plan's index from the remote
     * nameIdList to its position after the re-sort. mergeWorkoutHistory uses it the same way as
     * localIdMap, but only on remote workouts.
     */
    private var remoteIdMap: MutableMap<Int?, Int?> = LinkedHashMap<Int?, Int?>()

    // ===== Workout 去重 + 增量合并 =====
    private fun mergeWorkoutLists(
        context: Context,
        oldWorkouts: List<Workout>,
        newWorkout: List<Workout>
    ): List<Workout> {
        // The result starts as a copy of the local list, so deleted entries can be removed from it
        // while the loop below walks the untouched oldWorkouts.
        val result: MutableList<Workout> = ArrayList<Workout>()
        result.addAll(oldWorkouts)

        // 删除已在 DeleteList 中的记录
        val deleteJSONArray = AppPreferences.getDeleteData(context)
        // A plain list of end times taken from the persisted delete data. The DELETE_LIST merge
        // has already run by this point, so it includes ids merged in from the remote delete list.
        // contains() is a linear scan for each lookup.
        val deleteMap: MutableList<Long?> = ArrayList<Long?>()
        if (deleteJSONArray.length() > 0) {
            for (i in 0..<deleteJSONArray.length()) {
                deleteMap.add(deleteJSONArray.getLong(i))
            }
        }
        for (workout in oldWorkouts) {
            // A workout is treated as deleted when its end time matches any entry. The end time is
            // the only identity used across devices.
            if (deleteMap.contains(workout.getEndTime())) {
                // Removes the first element of result that equals this workout. The deleted local
                // workout is dropped from the returned list only; nothing is removed from storage
                // here.
                result.remove(workout)
            }
        }

        // With no remote workouts, the local list minus deleted entries is returned and nothing is
        // saved.
        if (newWorkout.isEmpty()) return result
        // When no local workouts remain, every remote workout not on the delete list is saved and
        // returned.
        if (result.isEmpty()) {
            for (newItem in newWorkout) {
                if (!deleteMap.contains(newItem.getEndTime())) {
                    WorkoutDao.saveWorkout(context, newItem)
                    result.add(newItem)
                }
            }
            return result
        }

        // Otherwise each remote workout is saved and appended only if no kept workout shares its
        // end time and it is not on the delete list. For example, local end times {100, 200},
        // remote {200, 300} and delete list {100} give a result of {200, 300}, and only the
        // workout ending at 300 is saved.
        for (newItem in newWorkout) {
            var existing: Workout? = null
            // The scan also covers remote items appended earlier in this loop, so two remote
            // workouts with the same end time are saved only once.
            for (n in result) {
                if (n.getEndTime() == newItem.getEndTime()) {
                    existing = n
                    break
                }
            }
            if (existing == null && !deleteMap.contains(newItem.getEndTime())) {
                WorkoutDao.saveWorkout(context, newItem)
                result.add(newItem)
            }
        }
        return result
    }

    // ===== SP 合并 — 返回合并后的 JSON =====
    private fun mergeSpSection(context: Context, oldBackUpJsonStr: String): JSONObject {
        // Assigned only in the branch that has a remote "sps" object.
        val spRemoteJson: JSONObject?
        val mergedSps = JSONObject()
        val mergedSPLists: List<MergedSPList> = MergedSPList.values().toList()

        // An empty string or a JSON without "sps" means there is nothing to merge. The local
        // values are then returned unchanged and nothing local is written. A malformed non-empty
        // string throws here, and mergeBackupJson catches it.
        if (oldBackUpJsonStr.isEmpty() || !JSONObject(oldBackUpJsonStr).has("sps")) {
            // 远程无数据，全部用本地
            for (list in mergedSPLists) {
                // Every entry is serialized as a two-element array: index 0 is the update time and
                // index 1 is the value string. The else branch reads remote entries in the same
                // shape.
                val spValue = JSONArray()
                spValue.put(list.getUpdateTime(context))
                spValue.put(list.getSpString(context))
                mergedSps.put(list.name, spValue)
            }
            return mergedSps
        } else {
            // 有旧数据，按时间戳决定取本地还是远程
            spRemoteJson = JSONObject(oldBackUpJsonStr).getJSONObject("sps")
            for (list in mergedSPLists) {
                // Entries missing from the remote object keep their local value and time.
                if (spRemoteJson.has(list.name)) {
                    val jsonArray = spRemoteJson.getJSONArray(list.name)
                    val clientUpdateTime = list.getUpdateTime(context)
                    // The time is read as a string and then parsed, so it works whether the remote
                    // stored it as a number or as a string.
                    val serverUpdateTime = jsonArray.getString(0).toLong()
                    // Remote wins ties. Entries whose getUpdateTime is the constant 0
                    // (PLAN_PROGRESS, CUSTOM_PLAN, EXPLORE_UNLOCK) reach setSP whenever the remote
                    // time is 0 or more. Their setSP branches merge record by record instead of
                    // overwriting.
                    if (clientUpdateTime <= serverUpdateTime) {
                        // The remote time is passed on, so the branches that store a timestamp end
                        // up carrying the remote time and not the time of this write.
                        list.setSP(context, jsonArray.getString(1), jsonArray.getString(0).toLong())
                    }
                }
            }
            // 合并后刷新缓存和步数、喝水开关
            WorkoutHelper.clearCache()
            // Read after the setSP calls, so the step unlock flag reflects the merged
            // HAS_OPEN_STEP value.
            FlagPref.hasStepUnlocked = StepHelper.isEnabled(context)
            // When steps end up disabled and are not marked as paused, setEnabled(false) is called
            // on the step helper.
            if (!StepHelper.isEnabled(context) && !StepPreferences.hasStepPaused) {
                StepHelper.setEnabled(context, false)
            }
            // Likewise taken from the merged water module setting.
            FlagPref.hasDrinkUnlocked = WaterPlanPrefs.moduleEnable
            // 生成最新的 sps JSON
            val spLocalJson = JSONObject()
            for (list in mergedSPLists) {
                val spValue = JSONArray()
                spValue.put(list.getUpdateTime(context))
                spValue.put(list.getSpString(context))
                spLocalJson.put(list.name, spValue)
            }
            return spLocalJson
        }
    }

    // ===== Workout History 合并 =====
    private fun mergeWorkoutHistory(context: Context, remoteJson: String): JSONArray {
        // 本地数据
        val oldList: List<Workout> = WorkoutDao.getWorkouts(context, true) ?: emptyList()
        // 应用本地校准
        for (localWorkout in oldList) {
            // Only workouts with category -1 are renumbered. For example, a day of -9998 gives the
            // key 2; if localIdMap maps 2 to 0, the day becomes -10000 and the workout is saved at
            // once.
            if (localWorkout.getCategory() == -1L) {
                // A null result means the workout's key was not recorded during the plan merge,
                // and the workout is left unchanged.
                val newDay = localIdMap.get(localWorkout.getDay() + 10000)
                if (newDay != null) {
                    localWorkout.setDay(newDay - 10000)
                    // Local workouts are written back right away because mergeWorkoutLists never
                    // re-saves existing local entries.
                    WorkoutDao.saveWorkout(context, localWorkout)
                }
            }
        }

        // 远程数据
        val newWorkoutList: List<Workout>
        // The remote string is parsed twice. A missing "workout_history" key is treated as an
        // empty remote list.
        if (remoteJson.isNotEmpty() && JSONObject(remoteJson).has("workout_history")) {
            val array = JSONObject(remoteJson).getJSONArray("workout_history")
            newWorkoutList = parseWorkouts(array)
        } else {
            newWorkoutList = emptyList()
        }
        // 应用远程校准
        for (remoteWorkout in newWorkoutList) {
            // Each remote workout gets a record id of -1 before it can be saved by
            // mergeWorkoutLists.
            remoteWorkout.setRecordId(-1)
            if (remoteWorkout.getCategory() == -1L) {
                // Same offset lookup as for local workouts, but using remoteIdMap. Nothing is
                // saved here; a remote workout is saved only if mergeWorkoutLists keeps it.
                val newDay = remoteIdMap.get(remoteWorkout.getDay() + 10000)
                if (newDay != null) {
                    remoteWorkout.setDay(newDay - 10000)
                }
            }
        }

        // The delete list and the workouts renumbered above must be final before this call,
        // because it persists new remote workouts and decides what the merged list contains.
        val mergedList = mergeWorkoutLists(context, oldList, newWorkoutList)
        // Posted after the saves, so subscribers that reload history see the merged rows.
        EventBus.getDefault().post(UpdateHistoryListEvent())

        // The work in this block reads from storage, so it comes after all the saves above.
        ioSuspend {
            // Only for the ABTestHelper head group: all workouts are reloaded and the start of day
            // of each end time forms a set of streak days. Freeze cards are saved back only when
            // restoreFreezes reports a change.
            if (ABTestHelper.isHeadGroupY2(context)) {
                val allWorkout = WorkoutDao.getWorkouts(context, false)
                val streakDays = allWorkout.map { workout -> workout.getEndTime().startOfDay() }.toSet()
                val freezeCards = FreezeManager.loadCards()
                val restored = FreezeManager.restoreFreezes(freezeCards, streakDays)
                if (restored) {
                    FreezeManager.saveCards(freezeCards)
                }
            }
            // The widget is refreshed for every user, inside the ioSuspend block.
            updateWidget(context)
        }

        // Serializes the in-memory merged list rather than re-reading storage, so the uploaded
        // history matches what this merge decided.
        return workoutsToJson(mergedList)
    }

    /**
     * Each array element goes through Workout.fromJson on a new instance, in array order. An
     * element that is not an object makes getJSONObject throw.
     */
    private fun parseWorkouts(array: JSONArray): List<Workout> {
        if (array.length() == 0) {
            return emptyList()
        }
        val list: MutableList<Workout> = ArrayList<Workout>()
        for (i in 0..<array.length()) {
            val workout = Workout()
            workout.fromJson(array.getJSONObject(i))
            list.add(workout)
        }
        return list
    }

    /**
     * The inverse of parseWorkouts, using each workout's toJson in list order.
     */
    private fun workoutsToJson(list: List<Workout>): JSONArray {
        val array = JSONArray()
        for (workout in list) {
            array.put(workout.toJson())
        }
        return array
    }

    // ===== 主入口 =====
    fun mergeBackupJson(context: Context, remoteJson: String): String {
        // Built up section by section, so a failure part way through still returns the sections
        // added before it.
        val mergedJson = JSONObject()
        try {
            // Fresh maps each call, so plan renumbering from an earlier merge can never be applied
            // to this one.
            localIdMap = LinkedHashMap<Int?, Int?>()
            remoteIdMap = LinkedHashMap<Int?, Int?>()

            // Must run before the workout_history line: the CUSTOM_PLAN and DELETE_LIST writes in
            // this step feed the id maps and delete list that the history merge reads.
            mergedJson.put("sps", mergeSpSection(context, remoteJson))
            mergedJson.put(
                "workout_history",
                mergeWorkoutHistory(context, remoteJson)
            )
            // The remaining mergers each receive the raw remote string and handle their own
            // parsing.
            mergedJson.put("StepMerger", StepSyncMerger.mergeRemoteSteps(context, remoteJson))
            mergedJson.put("drinkMerger", WaterRecordMerger.mergeRecords(context, remoteJson))
            mergedJson.put("favoriteWorkoutMerger", FavoriteWorkoutMerger.merge(remoteJson))
            mergedJson.put("BodyStatusMerger", BodyStatusMerger.merge(remoteJson))
        } catch (e: Exception) {
            // Errors are only printed. The caller cannot tell a full merge from a partial one
            // except by which keys are present.
            e.printStackTrace()
        }
        // On an early exception this may be "{}" or contain only some of the sections.
        return mergedJson.toString()
    }

    // ===== MergedSPList — 参与同步合并的 SP 项 =====
    enum class MergedSPList {
        /**
         * values() returns entries in declaration order, so mergeSpSection applies remote values
         * in this order. DELETE_LIST is therefore written before mergeWorkoutHistory reads the
         * delete data. Each entry has a branch in all three methods.
         */
        PLAN_SELECT,
        PLAN_PROGRESS,
        PLAN_LAST_DAY_BEGINNER,
        PLAN_LAST_DAY_INTERMEDIATE,
        PLAN_LAST_DAY_ADVANCED,
        CUSTOM_PLAN,
        WEIGHT,
        LAST_INPUT_WEIGHT,
        HEIGHT,
        REMINDER,
        REST_DURATION,
        SOUND_OPTION_ALL,
        SOUND_OPTION_TIPS,
        SOUND_OPTION_SAFETY,
        SOUND_OPTION_VOICE,
        GENDER,
        BIRTHDAY,
        UNIT_WEIGHT,
        UNIT_HEIGHT,
        EXPLORE_UNLOCK,
        DELETE_LIST,
        HAS_OPEN_STEP,
        STEP_GOAL,
        HAS_OPEN_WATER,
        WATER_GOAL,
        FINE_ADJUST_BEGINNER,
        FINE_ADJUST_INTER,
        FINE_ADJUST_ADV,
        FREEZE_CARDS,
        DAY_STREAK_GOAL,
        DAY_STREAK_GOAL_PAGE_DONE;

        /**
         * Every branch produces a value of some type and the trailing toString() turns it into the
         * string that setSP later parses back. Ints, floats, booleans and longs round-trip through
         * toInt, toFloat, toBoolean and toLong.
         */
        fun getSpString(context: Context): String {
            return when (this) {
                // The stored int is rendered as a decimal string, and setSP parses it back with
                // toInt.
                PLAN_SELECT -> AppPreferences.getInt(
                    context,
                    "tag_level_pos",
                    0
                )

                // Returns the raw JSON array string of progress records, "[]" when unset. setSP
                // merges it record by record.
                PLAN_PROGRESS -> AppPreferences.getString3(
                    context,
                    "exercise_progress", "[]"
                )

                PLAN_LAST_DAY_BEGINNER -> AppPreferences.getInt(
                    context,
                    TdTools.categoryLevelDayKey(0, 0),
                    0
                )

                PLAN_LAST_DAY_INTERMEDIATE -> AppPreferences.getInt(
                    context,
                    TdTools.categoryLevelDayKey(0, 1),
                    0
                )

                PLAN_LAST_DAY_ADVANCED -> AppPreferences.getInt(
                    context,
                    TdTools.categoryLevelDayKey(0, 2),
                    0
                )

                // Packs three things: "trainList", the raw plan list string; "actionList", each
                // plan's storage key mapped to its stored content; and "nameIdList", each plan
                // name mapped to the numeric suffix of its storage key. setSP on the receiving
                // side relies on this exact shape.
                CUSTOM_PLAN -> {
                    val result = JSONObject()
                    val trainJson = MyTrainingUtils.TrainingPrefs.getActionPlanJson(context)
                    result.put("trainList", trainJson)

                    val actionListJson = JSONObject()
                    val nameIdJson = JSONObject()
                    // A null plan list throws here. mergeBackupJson catches the exception and the
                    // rest of the merge is lost.
                    if (trainJson!!.length > 0) {
                        val trainListJson = JSONArray(trainJson)
                        for (i in 0..<trainListJson.length()) {
                            val name = trainListJson.getJSONObject(i).getString(RandomPlanInfo.KEY_PLAN_ID)
                            val contentSp = trainListJson.getJSONObject(i).getString(RandomPlanInfo.KEY_STORAGE)
                            // The index is whatever follows the last underscore, so a key ending
                            // in "_3" gives 3. A key whose last segment is not an integer throws.
                            val index = contentSp!!.split("_").last().toInt()
                            actionListJson.put(
                                contentSp,
                                MyTrainingUtils.TrainingPrefs.getPrefsContent(context, contentSp)
                            )
                            nameIdJson.put(name, index)
                        }
                    }
                    result.put("actionList", actionListJson)
                    result.put("nameIdList", nameIdJson)
                    result.toString()
                }

                // The weight history as a raw JSON array string, "[]" when unset.
                WEIGHT -> AppPreferences.getString3(
                    context,
                    "data_weight", "[]"
                )

                LAST_INPUT_WEIGHT -> AppPreferences.getFloat2(
                    context,
                    "last_input_weight",
                    143.3f
                )

                HEIGHT -> AppPreferences.getFloat2(
                    context,
                    "last_input_height",
                    0.0f
                )

                // Reminders are passed as their stored string, with an empty default.
                REMINDER -> AppPreferences.getString3(
                    context,
                    "reminders", ""
                )

                REST_DURATION -> AppPreferences.getInt(
                    context,
                    "rest_time",
                    20
                )

                // The sound options here come from the SoundSettings helpers, and their times come
                // from separate AppPreferences getters.
                SOUND_OPTION_ALL -> SoundSettings.isSoundOn(context)

                SOUND_OPTION_TIPS -> AppPreferences.getBoolean(
                    context,
                    "enable_coach_tip",
                    true
                )

                SOUND_OPTION_SAFETY -> AppPreferences.getBoolean(
                    context,
                    "enable_safety_tip",
                    true
                )

                SOUND_OPTION_VOICE -> SoundSettings.getInstance().isVoiceOn(context)
                GENDER -> AppPreferences.getInt(
                    context,
                    "user_gender", 2
                )

                // Birthday, weight unit and height unit come from dedicated AppPreferences
                // getters, and setSP writes them through matching setters.
                BIRTHDAY -> AppPreferences.getUserBirthDate(context, true)
                UNIT_WEIGHT -> AppPreferences.getWeightUnit(context)
                UNIT_HEIGHT -> AppPreferences.getHeightUnit(context)
                // The raw delete list string, "[]" when unset. setSP takes the union of this list
                // and the remote one.
                DELETE_LIST -> AppPreferences.getString3(
                    context,
                    "delete_data", "[]"
                )

                // These four entries read the raw preference key and its "__udt" companion through
                // SpInfo and return the value part. getUpdateTime reads the same pair and returns
                // the time part.
                HAS_OPEN_STEP -> {
                    val prefs = StepPreferences
                    SpInfo(prefs.readBooleanValue("has_open_step", false), prefs.readLongValue("has_open_step" + "__udt")).value
                }

                STEP_GOAL -> {
                    val prefs = StepPreferences
                    SpInfo(prefs.readIntValue("key_goal", 5000), prefs.readLongValue("key_goal" + "__udt")).value
                }

                HAS_OPEN_WATER -> {
                    val prefs = WaterPlanPrefs
                    SpInfo(prefs.readBooleanValue("module_enable", false), prefs.readLongValue("module_enable" + "__udt")).value
                }

                WATER_GOAL -> {
                    val prefs = WaterPlanPrefs
                    SpInfo(prefs.readIntValue("drink_target_cup", 8), prefs.readLongValue("drink_target_cup" + "__udt")).value
                }

                // Day-streak values come from DayStreakPrefs properties, while getUpdateTime reads
                // their "__udt" timestamps directly.
                FREEZE_CARDS -> DayStreakPrefs.freezeCardsJson
                DAY_STREAK_GOAL -> DayStreakPrefs.dayStreakGoal
                DAY_STREAK_GOAL_PAGE_DONE -> DayStreakPrefs.dayStreakGoalPageDone
                // The three fine-adjust entries differ only in the id passed to FineAdjustStore,
                // and the same id is used in getUpdateTime and setSP.
                FINE_ADJUST_BEGINNER -> FineAdjustStore.getRecordsJson(300L)
                FINE_ADJUST_INTER -> FineAdjustStore.getRecordsJson(301L)
                FINE_ADJUST_ADV -> FineAdjustStore.getRecordsJson(302L)
                // Keys become strings because JSON object keys must be strings. setSP converts
                // them back with toLong.
                EXPLORE_UNLOCK -> {
                    val exploreJson = JSONObject()
                    for (entry in ExploreLockPref.unlockedData.entries) {
                        exploreJson.put(entry.key.toString(), entry.value)
                    }
                    exploreJson.toString()
                }
            }.toString()
        }

        /**
         * Returns the time stored alongside each value, or 0 when none has been stored.
         * mergeSpSection compares this against the remote time to decide whether setSP runs.
         */
        fun getUpdateTime(context: Context): Long {
            return when (this) {
                PLAN_SELECT -> AppPreferences.getLong2(
                    context,
                    "tag_level_pos_time", 0L
                )

                // A constant 0 means the remote side is always applied. That is safe to do
                // repeatedly only because setSP for PLAN_PROGRESS merges by record timestamps.
                PLAN_PROGRESS -> 0

                PLAN_LAST_DAY_BEGINNER -> AppPreferences.getLong2(
                    context,
                    TdTools.categoryLevelDayKey(0, 0) + "_time",
                    0L
                )

                PLAN_LAST_DAY_INTERMEDIATE -> AppPreferences.getLong2(
                    context,
                    TdTools.categoryLevelDayKey(0, 1) + "_time",
                    0L
                )

                PLAN_LAST_DAY_ADVANCED -> AppPreferences.getLong2(
                    context,
                    TdTools.categoryLevelDayKey(0, 2) + "_time",
                    0L
                )

                // Plain AppPreferences entries keep their time under a companion key, usually the
                // value key plus "_time". setSP writes the same key.
                WEIGHT -> AppPreferences.getLong2(
                    context,
                    "data_weight_time", 0L
                )

                LAST_INPUT_WEIGHT -> AppPreferences.getLong2(
                    context,
                    "last_input_weight_time", 0L
                )

                HEIGHT -> AppPreferences.getLong2(
                    context,
                    "last_input_height_time", 0L
                )

                REMINDER -> AppPreferences.getLong2(
                    context,
                    "reminders_time", 0L
                )

                REST_DURATION -> AppPreferences.getLong2(
                    context,
                    "rest_time_time", 0L
                )

                // The two sound toggles keep their times through dedicated getters instead of a
                // "_time" key.
                SOUND_OPTION_ALL -> AppPreferences.getSoundOptionsModifiedTime(context)
                SOUND_OPTION_TIPS -> AppPreferences.getLong2(
                    context,
                    "enable_coach_tip_time",
                    0L
                )

                SOUND_OPTION_SAFETY -> AppPreferences.getLong2(
                    context,
                    "enable_safety_tip_time",
                    0L
                )

                SOUND_OPTION_VOICE -> AppPreferences.getVoiceModifiedTime(context)
                GENDER -> AppPreferences.getLong2(
                    context,
                    "user_gender_time", 0L
                )

                BIRTHDAY -> AppPreferences.getLong2(
                    context,
                    "user_birth_date_time", 0L
                )

                // UNIT_WEIGHT and UNIT_HEIGHT read the same time key, so both always report the
                // same time. Applying either unit also moves the time the other one reports.
                UNIT_WEIGHT -> AppPreferences.getLong2(
                    context,
                    "unit_last_modified_time", 0L
                )

                UNIT_HEIGHT -> AppPreferences.getLong2(
                    context,
                    "unit_last_modified_time", 0L
                )

                // Constant 0 for both, so the remote value always reaches setSP. EXPLORE_UNLOCK
                // then keeps the later time per key, while CUSTOM_PLAN resolves each plan itself.
                EXPLORE_UNLOCK -> 0
                CUSTOM_PLAN -> 0
                DELETE_LIST -> AppPreferences.getLong2(
                    context,
                    "delete_data_time", 0L
                )

                // The step and water entries build SpInfo from the value key and its "__udt" key
                // and return only the time. The value read here is not used.
                HAS_OPEN_STEP -> {
                    val prefs = StepPreferences
                    SpInfo(prefs.readBooleanValue("has_open_step", false), prefs.readLongValue("has_open_step" + "__udt")).updateTime
                }

                STEP_GOAL -> {
                    val prefs = StepPreferences
                    SpInfo(prefs.readIntValue("key_goal", 5000), prefs.readLongValue("key_goal" + "__udt")).updateTime
                }

                HAS_OPEN_WATER -> {
                    val prefs = WaterPlanPrefs
                    SpInfo(prefs.readBooleanValue("module_enable", false), prefs.readLongValue("module_enable" + "__udt")).updateTime
                }

                WATER_GOAL -> {
                    val prefs = WaterPlanPrefs
                    SpInfo(prefs.readIntValue("drink_target_cup", 8), prefs.readLongValue("drink_target_cup" + "__udt")).updateTime
                }

                // DayStreakPrefs timestamps are read with readLongData under the value key plus
                // "__udt". These are the same keys setSP writes.
                FREEZE_CARDS -> {
                    val prefs = DayStreakPrefs
                    SpInfo(prefs.readValue("freezeCardsJson", ""), prefs.readLongData("freezeCardsJson" + "__udt")).updateTime
                }

                DAY_STREAK_GOAL -> {
                    val prefs = DayStreakPrefs
                    SpInfo(prefs.readValue("dayRenviTix", 0), prefs.readLongData("dayRenviTix" + "__udt")).updateTime
                }

                DAY_STREAK_GOAL_PAGE_DONE -> {
                    val prefs = DayStreakPrefs
                    SpInfo(
                        prefs.readValue("dayRenviTixPageDone", false),
                        prefs.readLongData("dayRenviTixPageDone" + "__udt")
                    ).updateTime
                }

                // FineAdjustStore keeps its own update time for each id.
                FINE_ADJUST_BEGINNER -> FineAdjustStore.getUpdatedTime(300L)
                FINE_ADJUST_INTER -> FineAdjustStore.getUpdatedTime(301L)
                FINE_ADJUST_ADV -> FineAdjustStore.getUpdatedTime(302L)
            }
        }

        /**
         * Writes a remote value into local storage. Most branches also store updateTime under the
         * key that getUpdateTime reads, so a later merge compares against the remote time. A parse
         * failure such as toInt on a non-number throws up to mergeBackupJson.
         */
        fun setSP(context: Context, spString: String, updateTime: Long) {
            when (this) {
                // Value and time are written as two separate calls, so an exception between them
                // would leave the new value with the old time.
                PLAN_SELECT -> {
                    AppPreferences.saveTimedInt(
                        context, "tag_level_pos",
                        spString.toInt()
                    )
                    AppPreferences.saveTimedLong(
                        context, "tag_level_pos_time",
                        updateTime
                    )
                }

                // Merges progress record by record, matching on level, day and zone. In a match
                // the record with the larger "updateTime" wins and a tie keeps the local one;
                // remote records with no match are appended. For example, remote {level 1, day 2,
                // zone 0, updateTime 50} against a local match with updateTime 40 replaces it.
                PLAN_PROGRESS -> {
                    val progressJsonArray = JSONArray(
                        if (spString.length == 0)
                            "[]"
                        else
                            spString
                    )
                    // An empty or blank remote list leaves local progress untouched.
                    if (progressJsonArray.length() == 0) return
                    val oldProgressJsonArrayStr = AppPreferences.getString3(
                        context,
                        "exercise_progress", "[]"
                    )
                    // The local array is parsed twice: matching reads from oldProgressJsonArray
                    // while replacements go into newProgressJsonArray, so writes at index j never
                    // affect later comparisons.
                    val oldProgressJsonArray = JSONArray(oldProgressJsonArrayStr)
                    val newProgressJsonArray = JSONArray(oldProgressJsonArrayStr)
                    for (i in 0..<progressJsonArray.length()) {
                        var keepNew = true
                        val progressSp = progressJsonArray.getJSONObject(i)
                        for (j in 0..<oldProgressJsonArray.length()) {
                            val oldProgressSp = oldProgressJsonArray.getJSONObject(j)
                            if (progressSp.getInt("level") == oldProgressSp.getInt("level") &&
                                progressSp.getInt("day") == oldProgressSp.getInt("day") &&
                                progressSp.getInt("zone") == oldProgressSp.getInt("zone")
                            ) {
                                // A missing "updateTime" counts as 0 on either side.
                                if (progressSp.optLong("updateTime", 0)
                                    <= oldProgressSp.optLong("updateTime", 0)
                                ) {
                                    newProgressJsonArray.put(j, oldProgressSp)
                                } else {
                                    newProgressJsonArray.put(j, progressSp)
                                }
                                keepNew = false
                                break
                            }
                        }

                        // Appended records are not added to oldProgressJsonArray, so two remote
                        // records with the same level, day and zone are both appended.
                        if (keepNew) {
                            newProgressJsonArray.put(progressSp)
                        }
                    }
                    // No time is stored because getUpdateTime for PLAN_PROGRESS always returns 0.
                    AppPreferences.saveTimedString(
                        context, "exercise_progress",
                        newProgressJsonArray.toString()
                    )
                    // Called after the merged string is saved, so later progress reads use the new
                    // data.
                    TdTools.clearProgress(context)
                }

                // The three last-day entries differ only in the level argument to
                // categoryLevelDayKey, which is used for both the value key and its "_time" key.
                PLAN_LAST_DAY_BEGINNER -> {
                    AppPreferences.saveTimedInt(
                        context,
                        TdTools.categoryLevelDayKey(0, 0),
                        spString.toInt()
                    )
                    AppPreferences.saveTimedLong(
                        context,
                        TdTools.categoryLevelDayKey(
                            0,
                            0
                        ) + "_time",
                        updateTime
                    )
                }

                PLAN_LAST_DAY_INTERMEDIATE -> {
                    AppPreferences.saveTimedInt(
                        context,
                        TdTools.categoryLevelDayKey(0, 1),
                        spString.toInt()
                    )
                    AppPreferences.saveTimedLong(
                        context,
                        TdTools.categoryLevelDayKey(
                            0,
                            1
                        ) + "_time",
                        updateTime
                    )
                }

                PLAN_LAST_DAY_ADVANCED -> {
                    AppPreferences.saveTimedInt(
                        context,
                        TdTools.categoryLevelDayKey(0, 2),
                        spString.toInt()
                    )
                    AppPreferences.saveTimedLong(
                        context,
                        TdTools.categoryLevelDayKey(
                            0,
                            2
                        ) + "_time",
                        updateTime
                    )
                }

                // spString here is the remote payload made by getSpString: the remote trainList,
                // actionList and nameIdList. Local plans stay in place. Remote plans that match a
                // local plan by createTime replace it when their updateTime is newer. Other remote
                // plans are added and renamed if their names clash. Finally every plan is sorted
                // by createTime and rewritten under storage index 0..n-1, and both id maps are
                // filled.
                CUSTOM_PLAN -> {
                    // Added to the count of saved plan names to get startEdit below.
                    val customMinName = 1

                    // Despite the "old" prefix, this object is the remote payload.
                    val oldCustomPlanJson = JSONObject(spString)
                    val oldTrainListPre =
                        MyTrainingUtils.TrainingPrefs.getActionPlanJson(context)
                    // An unset or empty local plan list is treated as "[]".
                    val oldTrainListJson = if (oldTrainListPre.isNullOrEmpty())
                        "[]"
                    else
                        MyTrainingUtils.TrainingPrefs.getActionPlanJson(context)
                    // The same fallback for the remote trainList string.
                    val newTrainListJsonPre: String =
                        if (oldCustomPlanJson.getString("trainList").isNullOrEmpty())
                            "[]"
                        else
                            oldCustomPlanJson.getString("trainList")
                    val newTrainListJson = JSONArray(newTrainListJsonPre)
                    val oldTrainListJsonArray = JSONArray(oldTrainListJson)
                    // The working list starts with every local plan in stored order. Remote plans
                    // are either swapped into it or appended to it.
                    val newTrainList = mutableListOf<RandomPlanInfo>()

                    // Step 1. oldTrain -> newTrain
                    val actionListJson = oldCustomPlanJson.getJSONObject("actionList")
                    // Remote plan name to remote index. It is updated here for renamed or replaced
                    // plans and read in the final loop for remoteIdMap.
                    val nameIdListJson = oldCustomPlanJson.getJSONObject("nameIdList")
                    // Local plan name to local storage index, read in the final loop for
                    // localIdMap.
                    val oldActionListJson = JSONObject()
                    // Remote content is first written under its remote index plus this offset, not
                    // under the remote index itself. For example, with 3 saved plan names,
                    // startEdit is 4 and remote index 2 is staged under suffix 6 until the final
                    // rewrite.
                    val startEdit = MyTrainingUtils.getPlanNameMap(context).size + customMinName

                    for (i in 0..<oldTrainListJsonArray.length()) {
                        val info = RandomPlanInfo.fromJson(oldTrainListJsonArray.getJSONObject(i))!!
                        newTrainList.add(info)
                        oldActionListJson.put(
                            info.name,
                            info.storageKey.split("_").last().toInt()
                        )
                    }
                    // Step 2. newName -> index, nameIdList
                    val newTrainListSize = newTrainList.size

                    for (i in 0..<newTrainListJson.length()) {
                        var newTrain: RandomPlanInfo? = RandomPlanInfo.fromJson(newTrainListJson.getJSONObject(i))
                        // Step 2-1. If the same plan exists, resolve the conflict
                        for (j in 0..<newTrainListSize) {
                            val oldTrain = newTrainList.get(j)
                            // Plans are identified as the same only by equal createTime.
                            if (newTrain!!.createTime != oldTrain.createTime) {
                                continue
                            }
                            // 冲突
                            if (newTrain.updateTime > oldTrain.updateTime) {
                                // The local plan at position j is removed and the newer remote one
                                // is inserted at the same position, with mergeState 2. Its name is
                                // mapped both to its remote index and to the replaced local plan's
                                // index, so both id maps can be filled for it later.
                                newTrainList.removeAt(j)

                                // The remote index is the numeric suffix of the remote storage
                                // key. Its content is looked up in actionListJson under prefix +
                                // "_" + index.
                                val newIndex = newTrain.storageKey.split("_").last().toInt()
                                val newIndexAdvanced = newIndex + startEdit

                                val newContentSP =
                                    MyTrainingUtils.TrainingPrefs.actionPlanPrefs + "_" + newIndex
                                val newContentSpAdvanced =
                                    MyTrainingUtils.TrainingPrefs.actionPlanPrefs + "_" + newIndexAdvanced

                                nameIdListJson.put(newTrain.name, newIndex)
                                oldActionListJson.put(
                                    newTrain.name,
                                    oldTrain.storageKey.split("_").last().toInt()
                                )
                                MyTrainingUtils.savePlanName(
                                    context,
                                    newTrain.name,
                                    newIndexAdvanced
                                )
                                MyTrainingUtils.TrainingPrefs.putPrefsContent(
                                    context,
                                    newContentSpAdvanced,
                                    actionListJson.getString(
                                        newContentSP
                                    )
                                )
                                newTrain.storageKey = newContentSpAdvanced
                                newTrain.mergeState = 2
                                newTrainList.add(j, newTrain)
                            }
                            // The remote plan is set to null whether it won or lost, so a plan
                            // matched by createTime is never added again in Step 2-2. An older
                            // remote version is simply dropped.
                            newTrain = null
                            break
                        }
                        // Step 2-2. No such plan yet: rename on a name clash and create its files
                        if (newTrain != null) {
                            var newTrainName = newTrain.name

                            var oldTrain: RandomPlanInfo? = null
                            // Walks backwards, so the last plan with the same name is the one
                            // found.
                            for (j in newTrainList.size - 1 downTo 0) {
                                if (oldTrain != null) break
                                if (newTrainList.get(j).name == newTrainName) {
                                    oldTrain = newTrainList.get(j)
                                }
                            }
                            // duplicate plan name
                            if (oldTrain != null) {
                                var candidateName = newTrainName
                                // Appends "_1" until the name is unused by any plan in the working
                                // list. For example, "Legs" with "Legs" and "Legs_1" already
                                // present becomes "Legs_1_1".
                                while (true) {
                                    val names: MutableList<String?> =
                                        ArrayList<String?>()
                                    for (trainInfo in newTrainList) {
                                        names.add(trainInfo.name)
                                    }
                                    if (!names.contains(candidateName)) {
                                        break
                                    }
                                    candidateName = "${candidateName}_1"
                                }
                                // On equal or later createTime the remote plan takes the new name.
                                // Otherwise the local plan is renamed in place and keeps its
                                // position.
                                if (oldTrain.createTime <= newTrain.createTime) {
                                    // 新的改名
                                    val newIndex =
                                        newTrain.storageKey.split("_").last().toInt()
                                    nameIdListJson.put(candidateName, newIndex)
                                    newTrainName = candidateName
                                } else {
                                    // 旧的改名
                                    val oldIndex =
                                        oldTrain.storageKey.split("_").last().toInt()
                                    // The renamed local plan's index is recorded under its new
                                    // name, so the final loop's lookup by name still finds it for
                                    // localIdMap.
                                    oldActionListJson.put(candidateName, oldIndex)
                                    val oldAfter =
                                        newTrainList.indexOf(oldTrain)
                                    newTrainList.removeAt(oldAfter)

                                    MyTrainingUtils.savePlanName(
                                        context,
                                        candidateName,
                                        oldIndex
                                    )
                                    oldTrain.name = candidateName
                                    newTrainList.add(
                                        oldAfter,
                                        oldTrain
                                    )
                                }
                            }

                            // newTrain name rename
                            newTrain.name = newTrainName

                            // The new plan's content is copied to the staged key at remote index
                            // plus startEdit and the plan is marked mergeState 1.
                            val newIndex = newTrain.storageKey.split("_").last().toInt()
                            val newIndexAdvanced = newIndex + startEdit

                            val newContentSP =
                                MyTrainingUtils.TrainingPrefs.actionPlanPrefs + "_" + newIndex
                            val newContentSpAdvanced =
                                MyTrainingUtils.TrainingPrefs.actionPlanPrefs + "_" + newIndexAdvanced

                            MyTrainingUtils.savePlanName(
                                context,
                                newTrainName,
                                newIndexAdvanced
                            )
                            MyTrainingUtils.TrainingPrefs.putPrefsContent(
                                context,
                                newContentSpAdvanced,
                                actionListJson.getString(
                                    newContentSP
                                )
                            )
                            newTrain.storageKey = newContentSpAdvanced
                            // Marks a plan that exists only remotely, so the final loop fills
                            // remoteIdMap for it.
                            newTrain.mergeState = 1
                            newTrainList.add(newTrain)
                        }
                    }
                    // Step 3. sort newTrainList

                    val newTrainListBackupJson = JSONArray()
                    // All contents are captured before any rewrite, because the loop below writes
                    // to index-based keys that other plans may still need to read.
                    val actionListMap =
                        mutableMapOf<String?, String?>()
                    for (oldTrain in newTrainList) {
                        val contentSp = oldTrain.storageKey
                        actionListMap.put(contentSp, MyTrainingUtils.TrainingPrefs.getPrefsContent(context, contentSp))
                    }
                    // The sort decides every plan's new index, so plans end up ordered by creation
                    // time across both devices.
                    newTrainList.sortBy { it.createTime }
                    for ((index, oldTrain) in newTrainList.withIndex()) {
                        // The snapshot is looked up by the prefix plus the plan's current suffix.
                        val oldIndex = oldTrain.storageKey.split("_").last().toInt()
                        val oldContentSP =
                            MyTrainingUtils.TrainingPrefs.actionPlanPrefs + "_" + oldIndex
                        val oldContentSpAdvanced =
                            MyTrainingUtils.TrainingPrefs.actionPlanPrefs + "_" + index

                        // 构建新文件,写入数据
                        when (oldTrain.mergeState) {
                            // mergeState 0 is a local plan kept as is, 1 a remote-only plan, 2 a
                            // remote plan that replaced a local one. Any other value maps nothing
                            // but is still rewritten.
                            0 -> {
                                // oldTrain
                                localIdMap.put(oldActionListJson.getInt(oldTrain.name), index)
                            }

                            // Remote-only plans map their remote index, so remote workouts that
                            // referred to it get the new index.
                            1 -> {
                                // newTrain
                                remoteIdMap.put(nameIdListJson.getInt(oldTrain.name), index)
                            }

                            // Replacements map both the local and the remote index to the same new
                            // index.
                            2 -> {
                                // 冲突替换：本地和远程都要映射
                                localIdMap.put(oldActionListJson.getInt(oldTrain.name), index)
                                remoteIdMap.put(nameIdListJson.getInt(oldTrain.name), index)
                            }
                        }
                        // Each plan's name and content are rewritten under its new index, so
                        // storage index and list position agree after the merge.
                        MyTrainingUtils.savePlanName(
                            context,
                            oldTrain.name,
                            index
                        )
                        MyTrainingUtils.TrainingPrefs.putPrefsContent(
                            context,
                            oldContentSpAdvanced, actionListMap[oldContentSP])
                        // The saved list entry keeps the plan's name, times, detail and extra,
                        // with the storage key replaced by the rewritten one.
                        val newTrainJson = JSONObject()
                        newTrainJson.put(RandomPlanInfo.KEY_PLAN_ID, oldTrain.name)
                        newTrainJson.put(RandomPlanInfo.KEY_STORAGE, oldContentSpAdvanced)
                        newTrainJson.put(RandomPlanInfo.KEY_CREATE_TIME, oldTrain.createTime)
                        newTrainJson.put(RandomPlanInfo.KEY_UPDATE_TIME, oldTrain.updateTime)
                        newTrainJson.put(RandomPlanInfo.KEY_DETAIL, oldTrain.detail)
                        newTrainJson.put(RandomPlanInfo.KEY_EXTRA, oldTrain.extra)

                        newTrainListBackupJson.put(newTrainJson)
                    }
                    // Replaces the stored plan list with the merged, sorted one.
                    MyTrainingUtils.TrainingPrefs.saveActionPlanJson(
                        context,
                        newTrainListBackupJson.toString()
                    )

                    // The rename code is stored as the plan count plus one, and the plan count is
                    // saved as the number of merged plans.
                    val newTrainListBackupNameIndex = newTrainList.size
                    WorkoutPrefs.putInt(
                        context,
                        "mytraining_rename_code",
                        newTrainListBackupNameIndex + 1
                    )
                    MyTrainingUtils.TrainingPrefs.savePlanNum(
                        context,
                        newTrainListBackupNameIndex
                    )
                }

                // Writes the weight string to preferences and to the repository's data source. The
                // repository cache is cleared first.
                WEIGHT -> {
                    AppPreferences.saveTimedString(
                        context, "data_weight",
                        spString
                    )
                    WeightRepository.clearCache()
                    WeightRepository.dataSource.saveWeightJson(context, spString)
                    AppPreferences.saveTimedLong(
                        context, "data_weight_time",
                        updateTime
                    )
                }

                // The float fields parse spString with toFloat, and each time goes under its
                // "_time" key.
                LAST_INPUT_WEIGHT -> {
                    AppPreferences.saveFloat(
                        context, "last_input_weight",
                        spString.toFloat()
                    )
                    AppPreferences.saveTimedLong(
                        context, "last_input_weight_time",
                        updateTime
                    )
                }

                HEIGHT -> {
                    AppPreferences.saveFloat(
                        context, "last_input_height",
                        spString.toFloat()
                    )
                    AppPreferences.saveTimedLong(
                        context, "last_input_height_time",
                        updateTime
                    )
                }

                // Reminders are refreshed after the new string is saved, so scheduling uses the
                // merged list.
                REMINDER -> {
                    AppPreferences.saveTimedString(
                        context, "reminders",
                        spString
                    )
                    NewReminderUtils.refreshReminders(context)
                    AppPreferences.saveTimedLong(
                        context, "reminders_time",
                        updateTime
                    )
                }

                // Rest time is saved through saveRestTime, and its time goes under
                // "rest_time_time".
                REST_DURATION -> {
                    AppPreferences.saveRestTime(context, spString.toInt())
                    AppPreferences.saveTimedLong(
                        context, "rest_time_time",
                        updateTime
                    )
                }

                // The sound toggles are written through SoundSettings, and their times through
                // dedicated setters.
                SOUND_OPTION_ALL -> {
                    SoundSettings.setSoundOn(context, spString.toBoolean())
                    AppPreferences.setSoundOptionsModifiedTime(context, updateTime)
                }

                SOUND_OPTION_TIPS -> {
                    AppPreferences.saveTimedBoolean(
                        context,
                        "enable_coach_tip",
                        spString.toBoolean()
                    )
                    AppPreferences.saveTimedLong(
                        context,
                        "enable_coach_tip_time",
                        updateTime
                    )
                }

                SOUND_OPTION_SAFETY -> {
                    AppPreferences.saveTimedBoolean(
                        context,
                        "enable_safety_tip",
                        spString.toBoolean()
                    )
                    AppPreferences.saveTimedLong(
                        context,
                        "enable_safety_tip_time",
                        updateTime
                    )
                }

                SOUND_OPTION_VOICE -> {
                    SoundSettings.setVoiceOn(context, spString.toBoolean())
                    AppPreferences.setVoiceModifiedTime(context, updateTime)
                }

                // Gender is stored as an int parsed from spString.
                GENDER -> {
                    AppPreferences.saveTimedInt(
                        context, "user_gender",
                        spString.toInt()
                    )
                    AppPreferences.saveTimedLong(
                        context, "user_gender_time",
                        updateTime
                    )
                }

                // The birthday is parsed with toLong.
                BIRTHDAY -> {
                    AppPreferences.setUserBirthDate(context, spString.toLong())
                    AppPreferences.saveTimedLong(
                        context, "user_birth_date_time",
                        updateTime
                    )
                }

                // Both unit branches write the shared "unit_last_modified_time", so applying one
                // changes the time the other reports.
                UNIT_WEIGHT -> {
                    AppPreferences.saveWeightUnit(context, spString.toInt())
                    AppPreferences.saveTimedLong(
                        context, "unit_last_modified_time",
                        updateTime
                    )
                }

                UNIT_HEIGHT -> {
                    AppPreferences.saveHeightUnit(context, spString.toInt())
                    AppPreferences.saveTimedLong(
                        context, "unit_last_modified_time",
                        updateTime
                    )
                    // After the height unit is saved, BodyStatsRepository is told the new unit.
                    BodyStatsRepository.setUnit(spString.toInt())
                }

                // Takes the larger remote or local value for each id, and adds ids that exist only
                // remotely. For example, local {5: 100} and remote {5: 150, 7: 20} give {5: 150,
                // 7: 20}. No time is stored, matching the constant 0 in getUpdateTime.
                EXPLORE_UNLOCK -> {
                    val exploreJson = JSONObject(spString)
                    // Works on a copy that is assigned back as a whole, and the helper then
                    // reloads its unlock times from it.
                    val longLongHashMap = HashMap(ExploreLockPref.unlockedData)
                    for (key in exploreJson.keys()) {
                        if (longLongHashMap.containsKey(key.toLong())) {
                            if (exploreJson.getLong(key) > longLongHashMap[key.toLong()]!!) {
                                longLongHashMap.put(key.toLong(), exploreJson.getLong(key))
                            }
                        } else {
                            longLongHashMap.put(key.toLong(), exploreJson.getLong(key))
                        }
                    }
                    ExploreLockPref.unlockedData = longLongHashMap
                    ExploreLockHelper.reloadUnlockTimes()
                }

                // Builds the union of local and remote ids. For example, local [1, 2] and remote
                // [2, 3] give [1, 2, 3]. Membership is checked only against the local list as
                // loaded, not against ids appended during this loop.
                DELETE_LIST -> {
                    val inDeleteIdArray = JSONArray(
                        AppPreferences.getString3(
                            context,
                            "delete_data", "[]"
                        )
                    )
                    val deleteIdArray = JSONArray(
                        AppPreferences.getString3(
                            context,
                            "delete_data", "[]"
                        )
                    )
                    val deleteIdList = JSONArray(
                        if (spString.length == 0)
                            "[]"
                        else
                            spString
                    )
                    for (i in 0..<deleteIdList.length()) {
                        val deleteId = deleteIdList.getLong(i)
                        var isInDeleteList = false
                        for (j in 0..<inDeleteIdArray.length()) {
                            if (inDeleteIdArray.getLong(j) == deleteId) {
                                isInDeleteList = true
                                break
                            }
                        }
                        if (!isInDeleteList) {
                            deleteIdArray.put(deleteId)
                        }
                    }
                    // The union is saved with the remote time as its update time.
                    AppPreferences.saveTimedString(
                        context, "delete_data",
                        deleteIdArray.toString()
                    )
                    AppPreferences.saveTimedLong(
                        context, "delete_data_time",
                        updateTime
                    )
                }

                // The value is a Boolean, so saveBooleanValue handles it. The time goes under the
                // "__udt" key that getSpString and getUpdateTime read, and both writes use the
                // preference object's default commit setting.
                HAS_OPEN_STEP -> {
                    val prefs = StepPreferences
                    val info = SpInfo(spString.toBoolean(), updateTime)
                    val commit = prefs.commitAllPropertiesByDefault
                    when (val value: Any? = info.value) {
                        is Long -> prefs.saveLongValue("has_open_step", value, commit)
                        is String -> prefs.saveStringValue("has_open_step", value, commit)
                        is Int -> prefs.saveIntValue("has_open_step", value, commit)
                        is Boolean -> prefs.saveBooleanValue("has_open_step", value, commit)
                        is Float -> prefs.saveFloatValue("has_open_step", value, commit)
                        else -> {
                            val gson = Kotpref.gson ?: throw IllegalStateException("Gson has not been set to Kotpref")
                            prefs.saveStringValue("has_open_step", gson.toJson(value))
                        }
                    }
                    prefs.saveLongValue("has_open_step" + "__udt", info.updateTime, commit)
                }

                // STEP_GOAL, HAS_OPEN_WATER and WATER_GOAL follow the same pattern with their own
                // keys, for an Int, a Boolean and an Int value.
                STEP_GOAL -> {
                    val prefs = StepPreferences
                    val info = SpInfo(spString.toInt(), updateTime)
                    val commit = prefs.commitAllPropertiesByDefault
                    when (val value: Any? = info.value) {
                        is Long -> prefs.saveLongValue("key_goal", value, commit)
                        is String -> prefs.saveStringValue("key_goal", value, commit)
                        is Int -> prefs.saveIntValue("key_goal", value, commit)
                        is Boolean -> prefs.saveBooleanValue("key_goal", value, commit)
                        is Float -> prefs.saveFloatValue("key_goal", value, commit)
                        else -> {
                            val gson = Kotpref.gson ?: throw IllegalStateException("Gson has not been set to Kotpref")
                            prefs.saveStringValue("key_goal", gson.toJson(value))
                        }
                    }
                    prefs.saveLongValue("key_goal" + "__udt", info.updateTime, commit)
                }

                HAS_OPEN_WATER -> {
                    val prefs = WaterPlanPrefs
                    val info = SpInfo(spString.toBoolean(), updateTime)
                    val commit = prefs.commitAllPropertiesByDefault
                    when (val value: Any? = info.value) {
                        is Long -> prefs.saveLongValue("module_enable", value, commit)
                        is String -> prefs.saveStringValue("module_enable", value, commit)
                        is Int -> prefs.saveIntValue("module_enable", value, commit)
                        is Boolean -> prefs.saveBooleanValue("module_enable", value, commit)
                        is Float -> prefs.saveFloatValue("module_enable", value, commit)
                        else -> {
                            val gson = Kotpref.gson ?: throw IllegalStateException("Gson has not been set to Kotpref")
                            prefs.saveStringValue("module_enable", gson.toJson(value))
                        }
                    }
                    prefs.saveLongValue("module_enable" + "__udt", info.updateTime, commit)
                }

                WATER_GOAL -> {
                    val prefs = WaterPlanPrefs
                    val info = SpInfo(spString.toInt(), updateTime)
                    val commit = prefs.commitAllPropertiesByDefault
                    when (val value: Any? = info.value) {
                        is Long -> prefs.saveLongValue("drink_target_cup", value, commit)
                        is String -> prefs.saveStringValue("drink_target_cup", value, commit)
                        is Int -> prefs.saveIntValue("drink_target_cup", value, commit)
                        is Boolean -> prefs.saveBooleanValue("drink_target_cup", value, commit)
                        is Float -> prefs.saveFloatValue("drink_target_cup", value, commit)
                        else -> {
                            val gson = Kotpref.gson ?: throw IllegalStateException("Gson has not been set to Kotpref")
                            prefs.saveStringValue("drink_target_cup", gson.toJson(value))
                        }
                    }
                    prefs.saveLongValue("drink_target_cup" + "__udt", info.updateTime, commit)
                }

                // When syncSave is set, the value and its "__udt" time are written at once.
                // Otherwise both writes run in a coroutine launched on prefs.scope, and launch
                // returns without waiting, so they may finish after this merge returns.
                FREEZE_CARDS -> {
                    val prefs = DayStreakPrefs
                    val info = SpInfo(spString, updateTime)
                    if (prefs.syncSave) {
                        prefs.saveSync("freezeCardsJson", info.value, false)
                        prefs.saveSyncLongData("freezeCardsJson" + "__udt", info.updateTime, false)
                    } else {
                        prefs.scope.launch {
                            prefs.saveAsync("freezeCardsJson", info.value, false)
                            prefs.saveLongData("freezeCardsJson" + "__udt", info.updateTime, false)
                        }
                    }
                }

                // Same write pattern for the day-streak goal, stored as an Int parsed from
                // spString.
                DAY_STREAK_GOAL -> {
                    val prefs = DayStreakPrefs
                    val info = SpInfo(spString.toInt(), updateTime)
                    if (prefs.syncSave) {
                        prefs.saveSync("dayRenviTix", info.value, false)
                        prefs.saveSyncLongData("dayRenviTix" + "__udt", info.updateTime, false)
                    } else {
                        prefs.scope.launch {
                            prefs.saveAsync("dayRenviTix", info.value, false)
                            prefs.saveLongData("dayRenviTix" + "__udt", info.updateTime, false)
                        }
                    }
                }

                // Same write pattern for a Boolean flag. A true value also sets hasSeenStreakPage;
                // a false one leaves it unchanged.
                DAY_STREAK_GOAL_PAGE_DONE -> {
                    val done = spString.toBoolean()
                    val prefs = DayStreakPrefs
                    val info = SpInfo(done, updateTime)
                    if (prefs.syncSave) {
                        prefs.saveSync("dayRenviTixPageDone", info.value, false)
                        prefs.saveSyncLongData("dayRenviTixPageDone" + "__udt", info.updateTime, false)
                    } else {
                        prefs.scope.launch {
                            prefs.saveAsync("dayRenviTixPageDone", info.value, false)
                            prefs.saveLongData("dayRenviTixPageDone" + "__udt", info.updateTime, false)
                        }
                    }
                    if (done) {
                        DayStreakPrefs.hasSeenStreakPage = true
                    }
                }

                // FineAdjustStore takes both the JSON and the time, so it stores them itself for
                // the given id.
                FINE_ADJUST_BEGINNER -> FineAdjustStore.setRecordsJson(300L, spString, updateTime)
                FINE_ADJUST_INTER -> FineAdjustStore.setRecordsJson(301L, spString, updateTime)
                FINE_ADJUST_ADV -> FineAdjustStore.setRecordsJson(302L, spString, updateTime)
            }
        }
    }
}
