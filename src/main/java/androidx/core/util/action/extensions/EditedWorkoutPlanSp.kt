/*
 * Reads the stored list of workout actions for one plan id and day. The list is kept as JSON under
 * "plan_actions" in its own SharedPreferences file; for plan 7, day 3 that file is
 * "custom_workout_plan_7_3". Nothing here writes the value. Reading parses it with Gson into
 * ActionListVo objects, and an empty value or a parse error gives an empty list.
 */
package androidx.core.util.action.extensions

import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.data.vo.ActionListVo
import app.util.AppContextHolder
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

// 自定义训练计划SP数据管理类 - 专门用于管理编辑后的训练计划动作数据
class EditedWorkoutPlanSp(
    private val planId: Long,
    private val day: Int
) {
    
    private val context by lazy { AppContextHolder.appContext }

    // EditedWorkoutPlanSp的prefs - 按计划id和天数区分文件
    private val prefs: SharedPreferences
        get() = context.getSharedPreferences(
            "custom_workout_plan_${planId}_${day}",
            Context.MODE_PRIVATE
        )
    
    // 获取存储的自定义训练计划动作数据 - 安全解析
    fun getPlanActions(): List<ActionListVo> {
        val jsonString = getPlanActionsJson()
        // An empty string, which is also what an absent key yields, returns an empty list without
        // calling Gson.
        if (jsonString.isEmpty()) return arrayListOf()
        
        // Any parse exception is printed and turned into an empty list, so callers never see
        // malformed stored JSON as an error.
        return try {
            val gson = Gson()
            val type = object : TypeToken<List<ActionListVo>>() {}.type
            gson.fromJson<List<ActionListVo>>(jsonString, type)
        } catch (e: Exception) {
            e.printStackTrace()
            arrayListOf()
        }
    }
    
    // 获取存储的自定义训练计划动作数据的原始JSON字符串
    fun getPlanActionsJson(): String {
        return prefs.getString("plan_actions", "") ?: ""
    }
}
