package app.explore

import app.workout2.CatalogEntry
import app.workout2.LocalizedText
import app.workout2.WorkoutCatalog
import app.workout2.WorkoutGroup
import org.json.JSONObject
import workoutdata.DayPlan
import workoutdata.WorkoutData

object CardMetaMapper {
    /**
     * 将 CatalogEntry + strings 映射为 WorkoutData。
     *
     * 文本解析规则：
     * - 字段为 null → 空白
     * - 非模板 → 作为 strings 的 key 查表替换（查不到则保留原值）
     * - 模板 → 按 `#!MLS#` 拆分，偶数段字面量、奇数段作为 key 替换，再拼接
     */
    fun toCard(meta: CatalogEntry, strings: JSONObject): WorkoutData {
        val card = WorkoutData()
        card.setId(meta.id)
        card.setTitle(resolveField(meta.nameText, strings))
        card.setSubtitle(resolveField(meta.desShortText, strings))

        // 构建图片 URL（encryption_file:// assets 路径）
        meta.cardOptions?.image?.takeIf { it.isNotEmpty() }?.let {
            // Image fields are set only for non-empty names, and both use the same asset folder.
            card.setImage("encryption_file:///android_asset/explore_default/images/$it")
        }
        meta.imageUrl?.takeIf { it.isNotEmpty() }?.let {
            card.setBannerImage("encryption_file:///android_asset/explore_default/images/$it")
        }

        // 主题颜色
        val themeArr = meta.cardOptions?.mapToCategories
        // This needs at least two theme colours. The card gets [themeStyle, first, second], and
        // any extra colours are ignored.
        if (themeArr != null && themeArr.size >= 2) {
            card.setThemeColors(
                intArrayOf(
                    meta.cardOptions.themeCode,
                    themeArr[0].toInt(),
                    themeArr[1].toInt()
                )
            )
        }

        // Zero, negative or empty values leave the card's own defaults in place.
        if (meta.defaultCostTime > 0) card.setDuration(meta.defaultCostTime)
        if (meta.difficulty > 0) card.setLevel(meta.difficulty)
        if (meta.numOfMoves > 0) card.setExerciseCount(meta.numOfMoves)
        if (meta.exCategory > 0) card.setType(meta.exCategory)
        if (meta.costCalories > 0) card.setCalories(meta.costCalories)
        val label = resolveField(meta.difficultyTextKey, strings)
        if (label.isNotEmpty()) card.setLabel(label)

        return card
    }

    /**
     * 将 WorkoutGroup + strings 映射为 DayPlan。
     */
    fun toDetail(meta: WorkoutGroup, strings: JSONObject): DayPlan {
        val plan = DayPlan()
        plan.id = meta.id
        plan.title = resolveField(meta.nameText, strings)
        plan.subtitle = resolveField(meta.desLongText ?: meta.desShortText, strings)

        meta.cardOptions?.image?.takeIf { it.isNotEmpty() }?.let {
            plan.image = "encryption_file:///android_asset/explore_default/images/$it"
        }
        meta.imageUrl?.takeIf { it.isNotEmpty() }?.let {
            plan.bannerImage = "encryption_file:///android_asset/explore_default/images/$it"
        }

        for (wid in meta.mapToWorkouts) {
            // Ids missing from the catalog are skipped, so the plan can hold fewer workouts than
            // mapToWorkouts lists.
            val entry = WorkoutCatalog.workoutsById[wid] ?: continue
            plan.workouts.add(toCard(entry, strings))
        }
        return plan
    }

    /**
     * 解析本地化文本字段：
     * - null → 返回空字符串
     * - 非模板 → 作为 strings 的 key 查表替换（查不到则保留原值）
     * - 模板 → 按 `#!MLS#` 拆分，偶数段字面量、奇数段作为 key 替换
     */
    private fun resolveField(field: LocalizedText?, strings: JSONObject): String {
        if (field == null) return ""
        if (!field.key.contains("#!MLS#")) {
            // 普通引用：值本身即为 key
            val key = field.key
            // A key missing from strings falls back to the text itself.
            return strings.optString(key, key)
        }
        return resolveTemplate(field.key, strings)
    }

    private fun resolveTemplate(template: String, strings: JSONObject): String {
        // 分隔符：#!MLS#
        val parts = template.split("#!MLS#")
        // Without a delimiter the whole template is returned as written and is not looked up as a
        // key.
        if (parts.size <= 1) return template

        val sb = StringBuilder()
        for (i in parts.indices) {
            // A leading delimiter yields an empty first piece, so even indices stay literal. For
            // example, "Go #!MLS#k#!MLS# now" splits to ["Go ", "k", " now"] and gives "Go " +
            // strings[k] + " now".
            if (i % 2 == 0) {
                // 偶数段：纯字面量
                sb.append(parts[i])
            } else {
                // 奇数段：key 替换
                val key = parts[i]
                sb.append(strings.optString(key, key))
            }
        }
        return sb.toString()
    }
}
