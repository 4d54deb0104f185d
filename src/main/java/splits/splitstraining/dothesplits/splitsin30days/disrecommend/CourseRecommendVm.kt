/*
 * Builds the course recommendation list for the screen and puts it into the view-model state.
 * Loading starts when the view model is created and runs on the IO dispatcher. The saved-state
 * arguments choose one of two builders. The sectioned builder fills four numbered positions under
 * two titles. The other builder fills up to four courses sorted by duration. Both builders read
 * past exposure ids from CourseExposureStore and the categories of workouts from the last two
 * days. They pick randomly among courses that are not excluded, and drop the recent-workout
 * exclusion when nothing is left. Each builder writes the ids it chose back to the store. Failures
 * reach the UI as Result.Error effects, not as state.
 */
package splits.splitstraining.dothesplits.splitsin30days.disrecommend

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.course.CourseExposureStore
import app.course.CourseRecommendState
import app.ids.ResourceIds
import app.mvi.MviBaseViewModel
import app.state.WorkoutDao
import app.workout.ExerciseProgress
import workoutdata.DayPlan
import workoutdata.WorkoutData
import com.cylalor.thirtydaylib.utils.WorkoutHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import splits.training.explore.ExploreLockHelper
import splits.splitstraining.dothesplits.splitsin30days.fragments.explore.data.ExploreRepository
import workout.model.BodyPart
import workout.model.Goal
import workout.model.StretchType
import workout.model.Tag
import workout.model.DisWorkoutConfig
import workout.model.WorkoutConfigRepository
import workout.model.WorkoutListItem
import workout.model.WorkoutType

class CourseRecommendVm(application: Application, savedStateHandle: SavedStateHandle) :
    MviBaseViewModel<CourseRecommendState, Any, Result>(application, savedStateHandle) {

    companion object {}

    init {
        // Because loading starts here, the state stays at its initial value until the coroutine
        // calls reduce.
        loadRecommendations()
    }

    /**
     * 生成推荐课程列表（根据轮次选择不同策略）
     * 后续轮排除过去 2 天练过的课程，并保证本轮内课程不重复
     * @param round 难度档位，用于后续轮次的课程筛选
     */
    private fun buildRecommendList(
        round: Int,
        workoutDataMap: Map<Long, WorkoutData>,
        dayPlanMap: Map<Long, DayPlan>
    ): List<WorkoutListItem> {
        val result = mutableListOf<WorkoutListItem>()
        // Collects every id chosen in this call. pickStretch and the showcase picks exclude these
        // ids, and the whole set is recorded at the end.
        val shownIds = mutableSetOf<Long>()
        val context = getAppContext()
        val allConfigs = WorkoutConfigRepository.loadConfigs(context)
        val exposureStore = CourseExposureStore
        // The count of earlier more-recommend exposures. It decides the round and, in the first
        // round, which entry of plan 330 is shown.
        val feelLevel = exposureStore.moreRecommendCount
        val moreRecommendExcluded = exposureStore.getMoreRecommendIds()
        val recentWorkoutExcluded = getRecentWorkoutIds()
        // Counts 0 and 1 give the first round, and 2 or more give later rounds. For example, count
        // 1 shows entry 1 of plan 330 at position 3.
        val isFirstRound = feelLevel < 2

        // 1. 顶部区域（第1、2个位置）
        result += WorkoutListItem.SectionTitle(context.getString(ResourceIds.topSectionTitle))

        // 位置 1：放松系列
        pickRelief(allConfigs, isFirstRound, moreRecommendExcluded, recentWorkoutExcluded)
            ?.let { config ->
                val id = config.workoutId.toLong()
                val wd = workoutDataMap[id]
                // The id is marked as shown even when the map has no WorkoutData for it. Such a
                // course gets no list item but is still excluded and recorded.
                shownIds.add(id)
                if (wd != null) {
                    // toLong() here gets an id that pickFirstUnused already kept only if it parsed
                    // as a Long.
                    result += createWorkoutItem(wd, 1)
                }
            }

        // 位置 2：拉伸系列
        pickStretch(allConfigs, isFirstRound, moreRecommendExcluded, recentWorkoutExcluded, shownIds)
            ?.let { config ->
                val id = config.workoutId.toLong()
                val wd = workoutDataMap[id]
                shownIds.add(id)
                if (wd != null) {
                    result += createWorkoutItem(wd, 2)
                }
            }

        // 2. 展示区域（第3、4个位置）
        result += WorkoutListItem.SectionTitle(context.getString(ResourceIds.showcaseSectionTitle))

        // The first round takes fixed plan entries. Later rounds pick from the goal and type
        // pools, filtered by level using round.
        if (isFirstRound) {
            // 第一轮：按推荐次数从固定计划中取 2 个
            addFeaturedWorkouts(dayPlanMap, feelLevel, shownIds, result)
        } else {
            // 后续轮：从白名单课程中每轮取 2 个
            addBurnAndShapeItems(
                allConfigs,
                round,
                workoutDataMap,
                moreRecommendExcluded,
                recentWorkoutExcluded,
                shownIds,
                result
            )
        }

        // 记录本轮展示的课程 ID
        exposureStore.recordMoreRecommend(shownIds)

        // The list can hold fewer than four courses when pools or maps have nothing to offer, but
        // both section titles are always present.
        return result
    }

    /**
     * 获取过去 2 天有过运动的课程 ID（避免重复推荐）
     */
    private fun getRecentWorkoutIds(): Set<Long> {
        val now = System.currentTimeMillis()
        // The window is 2 × 24 × 60 × 60 × 1000 = 172,800,000 ms before now.
        val twoDaysAgo = now - 2 * 24 * 60 * 60 * 1000L
        // Each workout's category field is used as the course id. A null result from the DAO gives
        // an empty set.
        return WorkoutDao.getWorkoutsBetween(getAppContext(), twoDaysAgo, now)
            ?.map { it.category }
            ?.toSet()
            ?: emptySet()
    }

    /**
     * 选择放松课程：第一轮只从热门放松课程中选，
     * 后续轮优先排除过去 2 天练过的课程
     */
    private fun pickRelief(
        allConfigs: List<DisWorkoutConfig>,
        isFirstRound: Boolean,
        moreRecommendExcluded: Set<Long>,
        recentWorkoutExcluded: Set<Long>
    ): DisWorkoutConfig? {
        // The first round uses only popular relief courses and ignores recent workouts.
        if (isFirstRound) {
            // 第一轮：只排除历史推荐
            val list = WorkoutConfigRepository.filter(
                configs = allConfigs,
                goal = Goal.RELIEF,
                tag = Tag.POPULAR
            )
            return pickFirstUnused(
                list,
                moreRecommendExcluded
            )
        } else {
            // 后续轮：排除历史推荐 + 过去2天练习
            val list = WorkoutConfigRepository.filterByGoal(allConfigs, Goal.RELIEF)
            // 先尝试排除过去练习
            val result = pickFirstUnused(
                list,
                moreRecommendExcluded + recentWorkoutExcluded
            )
            // If every relief course was trained recently, this retries without that exclusion. It
            // still returns null when all are in the history.
            return result ?: pickFirstUnused(
                list,
                moreRecommendExcluded
            )
        }
    }

    private fun pickStretch(
        allConfigs: List<DisWorkoutConfig>,
        isFirstRound: Boolean,
        moreRecommendExcluded: Set<Long>,
        recentWorkoutExcluded: Set<Long>,
        shownIds: Set<Long>
    ): DisWorkoutConfig? {
        // Adding shownIds keeps the stretch pick from repeating the relief pick of the same call.
        val excluded = moreRecommendExcluded + shownIds
        if (isFirstRound) {
            // 第一轮：排除历史推荐和本轮已选，只选全身拉伸
            val list = WorkoutConfigRepository.filter(
                configs = allConfigs,
                goal = Goal.STRETCHING,
                subCategory = StretchType.FULL_BODY_STRETCH
            )
            return pickFirstUnused(
                list,
                excluded
            )
        } else {
            // 后续轮：排除历史推荐 + 过去2天练习 + 轮内互斥
            val list =
                WorkoutConfigRepository.filter(allConfigs, goal = Goal.STRETCHING)
            // 先尝试排除过去练习
            val result = pickFirstUnused(
                list,
                excluded + recentWorkoutExcluded
            )
            // The fallback drops only the recent-workout exclusion. History and in-call ids stay
            // excluded.
            return result ?: pickFirstUnused(
                list,
                excluded
            )
        }
    }

    /**
     * 从配置列表中随机选择一个未在 excluded 中出现的项
     */
    private fun pickFirstUnused(
        configs: List<DisWorkoutConfig>,
        excluded: Set<Long>
    ): DisWorkoutConfig? {
        // The pick is random, not first. Configs whose workoutId does not parse as a Long are
        // never picked.
        return configs.filter { config ->
            config.workoutId.toLongOrNull()?.let { !excluded.contains(it) } ?: false
        }.randomOrNull()
    }

    /**
     * 添加第1轮的固定展示课程（位置 3、4）
     * 第一轮：按推荐次数从固定计划中取 2 个课程
     */
    private fun addFeaturedWorkouts(
        dayPlanMap: Map<Long, DayPlan>,
        feelLevel: Int,
        shownIds: MutableSet<Long>,
        result: MutableList<WorkoutListItem>
    ) {
        // 位置 3：计划 330 中按推荐次数取一个
        dayPlanMap[330L]?.takeIf { it.workoutDataList.size > feelLevel }?.let { day330 ->
            val wd = day330.workoutDataList[feelLevel]
            // feelLevel is used as a list index. Count 0 takes the first entry of plan 330, and
            // count 1 takes the second. The takeIf above skips the position if the plan is too
            // short.
            shownIds.add(wd.id)
            result += createWorkoutItem(wd, 3)
        }

        // 位置 4：计划 324 的第一个
        dayPlanMap[324L]?.takeIf { it.workoutDataList.isNotEmpty() }?.let { day324 ->
            val wd = day324.workoutDataList[0]
            shownIds.add(wd.id)
            // Only this item carries its DayPlan. Position 3 uses the plain item.
            result += createWorkoutItemWithData(day324, wd, 4)
        }
    }

    /**
     * 添加后续轮次的推荐课程（位置 3、4）
     * 从白名单课程（燃脂/塑形/部位）中每轮随机选 2 个
     */
    private fun addBurnAndShapeItems(
        allConfigs: List<DisWorkoutConfig>,
        feelLevel: Int,
        workoutDataMap: Map<Long, WorkoutData>,
        moreRecommendExcluded: Set<Long>,
        recentWorkoutExcluded: Set<Long>,
        shownIds: MutableSet<Long>,
        result: MutableList<WorkoutListItem>
    ) {
        val repo = WorkoutConfigRepository

        // 白名单：FAT_BURNING + SHAPING + BODY_PART
        val burnCourses = repo.filterByGoal(allConfigs, Goal.FAT_BURNING)
        // The order burn, then shape, then body part decides which duplicate survives the dedup
        // below.
        val shapeCourses = repo.filterByGoal(allConfigs, Goal.SHAPING)
        // A body-part-type course can also appear in the goal pools.
        val equipmentCourses = repo.filterByType(allConfigs, WorkoutType.BODY_PART)

        val allCoursesRaw = burnCourses + shapeCourses + equipmentCourses
        val seenIds = HashSet<String>()
        // seenIds.add returns false for a repeated workoutId, so only the first config for each id
        // is kept.
        val burnAndShapeCandidates = allCoursesRaw.filter { seenIds.add(it.workoutId) }
        // 难度在 [feelLevel-1, feelLevel] 范围内，或 level 为 -1（全级别通用）
        val lowerTier = (feelLevel - 1).coerceAtLeast(0)
        // With feelLevel 3, levels 2 and 3 pass. With 0, lowerTier is clamped to 0, so only level
        // 0 passes. Level -1 always passes.
        val eligibleCourses = burnAndShapeCandidates.filter { config ->
            config.level == -1 || config.level in lowerTier..feelLevel
        }
        val allExcluded = moreRecommendExcluded + shownIds
        val prioritized =
            takeUnusedItems(eligibleCourses, allExcluded + recentWorkoutExcluded, 2)
        // Any shortfall reruns the whole pick without the recent-workout exclusion. The result can
        // still hold fewer than two.
        val selectedConfigs = if (prioritized.size < 2) {
            takeUnusedItems(eligibleCourses, allExcluded, 2)
        } else {
            // Exactly two when enough candidates remain. takeUnusedItems never returns more than
            // count.
            prioritized
        }

        selectedConfigs.forEachIndexed { index, config ->
            val id = config.workoutId.toLong()
            // The parsed id comes from takeUnusedItems, which kept only parseable ids.
            val wd = workoutDataMap[id]
            shownIds.add(id)
            if (wd != null) {
                // Index 0 and 1 map to positions 3 and 4.
                result += createWorkoutItem(wd, 3 + index)
            }
        }
    }

    /**
     * 从候选列表中随机选取最多 count 个未使用的课程
     */
    private fun takeUnusedItems(
        candidates: List<DisWorkoutConfig>,
        excluded: Set<Long>,
        count: Int
    ): List<DisWorkoutConfig> {
        // Shuffling before take(count) gives a random subset without repeats. Unparseable ids are
        // dropped.
        return candidates.filter { config ->
            config.workoutId.toLongOrNull()?.let { !excluded.contains(it) } ?: false
        }.shuffled().take(count)
    }

    /**
     * 创建展示项（不带计划）
     */
    private fun createWorkoutItem(wd: WorkoutData, index: Int): WorkoutListItem.Course {
        // The calories come from WorkoutHelper by course id. index is the display position stored
        // in the item.
        val calories = WorkoutHelper.getCalories(getAppContext(), wd.id)
        return WorkoutListItem.Course(wd, calories, index)
    }

    /**
     * 创建展示项（带计划）
     */
    private fun createWorkoutItemWithData(dp: DayPlan, wd: WorkoutData, index: Int): WorkoutListItem.Course {
        val calories = WorkoutHelper.getCalories(getAppContext(), wd.id)
        return WorkoutListItem.Course(wd, calories, index, dp)
    }

    /**
     * 从未排除的课程中随机选一个
     * - 拉伸/放松：已选的 bodyParts 也加入排除，保证拉伸部位不重复
     */
    private fun pickFirstMatching(
        configs: List<DisWorkoutConfig>,
        excluded: Set<Long>,
        isStretchOrRelief: Boolean,
        pickedBodyParts: Set<BodyPart>
    ): DisWorkoutConfig? {
        // A null from toLongOrNull is not in a Set<Long>, so configs with unparseable ids stay in
        // the pool here, unlike in pickFirstUnused.
        var filtered = configs.filter { config ->
            !excluded.contains(config.workoutId.toLongOrNull())
        }

        // 拉伸/放松：排除已选部位
        if (isStretchOrRelief && pickedBodyParts.isNotEmpty()) {
            // A config is dropped if it shares even one body part with an earlier stretch or
            // relief pick.
            filtered = filtered.filter { config ->
                !config.bodyParts.any { it in pickedBodyParts }
            }
        }

        // Returns null when the filters leave nothing.
        return filtered.randomOrNull()
    }

    /**
     * 默认列表：放松 → 面部瑜伽 → 拉伸 → 任意一个
     */
    private fun buildDefaultList(configs: List<DisWorkoutConfig>, excluded: Set<Long>): List<DisWorkoutConfig> {
        val result = mutableListOf<DisWorkoutConfig>()
        // The copy lets each pick exclude the earlier ones without changing the caller's set.
        val excludedCopy = excluded.toMutableSet()
        val repo = WorkoutConfigRepository

        // 放松
        pickFirstUnused(repo.filterByGoal(configs, Goal.RELIEF), excludedCopy)?.let {
            result.add(it)
            // Adding the chosen id keeps the later goal picks and the final open pick from
            // repeating it.
            it.workoutId.toLongOrNull()?.let { id -> excludedCopy.add(id) }
        }
        // 面部瑜伽
        pickFirstUnused(repo.filterByGoal(configs, Goal.FACE_YOGA), excludedCopy)?.let {
            result.add(it)
            it.workoutId.toLongOrNull()?.let { id -> excludedCopy.add(id) }
        }
        // 拉伸
        pickFirstUnused(repo.filterByGoal(configs, Goal.STRETCHING), excludedCopy)?.let {
            result.add(it)
            it.workoutId.toLongOrNull()?.let { id -> excludedCopy.add(id) }
        }
        // 第四个
        pickFirstUnused(configs, excludedCopy)?.let { result.add(it) }

        // This holds up to four configs, fewer when a goal pool is empty after exclusions. Recent
        // workouts are not excluded on this path.
        return result
    }

    /**
     * 智能列表：热身/拉伸/放松/面部瑜伽 各一个
     * 拉伸/放松排除已选部位，保证身体部位不重复
     */
    private fun buildSmartList(
        configs: List<DisWorkoutConfig>,
        excluded: Set<Long>,
        recentWorkoutExcluded: Set<Long>
    ): List<DisWorkoutConfig> {
        val result = mutableListOf<DisWorkoutConfig>()
        // Grows with each pick, so later goals never repeat an earlier course.
        val excludedCopy = excluded.toMutableSet()
        // Shared by stretching and relief, so the relief pick avoids the body parts of the stretch
        // pick.
        val pickedBodyParts = mutableSetOf<BodyPart>()

        // The order matters: stretching is picked before relief, so the body-part filter acts on
        // relief.
        for (goal in listOf(Goal.WARMUP, Goal.STRETCHING, Goal.RELIEF, Goal.FACE_YOGA)) {
            val pool = WorkoutConfigRepository.filterByGoal(configs, goal)
            val isStretchOrRelief = goal == Goal.STRETCHING || goal == Goal.RELIEF
            // The fallback removes only the recent-workout exclusion. The body-part filter still
            // applies.
            val config =
                pickFirstMatching(
                    pool,
                    excludedCopy + recentWorkoutExcluded,
                    isStretchOrRelief,
                    pickedBodyParts
                )
                    ?: pickFirstMatching(pool, excludedCopy, isStretchOrRelief, pickedBodyParts)

            if (config != null) {
                result.add(config)
                // An unparseable id cannot be added here, so it is not excluded from later goals.
                config.workoutId.toLongOrNull()?.let { id -> excludedCopy.add(id) }
                // 拉伸/放松记录已选部位
                if (isStretchOrRelief) pickedBodyParts.addAll(config.bodyParts)
            }
        }
        return result
    }

    /**
     * 按推荐次数、历史排除，构建推荐课程列表
     */
    private fun buildRecommendations(
        workoutDataMap: Map<Long, WorkoutData>
    ): List<WorkoutListItem> {
        val context = getAppContext()
        val allConfigs = WorkoutConfigRepository.loadConfigs(context)
        val exposureStore = CourseExposureStore
        // Zero earlier good-recommend exposures selects the default list. Any other count selects
        // the smart list.
        val feelSizeCount2 = exposureStore.goodRecommendCount
        val goodRecommendExcluded = exposureStore.getGoodRecommendIds()
        val recentWorkoutExcluded = getRecentWorkoutIds()

        val recommendedConfigs = if (feelSizeCount2 == 0) {
            buildDefaultList(allConfigs, goodRecommendExcluded)
        } else {
            buildSmartList(allConfigs, goodRecommendExcluded, recentWorkoutExcluded)
        }

        // 已推荐的课程 ID（用于记录去重）
        val recommendedIds = recommendedConfigs.mapNotNull { it.workoutId.toLongOrNull() }.toSet()

        // The ids are recorded before data lookup, so a course without WorkoutData is still
        // recorded.
        exposureStore.recordGoodRecommend(recommendedIds)

        // 按时长排列（短→长）
        val sortedConfigs = recommendedConfigs.sortedBy { it.duration }

        // 构建 UI 列表
        return sortedConfigs.mapIndexedNotNull { index, config ->
            val workoutData = config.workoutId.toLongOrNull()?.let { workoutDataMap[it] }
                ?: return@mapIndexedNotNull null
            // The position comes from the sorted index. If the second config has no data, the
            // shown positions are 1, 3, 4.
            createWorkoutItem(workoutData, index + 1)
        }
    }

    private fun loadRecommendations() {
        // The SavedStateHandle is read in the main scope, and the heavy work moves to the IO
        // dispatcher below.
        viewModelScope.launch {
            // 从 SavedStateHandle 中读取参数
            val backDataVo = getSavedStateHandle().get<ExerciseProgress>("extra_back_data")
            // A missing type defaults to 1, the sectioned list.
            val recommendType = getSavedStateHandle().get<Int>("extra_recommend_type") ?: 1

            // Everything inside, including the reduce, runs on the IO dispatcher.
            withContext(Dispatchers.IO) {
                try {
                    if (backDataVo == null) {
                        // Without progress data nothing is loaded, and the state keeps its initial
                        // value.
                        emitEffect(Result.Error("backDataVo is null"))
                        return@withContext
                    }

                    // The false argument is passed through as it stands. The two maps feed every
                    // builder.
                    val (workoutDataMap, dayPlanMap) =
                        ExploreRepository(getAppContext()).loadWorkoutMaps(false)
                    // Type 1 uses the sectioned builder and any other value uses the
                    // duration-sorted one.
                    val uiList = if (recommendType == 1) {
                        // The index derived from the progress timestamp becomes the round that
                        // sets the level range for positions 3 and 4.
                        val typeIndex = backDataVo?.let {
                            ExploreLockHelper.typeIndex(it.timestamp)
                        } ?: 0
                        buildRecommendList(
                            typeIndex,
                            workoutDataMap,
                            dayPlanMap
                        )
                    } else {
                        buildRecommendations(workoutDataMap)
                    }
                    // The state changes only after a full list was built.
                    reduce { it.copy(recommendations = uiList) }
                } catch (e: Exception) {
                    // Any exception from loading, building or recording ends with this effect and
                    // leaves the state unchanged.
                    emitEffect(Result.Error("load data error"))
                }
            }
        }
    }

    override fun getState(): CourseRecommendState {
        // Starts from a default CourseRecommendState.
        return updateState(CourseRecommendState())
    }
}
