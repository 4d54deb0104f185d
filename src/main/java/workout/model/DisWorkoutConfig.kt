/*
 * Parses one workout course entry, or a whole "workouts" array, from JSON into an immutable
 * config. fromJson maps each code string to its enum through the enums' fromValue lookups.
 * listFromJson wraps fromJson so that bad entries are skipped and a bad document yields an empty
 * list rather than an exception.
 */
package workout.model

import org.json.JSONException
import org.json.JSONObject

/**
 * 健身课程配置实体
 * @param workoutId 课程ID
 * @param nameKey 课程名称Key
 * @param workoutType 课程大类型
 * @param level 难度等级，缺失时为 -1
 * @param duration 课程时长
 * @param bodyParts 针对身体部位列表，可为空列表
 * @param goal 训练目标（可空）
 * @param subCategory 拉伸子类型（可空）
 * @param tags 标签列表，可为空列表
 */
data class DisWorkoutConfig(
    val workoutId: String,
    val nameKey: String,
    val workoutType: WorkoutType,
    val level: Int,
    val duration: Int,
    val bodyParts: List<BodyPart>,
    val goal: Goal?,
    val subCategory: StretchType?,
    val tags: List<Tag>
) {
    companion object {
        /**
         * Throws JSONException when workout_id, name_key, workout_type or duration is missing;
         * every other field has a fallback.
         */
        @Throws(JSONException::class)
        fun fromJson(json: JSONObject): DisWorkoutConfig {
            val bodyParts = mutableListOf<BodyPart>()
            val bodyPartsArr = json.optJSONArray("body_parts")
            if (bodyPartsArr != null) {
                for (i in 0 until bodyPartsArr.length()) {
                    // Unknown codes are dropped silently, so ["leg", "wing"] becomes [LEG].
                    val bp = BodyPart.fromValue(bodyPartsArr.getString(i))
                    if (bp != null) bodyParts.add(bp)
                }
            }
            val tags = mutableListOf<Tag>()
            val tagsArr = json.optJSONArray("tags")
            if (tagsArr != null) {
                for (i in 0 until tagsArr.length()) {
                    val t = Tag.fromValue(tagsArr.getString(i))
                    if (t != null) tags.add(t)
                }
            }
            // -1 marks a missing or non-numeric level.
            val levelVal = json.optInt("level", -1)
            val goalStr = json.optString("goal", "")
            // An absent or empty goal becomes null, and so does an unrecognised one through
            // fromValue.
            val goal = if (goalStr.isEmpty()) null else Goal.fromValue(goalStr)
            val subCatStr = json.optString("sub_category", "")
            val subCategory = if (subCatStr.isEmpty()) null else StretchType.fromValue(subCatStr)

            // An unknown workout_type string falls back to BODY_PART, but a missing one throws
            // from getString.
            return DisWorkoutConfig(
                workoutId = json.getString("workout_id"),
                nameKey = json.getString("name_key"),
                workoutType = WorkoutType.fromValue(json.getString("workout_type")) ?: WorkoutType.BODY_PART,
                level = levelVal,
                duration = json.getInt("duration"),
                bodyParts = bodyParts,
                goal = goal,
                subCategory = subCategory,
                tags = tags
            )
        }

        fun listFromJson(jsonString: String): List<DisWorkoutConfig> {
            return try {
                val root = JSONObject(jsonString)
                val arr = root.getJSONArray("workouts")
                val result = mutableListOf<DisWorkoutConfig>()
                for (i in 0 until arr.length()) {
                    // A failure in one entry skips only that entry; the rest are still returned.
                    try {
                        result.add(fromJson(arr.getJSONObject(i)))
                    } catch (_: Exception) {
                    }
                }
                result
            } catch (e: Exception) {
                emptyList()
            }
        }
    }
}
