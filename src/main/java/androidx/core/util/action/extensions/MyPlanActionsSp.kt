/*
 * Reads the JSON action list stored under "plan_actions" in a SharedPreferences file named for one
 * plan key. For key 5 that file is "my_plan_actions_5". The list is parsed with Gson into
 * ActionListVo objects, and an empty list is returned when nothing is stored or parsing fails.
 */
package androidx.core.util.action.extensions

import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.data.vo.ActionListVo
import app.util.AppContextHolder
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

// 我的训练计划SP数据管理类 - 专门用于管理我的训练计划动作数据
class MyPlanActionsSp(private val planKey: Long) {
    
    private val context by lazy { AppContextHolder.appContext  }

    // MyPlanActionsSp的prefs - 按计划key区分文件
    private val prefs: SharedPreferences
        get() = context.getSharedPreferences(
            "my_plan_actions_${planKey}",
            Context.MODE_PRIVATE
        )
    
    // 获取存储的我的训练计划动作数据 - 安全解析
    fun getPlanActions(): List<ActionListVo> {
        return try {
            val gson = Gson()
            val type = object : TypeToken<List<ActionListVo>>() {}.type
            // With no empty-string check first, an absent value reaches Gson as "", which Gson
            // turns into null; the elvis maps that null to an empty list.
            gson.fromJson<List<ActionListVo>>(getPlanActionsJson(), type) ?: arrayListOf()
        } catch (e: Exception) {
            e.printStackTrace()
            arrayListOf()
        }
    }
    
    // 获取存储的我的训练计划动作数据的原始JSON字符串
    fun getPlanActionsJson(): String {
        return prefs.getString("plan_actions", "") ?: ""
    }
}
