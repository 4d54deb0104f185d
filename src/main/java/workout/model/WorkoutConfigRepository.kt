/*
 * Loads the workout course configs from a bundled asset once, keeps them in memory, and offers
 * stateless filters over any list of configs. Callers pass the result of loadConfigs into filter,
 * filterByGoal or filterByType; the filters never read or change the cache.
 */
package workout.model

import app.assets.AssetReader
import android.content.Context

/**
 * 健身课程配置仓库，从 assets 加载 dis_workout_config 并提供筛选查询
 */
object WorkoutConfigRepository {

    /**
     * Null until a read returns non-empty text; after that, loadConfigs returns this same list.
     */
    private var cachedConfigs: List<DisWorkoutConfig>? = null

    /**
     * 加载全部课程配置
     */
    fun loadConfigs(context: Context): List<DisWorkoutConfig> {
        cachedConfigs?.let { return it }
        val json = AssetReader.readText(context.assets, "workout/planData/dis_workout_config")
        // Missing or empty asset text is not cached, so the next call reads the asset again; a
        // parse failure, by contrast, caches an empty list.
        if (json.isNullOrEmpty()) return emptyList()
        val configs = DisWorkoutConfig.listFromJson(json)
        cachedConfigs = configs
        return configs
    }

    /**
     * 按条件筛选课程配置
     * @param workoutType 课程大类型筛选
     * @param level 难度等级筛选
     * @param bodyPart 身体部位筛选
     * @param goal 训练目标筛选
     * @param subCategory 拉伸子类型筛选
     * @param tag 标签筛选
     * @param maxDuration 最大时长筛选
     */
    fun filter(
        configs: List<DisWorkoutConfig>,
        workoutType: WorkoutType? = null,
        level: Int? = null,
        bodyPart: BodyPart? = null,
        goal: Goal? = null,
        subCategory: StretchType? = null,
        tag: Tag? = null,
        maxDuration: Int? = null
    ): List<DisWorkoutConfig> {
        // Every non-null criterion must hold together, and null means no constraint. maxDuration
        // is inclusive, so maxDuration = 20 keeps a course of duration 20. A level of -1 matches
        // entries whose level was missing.
        return configs.filter { c ->
            (workoutType == null || c.workoutType == workoutType) &&
            (level == null || c.level == level) &&
            (bodyPart == null || c.bodyParts.contains(bodyPart)) &&
            (goal == null || c.goal == goal) &&
            (subCategory == null || c.subCategory == subCategory) &&
            (tag == null || c.tags.contains(tag)) &&
            (maxDuration == null || c.duration <= maxDuration)
        }
    }

    /**
     * 按目标快速查询
     */
    fun filterByGoal(configs: List<DisWorkoutConfig>, goal: Goal): List<DisWorkoutConfig> {
        // Configs with a null goal never match.
        return configs.filter { it.goal == goal }
    }

    /**
     * 按课程大类型筛选
     */
    fun filterByType(configs: List<DisWorkoutConfig>, type: WorkoutType): List<DisWorkoutConfig> {
        return configs.filter { it.workoutType == type }
    }
}
